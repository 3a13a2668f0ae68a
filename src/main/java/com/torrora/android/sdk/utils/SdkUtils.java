package com.torrora.android.sdk.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import java.security.MessageDigest;

public class SdkUtils {

    /**
     * Reported as sdkVersion by QGDeviceInfo.
     */
    private static final int SDK_VERSION = 1;

    public static int getSdkVersion() {
        return SDK_VERSION;
    }

    /**
     * The game's versionCode from its manifest, or 0 when it cannot be read.
     */
    public static int getVersionCode(Context context) {
        try {
            // Reads the int versionCode field; newer API levels deprecate it in favour of
            // getLongVersionCode.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * A device token made from the seed: the lowercase hex MD5 of its UTF-8 bytes.
     */
    public static String makeToken(String seed) {
        try {
            StringBuilder hex = new StringBuilder();
            // MD5 gives 16 bytes, so the result is 32 hex characters.
            for (byte b : MessageDigest.getInstance("MD5").digest(seed.getBytes("UTF-8"))) {
                // b & 0xFF gives 0-255, so each byte prints as exactly two digits, for example -1
                // as "ff".
                hex.append(String.format("%02x", b & 0xFF));
            }
            return hex.toString();
        } catch (Exception e) {
            // Java always provides MD5 and UTF-8. A null seed also lands here, as an
            // IllegalStateException.
            throw new IllegalStateException(e);
        }
    }
}
