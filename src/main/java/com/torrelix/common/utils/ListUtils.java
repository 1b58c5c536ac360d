/*
 * Null-safe emptiness checks for any collection: null counts as empty, so isNotEmpty(null) is
 * false.
 */
package com.torrelix.common.utils;

import java.util.Collection;

/**
 * 集合
 */
public final class ListUtils {
    private ListUtils() {
    }

    public static boolean isEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }

    public static boolean isNotEmpty(Collection<?> list) {
        return !isEmpty(list);
    }
}
