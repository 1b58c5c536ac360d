/*
 * Shows the login form and leaves watching the inputs and sending the login request to
 * LoginPresenter, then acts on the presenter's calls through the LoginView methods.
 * initAfterCreate hands the inputs, the login button, the clear icons and the eye icon to the
 * presenter. A click on a clear icon empties its field, and the login button sends the entered
 * phone and password. On success the session data is saved through SpUtils and the home screen
 * replaces this one.
 */
package com.torrelix.useenergy.module.loginmodule.view.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.torrelix.useenergy.R;
import com.torrelix.common.loading.LoadingDialog;
import com.torrelix.common.utils.AppUtils;
import com.torrelix.common.utils.SpUtils;
import com.torrelix.common.utils.ToastUtils;
import com.torrelix.useenergy.common.basemvp.presenter.BasePresenter;
import com.torrelix.useenergy.common.basemvp.view.activity.BaseMvpActivity;
import com.torrelix.useenergy.common.bean.UserInfo;
import com.torrelix.useenergy.module.loginmodule.presenter.impl.LoginPresenter;
import com.torrelix.useenergy.module.loginmodule.view.interfaces.LoginView;
import com.torrelix.useenergy.module.rootview.HomeActivity;

public class LoginActivity extends BaseMvpActivity implements LoginView {

    @BindView(R.id.iv_delete_pwd_input)
    ImageView deletePwdInputIv;
    @BindView(R.id.iv_delete_input)
    ImageView deleteInputIV;
    @BindView(R.id.et_forget_phone_input)
    EditText mPhoneInput;
    @BindView(R.id.et_password_input)
    EditText mPasswordInput;
    @BindView(R.id.iv_forget_eye)
    ImageView mForgetEye;
    @BindView(R.id.btn_login)
    Button mLoginBtn;

    /**
     * Each showLoading replaces this with a new dialog, so hideLoading and onDestroy dismiss only
     * the latest one.
     */
    private LoadingDialog loadingDialog;


    @Override
    protected boolean useTitleBar() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.module_activity_login;
    }

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected void initAfterCreate() {
        super.initAfterCreate();
        ((LoginPresenter) presenter).bindInputWatchers(mPhoneInput, mPasswordInput, mLoginBtn, deleteInputIV, deletePwdInputIv);
        ((LoginPresenter) presenter).bindPasswordToggle(mForgetEye, mPasswordInput);
    }

    protected LoginPresenter newPresenter() {
        return new LoginPresenter();
    }



    @Override
    public void showMessage(String msg) {
        ToastUtils.show(msg);
    }

    /**
     * The result must be a UserInfo or the cast throws. Token, customer id and name, contact and a
     * go_type of 0 are stored before HomeActivity starts, and finish takes the login screen off
     * the back stack so Back does not return to it.
     */
    @Override
    public <E> void onLoginSuccess(E userInfo) {
        UserInfo loginResult = (UserInfo) userInfo;
        SpUtils.put("token", loginResult.getToken());
        SpUtils.put("cusid", loginResult.getCusInfo().getCusId());
        SpUtils.put("cusName", loginResult.getCusInfo().getCusName());
        SpUtils.put("contract", loginResult.getContact());
        SpUtils.put("go_type", 0);
        startActivityOf(HomeActivity.class);
        finish();
    }

    @Override
    public void showLoading() {
        loadingDialog = new LoadingDialog(getCurrentActivity(), R.style.loginProgressDialog);
        loadingDialog.show();
    }

    @Override
    public void hideLoading() {
        loadingDialog.dismiss();
    }

    @Override
    public void enableLoginButton() {
        mLoginBtn.setEnabled(true);
    }

    @Override
    public void disableLoginButton() {
        mLoginBtn.setEnabled(false);
    }


    @OnClick({R.id.iv_delete_input, R.id.iv_delete_pwd_input, R.id.btn_login})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_delete_input: // 清空用户名输入
                mPhoneInput.setText("");
                break;
            case R.id.iv_delete_pwd_input: // 清空密码输入
                mPasswordInput.setText("");
                break;
            case R.id.btn_login: // 登录按钮
                // The login request is sent only when AppUtils.isClickAllowed() returns true.
                if (AppUtils.isClickAllowed()) {
                    ((LoginPresenter) presenter).login(AppUtils.getText(mPhoneInput),
                            AppUtils.getText(mPasswordInput), getCurrentActivity());
                }
                break;
            default:
                break;

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers an activity closed before any loading was shown; dismissing here
        // keeps an open dialog from outliving the activity's window.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }
}
