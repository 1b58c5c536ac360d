/*
 * Shows energy metrics for one selected loop of the current customer as a column of line charts,
 * with pickers for date, loop and metrics. initPresenter sets up the date picker and asks the
 * presenter for the metric list and the customer tree. refreshCharts requests nothing until both
 * the metric adapter and a selected loop exist. showMetrics and showCustomerTree both trigger it,
 * so the first load happens when the later of the two replies arrives. Each refresh clears the
 * column and sends one loadAnalysis per selected metric; every reply comes back through
 * showAnalyses, which adds one chart per new type name. The chosen date, the selected radio button
 * and the metric adapter are the state that every reload reads.
 */
package com.torrelix.useenergy.module.analysismodule.view.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.torrelix.useenergy.R;
import com.torrelix.common.utils.SpUtils;
import com.torrelix.common.utils.StatusBarUtils;
import com.torrelix.common.utils.StringUtils;
import com.torrelix.useenergy.common.utils.DateUtil;
import com.torrelix.useenergy.common.basemvp.presenter.BasePresenter;
import com.torrelix.useenergy.common.basemvp.view.fragment.IBaseMvpFragment;
import com.torrelix.useenergy.module.analysismodule.presenter.AnalysisPresenter;
import com.torrelix.useenergy.module.analysismodule.model.analysis.LineChartEntity;
import com.torrelix.useenergy.module.analysismodule.model.bean.Analysis;
import com.torrelix.useenergy.module.analysismodule.model.bean.CusMp;
import com.torrelix.useenergy.module.analysismodule.model.bean.Metric;
import com.torrelix.useenergy.module.analysismodule.view.activity.MaxAnalysisActivity;
import com.torrelix.useenergy.module.analysismodule.view.view.AnalysisView;
import com.torrelix.useenergy.module.analysismodule.view.view.MetricAdapter;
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
 * 分析界面
 *
 */

public class AnalysisFragment extends IBaseMvpFragment implements AnalysisView {

    /**
     * Metric-choice panel; it is opened and closed from rl_more_target and is never left open
     * together with rl_loop.
     */
    @BindView(R.id.ll_more_target)
    LinearLayout ll_more_target;
    /**
     * Chart column: after a refresh it holds cusView first, then one item_chart per charted type
     * name.
     */
    @BindView(R.id.ll_target_chart)
    LinearLayout ll_target_chart;
    @BindView(R.id.tv_chart_time)
    TextView tv_chart_time;
    /**
     * Loop-choice panel; it is hidden again as soon as a loop button changes state.
     */
    @BindView(R.id.rl_loop)
    RelativeLayout rl_loop;
    /**
     * Holds one item_loop row per top-level child of the customer tree.
     */
    @BindView(R.id.ll_loop)
    LinearLayout ll_loop;
    @BindView(R.id.gv_more_target)
    GridView gv_more_target;
    @BindView(R.id.iv_select_time)
    ImageView ivSelectTime;
    @BindView(R.id.iv_switch_loop)
    ImageView ivSwitchLoop;
    @BindView(R.id.iv_more_target)
    ImageView ivMoreTarget;
    /**
     * Shown when a reply is empty and hidden only when a later reply adds a chart.
     */
    @BindView(R.id.view_empty)
    View viewEmpty;
    /**
     * Lives inside cusView and shows the selected loop's name; it stays null until
     * showCustomerTree has run.
     */
    TextView tvAnalysisCus;

    private cn.qqtheme.framework.picker.DatePicker datePicker;
    /**
     * Year, month and day joined with "-", taken from DateUtil at start and from the picker
     * afterwards; it is sent with every analysis request.
     */
    private String selectedDate;
    /**
     * Its tag is the loop id sent with every analysis request; it is null until the tree has been
     * shown, which blocks refreshCharts.
     */
    private RadioButton selectedRadio;
    /**
     * Every top-level and second-level loop button in tree order, so index 0 is the first
     * top-level loop.
     */
    private ArrayList<RadioButton> radioButtons = new ArrayList<>();
    private MetricAdapter metricAdapter;
    View cusView;
    private boolean selectionEnabled = false;
    /**
     * Type names already charted since the last refresh; used to drop later replies for the same
     * type.
     */
    private List<String> typeNames = new ArrayList<>();

