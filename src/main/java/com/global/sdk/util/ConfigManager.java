/*
 * Builds one instance on the first getInstance and loads UTF-8 Properties from the activity's
 * assets. Later callers share those values for the life of the process. If the file is missing or
 * unreadable, or the activity is null, the error is logged and every getter returns null.
 */
package com.global.sdk.util;

import com.global.sdk.GMSDK;
import com.global.sdk.SDKLog;

import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Properties;

/**
 * The SDK's settings (game id, server address), read once from assets/gm_sdk.properties through
 * GMSDK's activity.
 */
public class ConfigManager {

    private static final String TAG = ConfigManager.class.getSimpleName();
    private static final String SETTINGS_FILE = "gm_sdk.properties";
    /**
     * Declared volatile so that no thread sees a half-built instance through the unlocked first
     * check.
     */
    private static volatile ConfigManager mInstance;

    private final Properties settings = new Properties();

    private ConfigManager() {
        // Opening the asset inside the resource header brings its failures under the catch below,
        // and the reader is closed either way.
        try (Reader reader = new InputStreamReader(GMSDK.getActivity().getAssets().open(SETTINGS_FILE), "UTF-8")) {
            settings.load(reader);
        } catch (Exception e) {
            SDKLog.e(TAG, "cannot read " + SETTINGS_FILE, e);
        }
    }

    public static ConfigManager getInstance() {
        if (mInstance == null) {
            synchronized (ConfigManager.class) {
                if (mInstance == null) {
                    mInstance = new ConfigManager();
                }
            }
        }
        return mInstance;
    }

    public String getGameid() {
        return settings.getProperty("gameid");
    }

    public String getUrl_host() {
        return settings.getProperty("url_host");
    }
}
