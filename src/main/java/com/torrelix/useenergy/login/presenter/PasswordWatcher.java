/*
 * Keeps the clear icons and the login button in step with the password field on every text change.
 * It shows the password clear icon only while the password has text, and it hides the username
 * icon in both cases. It then enables login only when both fields are non-empty and sets the
 * button's background and text colour to match. UsernameWatcher applies the same button rule, so
 * the result does not depend on which field was edited last.
 */
package com.torrelix.useenergy.login.presenter;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.torrelix.common.utils.AppUtils;
import com.torrelix.useenergy.login.R;

final class PasswordWatcher implements TextWatcher {
    final LoginPresenter presenter;
    final EditText passwordInput;
    final ImageView clearPasswordIcon;
    final ImageView clearUsernameIcon;
    final EditText usernameInput;
    final Button loginButton;

    PasswordWatcher(LoginPresenter presenter, EditText passwordInput, ImageView clearPasswordIcon, ImageView clearUsernameIcon, EditText usernameInput, Button loginButton) {
        this.presenter = presenter;
        this.passwordInput = passwordInput;
        this.clearPasswordIcon = clearPasswordIcon;
        this.clearUsernameIcon = clearUsernameIcon;
        this.usernameInput = usernameInput;
        this.loginButton = loginButton;
    }

    /**
     * The before and after hooks are empty, so all the work happens in onTextChanged.
     */
    @Override
    public final void afterTextChanged(Editable s) {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        if (!TextUtils.isEmpty(AppUtils.getText(passwordInput))) {
            clearPasswordIcon.setVisibility(View.VISIBLE);
            clearUsernameIcon.setVisibility(View.GONE);
        } else {
            clearPasswordIcon.setVisibility(View.GONE);
            clearUsernameIcon.setVisibility(View.GONE);
        }
        // Text is read from both fields, not from s. For example, username "admin" with password
        // "" disables login and uses the off background. Typing "1" into the password then enables
        // login.
        if (!TextUtils.isEmpty(AppUtils.getText(usernameInput)) && !TextUtils.isEmpty(AppUtils.getText(passwordInput))) {
            presenter.view.enableLogin();
            loginButton.setBackgroundResource(R.drawable.shape_login_btn_on);
            loginButton.setTextColor(Color.parseColor("#FFFFFF"));
        } else {
            presenter.view.disableLogin();
            loginButton.setBackgroundResource(R.drawable.shape_login_btn_off);
            loginButton.setTextColor(Color.parseColor("#BBBBBB"));
        }
    }
}
