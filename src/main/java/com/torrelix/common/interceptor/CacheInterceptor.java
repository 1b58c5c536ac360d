package com.torrelix.common.interceptor;

import com.torrelix.common.config.AppContextHolder;
import com.torrelix.common.config.NetworkUtils;

import java.io.IOException;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 网络缓存
 */
public final class CacheInterceptor implements Interceptor {
    private static final String CACHE_CONTROL = "Cache-Control";

    @Override
    public final Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();

        // Offline only, the request is rebuilt with a Cache-Control header that forces the cache.
        // Online requests go on unchanged.
        if (!NetworkUtils.isNetworkAvailable(AppContextHolder.getContext())) {
            Request.Builder builder = request.newBuilder();
            String header = CacheControl.FORCE_CACHE.toString();
            request = (header.isEmpty() ? builder.removeHeader(CACHE_CONTROL) : builder.header(CACHE_CONTROL, header))
                    .build();
        }
        Response response = chain.proceed(request);

        // Connectivity is read again here rather than reused, so the header chosen follows the
        // state after the call returns.
        if (NetworkUtils.isNetworkAvailable(AppContextHolder.getContext())) {
            //有网络时使用请求的缓存策略
            String cacheControl = request.cacheControl().toString();
            return response.newBuilder()
                    .header(CACHE_CONTROL, cacheControl)
                    .removeHeader("Pragma")
                    .build();
        } else {
            //无网络时，设置超时为4周
            return response.newBuilder()
                    .header(CACHE_CONTROL, "public, only-if-cached, max-stale=" + 60 * 60 * 24 * 28)
                    .removeHeader("Pragma")
                    .build();
        }
    }
}
