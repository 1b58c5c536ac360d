/*
 * Loads the home page's three answers for the customer id stored under "cusid". Each request
 * method passes its call and a kind tag to request, which runs the call on the io scheduler,
 * delivers on the main thread, ends it with the activity's lifecycle and routes a successful
 * answer to the view method for that kind; refusals and errors become messages.
 */
package com.torrelix.useenergy.module.homepagemodule.presenter.impl;

import com.torrelix.common.net.RetrofitManager;
import com.torrelix.common.utils.SpUtils;
import com.torrelix.useenergy.common.basemvp.presenter.BasePresenter;
import com.torrelix.useenergy.common.basemvp.view.activity.BaseActivity;
import com.torrelix.useenergy.common.bean.BaseResponseInfo;
import com.torrelix.useenergy.module.homepagemodule.model.api.HomePageApi;
import com.torrelix.useenergy.module.homepagemodule.view.interfaces.HomePageView;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * 首页：按登录时保存的 cusid 请求今日事件、实时功率与历史用电，结果交给 HomePageView
 */
public class HomePagePresenter extends BasePresenter<HomePageView> {
    /**
     * Kind tags, read only in onNext to pick which view method receives a successful answer.
     */
    private static final int EVENT = 0;
    private static final int REAL_TIME = 1;
    private static final int HISTORY = 2;

    private final HomePageApi api = RetrofitManager.getInstance().create(HomePageApi.class);

    public void requestEventInfo(BaseActivity activity) {
        // The id is read on every call, so it follows whatever was stored last.
        request(api.eventInfo(SpUtils.getString("cusid")), activity, EVENT);
    }

    public void requestRealTimeInfo(BaseActivity activity) {
        request(api.realTimeInfo(SpUtils.getString("cusid")), activity, REAL_TIME);
    }

    public void requestHistoryInfo(BaseActivity activity) {
        request(api.historyInfo(SpUtils.getString("cusid")), activity, HISTORY);
    }

    private <T extends BaseResponseInfo> void request(Observable<T> call, BaseActivity activity, final int kind) {
        // bindToLifecycle ends the stream with the activity, so no view callback runs after it is
        // gone.
        call.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(activity.<T>bindToLifecycle())
                .subscribe(new Observer<T>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(T info) {
                        // A refused answer shows its message whatever the kind; the last branch
                        // takes HISTORY.
                        if (!info.isSuccess()) {
                            view.showMessage(info.getMsg());
                        } else if (kind == EVENT) {
                            view.showEventInfo(info);
                        } else if (kind == REAL_TIME) {
                            view.showRealTimeInfo(info);
                        } else {
                            view.showHistoryInfo(info);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network and parsing errors alike end here with one fixed message.
                        view.showMessage("网络异常，请稍后重试");
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
