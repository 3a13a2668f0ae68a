package com.global.sdk.permission.request;

import android.app.Activity;

/**
 * Asks the system for the permissions; the answer reaches the activity's
 * onRequestPermissionsResult with the same request code.
 */
public class RequestPermissions implements IRequestPermissions {

    /**
     * One shared instance with no state.
     */
    private static final RequestPermissions mInstance = new RequestPermissions();

    public static RequestPermissions getInstance() {
        return mInstance;
    }

    @Override
    public void requestPermissions(Activity activity, String[] permissions, int resultCode) {
        // Available from API 23. This returns at once and the answer arrives later.
        activity.requestPermissions(permissions, resultCode);
    }
}
