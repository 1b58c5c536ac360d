package com.torrelix.useenergy.module.homepagemodule.presenter.impl;

import com.torrelix.common.net.ApiResult;
import com.torrelix.common.net.ApiSubscriber;
import com.torrelix.common.net.RetrofitManager;
import com.torrelix.useenergy.common.basemvp.presenter.BasePresenter;
import com.torrelix.useenergy.common.basemvp.view.activity.BaseActivity;
import com.torrelix.useenergy.common.basemvp.view.contract.IBaseView;
import com.torrelix.useenergy.module.homepagemodule.model.report.ReportApi;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.simple.eventbus.EventBus;

/**
 * 报告查看：看到最后一页时把报告标为已读
 */
public class OpenPdfPresenter extends BasePresenter<IBaseView> {

    /**
     * Tells the server that the report is read; once it has stored that, posts "refresh_pdf_state" so the home
     * page asks for the report's state again. The request is not tied to the activity's lifecycle: the state
     * must reach the server even when the viewer is closed right after the last page.
     */
    public void updateReadState(BaseActivity activity, String reportId) {
        Map<String, Object> map = new HashMap<>();
        map.put("reportId", reportId);
        RetrofitManager.getInstance().create(ReportApi.class).updateReadState(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber() {
                    @Override
                    public void onSuccess(ApiResult result) {
                        EventBus.getDefault().post("refreshPdfState", "refresh_pdf_state");
                    }
                });
    }
}
