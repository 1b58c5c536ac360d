package com.torrelix.update;

import java.net.HttpURLConnection;

/**
 * Lets the caller adjust the connection (headers etc.) before the request is sent<br/>
 * 请求拦截器
 */
public interface RequestInterceptor {

  void intercept(HttpURLConnection connection);
}
