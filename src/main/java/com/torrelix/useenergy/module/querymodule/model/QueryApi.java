package com.torrelix.useenergy.module.querymodule.model;

import com.torrelix.useenergy.common.bean.AlertBack;
import com.torrelix.useenergy.common.bean.BaseListResponseInfo;
import com.torrelix.useenergy.common.bean.NoticeDict;
import com.torrelix.useenergy.common.bean.NoticeEntity;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * description：报警查询接口
 */
public interface QueryApi {

    /**
     * 通知类型字典
     */
    @GET(value = "notice/getNoticeDict")
    Observable<BaseListResponseInfo<NoticeDict>> getNoticeDict();

    /**
     * 通知列表 {cusId, startTime, endTime, codes, pageSize, pageIndex}
     */
    @POST(value = "notice/getNotices")
    Observable<NoticeEntity> getNotices(@Body Map<String, Object> map);

    /**
     * 告警时刻前后的指标数据 {cusId, time, metric, meterNo, alertType}
     */
    @POST(value = "notice/getAlertData")
    Observable<AlertBack> getAlertData(@Body Map<String, Object> map);
}
