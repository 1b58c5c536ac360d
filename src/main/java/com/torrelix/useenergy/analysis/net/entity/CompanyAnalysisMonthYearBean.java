/*
 * Same sections as the day/week model, but the existence flags here are public fields with no
 * getters.
 */
package com.torrelix.useenergy.analysis.net.entity;

import com.torrelix.common.net.BaseResponse;

/**
 * 企业分析（月、年）：同日/周的各部分，用电另有电费构成
 */
public class CompanyAnalysisMonthYearBean extends BaseResponse<CompanyAnalysisMonthYearBean> {
    public boolean eleExit;
    public boolean steamExit;
    public CompanyAnalysisDayWeekCustomBean.ElectricBean electric;
    public CompanyAnalysisDayWeekCustomBean.SteamBean steam;
}