    /**
     * Y-axis label format with at most one decimal, e.g. 12.34 gives "12.3" and 5.0 gives "5".
     */
    private NumberFormat valueFormat = new DecimalFormat("#.#");

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected boolean hasTitleBar() {
        return true;
    }

    @Override
    protected String getTitle() {
        return "指标分析";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_information;
    }

    /**
     * initDatePicker runs before the loads so that selectedDate is filled before any refresh can
     * send it.
     */
    @Override
    protected void initPresenter() {
        super.initPresenter();
        StatusBarUtils.setColor(getHostActivity(), ContextCompat.getColor(getActivity(), R.color.white));
        setTitleBarVisible(false);
        initDatePicker();
        ((AnalysisPresenter) presenter).loadMetrics(this);
        ((AnalysisPresenter) presenter).loadCustomerTree(this, SpUtils.getString("cusid"));
    }

    /**
     * Clearing radioButtons and ll_loop first lets a retry rebuild the tree without duplicating
     * rows. cusView is inflated afresh here and becomes the header of the chart column on the next
     * refresh.
     */
    @Override
    public void showCustomerTree(CusMp customerTree) {
        radioButtons.clear();
        ll_loop.removeAllViews();
        LayoutInflater inflater = getLayoutInflater();
        cusView = inflater.inflate(R.layout.item_chart_cus, null);
        tvAnalysisCus = cusView.findViewById(R.id.tv_analysis_cus);
        List<CusMp.ChildrenEntityX> listOne = customerTree.getChildren();
        for (int i = 0; i < listOne.size(); i++) {
            // The header starts with the first top-level name, matching the button that is checked
            // by default below.
            if (i == 0) {
                tvAnalysisCus.setText(listOne.get(i).getName());
            }
            View oneLoop = inflater.inflate(R.layout.item_loop, null);
            RadioButton cbOneLoopName = oneLoop.findViewById(R.id.cb_loop_name);
            cbOneLoopName.setText(listOne.get(i).getName());
            // The tag carries the loop id; refreshCharts casts it to String when it builds the
            // request.
            cbOneLoopName.setTag(listOne.get(i).getId());
            radioButtons.add(cbOneLoopName);
            LinearLayout llLoopChild = oneLoop.findViewById(R.id.ll_loop_child);
            ll_loop.addView(oneLoop);
            List<CusMp.ChildrenEntityX.ChildrenEntity> listTwo = listOne.get(i).getChildren();
            for (int j = 0; j < listTwo.size(); j++) {
                // Children without an id get no button, and a child container becomes visible only
                // if at least one of its children has an id.
                if (listTwo.get(j).getId() != null) {
                    llLoopChild.setVisibility(View.VISIBLE);
                    View childLoop = inflater.inflate(R.layout.item_loop_child, null);
                    RadioButton cbChild = childLoop.findViewById(R.id.cb_loop_child_name);
                    cbChild.setText(listTwo.get(j).getName());
                    cbChild.setTag(listTwo.get(j).getId());
                    llLoopChild.addView(childLoop);
                    radioButtons.add(cbChild);
                }
            }
        }

        for (int i = 0; i < radioButtons.size(); i++) {
            // Only one button in the whole tree stays checked, because the handler unchecks all of
            // them before re-checking the clicked one. setChecked fires this listener again for
            // every button whose state actually changes, and the flag tells those nested calls
            // apart: with the flag false a call only re-arms it, with the flag true it does the
            // full selection and refresh. Every call, nested or not, closes the loop panel and
            // resets its arrow.
            radioButtons.get(i).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (selectionEnabled) {
                        selectionEnabled = false;
                        for (int i = 0; i < radioButtons.size(); i++) {
                            radioButtons.get(i).setChecked(false);
                        }
                        selectedRadio = (RadioButton) buttonView;
                        tvAnalysisCus.setText(buttonView.getText());
                        buttonView.setChecked(true);
                        selectionEnabled = true;
                        refreshCharts();
                    } else {
                        selectionEnabled = true;
                    }

                    ivSwitchLoop.setBackgroundResource(R.mipmap.icon_triangle_down);
                    rl_loop.setVisibility(View.GONE);
                }
            });
            // On the first build the flag is still false, so checking button 0 here only arms the
            // flag; the refresh below does the load.
            if (i == 0) {
                selectedRadio = radioButtons.get(i);
                radioButtons.get(i).setChecked(true);
            }
        }
        // This loads nothing yet if the metrics have not arrived, because metricAdapter is still
        // null.
        refreshCharts();
    }

    @Override
    public void showNoNetworkView() {
        showNetworkError(true);
    }

    /**
     * Repeats both initial loads; each reply rebuilds its own part of the screen.
     */
    @Override
    protected void onRetry() {
        ((AnalysisPresenter) presenter).loadMetrics(this);
        ((AnalysisPresenter) presenter).loadCustomerTree(this, SpUtils.getString("cusid"));
    }

    @Override
    public void showMetrics(List<Metric> metrics) {
        // Puts a "全部" entry with defa false at index 0 of the passed list itself, so the caller's
        // list also gains it.
        Metric metricVo = new Metric();
        metricVo.setDefa(false);
        metricVo.setMetricName("全部");
        metrics.add(0, metricVo);
        metricAdapter = new MetricAdapter(getActivity(), metrics);
        gv_more_target.setAdapter(metricAdapter);
        if (selectedRadio != null) refreshCharts();
    }

    /**
     * Each selected metric gets its own reply, so charts arrive one at a time, and the lock keeps
     * two replies from interleaving the duplicate check. The first element's type name identifies
     * the chart: if types A and B are charted and another reply of type A arrives, it is dropped
     * until the next refresh clears typeNames. An empty reply leaves the existing charts in place.
     */
    @Override
    public void showAnalyses(ArrayList<Analysis> analysisVos) {
        synchronized (this) {
            showNetworkError(false);
            if (analysisVos.size() == 0) {
                viewEmpty.setVisibility(View.VISIBLE);
            } else {
                boolean newType = true;
                String typeName = analysisVos.get(0).getTypeName();
                for (int i = 0; i < typeNames.size(); i++) {
                    if (typeNames.get(i).equals(typeName)) {
                        newType = false;
                    }
                }
                if (newType) {
                    typeNames.add(typeName);
                    viewEmpty.setVisibility(View.GONE);
                    addChart(analysisVos);
                }
            }
        }
    }

    /**
     * 重新加载图表
     */
    private void refreshCharts() {
        // Clearing typeNames lets the types from the previous round be charted again. cusView is
        // re-added because removeAllViews detached it.
        typeNames.clear();
        ll_target_chart.removeAllViews();
        if (cusView != null) {
            ll_target_chart.addView(cusView);
        }
        // Without a selected loop (the tree not loaded yet, or empty) nothing is requested.
        if (metricAdapter != null && selectedRadio != null) {
            List<String> selectedMetrics = metricAdapter.getSelectedMetrics();
            for (int i = 0; i < selectedMetrics.size(); i++) {
                ((AnalysisPresenter) presenter).loadAnalysis(SpUtils.getString("cusid"),selectedMetrics.get(i), (String) selectedRadio.getTag(), selectedDate,AnalysisFragment.this);
            }
        }
    }

    protected AnalysisPresenter newPresenter() {
        return new AnalysisPresenter();
    }

    /**
     * Opening one dropdown closes the other and sets both arrows: the up triangle marks the open
     * panel. ll_more_target and rl_loop are bound here too, but they have no case below, so clicks
     * on them do nothing.
     */
    @OnClick({R.id.rl_select_time,R.id.ll_more_target,R.id.rl_switch_loop,R.id.rl_loop,R.id.rl_more_target,
            R.id.tv_reset,R.id.tv_confirm})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.rl_select_time:
                datePicker.show();
                // The arrow stays up until the picker's dismiss listener puts it back down.
                ivSelectTime.setBackgroundResource(R.mipmap.icon_triangle_up);
                ll_more_target.setVisibility(View.GONE);
                rl_loop.setVisibility(View.GONE);
                ivSwitchLoop.setBackgroundResource(R.mipmap.icon_triangle_down);
                ivMoreTarget.setBackgroundResource(R.mipmap.icon_triangle_down);
                break;
            case R.id.rl_more_target:
                if (ll_more_target.getVisibility() == View.VISIBLE) {
                    ll_more_target.setVisibility(View.GONE);
                    ivMoreTarget.setBackgroundResource(R.mipmap.icon_triangle_down);
                } else {
                    ll_more_target.setVisibility(View.VISIBLE);
                    rl_loop.setVisibility(View.GONE);
                    ivSwitchLoop.setBackgroundResource(R.mipmap.icon_triangle_down);
                    ivMoreTarget.setBackgroundResource(R.mipmap.icon_triangle_up);
                }
                break;
            case R.id.rl_switch_loop:
                if (rl_loop.getVisibility() == View.VISIBLE) {
                    rl_loop.setVisibility(View.GONE);
                    ivSwitchLoop.setBackgroundResource(R.mipmap.icon_triangle_down);
                } else {
                    rl_loop.setVisibility(View.VISIBLE);
                    ll_more_target.setVisibility(View.GONE);
                    ivSwitchLoop.setBackgroundResource(R.mipmap.icon_triangle_up);
                    ivMoreTarget.setBackgroundResource(R.mipmap.icon_triangle_down);
                }
                break;
            // Only resets the grid selection to the defaults; charts reload when confirm is pressed.
            case R.id.tv_reset:
                if (metricAdapter != null) {
                    metricAdapter.reset();
                }
                break;
            // Closes the panel and reloads with whatever the adapter currently reports as
            // selected.
            case R.id.tv_confirm:
                ivMoreTarget.setBackgroundResource(R.mipmap.icon_triangle_down);
                ll_more_target.setVisibility(View.GONE);
                refreshCharts();
                break;
        }
    }

    /**
     * 时间选择控件初始化
     */
    public void initDatePicker() {
        selectedDate = DateUtil.getYear() + "-" + DateUtil.getMonth() + "-" + DateUtil.getDay();
        tv_chart_time.setText(selectedDate);
        datePicker = new cn.qqtheme.framework.picker.DatePicker(getActivity());
        datePicker.setCanceledOnTouchOutside(true);
        datePicker.setUseWeight(true);
        datePicker.setTopPadding(cn.qqtheme.framework.util.ConvertUtils.toPx(getActivity(), 10.0F));
        datePicker.setRangeEnd(Integer.parseInt(DateUtil.getYear()), Integer.parseInt(DateUtil.getMonth()), Integer.parseInt(DateUtil.getDay()));
        datePicker.setRangeStart(1990, 1, 1);
        datePicker.setSelectedItem(Integer.parseInt(DateUtil.getYear()), Integer.parseInt(DateUtil.getMonth()), Integer.parseInt(DateUtil.getDay()));
        datePicker.setResetWhileWheel(false);
        datePicker.setOnDatePickListener(new cn.qqtheme.framework.picker.DatePicker.OnYearMonthDayPickListener() {
            @Override
            public void onDatePicked(String year, String month, String day) {
                // Only a confirmed pick changes selectedDate, updates the label and reloads the
                // charts.
                selectedDate = year + "-" + month + "-" + day;
                tv_chart_time.setText(selectedDate);
                refreshCharts();
            }
        });

        // Puts the time arrow back down whenever the picker closes.
        datePicker.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ivSelectTime.setBackgroundResource(R.mipmap.icon_triangle_down);
            }
        });

        // While the user scrolls, the title shows the tentative date, built from the wheeled item
        // and the picker's other two current selections.
        datePicker.setOnWheelListener(new cn.qqtheme.framework.picker.DatePicker.OnWheelListener() {
            @Override
            public void onYearWheeled(int index, String item) {
                datePicker.setTitleText(item + "-" + datePicker.getSelectedMonth() + "-" + datePicker.getSelectedDay());
            }

            @Override
            public void onMonthWheeled(int index, String item) {
                datePicker.setTitleText(datePicker.getSelectedYear() + "-" + item + "-" + datePicker.getSelectedDay());
            }

            @Override
            public void onDayWheeled(int index, String item) {
                datePicker.setTitleText(datePicker.getSelectedYear() + "-" + datePicker.getSelectedMonth() + "-" + item);
            }
        });
    }

    /**
     * 添加图表
     *
     * @param analysisVos
     */
    private void addChart(final ArrayList<Analysis> analysisVos) {
        List<List<Entry>> series = new ArrayList<>();
        for (int i = 0; i < analysisVos.size(); i++) {
            List<Analysis.MetricDataEntity> metricData = analysisVos.get(i).getMetricData();
            List<Entry> entries = new ArrayList<>();
            for (int j = 0; j < metricData.size(); j++) {
                String time = metricData.get(j).getTime();
                entries.add(new Entry(DateUtil.parseHour(time), (float) metricData.get(j).getValue()));
            }
            series.add(entries);
        }
        // Fills and line colors are matched to series by position: blue, green, then orange.
        Drawable[] fillBitmaps = new Drawable[]{
                ContextCompat.getDrawable(getActivity(), R.drawable.chart_line_blue),
                ContextCompat.getDrawable(getActivity(), R.drawable.chart_line_green),
                ContextCompat.getDrawable(getActivity(), R.drawable.chart_line_orange)};
        int[] fillColors = {Color.parseColor("#4EDDF9"),
                Color.parseColor("#4DC74A"), Color.parseColor("#F99536")};

        View itemChart = getLayoutInflater().inflate(R.layout.item_chart, null);
        RelativeLayout rlChartMax = itemChart.findViewById(R.id.rl_chart_max);
        rlChartMax.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MaxAnalysisActivity.class);
                intent.putParcelableArrayListExtra("analyses", analysisVos);
                startActivity(intent);
            }
        });
        TextView tvChartName = itemChart.findViewById(R.id.tv_chart_name);
        tvChartName.setText(analysisVos.get(0).getTypeName());
        TextView tvChartUnit = itemChart.findViewById(R.id.tv_chart_unit);
        if (StringUtils.isEmpty(analysisVos.get(0).getUnit())) {
            tvChartUnit.setVisibility(View.GONE);
        } else {
            tvChartUnit.setVisibility(View.VISIBLE);
            tvChartUnit.setText("单位（" + analysisVos.get(0).getUnit() + "）");
        }
        LineChart itemChartContent = itemChart.findViewById(R.id.item_chart);
        ll_target_chart.addView(itemChart);
        setupChart(itemChartContent, series, fillBitmaps, fillColors);
    }

    private void setupChart(LineChart chart, List<List<Entry>> entries, Drawable[] fillBitmaps, int[] fillColors) {
        // LineChartEntity takes an array, so the series list is copied into one in the same order.
        List<Entry>[] data = new List[entries.size()];
        for (int i = 0; i < entries.size(); i++) {
            data[i] = entries.get(i);
        }
        // The three empty labels go with the disabled legend; grey axis text at size 12.
        LineChartEntity lineChartMP = new LineChartEntity(chart, data, new String[]{"", "", ""}, fillColors, Color.parseColor("#999999"), 12.0F);
        lineChartMP.drawCircle(false);
        chart.setScaleMinima(1.0f, 1.0f);

        applyFill(lineChartMP, fillBitmaps, fillColors);
        lineChartMP.setLineMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
        chart.getLegend().setEnabled(false);
        lineChartMP.setAxisFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // X labels only at multiples of 3, e.g. 6 gives "6:00" and 7 gives "".
                return value % 3 == 0 ? (int) value + ":00" : "";
            }
        }, new IAxisValueFormatter() {
            // This formatter blanks a label equal to the one it produced just before, e.g. 10 then
            // 10 gives "10" then "". Because lastValue starts at 0, a first label of 0 is also
            // blank.
            float lastValue = 0;

            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                if (value == lastValue) {
                    return "";
                } else {
                    lastValue = value;
                    return valueFormat.format(value);
                }
            }
        });
        // Point values are both blanked and switched off, so no numbers appear above the line.
        lineChartMP.setDataValueFormatter(new IValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                return "";
            }
        });
        chart.getData().setDrawValues(false);
        // With scaling disabled, the 1.0 minima set earlier only fix the initial zoom.
        chart.setScaleEnabled(false);

    }

    /**
     * From API 18 (JELLY_BEAN_MR2) the gradient drawables are used; on older versions the same
     * three plain colors fill the area instead.
     */
    private void applyFill(LineChartEntity lineChartMP, Drawable[] fillBitmaps, int[] fillColors) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            lineChartMP.toggleFilled(fillBitmaps, null, true);
        } else {
            lineChartMP.toggleFilled(null, fillColors, true);
        }
    }

    /**
     * Sets the status bar white again on every visibility change, both when the fragment is shown
     * and when it is hidden.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        StatusBarUtils.setColor(getHostActivity(), getResources().getColor(R.color.white));
    }

}
