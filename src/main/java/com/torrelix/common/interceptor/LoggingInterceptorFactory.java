package com.torrelix.common.interceptor;

/**
 * 日志拦截器
 */
public final class LoggingInterceptorFactory {
    /**
     * Every message goes to log, which discards it, so nothing is printed whatever level is set.
     */
    public static okhttp3.a.a_2 create(){
        okhttp3.a.a_2 loggingInterceptor = new okhttp3.a.a_2(message -> log(message));
        loggingInterceptor.a(okhttp3.a.a_2.a_3.d);
        return loggingInterceptor;
    }

    // 日志不输出
    private static void log(String message){
    }
}
