/*
 * Shows an energy cost trend as a list of cost rows under a header that holds a date range picker
 * and a line chart. The range type and dates come from the launching intent, then
 * CostPresenter.loadCost is called and answers through showCost or showEmpty. Tapping the date
 * header opens a calendar whose pick returns on the refreshAnalysis event, which resets the range
 * and loads again. The share action stitches screenshots of the title, app bar and list into one
 * bitmap.
 */
package com.torrelix.useenergy.analysis.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.torrelix.common.lib_calendar.bean.ItemInfo;
import com.torrelix.common.mvp.MvpPresenter;
import com.torrelix.common.utils.AppUtils;
import com.torrelix.common.utils.ScreenshotUtils;
import com.torrelix.common.utils.SpUtils;
import com.torrelix.useenergy.analysis.R;
import com.torrelix.useenergy.analysis.presenter.AnalysisPresenter;
import com.torrelix.useenergy.analysis.presenter.CostPresenter;
import com.torrelix.useenergy.analysis.adapter.CostMoneyAdapter;
import com.torrelix.useenergy.analysis.net.entity.CostEntity;
import com.torrelix.useenergy.analysis.ui.contract.CostView;
import com.torrelix.useenergy.analysis.ui.cutomview.EnergyCostMarkerView;
import com.torrelix.useenergy.lib_commom.ui.activity.BaseMvpActivity;
import com.torrelix.useenergy.lib_commom.ui.cutomview.EmptyView;
import com.torrelix.useenergy.lib_commom.util.ChartUtil;
import com.github.mikephil.charting.charts.LineChart;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.Subscriber;

public class EnergyCostActivity extends BaseMvpActivity implements CostView {

    @BindView(R.id.rv_cost)
    RecyclerView recyclerView;

    private LineChart chart;//折线统计图
    private CostMoneyAdapter adapter;
    private LinearLayout timeLayout;
    private TextView timeText;

    /**
     * type and dateStart are package-visible because OpenCalendarListener reads them when it
     * builds the calendar intent. type also selects the chart label format and the range flag.
     */
    int type;
    String dateStart;
    private String dateEnd;

    @Override
    public int getLayoutId() {
        return R.layout.activity_cost;
    }

    @Override
    protected void initPresenter() {
        super.initPresenter();

        Intent intent = getIntent();
        type = intent.getIntExtra("type", 0);
        dateStart = intent.getStringExtra("dateStart");
        dateEnd = intent.getStringExtra("dateEnd");

        setMidTitleText("用能费用趋势");
        showRightImage();

        adapter = new CostMoneyAdapter(this);
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        View header = LayoutInflater.from(this).inflate(R.layout.item_cost_head, null);
        timeLayout = header.findViewById(R.id.ll_cost_time);
        timeLayout.setOnClickListener(new OpenCalendarListener(this));
        timeText = header.findViewById(R.id.tv_cost_time);
        timeText.setText(AnalysisPresenter.formatDateRange(dateStart, dateEnd, type));
        chart = header.findViewById(R.id.chart_cost);
        // The chart stays hidden until showCost has given it data and a marker.
        chart.setVisibility(View.GONE);
        adapter.setHeaderView(header);
        recyclerView.setAdapter(adapter);

        ((CostPresenter) presenter).loadCost(this, SpUtils.getString("cusid"), dateStart, dateEnd,
                getRangeFlag());

    }

    @Override
    protected void onShareClick() {
        super.onShareClick();
        RelativeLayout titleLayout = getTitleLayout();
        AppBarLayout appbarLayout = getAppBarLayout();
        if (AppUtils.isClickAllowed()) {
            // The title and app bar are captured and merged first, then merged again with a
            // capture of the whole list as a view group, giving one image to share.
            Bitmap titleBitmap = ScreenshotUtils.captureView(titleLayout);
            Bitmap appbarBitmap = ScreenshotUtils.captureView(appbarLayout);

            Bitmap overlay = ScreenshotUtils.mergeBitmaps(titleBitmap, appbarBitmap);
            Bitmap recyclerBitmap = ScreenshotUtils.captureViewGroup(recyclerView);

            overlay = ScreenshotUtils.mergeBitmaps(overlay, recyclerBitmap);

            showShareDialog(overlay);
        }
    }

