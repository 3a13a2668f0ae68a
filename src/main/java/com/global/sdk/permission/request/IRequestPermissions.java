/*
 * Contract for asking the system for permissions under a request code the caller chooses.
 */
package com.global.sdk.permission.request;

import android.app.Activity;

public interface IRequestPermissions {

    void requestPermissions(Activity activity, String[] permissions, int resultCode);
}
