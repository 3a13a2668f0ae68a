/*
 * Parses JSON text into a given class with one shared, thread-safe Gson instance.
 */
package com.global.sdk.util;

import com.google.gson.Gson;

public class GsonUtil {

    private static final Gson GSON = new Gson();

    public static <T> T parseJsonWithGson(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }
}
