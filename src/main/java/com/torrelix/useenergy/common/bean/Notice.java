/*
 * Describes one alert on a meter, with Lombok-generated accessors; the constants are string codes
 * of the same type as the alertType and alertLevel fields.
 */
package com.torrelix.useenergy.common.bean;

import java.util.Date;
import java.util.logging.Logger;

import lombok.Data;

@Data
public class Notice {
    private static final Logger log = Logger.getLogger(Notice.class.getName());

    /**
     * Codes are two-digit strings, so they compare by equals, not as numbers.
     */
    public static final String ALERT_TYPE_04 = "04";
    public static final String ALERT_LEVEL_01 = "01";
    public static final String ALERT_LEVEL_02 = "02";


    private String mpName;
    private String alertName;
    private Date time;
    private String alertMsg;
    private String alertType;
    private String alertLevel;
    private String meterNo;
    private String metric;
}
