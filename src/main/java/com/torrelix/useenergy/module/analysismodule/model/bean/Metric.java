/*
 * A plain server bean. MetricAdapter treats a metric with a null code as the select-all entry.
 */
package com.torrelix.useenergy.module.analysismodule.model.bean;

import lombok.Data;

/**
 * 可分析的指标：名称、编码（请求曲线时传的 metric），defa 为默认选中
 */
@Data
public class Metric {
    private String metricName;
    private String metric;
    private boolean defa;
}
