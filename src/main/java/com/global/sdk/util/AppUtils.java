package com.global.sdk.util;

import android.content.Context;

import com.torrora.android.sdk.utils.SdkUtils;

public class AppUtils {

    /**
     * The app's versionCode from its manifest, or 0 when it cannot be read.
     */
    public static int getVersionCode(Context context) {
        // Delegates to SdkUtils, so both packages read the same versionCode.
        return SdkUtils.getVersionCode(context);
    }
}
