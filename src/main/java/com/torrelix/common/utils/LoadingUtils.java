package com.torrelix.common.utils;

import android.content.Context;

import com.torrelix.common.loading.LoadingManager;

/**
 * 全局加载框
 */
public final class LoadingUtils {
    private static final LoadingManager MANAGER = new LoadingManager();

    private LoadingUtils() {
    }

    public static void show(Context context) {
        MANAGER.show(context);
    }

    public static void dismiss() {
        MANAGER.dismiss();
    }
}
