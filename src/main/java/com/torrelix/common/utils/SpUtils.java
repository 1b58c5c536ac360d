package com.torrelix.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.torrelix.common.config.AppContextHolder;

/**
 * 本地存储。getX 与 getX2 等两套方法读写同一个存储，一方写入的值另一方都能读到
 */
public final class SpUtils {
    private static final String NAME = "useenergy";

    private SpUtils() {
    }

    private static SharedPreferences sp() {
        return AppContextHolder.getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getString(String key) {
        return sp().getString(key, "");
    }

    public static String getString2(String key) {
        return getString(key);
    }

    /**
     * 未保存时返回 -1
     */
    public static int getInt(String key) {
        return sp().getInt(key, -1);
    }

    public static int getInt2(String key) {
        return getInt(key);
    }

    public static boolean getBoolean2(String key) {
        return sp().getBoolean(key, false);
    }

    public static void put(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    public static void put(String key, int value) {
        sp().edit().putInt(key, value).apply();
    }

    public static void putString2(String key, String value) {
        put(key, value);
    }

    public static void putInt2(String key, int value) {
        put(key, value);
    }

    public static void putTrue(String key) {
        sp().edit().putBoolean(key, true).apply();
    }

    public static void remove(String key) {
        sp().edit().remove(key).apply();
    }

    public static void remove2(String key) {
        remove(key);
    }
}
