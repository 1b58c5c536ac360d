package com.torrelix.common.interceptor;

import com.torrelix.common.net.UserManager;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 请求拦截
 */
public final class TokenInterceptor implements Interceptor {
    /**
     * The token is fetched from UserManager on every request, so a new token applies without
     * rebuilding the client.
     */
    @Override
    public final Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        return chain.proceed(request.newBuilder()
                .header("Content-type", "application/json")
                .addHeader("token", UserManager.getInstance().getToken())
                .removeHeader("Pragma")
                .build());
    }
}
