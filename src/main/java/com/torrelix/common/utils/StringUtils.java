/*
 * Null-safe string checks. isNotEmptyString also rejects the literal text "null", and
 * defaultIfEmpty falls back for null, empty or that text.
 */
package com.torrelix.common.utils;

/**
 * 字符串
 */
public final class StringUtils {
    private StringUtils() {
    }

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    public static boolean isNotEmpty(String text) {
        return !isEmpty(text);
    }

    /**
     * 非空且不是 "null"（Kotlin 中 null.toString() 的结果）
     */
    public static boolean isNotEmptyString(String text) {
        return isNotEmpty(text) && !"null".equals(text);
    }

    public static String defaultIfEmpty(String text, String defaultText) {
        // Whitespace counts as content, so " " is returned unchanged.
        return isNotEmptyString(text) ? text : defaultText;
    }
}
