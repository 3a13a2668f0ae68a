package com.global.sdk.permission.requestresult;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

/**
 * Reads the system's answer: true when every permission was granted; on a denial it opens this
 * app's settings page, where the player can grant it, and returns false.
 */
public class RequestPermissionsResultSetApp implements IRequestPermissionsResult {

    private static final RequestPermissionsResultSetApp mInstance = new RequestPermissionsResultSetApp();

    public static RequestPermissionsResultSetApp getInstance() {
        return mInstance;
    }

    @Override
    public boolean doRequestPermissionsResult(Activity activity, String[] permissions, int[] grantResults) {
        // An empty grantResults runs the loop zero times and returns true.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                // Only the first denial counts: settings open once and the loop stops.
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", activity.getPackageName(), null));
                // Started from the given activity, so the game goes to the background while
                // settings are shown.
                activity.startActivity(intent);
                return false;
            }
        }
        return true;
    }
}
