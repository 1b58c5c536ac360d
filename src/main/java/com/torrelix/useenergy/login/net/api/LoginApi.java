/*
 * Declares the POST to user/login that sends the given map as the request body and emits the
 * parsed UserInfo.
 */
package com.torrelix.useenergy.login.net.api;

import io.reactivex.Observable;

import com.torrelix.useenergy.login.net.entity.UserInfo;

import retrofit2.http.Body;
import retrofit2.http.POST;

import java.util.Map;

/**
 * 登录API
 */

public interface LoginApi {
    @POST("user/login")
    Observable<UserInfo> login(@Body Map<String, Object> params);
}
