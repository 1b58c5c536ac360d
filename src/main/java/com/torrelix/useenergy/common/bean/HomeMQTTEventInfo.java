/*
 * Flat bean with the same monitor alarm list and use time as HomeEventInfo.Data. It has no
 * response base class and no report field.
 */
package com.torrelix.useenergy.common.bean;

import java.util.List;
import java.util.logging.Logger;

import lombok.Data;

@Data
public class HomeMQTTEventInfo {
    private static final Logger log = Logger.getLogger(HomeMQTTEventInfo.class.getName());

    private List<MonitorBean> monitor;
    private String useTime;

    /**
     * Non-static, unlike HomeEventInfo's MonitorBean, so each instance needs an enclosing
     * HomeMQTTEventInfo.
     */
    @lombok.Data
    public class MonitorBean {

        private String alarmGrade;
        private String alarmType;
        private String value;

    }
}
