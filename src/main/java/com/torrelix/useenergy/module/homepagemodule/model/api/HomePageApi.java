package com.torrelix.useenergy.module.homepagemodule.model.api;

import com.torrelix.useenergy.common.bean.HomeEventInfo;
import com.torrelix.useenergy.common.bean.HomeHistoryInfo;
import com.torrelix.useenergy.common.bean.HomeRealTimeInfo;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 首页接口
 */
public interface HomePageApi {

    /**
     * 今日事件：用电时间、各类告警状态、本月报告
     */
    @GET("homePage/eventInfo")
    Observable<HomeEventInfo> eventInfo(@Query("cusId") String cusId);

    /**
     * 实时功率
     */
    @GET("homePage/realTimeInfo")
    Observable<HomeRealTimeInfo> realTimeInfo(@Query("cusId") String cusId);

    /**
     * 历史用电（本期与上期、环比）
     */
    @GET("homePage/historyInfo")
    Observable<HomeHistoryInfo> historyInfo(@Query("cusId") String cusId);
}
