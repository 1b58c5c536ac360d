/*
 * Connects LoginActivity's six bound view fields to views found by id in the given root and routes
 * clicks on the two clear icons and the login button to the activity's onClick. unbind reverses
 * this: it nulls the fields, removes the three click listeners and clears the target, and a second
 * unbind then throws IllegalStateException.
 */
package com.torrelix.useenergy.module.loginmodule.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torrelix.useenergy.R;

public class LoginActivity_ViewBinding<T extends LoginActivity> implements Unbinder {
    protected T target;

    /**
     * Held only so unbind can detach the click listeners from these three views.
     */
    private View deletePwdInputView;
    private View deleteInputView;
    private View loginView;

    @UiThread
    public LoginActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // A view that also takes a click handler is found first and cast in a separate step, so
        // the same View reference can receive the listener; a missing view or a wrong type throws
        // with the given description.
        view = Utils.findRequiredView(source, R.id.iv_delete_pwd_input, "field 'deletePwdInputIv' and method 'onClick'");
        target.deletePwdInputIv = Utils.castView(view, R.id.iv_delete_pwd_input, "field 'deletePwdInputIv'", ImageView.class);
        deletePwdInputView = view;
        // DebouncingOnClickListener drops repeated clicks that arrive before the previous one has
        // been handled, and doClick forwards the clicked view to onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_delete_input, "field 'deleteInputIV' and method 'onClick'");
        target.deleteInputIV = Utils.castView(view, R.id.iv_delete_input, "field 'deleteInputIV'", ImageView.class);
        deleteInputView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        // These three fields have no click handler, so they are only looked up and type-checked.
        target.mPhoneInput = Utils.findRequiredViewAsType(source, R.id.et_forget_phone_input, "field 'mPhoneInput'", EditText.class);
        target.mPasswordInput = Utils.findRequiredViewAsType(source, R.id.et_password_input, "field 'mPasswordInput'", EditText.class);
        target.mForgetEye = Utils.findRequiredViewAsType(source, R.id.iv_forget_eye, "field 'mForgetEye'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.btn_login, "field 'mLoginBtn' and method 'onClick'");
        target.mLoginBtn = Utils.castView(view, R.id.btn_login, "field 'mLoginBtn'", Button.class);
        loginView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.deletePwdInputIv = null;
        target.deleteInputIV = null;
        target.mPhoneInput = null;
        target.mPasswordInput = null;
        target.mForgetEye = null;
        target.mLoginBtn = null;

        // Removing the listeners drops the anonymous classes that still reference the activity.
        deletePwdInputView.setOnClickListener(null);
        deletePwdInputView = null;
        deleteInputView.setOnClickListener(null);
        deleteInputView = null;
        loginView.setOnClickListener(null);
        loginView = null;

        this.target = null;
    }
}
