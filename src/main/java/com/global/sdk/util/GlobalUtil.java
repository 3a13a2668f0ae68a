package com.global.sdk.util;

import java.util.Locale;
import java.util.TimeZone;

public class GlobalUtil {

    /**
     * The device's current offset from GMT, for example "GMT+08:00" or "GMT-03:30".
     */
    public static String getCurrentTimeZone() {
        // Uses the offset in force now, so daylight saving counts. Integer division drops seconds;
        // for example -12600000 ms is -210 minutes, which gives GMT-03:30.
        int offsetMinutes = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 60000;
        char sign = offsetMinutes < 0 ? '-' : '+';
        // The sign is taken before abs, so -30 minutes gives GMT-00:30, not GMT+00:30.
        offsetMinutes = Math.abs(offsetMinutes);
        return String.format(Locale.US, "GMT%c%02d:%02d", sign, offsetMinutes / 60, offsetMinutes % 60);
    }
}
