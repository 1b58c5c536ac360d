/*
 * Ends the session on the server by posting the customer id, the token and an MD5 hash of the
 * device id under "password"; the answer or an error message goes to the MeView passed in rather
 * than to the attached view.
 */
package com.torrelix.useenergy.module.memodule.presenter.impl;

import com.torrelix.common.net.ApiResult;
import com.torrelix.common.net.ApiSubscriber;
import com.torrelix.common.net.RetrofitManager;
import com.torrelix.common.utils.Md5Utils;
import com.torrelix.common.utils.SpUtils;
import com.torrelix.useenergy.common.basemvp.presenter.BasePresenter;
import com.torrelix.useenergy.me.net.api.UseEnergyApi;
import com.torrelix.useenergy.module.memodule.view.contract.MeView;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Description: 我的：退出登录（user/logout，与新版同一接口）
 */
public class MePresenter extends BasePresenter<MeView> {

    /**
     * Ends the session on the server. The request is not tied to the tab's lifecycle: the tab
     * leaves for the login screen right after it is sent.
     */
    public void quitLogin(String token, String deviceId, final MeView meView) {
        Map<String, Object> params = new HashMap<String, Object>(4);
        params.put("cusId", SpUtils.getString("cusid"));
        params.put("token", token);
        // The device id travels hashed by Md5Utils in the "password" field.
        params.put("password", Md5Utils.md5(deviceId));
        RetrofitManager.getInstance().create(UseEnergyApi.class).logout(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber() {
                    @Override
                    public void onSuccess(ApiResult result) {
                        // Callbacks use the meView argument, which the anonymous subscriber holds
                        // until the answer arrives.
                        meView.showData(result);
                    }

                    @Override
                    public void onFailure(ApiResult result) {
                        meView.showError(result.getMsg());
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        meView.showError("网络异常，请稍后重试");
                    }
                });
    }
}
