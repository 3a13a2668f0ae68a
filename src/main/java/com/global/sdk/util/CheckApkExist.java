/*
 * Tests whether an app is installed by looking up its package in the package manager. A miss
 * throws NameNotFoundException, which is read as not installed.
 */
package com.global.sdk.util;

import android.app.Activity;
import android.content.pm.PackageManager;

public class CheckApkExist {

    private static final String FACEBOOK_PACKAGE = "com.facebook.katana";

    /**
     * Whether the Facebook app is installed on this device.
     */
    public static boolean checkFacebookExist(Activity activity) {
        try {
            // Flag 0 asks for no extra package data; only whether the lookup throws matters.
            activity.getPackageManager().getPackageInfo(FACEBOOK_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
