/*
 * Bean for one alert metric: its name, key and list of data points, with a list payload typed as
 * AlertBack itself.
 */
package com.torrelix.useenergy.common.bean;

import java.util.List;

import lombok.Data;
import lombok.ToString;

@ToString
@Data
public class AlertBack extends BaseListResponseInfo<AlertBack> {

    private String metricName;
    private String metric;
    private List<MetricData> metricData;
}
