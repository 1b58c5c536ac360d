/*
 * Data bean holding a list of history rows, each with current and last electricity, mom and type
 * as strings. Its BaseDataBean parent is typed with HomeHistoryInfo itself.
 */
package com.torrelix.useenergy.common.bean;

import java.util.List;
import java.util.logging.Logger;

import lombok.Data;

@Data
public class HomeHistoryInfo extends BaseDataBean<HomeHistoryInfo> {
    private static final Logger log = Logger.getLogger(HomeHistoryInfo.class.getName());

    private List<HistoryBean> list;

    /**
     * Non-static inner class, so each HistoryBean needs an enclosing HomeHistoryInfo instance.
     */
    @Data
    public class HistoryBean {

        private String electricity;
        private String lastElectricity;
        private String mom;
        private String type;

    }
}
