package com.torrelix.useenergy.login.net.api;

import a.a.e_2;

import com.torrelix.useenergy.login.net.entity.UserInfo;

import d.c.a_2;
import d.c.o;

import java.util.Map;

/**
 * 登录API
 */

public interface LoginApi {
    /**
     * Path user/login. The map is the one built in LoginRepository.login.
     */
    @o(a = "user/login")
    e_2<UserInfo> login(@a_2 Map<String, Object> params);
}
