package com.torrora.android.sdk.permission;

/**
 * Answer of PermissionHelper; getTarget is the Activity or Fragment that asks.
 */
public interface PermissionCallback {

    /**
     * requestCode is the code given when asking, so one callback can tell requests apart.
     */
    void onPermissionsGranted(int requestCode);

    void onPermissionsDenied(int requestCode);

    Object getTarget();
}
