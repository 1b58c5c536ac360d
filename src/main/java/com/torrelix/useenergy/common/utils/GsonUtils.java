/*
 * One Gson instance, built once, is reused for every fromJson call rather than made per call.
 */
package com.torrelix.useenergy.common.utils;

import com.google.gson.Gson;

/**
 * JSON 与对象互转
 */
public final class GsonUtils {
    private static final Gson GSON = new Gson();

    private GsonUtils() {
    }

    public static <T> T fromJson(String json, Class<T> type) {
        return GSON.fromJson(json, type);
    }
}
