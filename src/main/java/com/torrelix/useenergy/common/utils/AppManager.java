/*
 * Both methods lock the class, so a getHttpClient racing a release gets either the old client
 * before it is cleared or a fresh one after.
 */
package com.torrelix.useenergy.common.utils;

import okhttp3.OkHttpClient;

/**
 * 文件下载（报告等）共用的 OkHttpClient。release() 取消其中进行中的下载并释放连接，下次使用时重新创建。
 */
public final class AppManager {
    private static OkHttpClient httpClient;

    private AppManager() {
    }

    public static synchronized OkHttpClient getHttpClient() {
        if (httpClient == null) {
            httpClient = new OkHttpClient();
        }
        return httpClient;
    }

    public static synchronized void release() {
        if (httpClient != null) {
            httpClient.dispatcher().cancelAll();
            // evictAll closes only idle pooled connections; busy ones end with their cancelled
            // calls.
            httpClient.connectionPool().evictAll();
            httpClient = null;
        }
    }
}
