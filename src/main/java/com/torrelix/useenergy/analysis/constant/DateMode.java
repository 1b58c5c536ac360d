/*
 * Integer codes for the six date ranges a dashboard can show, starting at 1.
 */
package com.torrelix.useenergy.analysis.constant;

/**
 * 看板的日期类型，从 1 开始（EnumIndexMap 按 值-1 取下标）
 */
public final class DateMode {
    public static final int DAY = 1;
    public static final int WEEK = 2;
    public static final int MONTH = 3;
    public static final int CUSTOM = 4;
    public static final int YEAR = 5;
    public static final int QUARTER = 6;

    private DateMode() {
    }

    public static int[] values() {
        // Listed in code order, not by length of period, so CUSTOM sits between MONTH and YEAR.
        return new int[]{DAY, WEEK, MONTH, CUSTOM, YEAR, QUARTER};
    }
}
