package com.torrelix.useenergy.module.loginmodule.view.interfaces;

import com.torrelix.useenergy.common.basemvp.view.mvpview.BaseMvpView;

/**
 * Description: 登录页
 */
public interface LoginView extends BaseMvpView {
    void showMessage(String msg);

    /**
     * @param userInfo the session of the login answer (common.bean.UserInfo)
     */
    <E> void onLoginSuccess(E userInfo);

    void showLoading();

    void hideLoading();

    void enableLoginButton();

    void disableLoginButton();
}
