/*
 * Pairs an event name with its alarm type, both strings, in a Lombok bean.
 */
package com.torrelix.useenergy.common.bean;

import lombok.Data;

@Data
public class TodayEventInfo {

    private String eventName;
    private String alarmType;
}
