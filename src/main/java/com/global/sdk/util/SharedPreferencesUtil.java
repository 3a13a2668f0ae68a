/*
 * Stores booleans in a private preference file, looked up through GMSDK's activity on every call,
 * so that activity must already exist. Saves use apply, which writes to disk in the background.
 */
package com.global.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.global.sdk.GMSDK;

/**
 * The SDK's own preferences, kept in the game activity's "gm_sdk" preference file.
 */
public class SharedPreferencesUtil {

    private static final String FILE_NAME = "gm_sdk";

    private static SharedPreferences preferences() {
        return GMSDK.getActivity().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return preferences().getBoolean(key, defValue);
    }

    public static void saveBoolean(String key, boolean value) {
        preferences().edit().putBoolean(key, value).apply();
    }
}
