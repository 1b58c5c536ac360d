/*
 * Eagerly created singleton holding the login token in memory and the fixed action broadcast when
 * a token is reported invalid.
 */
package com.torrelix.common.net;

import android.text.TextUtils;

import com.torrelix.common.utils.SpUtils;

/**
 * 登录状态：token，以及 token 失效时发出的广播 action
 */
public final class UserManager {
    private static final UserManager INSTANCE = new UserManager();
    private static final String LOGIN_ACTION = "com.torrelix.useenergy.action.LOGIN_STATUS";

    private String token;

    private UserManager() {
    }

    public static UserManager getInstance() {
        return INSTANCE;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * 重启后内存中没有 token 时，取登录时保存的那个
     */
    public String getToken() {
        // An empty or null token triggers a read of SpUtils key "token". Once that value is
        // non-empty it stays cached, so later calls skip storage until setToken replaces it.
        if (TextUtils.isEmpty(token)) {
            token = SpUtils.getString("token");
        }
        return token;
    }

    public String getLoginAction() {
        return LOGIN_ACTION;
    }
}
