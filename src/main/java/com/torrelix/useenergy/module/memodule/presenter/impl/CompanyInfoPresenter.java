/*
 * Fetches the company details for the customer id stored under "cusid". The loading state is shown
 * before the request and hidden on success, refusal and error alike, and the stream ends with the
 * activity's lifecycle.
 */
package com.torrelix.useenergy.module.memodule.presenter.impl;

import com.torrelix.common.net.ApiResult;
import com.torrelix.common.net.ApiSubscriber;
import com.torrelix.common.net.RetrofitManager;
import com.torrelix.common.utils.SpUtils;
import com.torrelix.useenergy.common.basemvp.presenter.BasePresenter;
import com.torrelix.useenergy.common.basemvp.view.activity.BaseActivity;
import com.torrelix.useenergy.common.bean.CompanyInfo;
import com.torrelix.useenergy.module.memodule.model.MeService;
import com.torrelix.useenergy.module.memodule.view.contract.CompanyInfoView;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Description: 公司信息：登录客户（cusid）的公司资料
 */
public class CompanyInfoPresenter extends BasePresenter<CompanyInfoView> {

    public void getCompanyInfo(BaseActivity activity) {
        Map<String, Object> params = new HashMap<String, Object>(2);
        params.put("cusId", SpUtils.getString("cusid"));
        view.showLoading();
        RetrofitManager.getInstance().create(MeService.class).getCompanyInfo(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(activity.<CompanyInfo>bindToLifecycle())
                .subscribe(new ApiSubscriber() {
                    @Override
                    public void onSuccess(ApiResult result) {
                        view.hideLoading();
                        // The whole answer goes to the view unchanged; CompanyInfoView documents
                        // it as a CompanyInfo.
                        view.showCompanyInfo(result);
                    }

                    @Override
                    public void onFailure(ApiResult result) {
                        view.hideLoading();
                        // A refusal shows the server's message, while a transport error below
                        // shows a fixed one.
                        view.showToast(result.getMsg());
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        view.hideLoading();
                        view.showToast("网络异常，请稍后重试");
                    }
                });
    }
}
