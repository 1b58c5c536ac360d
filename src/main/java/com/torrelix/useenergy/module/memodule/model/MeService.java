/*
 * Posts the company-info query built by CompanyInfoPresenter and parses the answer as CompanyInfo.
 */
package com.torrelix.useenergy.module.memodule.model;

import com.torrelix.useenergy.common.bean.CompanyInfo;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Description: 公司信息接口（退出登录用新版的 UseEnergyApi.logout）
 */
public interface MeService {
    @POST("customer/getCompanyInfo")
    Observable<CompanyInfo> getCompanyInfo(@Body Map<String, Object> params);
}
