package com.torrelix.useenergy.module.homepagemodule.model.report;

import com.torrelix.common.net.ApiResult;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 月度报告
 */
public interface ReportApi {

    /**
     * 报告已读：{reportId}
     */
    @POST("report/updateReadState")
    Observable<ApiResult> updateReadState(@Body Map<String, Object> map);
}
