/*
 * Wires the login screen's inputs and runs the login request. bindInputWatchers attaches a text
 * watcher and a focus listener to each field, so the clear icons and the login button follow text
 * and focus. Both watchers reach the view through this presenter. bindPasswordToggle flips the
 * password field between hidden and visible and keeps the mode in the field's tag. login runs the
 * repository request on an IO thread, delivers on the main thread, ties the stream to the
 * activity's lifecycle and hands results to LoginCallback.
 */
package com.torrelix.useenergy.login.presenter;

import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.torrelix.common.mvp.MvpPresenter;
import com.torrelix.common.utils.AppUtils;
import com.torrelix.useenergy.lib_commom.ui.activity.BaseActivity;
import com.torrelix.useenergy.login.R;
import com.torrelix.useenergy.login.net.api.LoginRepository;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 登录功能的presenter
 */

public final class LoginPresenter extends MvpPresenter<LoginContract.LoginView> {

    /**
     * setOnClickListener replaces any earlier listener, so repeated calls still leave a single
     * toggle handler.
     */
    public static void bindPasswordToggle(ImageView showPasswordEye, EditText passwordInput) {
        showPasswordEye.setOnClickListener(v -> togglePasswordVisibility(passwordInput, showPasswordEye, v));
    }

    private static void togglePasswordVisibility(EditText passwordInput, ImageView showPasswordEye, View v) {
        // The tag is true while the password is shown. Null, before the first toggle, counts as
        // hidden, so the first click reveals the password.
        Boolean tag = (Boolean) passwordInput.getTag();
        String text = passwordInput.getText().toString();
        int length = !TextUtils.isEmpty(text) ? text.length() : 0;
        if (tag != null && tag) {
            showPasswordEye.setImageResource(R.mipmap.icon_login_off_eye);
            passwordInput.setTag(false);
            passwordInput.setInputType((InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD));
        } else {
            showPasswordEye.setImageResource(R.mipmap.icon_login_open_eye);
            passwordInput.setTag(true);
            passwordInput.setInputType((InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT));
        }
        // Changing the input type can move the cursor, so it is put back at the end of the text,
        // e.g. 7 for "abc123 ".
        passwordInput.setSelection(length);
    }

    /**
     * The request starts only on subscribe. bindToLifecycle ends the stream along with the
     * activity's lifecycle, so LoginCallback is not called on a torn-down screen.
     */
    public final void login(String username, String pwd, BaseActivity activity) {
        LoginRepository.getInstance().login(username, pwd)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(activity.bindToLifecycle())
                .subscribe(new LoginCallback(this, activity));

    }

    /**
     * Each watcher gets both clear icons, so typing in one field hides the other field's icon and
     * both fields re-check whether login can be enabled.
     */
    public void bindInputWatchers(EditText usernameInput, EditText passwordInput, Button loginButton, ImageView clearUsernameIcon, ImageView clearPasswordIcon) {
        usernameInput.addTextChangedListener(new UsernameWatcher(this, usernameInput, clearUsernameIcon, clearPasswordIcon, passwordInput, loginButton));

        passwordInput.addTextChangedListener(new PasswordWatcher(this, passwordInput, clearPasswordIcon, clearUsernameIcon, usernameInput, loginButton));

        usernameInput.setOnFocusChangeListener((focusedView, hasFocus) -> onUsernameFocusChanged(clearPasswordIcon, usernameInput, clearUsernameIcon, focusedView, hasFocus));

        passwordInput.setOnFocusChangeListener((focusedView, hasFocus) -> onPasswordFocusChanged(clearUsernameIcon, passwordInput, clearPasswordIcon, focusedView, hasFocus));
    }

    /**
     * The password clear icon is hidden on any focus change here. Gaining focus shows the username
     * icon only if that field has text: "abc" shows it, while "" leaves it hidden. Losing focus
     * hides both icons.
     */
    private static void onUsernameFocusChanged(ImageView clearPasswordIcon, EditText usernameInput, ImageView clearUsernameIcon, View focusedView, boolean hasFocus) {
        clearPasswordIcon.setVisibility(View.GONE);
        if (hasFocus) {
            if (!TextUtils.isEmpty(AppUtils.getText(usernameInput))) {
                clearUsernameIcon.setVisibility(View.VISIBLE);
            }
        } else {
            clearPasswordIcon.setVisibility(View.GONE);
            clearUsernameIcon.setVisibility(View.GONE);
        }
    }

    private static void onPasswordFocusChanged(ImageView clearUsernameIcon, EditText passwordInput, ImageView clearPasswordIcon, View focusedView, boolean hasFocus) {
        if (hasFocus) {
            clearUsernameIcon.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(AppUtils.getText(passwordInput))) {
                clearPasswordIcon.setVisibility(View.VISIBLE);
            }
        } else {
            clearPasswordIcon.setVisibility(View.GONE);
            clearUsernameIcon.setVisibility(View.GONE);
        }
    }
}
