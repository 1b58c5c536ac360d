/*
 * Screen operations that the login presenter and its text watchers call: success hand-off,
 * messages, and enabling or disabling login.
 */
package com.torrelix.useenergy.login.presenter;

import com.torrelix.common.mvp.MvpView;

public interface LoginContract {
    interface LoginView extends MvpView {
        //登录成功
        <E> void showLoginSuccess(E response);

        //显示消息
        void showError(String msg);

        //登录可点击
        void enableLogin();

        //登录不可点击
        void disableLogin();
    }
}
