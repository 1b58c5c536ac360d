/*
 * Forwards a debounced click on the login button, as installed by LoginActivity_ViewBinding, to
 * LoginActivity.onClick, which then checks AppUtils.isClickAllowed before logging in.
 */
package com.torrelix.useenergy.login.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class LoginClickListener extends DebouncingOnClickListener {
    final LoginActivity_ViewBinding binding;
    final LoginActivity activity;

    LoginClickListener(LoginActivity_ViewBinding binding, LoginActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public final void doClick(View view) {
        this.activity.onClick(view);
    }
}