    @Subscriber(tag = "refreshAnalysis")
    public void refreshCost(ItemInfo data) {
        String time = data.getLabel();
        int id = data.getId();

        // type is updated before the switch so that the reload below sends the range flag for the
        // newly picked range.
        this.type = id;
        dateStart = time;

        // Types 0 and 2 carry one label that is used as both ends. Types 1 and 3 carry "a~b",
        // which is split into start a and end b. For those types, a label without "~" leaves split
        // with one element, and split[1] throws. Any other id keeps the previous dateEnd.
        switch (id) {
            case 0:
            case 2:
                dateEnd = dateStart = time;
                break;

            case 1:
            case 3:
                // these ranges arrive as "start~end"
                String[] split = time.split("~");
                dateStart = split[0];
                dateEnd = split[1];
                break;

            default:
        }

        timeText.setText(AnalysisPresenter.formatDateRange(dateStart, dateEnd, id));
        ((CostPresenter) presenter).loadCost(this, SpUtils.getString("cusid"), dateStart, dateEnd,
                getRangeFlag());
    }

    @Override
    public void showCost(CostEntity costEntity) {
        // The list rows are replaced first; the curve below drives only the chart.
        adapter.setNewData(costEntity.getData().getCostList());

        List<Float> data = new ArrayList<>();
        List<String> date = new ArrayList<>();

        List<CostEntity.CostCurveEntity> costCurve = costEntity.getData().getCostCurve();
        for (int i = 0; i < costCurve.size(); i++) {
            String curveDate = costCurve.get(i).getDate();
            String month = null;
            // Labels drop the text up to and including the first dash. For types 0, 1 and 3, the
            // rest has its dashes turned to slashes, so yyyy-MM-dd becomes MM/dd. For type 2, the
            // rest is parsed as an int, so a value ending in -03 becomes 3月, and any further dash
            // makes parseInt throw. Other types add a null label.
            switch (type) {
                case 0:
                case 1:
                case 3:
                    month = curveDate.substring(curveDate.indexOf("-") + 1, curveDate.length()).replace(
                            "-", "/");
                    break;
                case 2:
                    month = Integer.parseInt(curveDate.substring(curveDate.indexOf("-") + 1,
                            curveDate.length())) + "月";
                    break;
                default:
            }
            date.add(month);
            // data and date grow in step with costCurve, so the marker callback can use one
            // position for both data and costCurve.
            data.add(costCurve.get(i).getCost());
        }
        ChartUtil.setLineData(chart, date, data, "");

        // A new marker is built on each load, so its callback holds the current curve rather than
        // one from an earlier range.
        final EnergyCostMarkerView mv = new EnergyCostMarkerView(this, R.layout.marker_cost_head);
        mv.setCallBack(new CostMarkerCallback(this, data, mv, costCurve));
        mv.setChartView(chart);
        chart.setMarker(mv);

        chart.setVisibility(View.VISIBLE);
    }

    @Override
    public void showEmpty() {
        // Only the list is cleared; the chart keeps whatever visibility and data the last showCost
        // gave it.
        adapter.setNewData(null);
        adapter.setEmptyView(EmptyView.setEmptyView(this, EmptyView.TYPE_DEFAULT, "暂无用能费用趋势数据"));
    }

    /**
     * Types 1 and 3 share "-1", and unknown types fall back to "0" like type 0.
     */
    private String getRangeFlag() {
        switch (type) {
            case 0:
                return "0";
            case 1:
                return "-1";
            case 2:
                return "1";
            case 3:
                return "-1";
            default:
                return "0";
        }
    }

    @Override
    protected MvpPresenter createPresenter() {
        return new CostPresenter();
    }
}
