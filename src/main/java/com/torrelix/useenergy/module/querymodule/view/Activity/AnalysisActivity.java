/*
 * Shows one alert's metric history as a single line chart on a screen that can be dismissed.
 * Extras from the launching intent fill in the title, the unit and the query keys, and then
 * initAfterCreate asks AnalysisPresenter for the data. showAlerts is the AnalysisView callback: it
 * stores the returned list and calls loadChart. loadChart turns the list into chart entries and
 * picks a colour for the metric code, then hands everything to setupChart for styling, axis labels
 * and the tap marker. metricDataList is shared state that the axis formatter and the marker
 * callback read after the chart is built, so it must be set before loadChart runs.
 */
package com.torrelix.useenergy.module.querymodule.view.Activity;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.torrelix.useenergy.R;
import com.torrelix.common.utils.StringUtils;
import com.torrelix.useenergy.common.basemvp.presenter.BasePresenter;
import com.torrelix.useenergy.common.basemvp.view.activity.BaseMvpActivity;
import com.torrelix.useenergy.common.bean.AlertBack;
import com.torrelix.useenergy.common.bean.MetricData;
import com.torrelix.useenergy.module.analysismodule.model.analysis.LineChartEntity;
import com.torrelix.useenergy.module.analysismodule.model.analysis.LineChartInViewPager;
import com.torrelix.useenergy.module.analysismodule.view.view.NewMarkerView;
import com.torrelix.useenergy.module.querymodule.presenter.impl.AnalysisPresenter;
import com.torrelix.useenergy.module.querymodule.view.contract.AnalysisView;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 分析页面
 */

public class AnalysisActivity extends BaseMvpActivity implements AnalysisView {

    @BindView(R.id.tv_title_analysis_query)
    TextView title;
    @BindView(R.id.tv_unit_analysis_query)
    TextView unit;
    @BindView(R.id.lc_chart_analysis_query)
    LineChartInViewPager lc_chart_analysis_query;

    /**
     * Null until showAlerts sets it. Entry x values are indices into this list, which is how the
     * axis formatter and the marker map a point back to its time and raw value.
     */
    private List<MetricData> metricDataList;
    private List<Entry> entries;
    /**
     * Y labels get at most one decimal: 12.34 becomes "12.3" and 5.0 becomes "5".
     */
    private NumberFormat valueFormat = new DecimalFormat("#.#");

    private String meterNo;   //源户号
    private String metric;    //标识码
    private String time;
    private String alertType;   //  告警类型
    private String alertName;  //  名称
    private String unitValue;   //  单位

