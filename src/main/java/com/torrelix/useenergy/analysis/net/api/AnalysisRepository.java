/*
 * A singleton that turns method arguments into query maps for AnalysisApi. It returns the Retrofit
 * Observables without subscribing, so no request runs until a caller subscribes. Most methods
 * build a fresh map. getEnergyAnalysisIndex alone starts from getBaseParams, which adds the
 * customer id stored under "cusid". The key names differ by endpoint ("custId", "accountId",
 * "cusId"), so each map has to match the server parameter its endpoint expects.
 */
package com.torrelix.useenergy.analysis.net.api;

import io.reactivex.Observable;

import com.torrelix.common.net.BaseRepository;
import com.torrelix.common.net.RetrofitManager;
import com.torrelix.common.utils.SpUtils;
import com.torrelix.useenergy.analysis.net.entity.AccountUnitBean;
import com.torrelix.useenergy.analysis.net.entity.AnalysisEntity;
import com.torrelix.useenergy.analysis.net.entity.CompanyAnalysisDayWeekCustomBean;
import com.torrelix.useenergy.analysis.net.entity.CompanyAnalysisMonthYearBean;
import com.torrelix.useenergy.analysis.net.entity.LineAnalysisBean;
import com.torrelix.useenergy.analysis.net.entity.WorkShopAnalysisBean;

import java.util.HashMap;
import java.util.Map;

public final class AnalysisRepository extends BaseRepository {

  /**
   * Created once with the singleton, from the shared Retrofit instance that RetrofitManager
   * provides.
   */
  private final AnalysisApi api = RetrofitManager.getInstance().create(AnalysisApi.class);

  // Base request parameters: the stored customer id
  @Override
  protected final Map<String, Object> getBaseParams() {
    // A new map on every call, so getEnergyAnalysisIndex can add entries without leaking them into
    // later requests.
    HashMap<String, Object> map = new HashMap<>();
    String cusId = SpUtils.getString("cusid");
    map.put("cusId", cusId);
    return map;
  }

  private AnalysisRepository() {
  }

  public static AnalysisRepository getInstance() {
    return SingletonHolder.instance;
  }

  /**
   * Class initialization creates the instance once, on the first getInstance call, with no
   * explicit locking.
   */
  private static final class SingletonHolder {
    private static final AnalysisRepository instance = new AnalysisRepository();
  }

  /**
   * The customer is passed explicitly under "custId" instead of coming from getBaseParams, and
   * dateType is sent under the key "type".
   */
  public final Observable<AccountUnitBean> getAccountUnit(String custId, String start, String end, String dateType) {
    HashMap<String, Object> map = new HashMap<>();
    map.put("custId", custId);
    map.put("start", start);
    map.put("end", end);
    map.put("type", dateType);
    return api.getAccountUnit(map);
  }

  /**
   * Sends only the account id, under "accountId".
   */
  public final Observable<AccountUnitBean> getAccountUnitLine(String id) {
    HashMap<String, Object> map = new HashMap<>();
    map.put("accountId", id);
    return api.getAccountUnitLine(map);
  }

  public final Observable<CompanyAnalysisDayWeekCustomBean> getCompanyAnalysisDayWeekCustom(String start, String end,String id, String dateType) {
    HashMap<String, Object> map = new HashMap<>();
    map.put("start", start);
    map.put("end", end);
    map.put("accountId",id);
    map.put("type", dateType);
    return api.getCompanyAnalysisDayWeekCustom(map);
  }

  /**
   * Takes a single time value rather than a start/end range. type is forwarded unchanged.
   */
  public final Observable<CompanyAnalysisMonthYearBean> getCompanyAnalysisMonthYear(String time, String id,String type) {
    HashMap<String, Object> map = new HashMap<>();
    map.put("time", time);
    map.put("accountId",id);
    map.put("type", type);
    return api.getCompanyAnalysisMonthYear(map);
  }

  public final Observable<LineAnalysisBean> getLineAnalysis(String start, String end,String id, String dateType) {
    HashMap<String, Object> map = new HashMap<>();
    map.put("start", start);
    map.put("end", end);
    map.put("accountId",id);
    map.put("type", dateType);
    return api.getLineAnalysis(map);
  }

  public final Observable<WorkShopAnalysisBean> getWorkShopAnalysis(String start, String end,String id, String dateType) {
    HashMap<String, Object> map = new HashMap<>();
    map.put("start", start);
    map.put("end", end);
    map.put("accountId",id);
    map.put("type", dateType);
    return api.getWorkShopAnalysis(map);
  }

  /**
   * With base params plus three entries, the query holds four keys: cusId, start, end and type.
   */
  public final Observable<AnalysisEntity> getEnergyAnalysisIndex(String start, String end, String dateType) {
    Map<String, Object> map = getBaseParams();
    map.put("start", start);
    map.put("end", end);
    map.put("type", dateType);
    return api.getEnergyAnalysisIndex(map);
  }
}
