/*
 * Requests the data recorded around an alert: the customer id stored under "cusid" plus the
 * alert's time, metric, meter number and alert type. Only the first entry of a successful,
 * non-empty answer reaches the view; anything else toasts the server's message, and a network
 * error toasts a fixed one.
 */
package com.torrelix.useenergy.module.querymodule.presenter.impl;

import android.annotation.SuppressLint;

import com.torrelix.common.net.RetrofitManager;
import com.torrelix.common.utils.SpUtils;
import com.torrelix.common.utils.ToastUtils;
import com.torrelix.useenergy.common.basemvp.presenter.BasePresenter;
import com.torrelix.useenergy.common.basemvp.view.activity.BaseActivity;
import com.torrelix.useenergy.common.bean.AlertBack;
import com.torrelix.useenergy.module.querymodule.model.QueryApi;
import com.torrelix.useenergy.module.querymodule.view.contract.AnalysisView;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * description：报警曲线：告警时刻前后该回路该指标的数据
 */
public class AnalysisPresenter extends BasePresenter<AnalysisView> {

    /**
     * Created once per presenter and reused by every request.
     */
    private final QueryApi api = RetrofitManager.getInstance().create(QueryApi.class);

    /**
     * The Disposable that subscribe returns is not kept; the lifecycle binding ends the stream
     * with the activity.
     */
    @SuppressLint("CheckResult")
    public void getAlertData(String time, String metric, String meterNo, String alertType, BaseActivity activity) {
        Map<String, Object> map = new HashMap<>();
        map.put("cusId", SpUtils.getString("cusid"));
        map.put("time", time);
        map.put("metric", metric);
        map.put("meterNo", meterNo);
        map.put("alertType", alertType);
        api.getAlertData(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(activity.<AlertBack>bindToLifecycle())
                .subscribe(new Consumer<AlertBack>() {
                    @Override
                    public void accept(AlertBack response) {
                        // A success with null or empty data also lands in the toast branch,
                        // showing whatever message the answer carries.
                        if (response.isSuccess() && response.getData() != null && !response.getData().isEmpty()) {
                            // Only the first element is shown; any further ones are ignored.
                            view.showAlerts(response.getData().get(0));
                        } else {
                            ToastUtils.show(response.getMsg());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        ToastUtils.show("网络异常，请稍后重试");
                    }
                });
    }
}
