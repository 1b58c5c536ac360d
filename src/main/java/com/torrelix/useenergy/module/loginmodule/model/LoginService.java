/*
 * Posts the login fields that LoginPresenter.login builds and parses the answer as UserInfo.
 */
package com.torrelix.useenergy.module.loginmodule.model;

import com.torrelix.useenergy.common.bean.UserInfo;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Description: 登录接口（与新版 LoginApi 同一个 user/login，应答映射到老版本的 UserInfo）
 */
public interface LoginService {
    @POST("user/login")
    Observable<UserInfo> login(@Body Map<String, Object> params);
}
