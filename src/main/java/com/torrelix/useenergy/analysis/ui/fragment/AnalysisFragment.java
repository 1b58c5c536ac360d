/*
 * Shows an energy-analysis dashboard for one date range: a headline total with a comparison,
 * electricity and gas totals, and a ranked list of branches, plus date navigation, a ranking
 * picker, links to detail screens and a call button. The fragment keeps the selected range
 * (startDate, endDate, timeType, dateMode) and the chosen energyType and rankingType as shared
 * state. Date navigation, calendar events and pull-to-refresh rewrite that state and pass it to
 * AnalysisPresenter.loadAnalysis. The presenter answers through the AnalysisView callbacks, and
 * showData stores the payload so that ranking and cost/usage switches can re-render it without
 * another load. Static AnalysisPresenter helpers do the text and visibility binding of the header
 * and totals.
 */
package com.torrelix.useenergy.analysis.ui.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.torrelix.common.lib_calendar.bean.ItemInfo;
import com.torrelix.common.lib_calendar.view.CalendarBottomsheetActivity;
import com.torrelix.common.mvp.MvpPresenter;
import com.torrelix.common.pullrefresh.PullNestedScrollView;
import com.torrelix.common.pullrefresh.PullRecyclerView;
import com.torrelix.common.pullrefresh.PullToRefreshLayout;
import com.torrelix.common.utils.ActivityNavigator;
import com.torrelix.common.utils.AppUtils;
import com.torrelix.common.utils.DateUtils;
import com.torrelix.common.utils.ToastUtils;
import com.torrelix.useenergy.analysis.R;
import com.torrelix.useenergy.analysis.adapter.IAnalysisAdapter;
import com.torrelix.useenergy.analysis.constant.ChartType;
import com.torrelix.useenergy.analysis.constant.DateMode;
import com.torrelix.useenergy.analysis.constant.RankingType;
import com.torrelix.useenergy.analysis.net.entity.AnalysisEntity;
import com.torrelix.useenergy.analysis.presenter.AnalysisContract;
import com.torrelix.useenergy.analysis.presenter.AnalysisPresenter;
import com.torrelix.useenergy.analysis.ui.activity.CompanyAnalyzeActivity;
import com.torrelix.useenergy.analysis.ui.activity.EnergyCostActivity;
import com.torrelix.useenergy.lib_commom.ui.fragment.BaseMvpFragment;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

import org.simple.eventbus.Subscriber;

