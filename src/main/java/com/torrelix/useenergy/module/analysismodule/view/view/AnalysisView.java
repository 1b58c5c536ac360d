/*
 * The callbacks that AnalysisPresenter drives. showMetrics, showCustomerTree and showAnalyses
 * receive server payloads, and showNoNetworkView is called on any request failure.
 */
package com.torrelix.useenergy.module.analysismodule.view.view;

import com.torrelix.useenergy.common.basemvp.view.mvpview.BaseMvpView;
import com.torrelix.useenergy.module.analysismodule.model.bean.Analysis;
import com.torrelix.useenergy.module.analysismodule.model.bean.CusMp;
import com.torrelix.useenergy.module.analysismodule.model.bean.Metric;

import java.util.ArrayList;
import java.util.List;

/**
 * 指标分析页
 */
public interface AnalysisView extends BaseMvpView {

    void showCustomerTree(CusMp customerTree);

    void showNoNetworkView();

    void showMetrics(List<Metric> metrics);

    /** 每个请求的指标回调一次 */
    void showAnalyses(ArrayList<Analysis> analyses);
}
