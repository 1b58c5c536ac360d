/*
 * Drives the energy analysis screen: loadAnalysis fetches a date range off the main thread and
 * hands the response to AnalysisObserver, which sets this presenter's view states and passes the
 * data on. The static helpers are binders the screen calls with its own widgets. Each of them
 * except formatDateRange maps a one-based mode constant through EnumIndexMap to a branch number, 1
 * to 4 for day, week, month and custom or 1 to 2 for cost and usage, then sets texts, units, arrow
 * rotations and visibility. The helpers share no state, read strings through AppContextHolder and
 * expect data to be an AnalysisEntity.DataBean.
 */
package com.torrelix.useenergy.analysis.presenter;

import android.annotation.SuppressLint;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torrelix.common.config.AppContextHolder;
import com.torrelix.common.mvp.MvpPresenter;
import com.torrelix.common.utils.DateUtils;
import com.torrelix.common.utils.TimeUtils;
import com.torrelix.useenergy.analysis.R;
import com.torrelix.useenergy.analysis.constant.DateMode;
import com.torrelix.useenergy.analysis.net.api.AnalysisRepository;
import com.torrelix.useenergy.analysis.net.entity.AnalysisEntity;
import com.torrelix.useenergy.lib_commom.ui.fragment.BaseFragment;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 能耗分析对应的presenter
 */

public final class AnalysisPresenter extends MvpPresenter<AnalysisContract.AnalysisView> {

  /**
   * 设置时间范围的文本内容
   *
   * @param title 标题
   * @param start 开始时间
   * @param end 结束时间
   * @param choiceIndex 数据类型的索引值
   */
  public static void setTimeRangeText(@NonNull TextView title, @NonNull TextView due,
      @NonNull String start, String end, int choiceIndex) {
    // choiceIndex is one-based, so it must lie between 1 and the number of DateMode values or the
    // lookup throws ArrayIndexOutOfBoundsException; an unmapped slot holds 0, matches no case and
    // leaves the title as it was.
    int index = choiceIndex - 1;
    switch (EnumIndexMap.dateTypeMap[index]) {
      case 1://日
        title.setText(AppContextHolder.getContext().getString(R.string.tv_all_kb_day));
        break;
      case 2://周
        title.setText("周看板");
        break;
      case 3://月
        title.setText(AppContextHolder.getContext().getString(R.string.tv_all_kb_month));
        break;
      case 4://自定义
        title.setText("自定义");
        break;
    }
    // formatDateRange receives the zero-based index, not the branch number from the map, so its
    // own checks for 1 and 3 compare against the raw DateMode constant minus one.
    due.setText(formatDateRange(start, end, index));
  }

  /**
   * 设置前一个后一个按钮的文本内容和可见性
   *
   * @param pre 前一个按钮
   * @param next 后一个按钮
   * @param choiceIndex 类型索引
   */
  public static void setNavButtons(@NonNull TextView pre, @NonNull TextView next,
      int choiceIndex) {
    // Same one-based lookup as setTimeRangeText; in the custom branch only visibility changes, and
    // the button texts keep whatever they showed before.
    switch (EnumIndexMap.dateTypeMap[choiceIndex - 1]) {
      case 1://日
        pre.setText(AppContextHolder.getContext().getString(R.string.tv_all_pre_day));
        next.setText(AppContextHolder.getContext().getString(R.string.tv_all_next_day));
        pre.setVisibility(View.VISIBLE);
        next.setVisibility(View.VISIBLE);
        break;
      case 2://周
        pre.setText("前一周");
        next.setText("后一周");
        pre.setVisibility(View.VISIBLE);
        next.setVisibility(View.VISIBLE);
        break;
      case 3://月
        pre.setText(AppContextHolder.getContext().getString(R.string.tv_all_pre_month));
        next.setText(AppContextHolder.getContext().getString(R.string.tv_all_next_month));
        pre.setVisibility(View.VISIBLE);
        next.setVisibility(View.VISIBLE);
        break;
      case 4://自定义
        pre.setVisibility(View.GONE);
        next.setVisibility(View.GONE);
        break;
    }
  }