public class AnalysisFragment extends BaseMvpFragment
    implements View.OnClickListener, AnalysisContract.AnalysisView {
  // 刷新界面
  @BindView(R.id.sv_scroll_view) PullNestedScrollView sv_scroll_view;
  @BindView(R.id.prl_analysis_refresh) PullToRefreshLayout prlAnalysisRefresh;
  // 背景部分
  @BindView(R.id.rl_network_error) RelativeLayout rlNetworkError;
  @BindView(R.id.rl_analysis_empty) LinearLayout rlAnalysisEmpty;
  @BindView(R.id.ll_analysis_date) LinearLayout llAnalysisDateView;

  // 看板部分
  @BindView(R.id.rl_analysis_kanban_left_button) RelativeLayout rlAnalysisKanbanLeftButton;
  @BindView(R.id.rl_analysis_kanban_right_button) RelativeLayout rlAnalysisKanbanRightButton;
  @BindView(R.id.tv_analysis_kanban_mid_unit) TextView tvAnalysisKanbanMidUnit;
  @BindView(R.id.tv_analysis_kanban_mid_txt) TextView tvAnalysisKanbanMidTxt;
  @BindView(R.id.ll_analysis_before) LinearLayout llAnalysisBefore;
  @BindView(R.id.tv_analysis_before) TextView tvAnalysisBefore;
  @BindView(R.id.iv_analysis_kanban_arrow) ImageView ivAnalysisKanbanArrow;
  @BindView(R.id.tv_analysis_ratio) TextView tvAnalysisRatio;
  @BindView(R.id.tv_analysis_kb_left_button) TextView tvAnalysisKBLeftBtn;
  @BindView(R.id.tv_analysis_kb_right_button) TextView tvAnalysisKBRightBtn;
  /**
   * Range bounds sent to the presenter. In day and month modes both hold the same string; in week
   * and custom modes they come from splitting a "start~end" label.
   */
  private String startDate, endDate; // 当前日期
  /**
   * Set to "day", "week", "month" or "custom" by the shown code. It is the period string passed to
   * loadAnalysis and sent as "type" to CompanyAnalyzeActivity, while dateMode drives the header
   * and the navigation.
   */
  private String timeType; // 日期类型
  private String monthLabel; // 月份
  /**
   * DateMode constant for the current range. fillAdapter maps it to the adapter's dateType, and
   * the kanban helpers use it for labels and arrow visibility.
   */
  private int dateMode;
  @BindView(R.id.tv_analysis_kanban_top_name) TextView tvAnalysisKanbanTopName;
  @BindView(R.id.tv_analysis_kanban_top_day) TextView tvAnalysisKanbanTopDay;

  @BindView(R.id.ll_analysis_kanban_top_button) LinearLayout llAnalysisKanbanTopButton;
  @BindView(R.id.ll_analysis_kanban_mid_button) LinearLayout llAnalysisKanbanMidButton;

  // 月数据部分
  @BindView(R.id.rb_analysis_enterprise_use_energy_cost)
  RadioButton rbAnalysisEnterpriseUseEnergyCost;

  @BindView(R.id.rb_analysis_enterprise_use_energy_use)
  RadioButton rbAnalysisEnterpriseUseEnergyUse;
  @BindView(R.id.ll_analysis_enterprise_system) LinearLayout llAnalysisEnterpriseSystem;

  // 电使用量部分
  @BindView(R.id.rl_analysis_enterprise_use_energy_electric)
  RelativeLayout rlAnalysisEnterpriseUseEnergyElectric;

  @BindView(R.id.tv_analysis_analysis_use_energy_electric_use)
  TextView tvAnalysisAnalysisUseEnergyElectricUse;

  @BindView(R.id.tv_analysis_analysis_use_energy_electric_unit)
  TextView tvAnalysisAnalysisUseEnergyElectricUnit;

  @BindView(R.id.tv_analysis_analysis_use_energy_electric_ratio)
  TextView tvAnalysisAnalysisUseEnergyElectricRatio;
  // 气使用量部分
  @BindView(R.id.rl_analysis_enterprise_use_energy_gas)
  RelativeLayout rlAnalysisEnterpriseUseEnergyGas;

  @BindView(R.id.tv_analysis_enterprise_use_energy_gas_use)
  TextView tvAnalysisEnterpriseUseEnergyGasUse;

  @BindView(R.id.tv_analysis_enterprise_use_energy_gas_unit)
  TextView tvAnalysisEnterpriseUseEnergyGasUnit;

  @BindView(R.id.tv_analysis_enterprise_use_energy_gas_ratio)
  TextView tvAnalysisEnterpriseUseEnergyGasRatio;

  // 电，气箭头
  @BindView(R.id.iv_analysis_analysis_use_energy_electric_arrow) ImageView ivElectricArrow;
  @BindView(R.id.iv_analysis_analysis_use_energy_gas_arrow) ImageView ivGasArrow;
  // 排名部分
  // 排行榜弹框
  private BottomSheetDialog rankingDialog;

  @BindView(R.id.tv_analysis_enterprise_use_energy_use_rank)
  TextView tvAnalysisEnterpriseUseEnergyUseRank;

  @BindView(R.id.prv_analysis_recyclerView) PullRecyclerView prvAnalysisRecyclerView;
  /**
   * Created in initWidgets. fillAdapter reaches it only once data is non-null, which happens after
   * a load.
   */
  private IAnalysisAdapter adapter;

  // 日历
  private Calendar calendar;
  /**
   * Views inside the ranking bottom sheet. They are looked up from its inflated layout in initData
   * rather than bound by ButterKnife, so initViews can attach listeners only after initData has
   * run.
   */
  private ImageView ivRankingOff;
  private RadioButton rbRankingUsing;
  private RadioButton rbRankingElectric;
  private RadioButton rbRankingGas;

  // 拨打电话 定位
  @BindView(R.id.ll_call_photo) LinearLayout llCallPhoto;
  @BindView(R.id.iv_location_set) ImageView ivLocationSet;
  @BindView(R.id.rv_location_one) RelativeLayout rvLocationOne;

  // 费用或用量
  private int energyType;
  /**
   * RankingType constant picked in the ranking dialog. fillAdapter turns it into dataBean.type:
   * USING becomes 0, ELECTRIC 1 and GAS 2.
   */
  private int rankingType;
  /**
   * Last payload given to showData, kept untyped and read by updateEnergyStats. fillAdapter casts
   * it to AnalysisEntity.DataBean, so a payload of any other type makes that cast throw.
   */
  private Object data;
  @BindView(R.id.rg_radio_group) RadioGroup rgRadioGroup;

  /**
   * Sets the state fields before any view is bound, because initData and the first load in
   * onViewReady read them. The range, timeType and dateMode must agree with each other, so a
   * one-day range goes with "day" and DateMode.DAY.
   */
  public AnalysisFragment() {
    // This shared calendar is also overwritten by forward week navigation, which sets it to now
    // and moves it back one day, so its value between calls carries no meaning.
    calendar = Calendar.getInstance();
    // 默认选择日期类型为天
    timeType = "day";
    monthLabel = "";
    // rankingType默认选择用能情况
    rankingType = RankingType.USING;
    // 看板日期类型为天
    dateMode = DateMode.DAY;
    // 默认显示用能费用
    energyType = ChartType.COST;

    // 默认显示时间为昨天
    startDate = DateUtils.getYesterday();
    endDate = DateUtils.getYesterday();
  }

  @Override
  protected final MvpPresenter createPresenter() {
    return new AnalysisPresenter();
  }

  @Override
  protected final int getLayoutId() {
    return R.layout.fragment_analysis;
  }

  @Override
  protected final boolean hasTitleBar() {
    return false;
  }

  /** 初始化看板、列表和排行榜弹框 */
  @Override
  protected final void initData() {
    super.initData();
    // 设置导航
    AnalysisPresenter.setTimeRangeText(tvAnalysisKanbanTopName, tvAnalysisKanbanTopDay, startDate,
        endDate, dateMode);
    AnalysisPresenter.setNavButtons(tvAnalysisKBLeftBtn, tvAnalysisKBRightBtn, dateMode);
    AnalysisPresenter.updateNavVisibility(rlAnalysisKanbanLeftButton,
        rlAnalysisKanbanRightButton, dateMode, startDate, endDate);

    // Pull-up loading is switched off, so only a pull-down reaches PullRefreshListener.
    prlAnalysisRefresh.setPullUpEnable(false);

    prvAnalysisRecyclerView.setHasFixedSize(true);
    prvAnalysisRecyclerView.setFocusableInTouchMode(false);
    prvAnalysisRecyclerView.requestFocus();
    // With nested scrolling disabled, the list moves as part of the outer PullNestedScrollView
    // instead of scrolling on its own.
    prvAnalysisRecyclerView.setNestedScrollingEnabled(false);
    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getAppCompatActivity());
    linearLayoutManager.setSmoothScrollbarEnabled(true);
    prvAnalysisRecyclerView.setLayoutManager(linearLayoutManager);
    // 排行榜弹框
    View dialogView = View.inflate(getAppCompatActivity(), R.layout.view_use_ranking, null);
    ivRankingOff = dialogView.findViewById(R.id.iv_use_ranking_off);
    rbRankingUsing = dialogView.findViewById(R.id.rb_use_ranking_using);
    rbRankingElectric = dialogView.findViewById(R.id.rb_use_ranking_electric);
    rbRankingGas = dialogView.findViewById(R.id.rb_use_ranking_gas);
    rankingDialog = new BottomSheetDialog(getAppCompatActivity());
    rankingDialog.setContentView(dialogView);
    rankingDialog.setCanceledOnTouchOutside(true);

    // design_bottom_sheet is the container that the support library's BottomSheetDialog wraps
    // content in. Making it transparent lets the inflated layout's own background show.
    // requireNonNull throws NullPointerException if the dialog has no window.
    View bottomSheet =
        Objects.requireNonNull(rankingDialog.getWindow()).findViewById(R.id.design_bottom_sheet);
    bottomSheet.setBackgroundResource(R.color.transparent);
  }

  /** 设置监听 */
  @Override
  protected final void initViews() {
    super.initViews();
    // The sheet views get this fragment as their click listener, so their clicks arrive in
    // onClick, while the dashboard views go through the ButterKnife handler onClickView.
    prlAnalysisRefresh.setOnPullListener(new PullRefreshListener());

    ivRankingOff.setOnClickListener(this);
    rbRankingUsing.setOnClickListener(this);
    rbRankingElectric.setOnClickListener(this);
    rbRankingGas.setOnClickListener(this);
  }

  /** 初始化列表适配器 */
  @Override
  protected final void initWidgets() {
    super.initWidgets();

    adapter = new IAnalysisAdapter(getHostContext());
    prvAnalysisRecyclerView.setAdapter(adapter);

    adapter.setOnItemClickListener(
        (rank, branchName) -> startCompanyAnalyze(rank, branchName));
  }

  /** 跳转企业分析页面 */
  private void startCompanyAnalyze(int rank, String branchName) {
    // Same extras as the system entry in onClickView, plus "position" carrying the clicked item's
    // branch name.
    Intent intent = new Intent(getActivity(), CompanyAnalyzeActivity.class);
    intent.putExtra("start", startDate);
    intent.putExtra("end", endDate);
    intent.putExtra("type", timeType);
    intent.putExtra("position", branchName);
    startActivity(intent);
  }

  /** 加载数据 */
  @Override
  protected final void onViewReady() {
    // The first load uses the constructor defaults, or whatever a calendar event has already set.
    super.onViewReady();
    ((AnalysisPresenter) presenter).loadAnalysis(this, startDate, endDate, timeType);
  }

  @Override
  public final void setEmptyState(boolean isEmpty) {
    // When empty, the date panel is hidden, the placeholder is shown and the headline text becomes
    // the no-data string; the comparison row is hidden too. Passing false only restores visibility
    // and leaves the headline text to showData.
    if (isEmpty) {
      llAnalysisDateView.setVisibility(View.GONE);
      rlAnalysisEmpty.setVisibility(View.VISIBLE);
      tvAnalysisKanbanMidTxt.setText(llAnalysisDateView.getContext().getString(R.string.tv_all_no_data));
    } else {
      llAnalysisDateView.setVisibility(View.VISIBLE);
      rlAnalysisEmpty.setVisibility(View.GONE);
    }

    if (isEmpty) {
      llAnalysisBefore.setVisibility(View.GONE);
    } else {
      llAnalysisBefore.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public final void setErrorState(boolean isError) {
    // Only the network-error overlay changes; other panels keep their current visibility.
    if (isError) {
      rlNetworkError.setVisibility(View.VISIBLE);
    } else {
      rlNetworkError.setVisibility(View.GONE);
    }
  }

  @Override
  public final <E> void showData(E data) {
    // The payload is stored before binding so that later cost/usage or ranking switches can
    // re-render this same payload.
    this.data = data;

    AnalysisPresenter.bindTotalFee(tvAnalysisKanbanMidTxt, tvAnalysisKanbanMidUnit,
        tvAnalysisBefore, ivAnalysisKanbanArrow, tvAnalysisRatio, llAnalysisBefore, startDate,
        endDate, data, dateMode);
    fillAdapter();
  }

  private void fillAdapter() {
    // Ranking clicks call this without reloading; before any data has arrived there is nothing to
    // fill, and the next showData fills with the chosen ranking.
    AnalysisEntity.DataBean dataBean = (AnalysisEntity.DataBean) this.data;
    if (dataBean == null) return;
    // The energy totals are rebound here too, so a ranking change also refreshes the electricity
    // and gas figures for the current energyType.
    updateEnergyStats();

    // The ranking code is written into the shared data object itself, and that object is what the
    // adapter receives. A rankingType outside the three cases leaves the earlier code in place.
    switch (rankingType) {
      case RankingType.USING:
        dataBean.type = 0;
        break;
      case RankingType.ELECTRIC:
        dataBean.type = 1;
        break;
      case RankingType.GAS:
        dataBean.type = 2;
        break;
    }

    // The dateType codes are DAY 0, WEEK 1, MONTH 2, CUSTOM 3, YEAR 4 and QUARTER 5. An unmatched
    // mode keeps the earlier value.
    switch (dateMode) {
      case DateMode.DAY:
        dataBean.dateType = 0;
        break;
      case DateMode.WEEK:
        dataBean.dateType = 1;
        break;
      case DateMode.MONTH:
        dataBean.dateType = 2;
        break;
      case DateMode.CUSTOM:
        dataBean.dateType = 3;
        break;
      case DateMode.YEAR:
        dataBean.dateType = 4;
        break;
      case DateMode.QUARTER:
        dataBean.dateType = 5;
        break;
    }

    // A full notify redraws every row, since the whole list may differ after the ranking or date
    // code changes.
    adapter.setData(dataBean);
    adapter.notifyDataSetChanged();
  }

  @OnClick({
    R.id.rl_analysis_kanban_left_button, // 前一日
    R.id.ll_analysis_kanban_top_button, // 日、周、月
    R.id.ll_analysis_kanban_mid_button, // 费用
    R.id.rl_analysis_kanban_right_button, // 后一日
    R.id.rb_analysis_enterprise_use_energy_cost, // 电气切换按钮-费用
    R.id.rb_analysis_enterprise_use_energy_use, // 电气切换按钮-用量
    R.id.ll_analysis_enterprise_system, // 尖平谷点击事件
    R.id.tv_analysis_enterprise_use_energy_use_rank, // 点击获取排行榜

    // 拨打电话
    R.id.ll_call_photo
  })
  public void onClickView(View view) {
    // Handles the ids listed in @OnClick; clicks in the ranking dialog arrive through onClick
    // instead.
    int id = view.getId();
    if (id == R.id.rl_analysis_kanban_left_button) {
      // 前一日/前一周数据
      String newStartDate, newEndDate;
      // Only DAY, WEEK and MONTH move the range. In other modes the dates stay as they are, but
      // the header is still redrawn and the data reloaded.
      switch (dateMode) {
        case DateMode.DAY:
          newEndDate = newStartDate =
              DateUtils.shiftDate(DateUtils.Direction.BACKWARD, startDate);
          startDate = newStartDate;
          endDate = newEndDate;
          break;
        case DateMode.WEEK:
          // The new start is the old start minus 7 days, and the new end is that start plus 6. For
          // example, a week starting on the 15th becomes the 8th through the 14th, and
          // Calendar.add rolls across month and year ends. If parsing fails, the exception is
          // printed and both dates stay unchanged.
          SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
          try {
            Calendar mCalendar = Calendar.getInstance();
            Date mCurrentDate = sdf.parse(startDate);
            mCalendar.setTime(mCurrentDate);
            mCalendar.add(Calendar.DAY_OF_MONTH, -7);
            newStartDate = sdf.format(mCalendar.getTime());
            startDate = newStartDate;
            mCalendar.add(Calendar.DAY_OF_MONTH, 6);
            newEndDate = sdf.format(mCalendar.getTime());
            endDate = newEndDate;
          } catch (ParseException e) {
            e.printStackTrace();
          }
          break;
        case DateMode.MONTH:
          // The year is read from characters 0–3 of startDate and the month from characters 5–6,
          // so startDate must begin in "yyyy-MM" form; a shorter or non-numeric value throws from
          // substring or parseInt. Both bounds then take the single string returned for the
          // previous month.
          int yearStart = Integer.parseInt(startDate.substring(0, 4));
          int monthStart = Integer.parseInt(startDate.substring(5, 7));
          newEndDate = newStartDate =
              DateUtils.getAdjacentMonth(yearStart, monthStart, DateUtils.Direction.BACKWARD);
          startDate = newStartDate;
          endDate = newEndDate;
          break;
      }
      // The header text and arrow visibility are refreshed from the new range before the load, so
      // the UI shows the target range even while its data is still loading.
      AnalysisPresenter.setTimeRangeText(tvAnalysisKanbanTopName, tvAnalysisKanbanTopDay, startDate,
          endDate, dateMode);
      AnalysisPresenter.updateNavVisibility(rlAnalysisKanbanLeftButton,
          rlAnalysisKanbanRightButton, dateMode, startDate, endDate);
      ((AnalysisPresenter) presenter).loadAnalysis(this, startDate, endDate, timeType);
    } else if (id == R.id.ll_analysis_kanban_top_button) {
      // The picker opens only when AppUtils.isClickAllowed() returns true.
      if (!AppUtils.isClickAllowed()) return;
      // 前往日期选择页面
      Intent intent = new Intent(getActivity(), CalendarBottomsheetActivity.class);
      switch (dateMode) {
        case DateMode.DAY:
          intent.putExtra("type", 0);
          break;
        case DateMode.WEEK:
          intent.putExtra("type", 1);
          break;
        case DateMode.MONTH:
          intent.putExtra("type", 2);
          break;
        case DateMode.CUSTOM:
          intent.putExtra("type", 3);
          break;
      }
      // The picker receives the current range as "day". For weeks this is the "start~end" form,
      // which refreshAnalysis splits again; otherwise it is startDate alone. The picker's answer
      // comes back through the "refreshAnalysis" event tag.
      intent.putExtra("is_today_selected", false);
      intent.putExtra("type", dateMode - 1);
      intent.putExtra("event_tag", "refreshAnalysis");
      intent.putExtra("day", dateMode == DateMode.WEEK ? startDate + "~" + endDate : startDate);
      startActivity(intent);
    } else if (id == R.id.ll_analysis_kanban_mid_button) {
      // 跳转用能费用
      Bundle bundle = new Bundle();
      // Bundle "type" uses the coding 0 day, 1 week, 2 month and 3 custom. Any other timeType adds
      // no "type" key.
      if ("day".equals(timeType)) {
        bundle.putInt("type", 0);
      } else if ("month".equals(timeType)) {
        bundle.putInt("type", 2);
      } else if ("custom".equals(timeType)) {
        bundle.putInt("type", 3);
      } else if ("week".equals(timeType)) {
        bundle.putInt("type", 1);
      }
      bundle.putString("dateStart", startDate);
      bundle.putString("dateEnd", endDate);
      ActivityNavigator.startActivity(getContext(), EnergyCostActivity.class, bundle);
    } else if (id == R.id.rl_analysis_kanban_right_button) {
      // 后一日/后一周数据
      String newEndDate, newStartDate;
      switch (dateMode) {
        case DateMode.DAY:
          newEndDate = newStartDate = DateUtils.shiftDate(DateUtils.Direction.FORWARD, startDate);
          startDate = newStartDate;
          endDate = newEndDate;
          break;
        case DateMode.WEEK:
          // The new start is the old start plus 7 days, and the end is that start plus 6. If that
          // end lies after the current moment, the end becomes the day before now, via the shared
          // calendar field. For example, stepping into the current week yields an end of
          // yesterday. The start itself is not limited.
          SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
          try {
            Calendar mCalendar = Calendar.getInstance();
            Date mCurrentDate = sdf.parse(startDate);
            mCalendar.setTime(mCurrentDate);
            mCalendar.add(Calendar.DAY_OF_MONTH, 7);
            newStartDate = sdf.format(mCalendar.getTime());
            startDate = newStartDate;
            mCalendar.add(Calendar.DAY_OF_MONTH, 6);
            calendar.setTime(new Date());
            if (mCalendar.after(calendar)) {
              mCalendar = calendar;
              mCalendar.add(Calendar.DAY_OF_MONTH, -1);
            }
            newEndDate = sdf.format(mCalendar.getTime());
            endDate = newEndDate;
          } catch (ParseException e) {
            e.printStackTrace();
          }
          break;
        case DateMode.MONTH:
          // Same parsing and preconditions as the backward month step, but with Direction.FORWARD.
          int yearStart = Integer.parseInt(startDate.substring(0, 4));
          int monthStart = Integer.parseInt(startDate.substring(5, 7));
          newEndDate = newStartDate =
              DateUtils.getAdjacentMonth(yearStart, monthStart, DateUtils.Direction.FORWARD);
          startDate = newStartDate;
          endDate = newEndDate;
          break;
      }
      AnalysisPresenter.setTimeRangeText(tvAnalysisKanbanTopName, tvAnalysisKanbanTopDay, startDate,
          endDate, dateMode);
      AnalysisPresenter.updateNavVisibility(rlAnalysisKanbanLeftButton,
          rlAnalysisKanbanRightButton, dateMode, startDate, endDate);
      ((AnalysisPresenter) presenter).loadAnalysis(this, startDate, endDate, timeType);
    } else if (id == R.id.rb_analysis_enterprise_use_energy_cost) {
      // The cost/usage toggles only change energyType and rebind the totals from the stored
      // payload; no new load is made.
      energyType = ChartType.COST;
      updateEnergyStats();
    } else if (id == R.id.rb_analysis_enterprise_use_energy_use) {
      energyType = ChartType.USE;
      updateEnergyStats();
    } else if (id == R.id.ll_analysis_enterprise_system) {
      // Opens the company analysis for the whole range. Unlike list-item clicks, no "position"
      // extra is added.
      Intent intent = new Intent(getActivity(), CompanyAnalyzeActivity.class);
      intent.putExtra("start", startDate);
      intent.putExtra("end", endDate);
      intent.putExtra("type", timeType);
      startActivity(intent);
    } else if (id == R.id.tv_analysis_enterprise_use_energy_use_rank) {
      // The isShowing check keeps show from being called on a sheet that is already visible.
      if (!rankingDialog.isShowing()) rankingDialog.show();
    } else if (id == R.id.ll_call_photo) { // 拨打电话
      // From Android M on, CALL_PHONE is a runtime permission. When it is granted, the call starts
      // at once. If the user denied it before, so that the rationale check is true, a toast asks
      // them to enable it and the app's system settings page opens. Otherwise the system prompt is
      // shown with request code 0, which onRequestPermissionsResult handles.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        // 检查拨打电话权限
        if (ContextCompat.checkSelfPermission(getAppCompatActivity(),
            Manifest.permission.CALL_PHONE)
            != PackageManager.PERMISSION_GRANTED) {
          if (ActivityCompat.shouldShowRequestPermissionRationale(getAppCompatActivity(),
              Manifest.permission.CALL_PHONE)) {
            ToastUtils.show("请打开拨打电话权限！");
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", getAppCompatActivity().getPackageName(), null);
            intent.setData(uri);
            startActivity(intent);
          } else {
            requestPermissions(new String[] { Manifest.permission.CALL_PHONE }, 0);
          }
          // Returning here means the call starts only later, from onRequestPermissionsResult after
          // a grant.
          return;
        } else {
          callPhone();
        }
      } else {
        callPhone();
      }
    }
  }

  /** callPhone */
  private void callPhone() {
    Intent intentPhone = new Intent();
    // ACTION_CALL places the call directly rather than opening the dialer, which is why the
    // CALL_PHONE check comes first.
    intentPhone.setAction(Intent.ACTION_CALL);
    intentPhone.setData(Uri.parse("tel:" + "400-000-0000"));
    startActivity(intentPhone);
  }

  /** 刷新用能 */
  private void updateEnergyStats() {
    // Reads data, energyType and dateMode at call time, so it must run after whichever field
    // change it should reflect, as the cost/usage handlers do.
    AnalysisPresenter.bindEnergyTotals(tvAnalysisAnalysisUseEnergyElectricUse,
        tvAnalysisAnalysisUseEnergyElectricUnit, tvAnalysisAnalysisUseEnergyElectricRatio,
        tvAnalysisEnterpriseUseEnergyGasUse, tvAnalysisEnterpriseUseEnergyGasUnit,
        tvAnalysisEnterpriseUseEnergyGasRatio, rlAnalysisEnterpriseUseEnergyElectric,
        rlAnalysisEnterpriseUseEnergyGas, data, energyType, dateMode, ivElectricArrow,
        ivGasArrow);
  }

  @Override
  public void onClick(View view) {
    int id = view.getId();
    // Each ranking choice refills the list from the stored payload without reloading, closes the
    // sheet and sets the rank label to the chosen ranking's text. Before the first payload
    // arrives, fillAdapter does nothing but the label still changes.
    if (id == R.id.iv_use_ranking_off) {
      rankingDialog.dismiss();
    } else if (id == R.id.rb_use_ranking_using) {
      rankingType = RankingType.USING;
      fillAdapter();
      rankingDialog.dismiss();
      tvAnalysisEnterpriseUseEnergyUseRank.setText(getString(R.string.tv_use_ranking_use));
    } else if (id == R.id.rb_use_ranking_electric) {
      rankingType = RankingType.ELECTRIC;
      fillAdapter();
      rankingDialog.dismiss();
      tvAnalysisEnterpriseUseEnergyUseRank.setText(getString(R.string.tv_use_ranking_electric));
    } else if (id == R.id.rb_use_ranking_gas) {
      rankingType = RankingType.GAS;
      fillAdapter();
      rankingDialog.dismiss();
      tvAnalysisEnterpriseUseEnergyUseRank.setText(getString(R.string.tv_use_ranking_gas));
    }
  }

  /** 日历选中后刷新数据 */
  @Subscriber(tag = "refreshAnalysis")
  public void refreshAnalysis(ItemInfo itemInfo) {
    // The label is first copied to both bounds. Week and custom labels have the form "start~end"
    // and are split into the two dates, while day and month labels keep one value in both. For
    // month, monthLabel keeps the text after the first "-", so "yyyy-MM" gives "MM". An id outside
    // 0–3 keeps the earlier timeType and dateMode but still uses the raw label as both bounds.
    startDate = itemInfo.getLabel();
    endDate = itemInfo.getLabel();
    switch (itemInfo.getId()) {
      case 0:
        timeType = "day";
        dateMode = DateMode.DAY;
        break;
      case 1:
        timeType = "week";
        dateMode = DateMode.WEEK;
        String[] cells = startDate.split("~");
        startDate = cells[0];
        endDate = cells[1];
        break;
      case 2:
        timeType = "month";
        dateMode = DateMode.MONTH;
        monthLabel = startDate.substring(startDate.indexOf("-") + 1, startDate.length());
        break;
      case 3:
        timeType = "custom";
        dateMode = DateMode.CUSTOM;
        String[] cells2 = startDate.split("~");
        startDate = cells2[0];
        endDate = cells2[1];
        break;
    }
    // The arrows, header and nav button texts are refreshed for the new mode before the reload,
    // matching the setup done in initData.
    AnalysisPresenter.updateNavVisibility(rlAnalysisKanbanLeftButton, rlAnalysisKanbanRightButton,
        dateMode, startDate, endDate);

    AnalysisPresenter.setTimeRangeText(tvAnalysisKanbanTopName, tvAnalysisKanbanTopDay, startDate,
        endDate, dateMode);
    AnalysisPresenter.setNavButtons(tvAnalysisKBLeftBtn, tvAnalysisKBRightBtn, dateMode);

    ((AnalysisPresenter) presenter).loadAnalysis(this, startDate, endDate, timeType);
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
      @NonNull int[] grantResults) {
    // Request code 0 is the one used by the call-button branch; other codes go to the base
    // implementation.
    if (requestCode == 0) {
      // An empty result array means the request was interrupted, and it is treated here as not
      // granted.
      if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
        // 申请成功，进行相应操作
        callPhone();
      } else {
        ToastUtils.show("暂未授权打电话功能，请您在设置中授权！");
      }
    } else {
      super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
  }

  private final class PullRefreshListener implements PullToRefreshLayout.OnPullListener {
    @Override
    public final void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
      ((AnalysisPresenter) presenter).loadAnalysis(AnalysisFragment.this, startDate, endDate,
          timeType);
      // finishRefresh is called as soon as loadAnalysis returns, not from showData or
      // setErrorState, so the refresh indicator closes independently of when the data arrives.
      pullToRefreshLayout.finishRefresh();
    }
  }
}
