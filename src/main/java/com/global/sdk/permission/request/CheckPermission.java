/*
 * Asks the channel SDK's PermissionHelper which of the given permissions the activity still lacks,
 * and returns its list as is.
 */
package com.global.sdk.permission.request;

import android.app.Activity;

import com.torrora.android.sdk.permission.PermissionHelper;

import java.util.List;

public class CheckPermission {

    /**
     * The permissions that are not granted yet.
     */
    public static List<String> checkPermissionDenied(Activity activity, String[] permissions) {
        return PermissionHelper.getDeniedPermissions(activity, permissions);
    }
}
