/*
 * Integer codes 1 to 3 for the ranking kinds: cost, electricity and steam.
 */
package com.torrelix.useenergy.analysis.constant;

/**
 * 排行榜类型：费用、用电量、用汽量
 */
public final class RankingType {
    public static final int USING = 1;
    public static final int ELECTRIC = 2;
    public static final int GAS = 3;

    private RankingType() {
    }
}
