/*
 * Returns the device model and manufacturer straight from the Build constants, with no formatting.
 */
package com.global.sdk.base;

import android.os.Build;

public class DeviceInfo {

    public static String getDeviceModelName() {
        return Build.MODEL;
    }

    public static String getDeviceManufacturerName() {
        return Build.MANUFACTURER;
    }
}
