package com.torrelix.common.interceptor;

import com.torrelix.common.core.UserManager;

import okhttp3.ae;
import okhttp3.al;
import okhttp3.ap;

/**
 * 请求拦截
 */
public final class TokenInterceptor implements ae {
    /**
     * The token is fetched from UserManager on every request, so a new token applies without
     * rebuilding the client.
     */
    @Override
    public final ap a(ae.a_2 chain) {
        al request = chain.a();
        ap response = chain.a(request.e()
                .a("Content-type", "application/json")
                .b("token", UserManager.getInstance().getToken())
                .a("Pragma")
                .a());
        return response;
    }
}
