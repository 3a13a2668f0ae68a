package com.global.sdk.base;

import android.os.Bundle;

import java.util.Map;

/**
 * Event entry points that take AppsFlyer values as a map and Facebook parameters as a Bundle, side
 * by side.
 */
public class AfFbEvent {
    private static final String TAG = AfFbEvent.class.getSimpleName();

    public static void doEvent(final String name, final Bundle extraData, final Map<String, Object> afValues, final Bundle fbData) {
    }

    /**
     * This overload names the event for Facebook, AppsFlyer and Firebase separately, each with its
     * own parameters.
     */
    public static void doEvent(final String fbName, final String afName, final String fireName, final Bundle fbParams, final Map<String, Object> afValues, final Bundle fireParams) {
    }
}
