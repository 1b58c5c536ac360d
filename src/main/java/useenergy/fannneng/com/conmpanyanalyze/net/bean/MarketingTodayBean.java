/*
 * Response model for the today analysis request, which MarketingTodayCallback casts from
 * ApiResult. Its data holds the current quantity, flow, pressure and temperature as strings, the
 * workingUpToDate and upToDate strings, and the same chart data type that MarketingBean uses.
 */
package useenergy.fannneng.com.conmpanyanalyze.net.bean;

import com.torrelix.common.net.ApiResult;
import com.torrelix.useenergy.gassa.net.entity.GasSAEntity.DataBean.GraphicalDatasBean;

public class MarketingTodayBean extends ApiResult {


    public DataBean data;

    public static class DataBean {
        public String quantity;
        public String flow;
        public String pressure;
        public String temperature;
        public String workingUpToDate;
        public String upToDate;
        public GraphicalDatasBean graphicalDatas;

    }
}
