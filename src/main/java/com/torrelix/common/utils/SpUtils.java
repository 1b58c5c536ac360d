/*
 * Stores simple values in one private SharedPreferences file, opened through AppContextHolder's
 * context on each call. Missing keys read as an empty string, -1 or false. Writes use apply, so
 * later reads see them at once while the disk write happens in the background.
 */
package com.torrelix.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.torrelix.common.config.AppContextHolder;

/**
 * 本地存储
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

    /**
     * 未保存时返回 -1
     */
    public static int getInt(String key) {
        return sp().getInt(key, -1);
    }

    public static boolean getBoolean(String key) {
        return sp().getBoolean(key, false);
    }

    public static void put(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    public static void put(String key, int value) {
        sp().edit().putInt(key, value).apply();
    }

    /**
     * No false setter exists; remove the key to read false again.
     */
    public static void putTrue(String key) {
        sp().edit().putBoolean(key, true).apply();
    }

    public static void remove(String key) {
        sp().edit().remove(key).apply();
    }
}
