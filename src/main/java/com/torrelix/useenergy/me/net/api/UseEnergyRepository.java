/*
 * A lazily created singleton that builds request parameters from stored preferences and passes
 * them to the UseEnergyApi proxy. It returns each Observable without subscribing, so callers
 * choose the threads. Every request reads the customer id from the "cusid" preference but sends it
 * under a different key: cusId for logout, custId for findAnalysisMsg and custID for
 * getMainAlarmInfo.
 */
package com.torrelix.useenergy.me.net.api;

import io.reactivex.Observable;

import com.torrelix.common.net.ApiResult;
import com.torrelix.common.net.BaseRepository;
import com.torrelix.common.utils.AppUtils;
import com.torrelix.common.utils.Md5Utils;
import com.torrelix.common.utils.SpUtils;
import com.torrelix.common.net.RetrofitManager;
import com.torrelix.useenergy.me.net.entity.UseEnergyAnalysisEntity;
import com.torrelix.useenergy.me.net.entity.UseEnergyTipsEntity;

import java.util.HashMap;
import java.util.Map;

public final class UseEnergyRepository extends BaseRepository {
    /**
     * The proxy is created once, when the singleton is constructed.
     */
    private final UseEnergyApi api = RetrofitManager.getInstance().create(UseEnergyApi.class);

    private UseEnergyRepository() { }
    /**
     * Holder idiom: the instance is built on the first getInstance call, and class initialization
     * guarantees that happens once.
     */
    private static final class Holder {
        private static final UseEnergyRepository instance = new UseEnergyRepository();
    }
    public static UseEnergyRepository getInstance() {
        return Holder.instance;
    }

    @Override
    protected final Map<String, Object> getBaseParams() {
        // Returns a new map on each call, so logout can add entries without affecting any other
        // request.
        Map<String, Object> map = new HashMap<>();
        map.put("cusId", SpUtils.getString("cusid"));
        return map;
    }

    /**
     * /user/logout (POST)
     * 注销
     */
    public final Observable<ApiResult> logout() {
        Map<String, Object> map = getBaseParams();
        map.put("token", SpUtils.getString("token"));
        // The password field holds an MD5 hash of the device id, not a password the user typed.
        map.put("password", Md5Utils.md5(AppUtils.getDeviceId()));
        return api.logout(map);
    }

    /**
     * 用能指标
     */
    public final Observable<UseEnergyAnalysisEntity> findAnalysisMsg(String type) {
        // Builds its own map rather than using getBaseParams, which is why the id goes under
        // custId.
        Map<String, Object> map = new HashMap<>();
        map.put("custId", SpUtils.getString("cusid"));
        map.put("type",type);
        return api.findAnalysisMsg(map);
    }

    public final Observable<UseEnergyTipsEntity> getMainAlarmInfo() {
        Map<String, Object> map = new HashMap<>();
        map.put("custID", SpUtils.getString("cusid"));
        return api.getMainAlarmInfo(map);
    }

}