  /**
   * 绑定能耗汇总的数据
   *
   * @param eleFeeValue 电的数值
   * @param eleFeeUnit 电的单位
   * @param eleFeeCompare 电的环比
   * @param steFeeValue 蒸汽的数值
   * @param steFeeUnit 蒸汽的单位
   * @param steFeeCompare 蒸汽的环比
   * @param eleLayout 电费布局
   * @param steLayout 蒸汽费用的布局
   * @param data 数据源
   * @param fee 切换的能耗指标
   * @param choiceIndex 类型索引
   * @param upDownEle 电费汇总的箭头
   * @param upDownSte 蒸汽汇总的箭头
   */
  public static <E> void bindEnergyTotals(@NonNull TextView eleFeeValue, @NonNull TextView eleFeeUnit,
      @NonNull TextView eleFeeCompare,
      @NonNull TextView steFeeValue, @NonNull TextView steFeeUnit,
      @NonNull TextView steFeeCompare,
      @NonNull RelativeLayout eleLayout, @NonNull RelativeLayout steLayout,
      E data, int fee, int choiceIndex,
      ImageView upDownEle, ImageView upDownSte) {
    // The cast throws ClassCastException unless data is an AnalysisEntity.DataBean; the two layout
    // toggles run before the null check, so the electricity and steam sections show or hide even
    // when no totals came back.
    AnalysisEntity.DataBean bean = (AnalysisEntity.DataBean) data;
    if (bean.eleExit) {
      eleLayout.setVisibility(View.VISIBLE);
    } else {
      eleLayout.setVisibility(View.GONE);
    }
    if (bean.seatExit) {
      steLayout.setVisibility(View.VISIBLE);
    } else {
      steLayout.setVisibility(View.GONE);
    }
    // With no totals, all six texts get the no-data string and the method returns before the unit
    // switch, leaving both arrows at their previous rotation.
    if (bean.energyTotalAnalysis == null) {
      //电
      eleFeeValue.setText(AppContextHolder.getContext().getString(R.string.tv_all_no_data));
      eleFeeUnit.setText(AppContextHolder.getContext().getString(R.string.tv_all_no_data));
      eleFeeCompare.setText(AppContextHolder.getContext().getString(R.string.tv_all_no_data));
      //蒸汽
      steFeeValue.setText(AppContextHolder.getContext().getString(R.string.tv_all_no_data));
      steFeeUnit.setText(AppContextHolder.getContext().getString(R.string.tv_all_no_data));
      steFeeCompare.setText(AppContextHolder.getContext().getString(R.string.tv_all_no_data));
      return;
    }
    // fee is a one-based ChartType constant; branch 1 shows money, branch 2 shows quantity, and a
    // fee whose slot maps to 0 leaves units, values and arrows untouched.
    switch (EnumIndexMap.unitTypeMap[fee - 1]) {
      case 1://费用
        // Only day mode uses the plain yuan unit; week, month and custom all take the
        // tv_all_w_yuan unit.
        if (choiceIndex == DateMode.DAY) {
          eleFeeUnit.setText(AppContextHolder.getContext().getString(R.string.tv_all_yuan));
          steFeeUnit.setText(AppContextHolder.getContext().getString(R.string.tv_all_yuan));
        } else {
          steFeeUnit.setText(AppContextHolder.getContext().getString(R.string.tv_all_w_yuan));
          eleFeeUnit.setText(AppContextHolder.getContext().getString(R.string.tv_all_w_yuan));
        }
        // A zero value shows the tv_all_decimal string instead of String.valueOf, so the text is
        // never the raw number zero.
        if (bean.energyTotalAnalysis.eleFee.value == 0) {
          eleFeeValue.setText(
              String.valueOf(AppContextHolder.getContext().getString(R.string.tv_all_decimal)));
        } else {
          eleFeeValue.setText(String.valueOf(bean.energyTotalAnalysis.eleFee.value));
        }
        // Every comparison in this method follows the same rule: zero or negative turns the arrow
        // 180 degrees, positive sets it to 0, and the text is the magnitude plus the percent
        // string, so a valueCompare of -12 shows 12 with the percent string and a 180-degree
        // arrow.
        if (bean.energyTotalAnalysis.eleFee.valueCompare == 0) {
          eleFeeCompare.setText(AppContextHolder.getContext().getString(R.string.tv_all_decimal)
              + AppContextHolder.getContext().getString(R.string.tv_all_percent));
          upDownEle.setRotation(180f);
        } else if (bean.energyTotalAnalysis.eleFee.valueCompare < 0) {
          eleFeeCompare.setText(String.valueOf(Math.abs(bean.energyTotalAnalysis.eleFee.valueCompare))
              + AppContextHolder.getContext().getString(R.string.tv_all_percent));
          upDownEle.setRotation(180f);
        } else {
          eleFeeCompare.setText(String.valueOf(bean.energyTotalAnalysis.eleFee.valueCompare)
              + AppContextHolder.getContext().getString(R.string.tv_all_percent));
          upDownEle.setRotation(0f);
        }
        //蒸汽
        if (bean.energyTotalAnalysis.steaFee.value == 0) {
          steFeeValue.setText(AppContextHolder.getContext().getString(R.string.tv_all_decimal));
        } else {
          steFeeValue.setText(String.valueOf(bean.energyTotalAnalysis.steaFee.value));
        }
        if (bean.energyTotalAnalysis.steaFee.valueCompare == 0) {
          steFeeCompare.setText(AppContextHolder.getContext().getString(R.string.tv_all_decimal)
              + AppContextHolder.getContext().getString(R.string.tv_all_percent));
          upDownSte.setRotation(180f);
        } else if (bean.energyTotalAnalysis.steaFee.valueCompare < 0) {
          steFeeCompare.setText(String.valueOf(Math.abs(bean.energyTotalAnalysis.steaFee.valueCompare))
              + AppContextHolder.getContext().getString(R.string.tv_all_percent));
          upDownSte.setRotation(180f);
        } else {
          steFeeCompare.setText(String.valueOf(bean.energyTotalAnalysis.steaFee.valueCompare)
              + AppContextHolder.getContext().getString(R.string.tv_all_percent));
          upDownSte.setRotation(0f);
        }
        break;
      case 2://用量
        // The steam unit is tv_all_t in both date branches; only the electricity unit changes with
        // the mode.
        if (choiceIndex == DateMode.DAY) {
          eleFeeUnit.setText(AppContextHolder.getContext().getString(R.string.tv_all_kw));
          steFeeUnit.setText(AppContextHolder.getContext().getString(R.string.tv_all_t));
        } else {
          eleFeeUnit.setText(AppContextHolder.getContext().getString(R.string.tv_all_w_kw));
          steFeeUnit.setText(AppContextHolder.getContext().getString(R.string.tv_all_t));
        }
        if (bean.energyTotalAnalysis.eleQuantity.value == 0) {
          eleFeeValue.setText(
              String.valueOf(AppContextHolder.getContext().getString(R.string.tv_all_decimal)));
        } else {
          eleFeeValue.setText(String.valueOf(bean.energyTotalAnalysis.eleQuantity.value));
        }
        if (bean.energyTotalAnalysis.eleQuantity.valueCompare == 0) {
          eleFeeCompare.setText(AppContextHolder.getContext().getString(R.string.tv_all_decimal)
              + AppContextHolder.getContext().getString(R.string.tv_all_percent));
          upDownEle.setRotation(180f);
        } else if (bean.energyTotalAnalysis.eleQuantity.valueCompare < 0) {
          eleFeeCompare.setText(String.valueOf(Math.abs(bean.energyTotalAnalysis.eleQuantity.valueCompare))
              + AppContextHolder.getContext().getString(R.string.tv_all_percent));
          upDownEle.setRotation(180f);
        } else {
          eleFeeCompare.setText(String.valueOf(bean.energyTotalAnalysis.eleQuantity.valueCompare)
              + AppContextHolder.getContext().getString(R.string.tv_all_percent));
          upDownEle.setRotation(0f);
        }
        // Steam quantity follows the same zero and sign rules as electricity quantity.
        if (bean.energyTotalAnalysis.steaQuantity.value == 0) {
          steFeeValue.setText(AppContextHolder.getContext().getString(R.string.tv_all_decimal));
        } else {
          steFeeValue.setText(String.valueOf(bean.energyTotalAnalysis.steaQuantity.value));
        }
        if (bean.energyTotalAnalysis.steaQuantity.valueCompare == 0) {
          steFeeCompare.setText(AppContextHolder.getContext().getString(R.string.tv_all_decimal)
              + AppContextHolder.getContext().getString(R.string.tv_all_percent));
          upDownSte.setRotation(180f);
        } else if (bean.energyTotalAnalysis.steaQuantity.valueCompare < 0) {
          steFeeCompare.setText(String.valueOf(Math.abs(bean.energyTotalAnalysis.steaQuantity.valueCompare))
              + AppContextHolder.getContext().getString(R.string.tv_all_percent));
          upDownSte.setRotation(180f);
        } else {
          steFeeCompare.setText(String.valueOf(bean.energyTotalAnalysis.steaQuantity.valueCompare)
              + AppContextHolder.getContext().getString(R.string.tv_all_percent));
          upDownSte.setRotation(0f);
        }
        break;
    }
  }

