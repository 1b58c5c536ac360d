/*
 * Keeps the clear icons and the login button in step with the username field on every text change.
 * It shows the username clear icon only while the username has text, and it hides the password
 * icon in both cases. It then enables login only when both fields are non-empty and sets the
 * button's background and text colour to match. PasswordWatcher applies the same button rule, so
 * the outcome is the same whichever field changed.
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

final class UsernameWatcher implements TextWatcher {
    final LoginPresenter presenter;
    final EditText usernameInput;
    final ImageView clearUsernameIcon;
    final ImageView clearPasswordIcon;
    final EditText passwordInput;
    final Button loginButton;

    UsernameWatcher(LoginPresenter presenter, EditText usernameInput, ImageView clearUsernameIcon, ImageView clearPasswordIcon, EditText passwordInput, Button loginButton) {
        this.presenter = presenter;
        this.usernameInput = usernameInput;
        this.clearUsernameIcon = clearUsernameIcon;
        this.clearPasswordIcon = clearPasswordIcon;
        this.passwordInput = passwordInput;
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
        if (!TextUtils.isEmpty(AppUtils.getText(usernameInput))) {
            clearUsernameIcon.setVisibility(View.VISIBLE);
            clearPasswordIcon.setVisibility(View.GONE);
        } else {
            clearUsernameIcon.setVisibility(View.GONE);
            clearPasswordIcon.setVisibility(View.GONE);
        }
        // Both fields are read afresh, not s. For example, username "" with password "pw" disables
        // login. Typing "a" as the username then enables login and switches to the on background.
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
