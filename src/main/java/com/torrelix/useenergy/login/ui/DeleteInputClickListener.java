/*
 * Forwards a debounced click on the username clear icon, as installed by
 * LoginActivity_ViewBinding, to LoginActivity.onClick, which empties that field by view id.
 */
package com.torrelix.useenergy.login.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class DeleteInputClickListener extends DebouncingOnClickListener {
    final LoginActivity_ViewBinding binding;
    final LoginActivity activity;

    DeleteInputClickListener(LoginActivity_ViewBinding binding, LoginActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public final void doClick(View view) {
        this.activity.onClick(view);
    }
}