  /**
   * 绑定总能费用的数据
   *
   * @param upDownTv 总费用数值
   * @param unit 单位
   * @param title 标题
   * @param upDownIv 箭头
   * @param chain 环比
   * @param layout 布局
   * @param data 数据源
   * @param index 类型索引
   */
  public static <E> void bindTotalFee(@NonNull TextView upDownTv, @NonNull TextView unit,
      @NonNull TextView title,
      @NonNull ImageView upDownIv, @NonNull TextView chain, @NonNull LinearLayout layout, String
      startDateStr, String deadlineDateStr, E data, int index) {
    // Same DataBean cast as bindEnergyTotals; with no totals the four texts show no-data and
    // layout is hidden, and the non-null path below never sets layout, so its visibility stays as
    // left here.
    AnalysisEntity.DataBean bean = (AnalysisEntity.DataBean) data;
    if (bean.energyTotalAnalysis == null) {
      upDownTv.setText(AppContextHolder.getContext().getString(R.string.tv_all_no_data));
      unit.setText(AppContextHolder.getContext().getString(R.string.tv_all_no_data));
      title.setText(AppContextHolder.getContext().getString(R.string.tv_all_no_data));
      chain.setText(AppContextHolder.getContext().getString(R.string.tv_all_no_data));
      layout.setVisibility(View.GONE);
      return;
    }
    // index is one-based; each branch sets the title and unit and decides whether the arrow and
    // the comparison text are shown.
    switch (EnumIndexMap.dateTypeMap[index - 1]) {
      case 1://日
        title.setVisibility(View.VISIBLE);
        unit.setVisibility(View.VISIBLE);
        upDownIv.setVisibility(View.VISIBLE);
        chain.setVisibility(View.VISIBLE);
        title.setText(AppContextHolder.getContext().getString(R.string.tv_all_day));
        unit.setText(AppContextHolder.getContext().getString(R.string.tv_all_yuan));
        break;
      case 2://周
        title.setVisibility(View.VISIBLE);
        StringBuilder objects = new StringBuilder();
        objects.append("-->");
        objects.append(startDateStr);
        objects.append("--");
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        objects.append(calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1));
        TimeUtils.refresh();
        // Week mode compares the current moment with the deadline parsed as yyyy-MM-dd, which is
        // midnight at the start of that day. A result not above zero gives the deadline title with
        // DateUtils.getMonthDay() and hides the arrow and comparison. A deadline of today already
        // counts as passed once midnight is over, so it gets the 同比上周 title.
        Date now = new Date();
        SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd");
        long ts;
        try {
          ts = now.compareTo(dayFormat.parse(deadlineDateStr));
          if (ts <= 0) {
            title.setText(AppContextHolder.getContext()
                .getString(R.string.tv_all_deadline) + DateUtils.getMonthDay());
            upDownIv.setVisibility(View.GONE);
            chain.setVisibility(View.GONE);
          } else {
            title.setText("同比上周");
            upDownIv.setVisibility(View.VISIBLE);
            chain.setVisibility(View.VISIBLE);
          }
        } catch (ParseException e) {
          e.printStackTrace();
        }
        unit.setText(AppContextHolder.getContext().getString(R.string.tv_all_w_yuan));
        break;
      case 3://月
        title.setVisibility(View.VISIBLE);
        // Month mode compares startDateStr with the current yyyy-MM text; equal means the current
        // month, which gets the deadline title and no arrow or comparison.
        String nowDateStr = new SimpleDateFormat("yyyy-MM").format(new Date());
        if (startDateStr.equals(nowDateStr)) {
          title.setText(AppContextHolder.getContext().getString(R.string.tv_all_deadline)
              + DateUtils.getMonthDay());
          upDownIv.setVisibility(View.GONE);
          chain.setVisibility(View.GONE);
        } else {
          title.setText(AppContextHolder.getContext().getString(R.string.tv_all_month));
          upDownIv.setVisibility(View.VISIBLE);
          chain.setVisibility(View.VISIBLE);
        }
        unit.setText(AppContextHolder.getContext().getString(R.string.tv_all_w_yuan));
        break;
      case 4://自定义
        // Custom mode keeps only the value and unit visible.
        unit.setText(AppContextHolder.getContext().getString(R.string.tv_all_w_yuan));
        title.setVisibility(View.GONE);
        upDownIv.setVisibility(View.GONE);
        chain.setVisibility(View.GONE);
        break;
    }
    // The value, arrow and comparison lines below run for every branch, including an index whose
    // slot maps to 0.
    if (bean.energyTotalAnalysis.totalFee.value == 0) {
      upDownTv.setText(AppContextHolder.getContext().getString(R.string.tv_all_decimal));
    } else {
      upDownTv.setText(String.valueOf(bean.energyTotalAnalysis.totalFee.value));
    }
    // Zero and negative comparisons both turn the arrow 180 degrees.
    if (bean.energyTotalAnalysis.totalFee.valueCompare <= 0) {
      upDownIv.setRotation(180f);
    } else {
      upDownIv.setRotation(0f);
    }
    // The comparison text keys on value, not valueCompare: a zero fee shows the decimal
    // placeholder with the percent string even when valueCompare is non-zero; otherwise the
    // magnitude is shown, so -8 and 8 both read 8 with the percent string.
    if (bean.energyTotalAnalysis.totalFee.value == 0) {
      chain.setText(AppContextHolder.getContext().getString(R.string.tv_all_decimal)
          + AppContextHolder.getContext().getString(R.string.tv_all_percent));
    } else if (bean.energyTotalAnalysis.totalFee.valueCompare >= 0) {
      chain.setText(String.valueOf(bean.energyTotalAnalysis.totalFee.valueCompare)
          + AppContextHolder.getContext().getString(R.string.tv_all_percent));
    } else {
      chain.setText(String.valueOf(Math.abs(bean.energyTotalAnalysis.totalFee.valueCompare))
          + AppContextHolder.getContext().getString(R.string.tv_all_percent));
    }
  }

  /**
   * 格式化显示时间的范围
   *
   * @param start 开始时间
   * @param end 结束时间
   * @param index 类型索引减一
   */
  public static String formatDateRange(String start, String end, int index) {
    // index is choiceIndex minus one; 1 rewrites both yyyy-MM-dd strings as month and day pieces,
    // 3 joins start and end with a tilde, and any other value returns start unchanged and ignores
    // end.
    if (index != 1) {
      if (index == 3) {
        start = start + "~" + end;
      }
    } else {
      // yyyy-MM-dd 转成 MM月dd日-MM月dd日
      start = String.format("%s月%s日-%s月%s日",
          start.substring(5, start.lastIndexOf('-')),
          start.substring(start.lastIndexOf('-') + 1, start.length()),
          end.substring(5, end.lastIndexOf('-')),
          end.substring(end.lastIndexOf('-') + 1, end.length()));
    }
    return start;
  }

  /**
   * 加载能耗数据
   *
   * @param fragment fragment容器
   * @param startDate 开始时间
   * @param endDate 结束时间
   * @param dateType 时间类型
   */
  @SuppressLint("CheckResult")
  public final void loadAnalysis(BaseFragment fragment, String startDate, String endDate,
      String dateType) {
    // The repository call runs on the io scheduler and results arrive on the main thread, where
    // AnalysisObserver updates this presenter's view; compose(fragment.bindToLifecycle()) ties the
    // stream to the fragment, and the returned Disposable is not kept, which the CheckResult
    // suppression covers.
    AnalysisRepository.getInstance().getEnergyAnalysisIndex(startDate, endDate, dateType)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .compose(fragment.bindToLifecycle())
        .subscribe(new AnalysisObserver(this, fragment.getContext(), "Loading"));
  }

  /**
   * 更新箭头的显示
   *
   * @param pre 前一个按钮
   * @param next 后一个按钮
   * @param choiceIndex 类型索引
   * @param startDate 开始时间
   * @param endDate 结束时间
   */
  public static void updateNavVisibility(RelativeLayout pre, RelativeLayout next,
      int choiceIndex, String startDate, String endDate) {
    String yesterday;
    SimpleDateFormat dayFormat;
    Calendar calendar;
    // Shows or hides the previous and next arrows at the edges of the browsable range; choiceIndex
    // is one-based, as in the other helpers.
    switch (EnumIndexMap.dateTypeMap[choiceIndex - 1]) {
      case 1://日
        // Day mode hides next once the start is DateUtils.getYesterday() and hides previous when
        // the start equals the tv_all_deadline_day string; both bounds are compared as exact text.
        if (startDate.equals(DateUtils.getYesterday())) {
          next.setVisibility(View.GONE);
        } else {
          next.setVisibility(View.VISIBLE);
        }
        String deadlineDay = AppContextHolder.getContext().getString(R.string.tv_all_deadline_day);
        if (startDate.equals(deadlineDay)) {
          pre.setVisibility(View.GONE);
        } else {
          pre.setVisibility(View.VISIBLE);
        }
        break;
      case 2://周
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date nowDate = new Date();
        try {
          long ts;
          // Previous is hidden when the fixed earliest date is on or after startDate; a startDate
          // that fails to parse jumps to the catch and leaves both buttons as they were.
          ts = sdf.parse("2018-7-1").compareTo(sdf.parse(startDate));
          if (ts >= 0) {
            pre.setVisibility(View.GONE);
          } else {
            pre.setVisibility(View.VISIBLE);
          }
          //昨天的日期
          dayFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
          // Yesterday is today minus one day, formatted as yyyy-MM-dd; next is hidden only when
          // endDate equals that text exactly.
          calendar = Calendar.getInstance();
          calendar.setTime(new Date());
          int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
          calendar.add(Calendar.DAY_OF_MONTH, -1);
          yesterday = dayFormat.format(calendar.getTime());
          if (endDate.equals(yesterday)) {
            next.setVisibility(View.GONE);
          } else {
            next.setVisibility(View.VISIBLE);
          }
        } catch (ParseException e) {
          e.printStackTrace();
        }
        break;
      case 3://月
        // Month mode hides next when endDate is the current yyyy-MM and hides previous when
        // startDate equals the tv_all_deadline_month string.
        SimpleDateFormat monthFormat = new SimpleDateFormat("yyyy-MM", Locale.CHINA);
        Date now = new Date();
        String currentMonth = monthFormat.format(now);
        if (endDate.equals(currentMonth)) {
          next.setVisibility(View.GONE);
        } else {
          next.setVisibility(View.VISIBLE);
        }
        String deadlineMonth = AppContextHolder.getContext()
            .getString(R.string.tv_all_deadline_month);
        if (startDate.equals(deadlineMonth)) {
          pre.setVisibility(View.GONE);
        } else {
          pre.setVisibility(View.VISIBLE);
        }
        break;
      case 4://自定义
        // Custom mode hides both arrows.
        next.setVisibility(View.GONE);
        pre.setVisibility(View.GONE);
        break;
    }
  }
}
