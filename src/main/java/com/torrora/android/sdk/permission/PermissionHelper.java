/*
 * Sends runtime permission requests through a callback's target Activity or Fragment and reports
 * the outcome through the same callback. Below API 23, or when every permission is already held,
 * onPermissionsGranted is called at once. Otherwise only the missing permissions go to the system.
 * The system's answer comes back through onRequestPermissionsResult, which reports only for
 * request code 9999, so requests must use that code to get a result.
 */
package com.torrora.android.sdk.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class PermissionHelper {
    public static void requestPermissions(PermissionCallback callback, int requestCode, String... permissions) {
        //所有权限申请都进入此流程，只对运行时权限进行申请
        doRequestPermissions(callback, requestCode, permissions);
    }

    private static void doRequestPermissions(PermissionCallback callback, int requestCode, String... permissions) {
        if (!needsRuntimePermission()) {
            //如果非运行时，无用户权限申请流程，直接回调
            callback.onPermissionsGranted(requestCode);
            return;
        }

        // Permission state is read from the Activity, which for a Fragment target is its host
        // activity.
        final List<String> deniedPermissions = getDeniedPermissions(getActivity(callback.getTarget()), permissions);
        if (deniedPermissions.size() > 0) {
            // Asking through the Fragment itself lets the system deliver the answer to that
            // fragment's onRequestPermissionsResult rather than to the activity's.
            if (callback.getTarget() instanceof Activity) {
                ((Activity) callback.getTarget())
                        .requestPermissions(deniedPermissions.toArray(new String[deniedPermissions.size()]), requestCode);
            } else if (callback.getTarget() instanceof Fragment) {
                ((Fragment) callback.getTarget())
                        .requestPermissions(deniedPermissions.toArray(new String[deniedPermissions.size()]), requestCode);
            } else {
                throw new IllegalArgumentException(callback.getTarget().getClass().getName() + " is not supported!");
            }
        } else {
            callback.onPermissionsGranted(requestCode);
        }
    }

    /**
     * Handles the result of a permission request made with request code 9999.
     */
    public static void onRequestPermissionsResult(
            PermissionCallback callback, int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != 9999) {
            return;
        }
        List<String> denied = new ArrayList<String>();
        // Example: permissions CAMERA and RECORD_AUDIO with results granted and denied leave
        // RECORD_AUDIO in the list, so onPermissionsDenied is called.
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        // An interrupted request comes back with empty arrays, and then nothing was granted.
        if (denied.size() > 0 || grantResults.length == 0) {
            callback.onPermissionsDenied(requestCode);
        } else {
            callback.onPermissionsGranted(requestCode);
        }
    }

    public static boolean needsRuntimePermission() {
        // API 23 is Android 6.0, the first level with runtime permission prompts.
        return Build.VERSION.SDK_INT >= 23;
    }

    public static List<String> getDeniedPermissions(Activity activity, String... permissions) {
        List<String> deniedPermissions = new ArrayList<String>();
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                deniedPermissions.add(permission);
            }
        }
        return deniedPermissions;
    }

    /**
     * Returns null for null, for any type other than Fragment or Activity, and for a Fragment not
     * attached to an activity.
     */
    public static Activity getActivity(Object object) {
        if (object == null) {
            return null;
        } else if (object instanceof Fragment) {
            return ((Fragment) object).getActivity();
        } else if (object instanceof Activity) {
            return (Activity) object;
        }
        return null;
    }
}
