/*
 * Pairs a time with a value, both kept as strings, as one metric sample.
 */
package com.torrelix.useenergy.common.bean;

import lombok.Data;

@Data
public class MetricData {
    private String time;
    private String value;
}
