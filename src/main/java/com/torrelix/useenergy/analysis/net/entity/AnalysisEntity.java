/*
 * Holds a parsed analysis response in public fields with no logic. data carries the type and
 * dateType ints, the eleExit and seatExit flags, a totals block of fee and quantity pairs, and
 * three name/value ranking lists, all read or written directly.
 */
package com.torrelix.useenergy.analysis.net.entity;

import com.torrelix.common.net.ApiResult;

import java.util.List;

/**
 * 文件名称 : AnalysisEntity
 * 功    能 : 分析
 */
public class AnalysisEntity extends ApiResult {

    public DataBean data;

    public static class DataBean {
        public int type;
        public int dateType;
        public boolean eleExit;
        public boolean seatExit;
        public EnergyTotalAnalysisBean energyTotalAnalysis;
        public List<EleQuantityRankingBean> eleQuantityRanking;
        public List<FeeRankingBean> feeRanking;
        /**
         * The element type resolves to AnalysisEntity.SeatQuantityRankingBean, which is declared
         * at the outer level rather than inside DataBean, so other code names it without the
         * DataBean prefix.
         */
        public List<SeatQuantityRankingBean> seatQuantityRanking;

        public static class EnergyTotalAnalysisBean {
            public EleFeeBean eleFee;
            public SteaFeeBean steaFee;
            public TotalFeeBean totalFee;
            public EleQuantityBean eleQuantity;
            public SteaQuantityBean steaQuantity;

            /**
             * The five total beans share the same value and valueCompare double pair but are
             * separate types, so one cannot be assigned where another is expected.
             */
            public static class EleFeeBean {
                public double value;
                public double valueCompare;
            }

            public static class SteaFeeBean {
                public double value;
                public double valueCompare;
            }

            public static class TotalFeeBean {
                public double value;
                public double valueCompare;
            }

            public static class EleQuantityBean {
                public double value;
                public double valueCompare;
            }

            public static class SteaQuantityBean {
                public double value;
                public double valueCompare;
            }
        }

        public static class EleQuantityRankingBean {
            public String name;
            public double value;
        }

        public static class FeeRankingBean {
            public String name;
            public double value;
        }
    }

    public static class SeatQuantityRankingBean {
        public String name;
        public double value;
    }

}
