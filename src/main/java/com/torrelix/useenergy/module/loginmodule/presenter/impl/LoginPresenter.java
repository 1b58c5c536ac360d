/*
 * Presenter of the old login screen. Input watching and the password eye are delegated to the new
 * login presenter, whose enable and disable callbacks are forwarded to this presenter's view.
 * login posts the credentials with the device id and type, stores the answer's token and hands the
 * session to the view, hiding the loading state on every outcome.
 */
package com.torrelix.useenergy.module.loginmodule.presenter.impl;

import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.torrelix.common.net.ApiResult;
import com.torrelix.common.net.ApiSubscriber;
import com.torrelix.common.net.RetrofitManager;
import com.torrelix.common.net.UserManager;
import com.torrelix.common.utils.SpUtils;
import com.torrelix.useenergy.common.basemvp.presenter.BasePresenter;
import com.torrelix.useenergy.common.basemvp.view.activity.BaseActivity;
import com.torrelix.useenergy.common.bean.UserInfo;
import com.torrelix.useenergy.login.presenter.LoginContract;
import com.torrelix.useenergy.module.loginmodule.model.LoginService;
import com.torrelix.useenergy.module.loginmodule.view.interfaces.LoginView;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Description: 老版本登录。输入框、清除按钮与密码眼睛沿用新版登录（login.presenter.LoginPresenter）的规则，
 * 登录请求走同一个 user/login
 */
public class LoginPresenter extends BasePresenter<LoginView> {

    /**
     * Both inputs must hold text for the login button to be enabled; the edited field's clear
     * icon shows while it holds text. The new login's watchers do this and report to this view.
     */
    public void bindInputWatchers(EditText userInput, EditText pwdInput, Button loginButton,
                                  ImageView clearUser, ImageView clearPwd) {
        // A fresh new-login presenter on each call; only its enable and disable callbacks matter
        // here, since logging in goes through login below, so the others are left empty.
        com.torrelix.useenergy.login.presenter.LoginPresenter form = new com.torrelix.useenergy.login.presenter.LoginPresenter();
        form.attachView(new LoginContract.LoginView() {
            @Override
            public void enableLogin() {
                // view is read when the watcher fires, so it reaches whatever view is attached to
                // this presenter at that moment.
                view.enableLoginButton();
            }

            @Override
            public void disableLogin() {
                view.disableLoginButton();
            }

            @Override
            public <E> void showLoginSuccess(E response) {
            }

            @Override
            public void showError(String msg) {
            }
        });
        form.bindInputWatchers(userInput, pwdInput, loginButton, clearUser, clearPwd);
    }

    /**
     * Each tap on the eye shows or hides the password.
     */
    public void bindPasswordToggle(ImageView eye, EditText pwdInput) {
        com.torrelix.useenergy.login.presenter.LoginPresenter.bindPasswordToggle(eye, pwdInput);
    }

    /**
     * On success the session (UserInfo.data) goes to onLoginSuccess, and its token becomes the one
     * the requests carry; on a refusal the server's message is shown.
     */
    public void login(String userName, String pwd, BaseActivity activity) {
        Map<String, Object> params = new HashMap<String, Object>(4);
        params.put("username", userName);
        params.put("password", pwd);
        // The device identifier stored under "login_id" and a fixed equipment type go with the
        // credentials.
        params.put("equipment", SpUtils.getString("login_id"));
        params.put("equipType", "android");
        // Shown before the request; each of the three callbacks hides it first.
        view.showLoading();
        RetrofitManager.getInstance().create(LoginService.class).login(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(activity.<UserInfo>bindToLifecycle())
                .subscribe(new ApiSubscriber() {
                    @Override
                    public void onSuccess(ApiResult result) {
                        view.hideLoading();
                        // The answer is cast back to UserInfo, whose data field holds the session,
                        // itself a UserInfo.
                        UserInfo session = ((UserInfo) result).getData();
                        // The token is stored before the view is told, so requests the view starts
                        // on success already carry it.
                        UserManager.getInstance().setToken(session.getToken());
                        view.onLoginSuccess(session);
                    }

                    @Override
                    public void onFailure(ApiResult result) {
                        view.hideLoading();
                        // A refusal shows the server's message; transport errors take the next
                        // callback with a fixed one.
                        view.showMessage(result.getMsg());
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        view.hideLoading();
                        view.showMessage("网络异常，请稍后重试");
                    }
                });
    }
}
