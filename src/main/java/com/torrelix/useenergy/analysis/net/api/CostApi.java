/*
 * Declares the POST endpoint for the cost trend. The parameter map is sent as the request body,
 * serialized by the Retrofit converter.
 */
package com.torrelix.useenergy.analysis.net.api;

import io.reactivex.Observable;

import com.torrelix.useenergy.analysis.net.entity.CostEntity;

import retrofit2.http.Body;
import retrofit2.http.POST;

import java.util.Map;

public interface CostApi {

  @POST(value = "energy/costTrend")
  Observable<CostEntity> getCostTrend(@Body Map<String, Object> params);

}
