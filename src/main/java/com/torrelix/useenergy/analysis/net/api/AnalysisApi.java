/*
 * Declares the Retrofit GET endpoints of the energy analysis service. Each method sends every map
 * entry as a query parameter and returns an RxJava Observable of the parsed response bean.
 * AnalysisRepository builds the maps. The relative paths resolve against the base URL of the
 * Retrofit instance supplied by RetrofitManager.
 */
package com.torrelix.useenergy.analysis.net.api;

import io.reactivex.Observable;

import com.torrelix.useenergy.analysis.net.entity.AccountUnitBean;
import com.torrelix.useenergy.analysis.net.entity.AnalysisEntity;
import com.torrelix.useenergy.analysis.net.entity.CompanyAnalysisDayWeekCustomBean;
import com.torrelix.useenergy.analysis.net.entity.CompanyAnalysisMonthYearBean;
import com.torrelix.useenergy.analysis.net.entity.LineAnalysisBean;
import com.torrelix.useenergy.analysis.net.entity.WorkShopAnalysisBean;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

import java.util.Map;

public interface AnalysisApi {

  @GET(value = "cusEnergyAnalysis/getAccountUnit")
  Observable<AccountUnitBean> getAccountUnit(@QueryMap Map<String, Object> map);

  @GET(value = "cusEnergyAnalysis/getAccountUnitLine")
  Observable<AccountUnitBean> getAccountUnitLine(@QueryMap Map<String, Object> map);

  @GET(value = "cusEnergyAnalysis/getCompanyAnalysisDayWeekCustom")
  Observable<CompanyAnalysisDayWeekCustomBean> getCompanyAnalysisDayWeekCustom(@QueryMap Map<String, Object> map);

  @GET(value = "cusEnergyAnalysis/getCompanyAnalysisMonthYear")
  Observable<CompanyAnalysisMonthYearBean> getCompanyAnalysisMonthYear(@QueryMap Map<String, Object> map);

  @GET(value = "cusEnergyAnalysis/getLineAnalysis")
  Observable<LineAnalysisBean> getLineAnalysis(@QueryMap Map<String, Object> map);

  @GET(value = "cusEnergyAnalysis/getWorkShopAnalysis")
  Observable<WorkShopAnalysisBean> getWorkShopAnalysis(@QueryMap Map<String, Object> map);

  /**
   * This is the only endpoint whose map starts from the repository's base parameters, so it also
   * carries cusId.
   */
  @GET(value = "cusEnergyAnalysis/getEnergyAnalysisIndex")
  Observable<AnalysisEntity> getEnergyAnalysisIndex(@QueryMap Map<String, Object> map);
}
