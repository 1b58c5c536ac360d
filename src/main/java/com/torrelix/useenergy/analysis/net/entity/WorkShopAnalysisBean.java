/*
 * Workshop analysis response that reuses the company electric and steam sections under other field
 * names. It has flags for electricity, steam and production lines.
 */
package com.torrelix.useenergy.analysis.net.entity;

import com.torrelix.common.net.BaseResponse;

/**
 * 车间分析：用电与用汽（按生产线对比、排名），以及车间下是否有生产线
 */
public class WorkShopAnalysisBean extends BaseResponse<WorkShopAnalysisBean> {
    private boolean eleExit;
    private boolean steamExit;
    private boolean lineExit;
    public CompanyAnalysisDayWeekCustomBean.ElectricBean electricResp;
    public CompanyAnalysisDayWeekCustomBean.SteamBean steamResp;

    public boolean isEleExit() {
        return eleExit;
    }

    public boolean isSteamExit() {
        return steamExit;
    }

    /**
     * Named getLineExit rather than isLineExit, unlike the other two getters.
     */
    public boolean getLineExit() {
        return lineExit;
    }
}
