/*
 * Retrofit interface declaring two GET endpoints. Each takes its whole query string from the map
 * passed in and emits the parsed response bean as an RxJava Observable.
 */
package useenergy.fannneng.com.conmpanyanalyze.net.api;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

import java.util.Map;

import useenergy.fannneng.com.conmpanyanalyze.net.bean.MarketingBean;
import useenergy.fannneng.com.conmpanyanalyze.net.bean.MarketingTodayBean;

public interface MarketingService {

    /**
     * Relative path, resolved against the base URL of the Retrofit instance that created this
     * proxy.
     */
    @GET(value = "supplyMarketingAnalysis/marketing/analysis/month")
    Observable<MarketingBean> getMonthAnalysis(@QueryMap Map<String, Object> param);


    @GET(value = "supplyMarketingAnalysis/marketing/analysis/today")
    Observable<MarketingTodayBean> getTodayAnalysis(@QueryMap Map<String, Object> param);


}
