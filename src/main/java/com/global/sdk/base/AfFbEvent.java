package com.global.sdk.base;

import android.os.Bundle;

import java.util.Map;

/**
 * Event entry points that take AppsFlyer values as a map and Facebook parameters as a Bundle, side
 * by side.
 */
public class AfFbEvent {
    private static final String TAG = AfFbEvent.class.getSimpleName();

    public static void doEvent(final String NAME, final Bundle extraData, final Map<String, Object> afValues, final Bundle fbData) {
    }

    /**
     * This overload also takes currency and revenue as separate strings, next to the shared
     * extras.
     */
    public static void doEvent(final String NAME, final String AF_CURRENCY, final String AF_REVENUE, final Bundle extraData, final Map<String, Object> afValues, final Bundle fbData) {
    }
}
