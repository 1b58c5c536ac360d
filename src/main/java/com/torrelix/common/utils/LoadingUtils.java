/*
 * Keeps one static loading manager tied to the page it was last shown for.
 */
package com.torrelix.common.utils;

import android.content.Context;

import com.torrelix.common.loading.LoadingManager;

import java.lang.ref.WeakReference;

/**
 * 全局加载框：每个页面用自己的加载框，页面关闭时未收起的那个不会再被别的页面拿来显示
 */
public final class LoadingUtils {
    private static LoadingManager manager;
    private static WeakReference<Context> shownFor = new WeakReference<>(null);

    private LoadingUtils() {
    }

    public static void show(Context context) {
        // The context is compared by identity: a different context, or one already collected, gets
        // a fresh manager. The weak reference keeps the page collectable. dismiss reaches only
        // this latest manager.
        if (manager == null || shownFor.get() != context) {
            manager = new LoadingManager();
            shownFor = new WeakReference<>(context);
        }
        manager.show(context);
    }

    public static void dismiss() {
        if (manager != null) {
            manager.dismiss();
        }
    }
}
