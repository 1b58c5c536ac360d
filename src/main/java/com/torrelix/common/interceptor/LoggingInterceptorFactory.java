/*
 * Builds an OkHttp logging interceptor at BODY level whose sink discards every message, so each
 * request and response is formatted but nothing is written.
 */
package com.torrelix.common.interceptor;

import okhttp3.logging.HttpLoggingInterceptor;

/**
 * 日志拦截器
 */
public final class LoggingInterceptorFactory {
    public static HttpLoggingInterceptor create(){
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(message -> log(message));
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        return loggingInterceptor;
    }

    // 日志不输出
    private static void log(String message){
    }
}
