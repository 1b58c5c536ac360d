/*
 * Holds one process-wide application Context in a static field; init must run before getContext is
 * used, which returns null until then.
 */
package com.torrelix.common.config;

import android.content.Context;

/**
 * 全局 Context，由 BaseApplication 在启动时设置
 */
public final class AppContextHolder {
    private static Context context;

    private AppContextHolder() {
    }

    public static void init(Context appContext) {
        context = appContext.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
