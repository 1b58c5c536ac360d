/*
 * Response model for the month analysis request, which MarketingCallback casts from ApiResult. Its
 * data holds a total quantity, a ratio, a list named poor, chart data reusing the GasSAEntity
 * graphical type, and per-month and per-day working-condition rows. Most numeric-looking values
 * are kept as strings and are left for the caller to parse.
 */
package useenergy.fannneng.com.conmpanyanalyze.net.bean;

import com.torrelix.common.net.ApiResult;
import com.torrelix.useenergy.gassa.net.entity.GasSAEntity.DataBean.GraphicalDatasBean;

import java.util.List;

public class MarketingBean extends ApiResult {


    public DataBean data;

    public static class DataBean {
        public String quantity;
        public String upToDate;
        /**
         * Boxed Float, so it stays null when no value is set, unlike a primitive float.
         */
        public Float quantityRatio;
        public List<String> poor;
        public GraphicalDatasBean graphicalDatas;


        /**
         * One row per period with its quantity and peak figures, all as strings.
         */
        public List<WorkingConditionMonthAnalysisListBean>  workingConditionMonthAnalysisList;

        public List<WorkingConditionDayAnalysisList> workingConditionDayAnalysisList;

        /**
         * Day rows carry a peak average flow where month rows carry a day quantity.
         */
        public static class WorkingConditionDayAnalysisList {
            public String time;
            public String peakAverageFlow;
            public String peakQuantity;
            public String peakTime;
            public String peakMaxFlow;
        }

        public static class WorkingConditionMonthAnalysisListBean {
            public String time;
            public String dayQuantity;
            public String peakQuantity;
            public String peakTime;
            public String peakMaxFlow;
        }
    }
}