    @Override
    protected boolean useTitleBar() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_analysis_query;
    }

    @Override
    protected void initAfterCreate() {
        super.initAfterCreate();
        // Without extras no data is requested and the screen stays empty.
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            meterNo = bundle.getString("meterNo");
            metric = bundle.getString("metric");
            time = bundle.getString("time");
            alertType = bundle.getString("alertType");
            alertName = bundle.getString("alertName");
            unitValue = bundle.getString("umit");
            // Title and unit are filled before the request is sent. The cast on the next call
            // holds because createPresenter builds an AnalysisPresenter.
            showTitleAndUnit();
            ((AnalysisPresenter) presenter).getAlertData(time, metric, meterNo, alertType, this);
        }
    }

    private void showTitleAndUnit() {
        title.setText(alertName);
        // An empty unit hides the unit label. Otherwise the unit is wrapped, so "kW" shows as
        // 单位（kW）.
        if (StringUtils.isEmpty(unitValue)) {
            unit.setVisibility(View.GONE);
        } else {
            unit.setVisibility(View.VISIBLE);
            unit.setText("单位（" + unitValue + "）");
        }
    }

    private void loadChart() {//加载图表
        entries = new ArrayList<>();
        for (int i = 0; i < metricDataList.size(); i++) {
            String value = metricDataList.get(i).getValue();
            // Null values are skipped, but i still advances, so x keeps matching the list index.
            // For example, values "1.5", null and "x" give the entries (0, 1.5) and (2, 0),
            // because an unparseable value falls back to 0.
            if (value != null) {
                float yValue = 0;
                try {
                    yValue = Float.parseFloat(value);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Entry entry = new Entry(i, yValue);
                entries.add(entry);
            }
        }
        int lineColor;
        Drawable drawable;
        // The listed metric codes get a green or an orange line with a matching fill. Every other
        // code gets blue.
        switch (metric) {
            case "Ib":
            case "Ub":
            case "VHDphBT":
            case "Ubc":
                lineColor = Color.parseColor("#4DC74A");
                drawable = ContextCompat.getDrawable(this, R.drawable.chart_line_green);
                break;
            case "Ic":
            case "Uc":
            case "VHDphCT":
            case "Uac":
                lineColor = Color.parseColor("#F99536");
                drawable = ContextCompat.getDrawable(this, R.drawable.chart_line_orange);
                break;
            default:
                lineColor = Color.parseColor("#4EDDF9");
                drawable = ContextCompat.getDrawable(this, R.drawable.chart_line_blue);
                break;
        }
        // One colour, one fill and one label, to match the single data set that setupChart builds.
        int[] colors = {lineColor};
        Drawable[] drawables = {drawable};
        String[] labels = new String[]{""};
        setupChart(lc_chart_analysis_query, colors, drawables, "", entries, labels);
    }

    /**
     * 设置图表核心操作
     *
     * @param chart          LineChart图表View
     * @param colors         Line线的颜色数字
     * @param drawables      填充颜色数字
     * @param chartDecrip    描述
     * @param entryList      数据
     * @param verticalLabels 纵坐标数字
     */

    private void setupChart(
            LineChart chart,
            int[] colors,
            Drawable[] drawables,
            String chartDecrip,
            List<Entry> entryList,
            String[] verticalLabels) {
        // LineChartEntity takes an array of entry lists, one per line, and only one line is drawn
        // here.
        List<Entry>[] entries = new ArrayList[1];
        entries[0] = entryList;
        float sizeText = 12f;
        int gridColor = Color.parseColor("#999999");
        LineChartEntity chartStyle = new LineChartEntity(chart, entries, verticalLabels, colors, gridColor, sizeText);
        chartStyle.drawCircle(true);//设置是否画球
        // A minimum scale of 1 on both axes, together with setScaleEnabled(false) below, keeps the
        // chart at its full, unzoomed view.
        chart.setScaleMinima(1.f, 1.f);    // 设置X轴和Y轴缩放比
        applyFill(chartStyle, drawables, colors);//填充背景
        chartStyle.setLineMode(LineDataSet.Mode.HORIZONTAL_BEZIER);//曲线
        chart.getLegend().setEnabled(false);
        // X轴只在每4个点的区段内显示一次时间，Y轴跳过重复值
        chartStyle.setAxisFormatter(new IAxisValueFormatter() {
            // Holds the last section that got a label, so the output depends on labels being
            // requested in ascending order. It starts at 0, so indices 0 to 3 get no label. For
            // example, value 5 gives section 1, which differs, so 1 is stored and the label is the
            // time text from its first space onward; 6 and 7 then return empty.
            int lastSection;
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                String result;
                // Fractional axis positions never get a label; only whole-number indices can.
                if (value % 1 == 0) {
                    int section = (int) (value / 4);
                    if (section == lastSection) {
                        result = "";
                    } else {
                        lastSection = section;
                        // A position past the end of the data gets no label, even when it starts a
                        // new section.
                        if (value < metricDataList.size()) {
                            String time = metricDataList.get((int) value).getTime();
                            result = time.substring(time.indexOf(" "));
                        } else {
                            result = "";
                        }
                    }
                } else {
                    result = "";
                }
                return result;
            }
        }, new IAxisValueFormatter() {
            // Starts at 0, so a first Y label of exactly 0 comes back blank. After that, any value
            // equal to the one asked for just before it returns empty.
            float lastValue;

            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                String result;
                if (value == lastValue) {
                    result = "";
                } else {
                    lastValue = value;
                    result = valueFormat.format(value);
                }
                return result;
            }
        });
        chartStyle.setDataValueFormatter(new IValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                // Only whole values produce text: 3.0 gives "3.0" and 2.5 gives an empty string.
                if (value % 1 == 0) {
                    return value + "";
                } else {
                    return "";
                }
            }
        });
        // The marker reads the time and the raw value straight from metricDataList, using the
        // tapped point's x truncated to an int.
        NewMarkerView marker = new NewMarkerView(this, R.layout.item_maxanalysis_marker);
        marker.setCallBack(new NewMarkerView.ContentCallback() {
            @Override
            public void onContent(float x, String y) {
                int index = (int) x;
                // x can fall outside the list; the marker text is then left as it was.
                if (0 <= index && index < metricDataList.size()) {
                    marker.getTvTime().setText(metricDataList.get(index).getTime());
                    marker.getTvContent1().setText(metric + "：" + metricDataList.get(index).getValue());
                }
            }
        });
        chartStyle.setMarkView(marker);

        // Point value labels are switched off and zooming is disabled after the style object has
        // set up the chart.
        chart.getData().setDrawValues(false);
        chart.setScaleEnabled(false);
    }

    private void applyFill(LineChartEntity chartStyle, Drawable[] drawables, int[] colors) {
        // On API 18 and above the fill uses the drawables. Older versions get the plain line
        // colours instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            chartStyle.toggleFilled(drawables, null, true);
        } else {
            chartStyle.toggleFilled(null, colors, true);
        }
    }

    @OnClick({R.id.iv_dismiss_analysis_query, R.id.ll_dismiss_analysis_query})
    public void onClick(View view) {
        // Both dismiss views, the icon and its surrounding layout, close the screen.
        switch (view.getId()) {
            case R.id.iv_dismiss_analysis_query:
            case R.id.ll_dismiss_analysis_query:
                this.finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected BasePresenter createPresenter() {
        return createAnalysisPresenter();
    }

    /**
     * A separate hook, so a subclass can supply its own presenter. Its result is later cast to
     * AnalysisPresenter, so any override must still return that type.
     */
    protected AnalysisPresenter createAnalysisPresenter() {
        return new AnalysisPresenter();
    }

    @Override
    public void showAlerts(AlertBack alertBack) {
        // The list is stored before loadChart runs, because the entries and the formatters'
        // lookups all come from it.
        metricDataList = alertBack.getMetricData();
        loadChart();
    }
}
