/*
 * Builds query parameter maps and sends the month and today analysis requests through a
 * Retrofit-created MarketingService. It returns each Observable without subscribing, so callers
 * choose threads and lifecycle. The first getInstance call lazily creates one repository through a
 * holder class, and that instance keeps the single service proxy. The two fetch methods differ
 * only in their endpoint, and the today variant sends one date as both range bounds.
 */
package useenergy.fannneng.com.conmpanyanalyze.net.api;

import io.reactivex.Observable;

import com.torrelix.common.net.RetrofitManager;

import java.util.HashMap;
import java.util.Map;

import useenergy.fannneng.com.conmpanyanalyze.net.bean.MarketingBean;
import useenergy.fannneng.com.conmpanyanalyze.net.bean.MarketingTodayBean;

public final class MarketingRepository {
    /**
     * Created once in the constructor from the shared RetrofitManager, so every request from this
     * repository goes through this one proxy.
     */
    private final MarketingService service;

    private MarketingRepository() {
        this.service = RetrofitManager.getInstance().create(MarketingService.class);
    }

    /**
     * Holder idiom: the JVM initialises this class, and so builds the repository, only when
     * getInstance first touches it. Class initialisation runs once, so this holds even across
     * threads.
     */
    private static final class InstanceHolder {
        private static final MarketingRepository instance = new MarketingRepository();
    }

    public static MarketingRepository getInstance() {
        return InstanceHolder.instance;
    }

    public final Observable<MarketingBean> fetchMonthAnalysis(String custId, String saleId, String start, String end, String type, String energyType) {
        // Each key becomes a query parameter name through @QueryMap, so the keys must match what
        // the endpoint reads.
        Map<String, Object> param = new HashMap<>();
        param.put("custId", custId);
        param.put("saleId", saleId);
        param.put("start", start);
        param.put("end", end);
        param.put("type", type);
        param.put("energyType", energyType);
        return service.getMonthAnalysis(param);
    }


    // the same value is sent as start and end
    public final Observable<MarketingTodayBean> fetchTodayAnalysis(String custId, String saleId, String start, String type, String energyType) {
        Map<String, Object> param = new HashMap<>();
        param.put("custId", custId);
        param.put("saleId", saleId);
        param.put("start", start);
        param.put("end", start);
        param.put("type", type);
        param.put("energyType", energyType);
        return service.getTodayAnalysis(param);
    }

}
