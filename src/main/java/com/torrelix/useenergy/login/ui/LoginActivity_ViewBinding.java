/*
 * Connects LoginActivity's layout views to its fields and click handling. The constructor looks up
 * each required view by id and casts it into the activity's field. For the four clickable views it
 * also keeps the view and installs a debouncing listener that forwards to onClick. unbind reverses
 * this: it clears the target, nulls the activity's fields and removes the four listeners, so it
 * can run only once per binding. The constructor is marked for the UI thread.
 */
package com.torrelix.useenergy.login.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torrelix.useenergy.login.R;

public class LoginActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which also marks the binding as cleared.
     */
    private LoginActivity target;

    /**
     * Kept only so that unbind can detach their listeners.
     */
    private View deletePwdInputClick;
    private View deleteInputClick;
    private View loginClick;
    private View registerClick;

    @UiThread
    public LoginActivity_ViewBinding(LoginActivity target, View source) {
        this.target = target;

        // findRequiredView throws if the id is missing from the layout, and its message names the
        // field and method.
        View deletePwdInputView = Utils.findRequiredView(source, R.id.iv_delete_pwd_input,
                "field 'deletePwdInputIv' and method 'onClick'");
        // castView throws if the view found is not an ImageView.
        target.deletePwdInputIv = Utils.castView(deletePwdInputView,
                R.id.iv_delete_pwd_input, "field 'deletePwdInputIv'", ImageView.class);
        this.deletePwdInputClick = deletePwdInputView;
        deletePwdInputView.setOnClickListener(new DeletePwdClickListener(this, target)); //via setOnClickListener(DebouncingOnClickListener)
        View deleteInputView = Utils.findRequiredView(source, R.id.iv_delete_input,
                "field 'deleteInputIV' and method 'onClick'");
        target.deleteInputIV = Utils.castView(deleteInputView,
                R.id.iv_delete_input, "field 'deleteInputIV'", ImageView.class);
        this.deleteInputClick = deleteInputView;
        deleteInputView.setOnClickListener(new DeleteInputClickListener(this, target)); //via setOnClickListener(DebouncingOnClickListener)
        // Views without click handling use findRequiredViewAsType, which looks up and casts in one
        // call.
        target.mUserNameInput = Utils.findRequiredViewAsType(source, R.id.et_user_name_input,
                "field 'mUserNameInput'", EditText.class);
        target.mPasswordInput = Utils.findRequiredViewAsType(source, R.id.et_password_input,
                "field 'mPasswordInput'", EditText.class);
        target.mShowPwdEye = Utils.findRequiredViewAsType(source, R.id.iv_show_pwd_eye,
                "field 'mShowPwdEye'", ImageView.class);
        View loginView = Utils.findRequiredView(source, R.id.btn_login,
                "field 'mLoginBtn' and method 'onClick'");
        target.mLoginBtn = Utils.castView(loginView, R.id.btn_login,
                "field 'mLoginBtn'", Button.class);
        this.loginClick = loginView;
        loginView.setOnClickListener(new LoginClickListener(this, target)); //via setOnClickListener(DebouncingOnClickListener)
        View registerView = Utils.findRequiredView(source, R.id.tv_register,
                "field 'tvRegister' and method 'onClick'");
        target.tvRegister = Utils.castView(registerView, R.id.tv_register,
                "field 'tvRegister'", TextView.class);
        this.registerClick = registerView;
        registerView.setOnClickListener(new RegisterClickListener(this, target)); //via setOnClickListener(DebouncingOnClickListener)
    }

    @Override
    @CallSuper
    public void unbind() {
        LoginActivity target = this.target;
        // A second unbind throws, because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields means the activity no longer points at these views after unbind.
        target.deletePwdInputIv = null;
        target.deleteInputIV = null;
        target.mUserNameInput = null;
        target.mPasswordInput = null;
        target.mShowPwdEye = null;
        target.mLoginBtn = null;
        target.tvRegister = null;

        // Removing the listeners drops the views' references to listeners that hold the activity.
        this.deletePwdInputClick.setOnClickListener(null);
        this.deletePwdInputClick = null;
        this.deleteInputClick.setOnClickListener(null);
        this.deleteInputClick = null;
        this.loginClick.setOnClickListener(null);
        this.loginClick = null;
        this.registerClick.setOnClickListener(null);
        this.registerClick = null;
    }
}
