/*
 * RxJava observer whose defaults toast the server msg for a non-200 code and a fixed network
 * message for a stream error, so subclasses override only what they need. When enabled, a loading
 * dialog appears at subscription and is dismissed on next, error or complete. A 401 result first
 * broadcasts UserManager's login action, then still goes through onFailure.
 */
package com.torrelix.common.net;

import android.content.Context;
import android.content.Intent;

import com.torrelix.common.config.AppContextHolder;
import com.torrelix.common.utils.LoadingUtils;
import com.torrelix.common.utils.ToastUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 接口回调：按 code 分到 onSuccess 或 onFailure，网络异常走 onError；可选显示加载框。
 * token 失效时发出登录状态广播（带 token_invalid），由首页处理退出登录。
 */
public class ApiSubscriber implements Observer<ApiResult> {
    private final Context context;
    private final boolean showLoading;

    public ApiSubscriber() {
        this(null, false);
    }

    public ApiSubscriber(Context context, boolean showLoading) {
        this.context = context;
        // Loading needs a Context, so the no-argument constructor never shows it.
        this.showLoading = showLoading && context != null;
    }

    /**
     * loadingMessage is not used; this only turns the loading dialog on.
     */
    public ApiSubscriber(Context context, String loadingMessage) {
        this(context, true);
    }

    @Override
    public void onSubscribe(Disposable d) {
        if (showLoading) {
            LoadingUtils.show(context);
        }
    }

    @Override
    public void onNext(ApiResult result) {
        dismissLoading();
        if (result.isSuccess()) {
            onSuccess(result);
            return;
        }
        if (result.getCode() == ApiResult.CODE_TOKEN_INVALID) {
            // Uses the application Context rather than the subscriber's own, so this works for
            // subscribers built without one; the extra carries "401" as a string.
            AppContextHolder.getContext().sendBroadcast(
                    new Intent(UserManager.getInstance().getLoginAction()).putExtra("token_invalid", String.valueOf(result.getCode())));
        }
        onFailure(result);
    }

    @Override
    public void onError(Throwable e) {
        dismissLoading();
        onFailure(e);
    }

    @Override
    public void onComplete() {
        dismissLoading();
    }

    public void onSuccess(ApiResult result) {
    }

    /**
     * 服务端返回失败
     */
    public void onFailure(ApiResult result) {
        onFinish(result);
    }

    /**
     * A subclass overriding onFailure(ApiResult) without calling super skips this toast.
     */
    public void onFinish(ApiResult result) {
        if (result != null) {
            ToastUtils.show(result.getMsg());
        }
    }

    /**
     * 网络或解析异常
     */
    public void onFailure(Throwable e) {
        ToastUtils.show("网络异常，请稍后重试");
    }

    private void dismissLoading() {
        if (showLoading) {
            LoadingUtils.dismiss();
        }
    }
}
