/*
 * Each load method builds a Retrofit call and passes it to request. request runs the call on an IO
 * thread, delivers the result on the main thread and ties the subscription to the fragment
 * lifecycle. Each Result subclass only decides which view method gets the payload and what type it
 * is cast to, while failure handling is shared in Result. The view field from BasePresenter is
 * read when the response arrives, not when the call is made.
 */
package com.torrelix.useenergy.module.analysismodule.presenter;

import com.torrelix.common.net.ApiResult;
import com.torrelix.common.net.ApiSubscriber;
import com.torrelix.common.net.RetrofitManager;
import com.torrelix.useenergy.common.basemvp.presenter.BasePresenter;
import com.torrelix.useenergy.common.basemvp.view.fragment.BaseFragment;
import com.torrelix.useenergy.common.bean.BaseDataBean;
import com.torrelix.useenergy.common.bean.BaseListResponseInfo;
import com.torrelix.useenergy.module.analysismodule.model.api.AnalysisApi;
import com.torrelix.useenergy.module.analysismodule.model.bean.Analysis;
import com.torrelix.useenergy.module.analysismodule.model.bean.CusMp;
import com.torrelix.useenergy.module.analysismodule.model.bean.Metric;
import com.torrelix.useenergy.module.analysismodule.view.view.AnalysisView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 指标分析：指标列表、回路树和曲线。结果交给 view；网络失败时显示无网络页，服务端失败时提示 msg
 */
public class AnalysisPresenter extends BasePresenter<AnalysisView> {

    /**
     * One API proxy per presenter, created when the presenter is constructed.
     */
    private final AnalysisApi api = RetrofitManager.getInstance().create(AnalysisApi.class);

    public void loadMetrics(BaseFragment fragment) {
        request(api.getMetrics(), fragment, new Result() {
            @Override
            void onData(ApiResult result) {
                // ApiSubscriber hands results over as ApiResult, so the cast restores the type of
                // the Observable that getMetrics returns.
                view.showMetrics(((BaseListResponseInfo<Metric>) result).getData());
            }
        });
    }

    public void loadCustomerTree(BaseFragment fragment, String cusId) {
        request(api.getCusMp(cusId), fragment, new Result() {
            @Override
            void onData(ApiResult result) {
                view.showCustomerTree(((BaseDataBean<CusMp>) result).getData());
            }
        });
    }

    public void loadAnalysis(String cusId, String metric, String loopId, String date, BaseFragment fragment) {
        request(api.getAnalysis(cusId, metric, loopId, date), fragment, new Result() {
            @Override
            void onData(ApiResult result) {
                view.showAnalyses(((BaseListResponseInfo<Analysis>) result).getData());
            }
        });
    }

    /**
     * bindToLifecycle ends the subscription at the matching fragment lifecycle event, so no
     * callback reaches the view after that.
     */
    private static <T extends ApiResult> void request(Observable<T> call, BaseFragment fragment, Result result) {
        call.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(fragment.<T>bindToLifecycle())
                .subscribe(result);
    }

    /**
     * Declared as an inner class so the callbacks can reach the presenter's view. Subclasses only
     * implement onData.
     */
    private abstract class Result extends ApiSubscriber {
        abstract void onData(ApiResult result);

        @Override
        public void onSuccess(ApiResult result) {
            onData(result);
        }

        @Override
        public void onFailure(Throwable e) {
            // Every error that reaches onFailure shows the no-network page, whatever the cause.
            view.showNoNetworkView();
        }
    }
}
