/*
 * Lazily built singleton guarded by a synchronized getter; basePath is read once from the app's
 * internal files directory, so AppContextHolder must hold a context before the first getInstance.
 */
package com.torrelix.useenergy.common.globalconfig;

import com.torrelix.common.config.AppContextHolder;

/**
 * 全局配置：basePath 为应用自己的存储目录（报告与缓存放在其下的 temp/）
 */
public final class GlobalConfig {
    private static GlobalConfig instance;

    public String basePath;

    private GlobalConfig() {
        basePath = AppContextHolder.getContext().getFilesDir().getAbsolutePath();
    }

    public static synchronized GlobalConfig getInstance() {
        if (instance == null) {
            instance = new GlobalConfig();
        }
        return instance;
    }
}
