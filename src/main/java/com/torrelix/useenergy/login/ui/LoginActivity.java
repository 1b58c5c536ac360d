/*
 * Login screen, routed at /login/login, that acts as the view for LoginPresenter. initPresenter
 * hands the bound fields, button and icons to the presenter for text, focus and password-toggle
 * handling. Taps reach onClick through the debouncing listeners that LoginActivity_ViewBinding
 * sets up. A login tap sends both fields' text through the presenter. On success, showLoginSuccess
 * saves the token, customer data and two menu status flags with SpUtils, gives the token to
 * UserManager and opens /app/home. onResume and onPause report screen sessions to the analytics
 * agent.
 */
package com.torrelix.useenergy.login.ui;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.torrelix.common.mvp.MvpPresenter;
import com.torrelix.common.net.UserManager;
import com.torrelix.common.utils.AppUtils;
import com.torrelix.common.utils.SpUtils;
import com.torrelix.common.utils.ToastUtils;
import com.torrelix.useenergy.lib_commom.ui.activity.BaseMvpActivity;
import com.torrelix.useenergy.lib_commom.util.AnalyticsUtils;
import com.torrelix.useenergy.lib_commom.util.RouterUtils;
import com.torrelix.useenergy.login.R;
import com.torrelix.useenergy.login.net.entity.UserInfo;
import com.torrelix.useenergy.login.presenter.LoginContract;
import com.torrelix.useenergy.login.presenter.LoginPresenter;
import com.umeng.analytics.MobclickAgent;

/**
 * 功能概述：登陆
 *
 */

@Route(path = "/login/login")
public class LoginActivity extends BaseMvpActivity implements LoginContract.LoginView {

    /**
     * These fields are set by LoginActivity_ViewBinding and set back to null by its unbind, so use
     * them only while the binding is live.
     */
    @BindView(R.id.iv_delete_input)
    ImageView deleteInputIV;
    @BindView(R.id.iv_delete_pwd_input)
    ImageView deletePwdInputIv;
    @BindView(R.id.et_user_name_input)
    EditText mUserNameInput;
    @BindView(R.id.et_password_input)
    EditText mPasswordInput;
    @BindView(R.id.iv_show_pwd_eye)
    ImageView mShowPwdEye;
    @BindView(R.id.btn_login)
    Button mLoginBtn;
    @BindView(R.id.tv_register)
    TextView tvRegister;


    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected boolean hasTitleBar() {
        return false;
    }

    @Override
    protected MvpPresenter createPresenter() {
        return new LoginPresenter();
    }

    @Override
    protected void initPresenter() {
        // The cast holds because createPresenter returns a LoginPresenter.
        super.initPresenter();
        ((LoginPresenter) presenter).bindInputWatchers(mUserNameInput, mPasswordInput, mLoginBtn, deleteInputIV, deletePwdInputIv);
        LoginPresenter.bindPasswordToggle(mShowPwdEye, mPasswordInput);
    }

    @Override
    public void showError(String msg) {
        ToastUtils.show(msg);
    }

    @Override
    public <E> void showLoginSuccess(E userInfo) {
        // The value must be a UserInfo with non-null cusInfo and subMenus, and each menu must have
        // a name, or the cast or a dereference below throws.
        UserInfo data = (UserInfo) userInfo;
        SpUtils.put("token", data.token);
        UserManager.getInstance().setToken(data.token);
        SpUtils.put("cusid", data.cusInfo.cusId);
        SpUtils.put("cusname", data.cusInfo.cusName);
        SpUtils.put("contract", data.contact);
        SpUtils.put("go_type", 0);
        // Each menu is checked against both names, and a matching menu's status is stored under
        // energyFlag or supplyFlag. If a name appears twice, the last status wins. If a name is
        // absent, its key is not written here and keeps any earlier value.
        for (int i = 0; i < data.subMenus.size(); i++) {
            if (data.subMenus.get(i).name.equals("用能分析")) {
                SpUtils.put("energyFlag", data.subMenus.get(i).status);
            }
            if (data.subMenus.get(i).name.equals("供销分析")) {
                SpUtils.put("supplyFlag", data.subMenus.get(i).status);
            }
        }
        RouterUtils.navigate("/app/home", getCurrentActivity(), true);
    }

    @Override
    public void enableLogin() {
        mLoginBtn.setEnabled(true);
    }

    @Override
    public void disableLogin() {
        mLoginBtn.setEnabled(false);
    }

    @OnClick({R.id.btn_login, R.id.iv_delete_input, R.id.iv_delete_pwd_input, R.id.tv_register})
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_login) {
            // Besides the debouncing listener, login also runs only when AppUtils.isClickAllowed()
            // returns true.
            if (AppUtils.isClickAllowed()) {
                AnalyticsUtils.helper.onEvent(this, "btn_login_click", AnalyticsUtils.helper.getCommonParams());
                login();
            }

        } else if (id == R.id.iv_delete_input) {
            // Emptying the field fires UsernameWatcher, which hides the clear icon and disables
            // login.
            mUserNameInput.setText("");

        } else if (id == R.id.iv_delete_pwd_input) {
            mPasswordInput.setText("");
        } else if (id == R.id.tv_register) {//注册
            RouterUtils.navigate("/register/register", getCurrentActivity(), false);
        }
    }

    /**
     * The current activity is passed so that the request can bind to its lifecycle and
     * ApiSubscriber gets a context.
     */
    private void login() {
        ((LoginPresenter) presenter).login(AppUtils.getText(mUserNameInput), AppUtils.getText(mPasswordInput), getCurrentActivity());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with MobclickAgent.onPause so that the analytics library can time this screen.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
