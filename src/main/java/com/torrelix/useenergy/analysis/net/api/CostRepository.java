/*
 * A lazily created singleton that wraps CostApi and turns the cost-trend arguments into the
 * request body map. The returned Observable performs the POST only when it is subscribed.
 */
package com.torrelix.useenergy.analysis.net.api;

import io.reactivex.Observable;

import com.torrelix.common.net.RetrofitManager;
import com.torrelix.useenergy.analysis.net.entity.CostEntity;

import java.util.HashMap;
import java.util.Map;

public final class CostRepository {

  private final CostApi api = RetrofitManager.getInstance().create(CostApi.class);

  private CostRepository() {
  }

  public static CostRepository getInstance() {
    return SingletonHolder.instance;
  }

  private static final class SingletonHolder {
    private static final CostRepository instance = new CostRepository();
  }

  public final Observable<CostEntity> getCostTrend(String cusId, String startDate, String endDate, String dateType) {
    Map<String, Object> params = new HashMap<>();
    params.put("custId", cusId);
    params.put("startDate", startDate);
    // endDate goes under the key "date", not "endDate", while the customer id uses "custId".
    params.put("date", endDate);
    params.put("dateType", dateType);
    return api.getCostTrend(params);
  }

}
