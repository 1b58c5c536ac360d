package com.torrelix.useenergy.me.net.api;

import io.reactivex.Observable;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;

import com.torrelix.common.net.ApiResult;
import com.torrelix.common.net.BaseRepository;
import com.torrelix.common.config.AppContextHolder;
import com.torrelix.common.utils.Md5Utils;
import com.torrelix.common.utils.SpUtils;
import com.torrelix.common.net.RetrofitManager;
import com.torrelix.useenergy.me.net.entity.UseEnergyAnalysisEntity;
import com.torrelix.useenergy.me.net.entity.UseEnergyTipsEntity;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public final class UseEnergyRepository extends BaseRepository {
    private final UseEnergyApi api = RetrofitManager.getInstance().create(UseEnergyApi.class);

    private UseEnergyRepository() { }
    private static final class Holder {
        private static final UseEnergyRepository instance = new UseEnergyRepository();
    }
    public static UseEnergyRepository getInstance() {
        return Holder.instance;
    }

    @Override
    protected final Map<String, Object> getBaseParams() {
        Map<String, Object> map = new HashMap<>();
        map.put("cusId", SpUtils.getString2("cusid"));
        return map;
    }

    /**
     * /user/logout (POST)
     * 注销
     */
    public final Observable<ApiResult> logout() {
        Map<String, Object> map = getBaseParams();
        map.put("token", SpUtils.getString2("token"));
        String deviceId = "35" + Build.BOARD.length() % 10 + Build.BRAND.length() % 10 + Build.CPU_ABI.length() % 10
                + Build.DEVICE.length() % 10 + Build.DISPLAY.length() % 10 + Build.HOST.length() % 10 + Build.ID.length() % 10
                + Build.MANUFACTURER.length() % 10 + Build.MODEL.length() % 10 + Build.PRODUCT.length() % 10 + Build.TAGS.length() % 10
                + Build.TYPE.length() % 10 + Build.USER.length() % 10;
        deviceId += Settings.Secure.getString(AppContextHolder.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        deviceId += Objects.requireNonNull(((WifiManager) AppContextHolder.getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE)))
                .getConnectionInfo().getMacAddress();
        map.put("password", Md5Utils.md5(deviceId));
        return api.logout(map);
    }

    /**
     * 用能指标
     */
    public final Observable<UseEnergyAnalysisEntity> findAnalysisMsg(String type) {
        Map<String, Object> map = new HashMap<>();
        map.put("custId", SpUtils.getString2("cusid"));
        map.put("type",type);
        return api.findAnalysisMsg(map);
    }

    public final Observable<UseEnergyTipsEntity> getMainAlarmInfo() {
        Map<String, Object> map = new HashMap<>();
        map.put("custID", SpUtils.getString2("cusid"));
        return api.getMainAlarmInfo(map);
    }

}
