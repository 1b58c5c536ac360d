package com.torrelix.useenergy.module.analysismodule.model.api;

import com.torrelix.useenergy.common.bean.BaseDataBean;
import com.torrelix.useenergy.common.bean.BaseListResponseInfo;
import com.torrelix.useenergy.module.analysismodule.model.bean.Analysis;
import com.torrelix.useenergy.module.analysismodule.model.bean.CusMp;
import com.torrelix.useenergy.module.analysismodule.model.bean.Metric;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 指标分析的接口
 */
public interface AnalysisApi {

    /** 可分析的指标 */
    @GET("metricAnalysis/getMetrics")
    Observable<BaseListResponseInfo<Metric>> getMetrics();

    /** 客户的回路树 */
    @GET("metricAnalysis/getCusMp")
    Observable<BaseDataBean<CusMp>> getCusMp(@Query("cusId") String cusId);

    /** 一个回路某天某指标的逐时曲线，date 为 yyyy-MM-dd */
    @GET("metricAnalysis/getAnalysis")
    Observable<BaseListResponseInfo<Analysis>> getAnalysis(@Query("cusId") String cusId, @Query("metric") String metric,
                                                           @Query("loopId") String loopId, @Query("date") String date);
}
