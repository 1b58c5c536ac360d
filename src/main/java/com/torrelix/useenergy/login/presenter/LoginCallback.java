/*
 * Handles the result of the subscription that LoginPresenter.login sets up. On success it casts
 * the result to UserInfo, passes its data to the view, then shows the response message through
 * showError. Failures and errors go straight to ApiSubscriber's own handling.
 */
package com.torrelix.useenergy.login.presenter;

import android.content.Context;

import com.torrelix.common.net.ApiResult;
import com.torrelix.common.net.ApiSubscriber;
import com.torrelix.useenergy.login.net.entity.UserInfo;

final class LoginCallback extends ApiSubscriber {
    final LoginPresenter presenter;

    LoginCallback(LoginPresenter presenter, Context context) {
        super(context, true);
        this.presenter = presenter;
    }

    @Override
    public final void onSuccess(ApiResult result) {
        final UserInfo userInfo = (UserInfo) result;
        presenter.view.showLoginSuccess(userInfo.getData());
        presenter.view.showError(userInfo.getMsg());
    }

    @Override
    public final void onFailure(ApiResult result) {
        super.onFailure(result);
    }

    @Override
    public final void onError(Throwable e) {
        super.onError(e);
    }
}
