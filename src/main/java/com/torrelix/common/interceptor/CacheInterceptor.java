package com.torrelix.common.interceptor;

import com.torrelix.common.config.AppContextHolder;
import com.torrelix.common.config.NetworkUtils;

import okhttp3.ae;
import okhttp3.al;
import okhttp3.ap;
import okhttp3.h;

/**
 * 网络缓存
 */
public final class CacheInterceptor implements ae {
    private static final String CACHE_CONTROL = "Cache-Control";

    @Override
    public final ap a(ae.a_2 chain) {
        al request = chain.a();

        // Offline only, the request is rebuilt around the Cache-Control header and h.b. Online
        // requests go on unchanged.
        if (!NetworkUtils.isNetworkAvailable(AppContextHolder.getContext())) {
            al.a_2 aBuilder = request.e();
            String header = h.b.toString();
            request = (header.isEmpty() ? aBuilder.a(CACHE_CONTROL) : aBuilder.a(CACHE_CONTROL, header))
                    .a();
        }
        ap response = chain.a(request);

        // Connectivity is checked again after the response, so this branch can differ from the one
        // above. 60 * 60 * 24 * 28 = 2,419,200 seconds, which is 28 days of max-stale.
        if (NetworkUtils.isNetworkAvailable(AppContextHolder.getContext())) {
            //有网络时使用请求的缓存策略
            String cacheControl = request.f().toString();
            return response.h()
                    .a(CACHE_CONTROL, cacheControl)
                    .b("Pragma")
                    .a();
        } else {
            //无网络时，设置超时为4周
            return response.h()
                    .a(CACHE_CONTROL, "public, only-if-cached, max-stale=" + 60 * 60 * 24 * 28)
                    .b("Pragma")
                    .a();
        }
    }
}
