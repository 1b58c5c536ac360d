/*
 * Constant holder; index 0 applies no time filter, later entries widen from today to six months.
 */
package com.torrelix.useenergy.common.globalconfig;

/**
 * description：报警查询的筛选项
 */
public final class QueryOptions {

    /**
     * 时间范围，顺序即下拉框的顺序；QueryFragment.applyTimeRange 按这些文字换算起止时间
     */
    public static final String[] TIME_RANGES = {"全部时间", "今天", "三天", "一周", "一个月", "六个月"};

    private QueryOptions() {
    }
}
