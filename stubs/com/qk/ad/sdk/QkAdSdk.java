/*
 * Stand-in for the ad SDK, used by the channel SDK for the device's ids; here they are made
 * from the device's own ids (Build fields and the Android id).
 */
package com.qk.ad.sdk;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

public class QkAdSdk {

    private static final QkAdSdk INSTANCE = new QkAdSdk();

    public static QkAdSdk getInstance() {
        return INSTANCE;
    }

    public String getSerialNum(Context context) {
        return Build.SERIAL;
    }

    /** A short id from the build's board, brand, device and product names. */
    public String getDevShortId(Context context) {
        return Integer.toHexString((Build.BOARD + Build.BRAND + Build.DEVICE + Build.PRODUCT).hashCode());
    }

    public String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
