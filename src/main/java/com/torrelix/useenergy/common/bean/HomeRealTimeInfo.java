/*
 * Holds a home's real-time power readings, all as strings, in a Lombok @Data bean whose accessors
 * are generated; it extends BaseDataBean typed with itself.
 */
package com.torrelix.useenergy.common.bean;

import java.util.logging.Logger;

import lombok.Data;

@Data
public class HomeRealTimeInfo extends BaseDataBean<HomeRealTimeInfo> {

    private static final Logger log = Logger.getLogger(HomeRealTimeInfo.class.getName());

    private String maxTime;
    private String averagePower;
    private String activePower;
    private String reactivePower;
    private String monthAverage;
    private String updataTime;

}
