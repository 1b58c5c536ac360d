/*
 * Plain data holder for an ApiResult response. Its data member groups a statistics summary, chart
 * series, per-meter totals, per-meter working readings and time-stamped fall-curve points. Every
 * field is public and mutable and has no accessor, so any reference field stays null when it is
 * never set.
 */
package com.torrelix.useenergy.gassa.net.entity;

import com.torrelix.common.net.ApiResult;

import java.math.BigDecimal;
import java.util.List;

public class GasSAEntity extends ApiResult {

  public DataBean data;

  public static class DataBean {

    public StatisticalBean statistical;
    public GraphicalDatasBean graphicalDatas;
    public String                    currentTime;
    public List<TotalMeterEnergyInfosBean>    totalMeterEnergyInfos;
    /**
     * The element type is left open, unlike the typed graphicalDatas field next to it.
     */
    public List<?>                      graphicalData;
    public List<WorkingConditionAnalysisBean> workingConditionAnalysis;
    public List<FallCurveBean>                fallCurve;

    /**
     * Quantities and ratios are BigDecimal, so decimal values are held exactly; the time fields
     * stay as unparsed strings.
     */
    public static class StatisticalBean {

      public BigDecimal totalUseQuantity;
      public BigDecimal fall;
      public String                                 upToDate;
      public BigDecimal peakSupplyQuantity;
      public String                                 peakTime;
      public BigDecimal supplyQuantityRatio;
      public BigDecimal totalSupplyQuantity;
      public int                                    arrow;
    }

    public static class GraphicalDatasBean {
      public List<String> name;
      public List<List<String>> value;
      public List<String>    time;
    }

    public static class WorkingConditionAnalysisBean {

      public BigDecimal temperature;
      public BigDecimal pressure;
      public BigDecimal instantaneousFlow;
      public String                     meterName;
    }

    public static class FallCurveBean {

      public String time;
      public String name;
      /**
       * Kept as a String, unlike the BigDecimal amounts in the other beans, so callers parse it
       * themselves.
       */
      public String value;
    }

    public static class TotalMeterEnergyInfosBean {

      public String name;
      public BigDecimal totalQuantity;
      public BigDecimal ratio;
      public BigDecimal peakQuantity;
      public BigDecimal peakRatio;
    }
  }
}
