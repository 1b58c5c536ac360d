/*
 * Response model whose data type is the class itself. It carries electricity and steam sections,
 * plus flags saying whether each exists. The nested section types are reused by the month/year and
 * workshop models. The electric section borrows its quantity/fee and time-of-use types from
 * LineAnalysisBean.
 */
package com.torrelix.useenergy.analysis.net.entity;

import com.torrelix.common.net.BaseResponse;

import java.util.List;

/**
 * 企业分析（日、周、自定义）：用电与用汽的费用、用量、对比、分时、排名和损耗率。
 * Its parts are also the parts of the month/year and workshop answers.
 */
public class CompanyAnalysisDayWeekCustomBean extends BaseResponse<CompanyAnalysisDayWeekCustomBean> {
    /**
     * Read through isEleExit and isSteamExit; unlike the month/year model, these flags are
     * private.
     */
    private boolean eleExit;
    private boolean steamExit;
    public ElectricBean electric;
    public SteamBean steam;

    public boolean isEleExit() {
        return eleExit;
    }

    public boolean isSteamExit() {
        return steamExit;
    }

    public static class ElectricBean {
        public LineAnalysisBean.ElectricRespBean.QuantityAndFeeBean quantityAndFee;
        public ContrastBean feeContrast;
        public ContrastBean quantityContrast;
        public LineAnalysisBean.ElectricRespBean.BranchTimeEnergyBean branchTimeEnergy;
        /** 损耗率，百分数 */
        public String loss;
        /** 电费构成（仅月、年） */
        public CostCompositionBean costComposition;
    }

    /**
     * Steam carries fee and quantity rankings in place of a time-of-use breakdown, and has no cost
     * composition.
     */
    public static class SteamBean {
        public LineAnalysisBean.SteamRespBean.QuantityAndFeeRespBean quantityAndFeeResp;
        public ContrastBean feeContrast;
        public ContrastBean quantityContrast;
        public List<RankingBean> feeRanking;
        public List<RankingBean> quantityRanking;
        public String loss;
    }

    /** 最大、最小的下级账户 */
    public static class ContrastBean {
        public String maxName;
        public String maxValue;
        public String minName;
        public String minValue;
    }

    public static class RankingBean {
        public String name;
        /**
         * A float, while the contrast values and loss are strings.
         */
        public float value;
    }

    public static class CostCompositionBean {
        public String baseFee;
        public String branchTimeFee;
        public String rewardFee;
    }
}
