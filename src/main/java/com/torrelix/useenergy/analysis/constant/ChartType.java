/*
 * Integer codes for the two summary measures, cost and use; values lists them in that order.
 */
package com.torrelix.useenergy.analysis.constant;

/**
 * 电、汽汇总显示的指标：费用或用量，从 1 开始
 */
public final class ChartType {
    public static final int COST = 1;
    public static final int USE = 2;

    private ChartType() {
    }

    public static int[] values() {
        return new int[]{COST, USE};
    }
}
