/*
 * Declares the Retrofit endpoints for logout, energy-usage indicators and main alarm info, each
 * returning an RxJava Observable. UseEnergyRepository builds the parameter maps and calls these
 * methods through a proxy that Retrofit creates.
 */
package com.torrelix.useenergy.me.net.api;

import io.reactivex.Observable;

import com.torrelix.common.net.ApiResult;
import com.torrelix.useenergy.me.net.entity.UseEnergyAnalysisEntity;
import com.torrelix.useenergy.me.net.entity.UseEnergyTipsEntity;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import java.util.Map;

public interface UseEnergyApi {

    /**
     * 注销
     * /user/logout (POST)
     */
    @POST(value = "user/logout")
    Observable<ApiResult> logout(@Body Map<String, Object> map);


    /**
     * 用能指标
     */
    @GET(value = "message/findAnalysisMsg")
    Observable<UseEnergyAnalysisEntity> findAnalysisMsg(@QueryMap Map<String, Object> map);

    /**
     * Sends its parameters as the request body, whereas findAnalysisMsg sends its map as query
     * parameters.
     */
    @POST(value = "message/getMainAlarmInfo")
    Observable<UseEnergyTipsEntity> getMainAlarmInfo(@Body Map<String, Object> map);

}
