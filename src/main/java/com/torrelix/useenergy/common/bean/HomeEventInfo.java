/*
 * Response bean for home event data, nested under data. It holds a use time, a list of monitor
 * alarm entries (grade, type, value) and a report record with url, status and id. Lombok generates
 * accessors, equals and toString for each level.
 */
package com.torrelix.useenergy.common.bean;

import java.util.List;
import java.util.logging.Logger;

@lombok.Data
public class HomeEventInfo extends BaseResponseInfo {
    private static final Logger log = Logger.getLogger(HomeEventInfo.class.getName());

    private Data data;

    @lombok.Data
    public static class Data {

        private String useTime;
        private List<MonitorBean> monitor;
        private ReportBean report;

        /**
         * ReportBean is a non-static inner class, so each instance needs an enclosing Data
         * instance.
         */
        @lombok.Data
        public class ReportBean {
            private String url;
            private boolean status;
            private String reportId;
        }

        /**
         * Static nested, so it can be created without a Data instance.
         */
        @lombok.Data
        public static class MonitorBean {

            private String alarmGrade;
            private String alarmType;
            private String value;
        }
    }
}
