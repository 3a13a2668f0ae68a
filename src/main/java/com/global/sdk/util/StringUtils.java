package com.global.sdk.util;

public class StringUtils {

    /**
     * Null-safe equality: two nulls are equal, a null and a string are not.
     */
    public static boolean isEquals(String a, String b) {
        // Case-sensitive, and "" does not equal null.
        return a == null ? b == null : a.equals(b);
    }
}
