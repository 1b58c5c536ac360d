/*
 * Shows a week picker: a list of year header rows, each followed by that year's weeks newest
 * first, plus a row of year titles above the list. buildWeekList fills weekItems and titleLabels
 * together, setupTitleViews turns the labels into clickable titles, and setupRecycler then binds
 * the list with a SmoothScrollLayoutManager and scrolls to a preselected week. Weeks start on
 * Monday, and a week range that would reach today or later ends yesterday instead. Taps on week
 * rows go to WeekSelectListener, which hands the range to CalendarBottomsheetActivity.
 */
package com.torrelix.common.lib_calendar.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrelix.common.lib_calendar.R;
import com.torrelix.common.lib_calendar.adapter.TimeLineAdapter;
import com.torrelix.common.lib_calendar.bean.TimeLineItem;
import com.trello.rxlifecycle2.components.support.RxFragment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * 选择周fragment
 */
public class CalendarWeekFragmentFix extends RxFragment {

    private final String tag;

    private int mode;

    /**
     * Year titles, newest first, one per header row; filled by buildWeekList and read by
     * setupTitleViews.
     */
    private List<String> titleLabels;
    /**
     * Week range from the arguments, which may be null.
     */
    private String initialDate;
    /**
     * Range compared with each row's range; when null or empty, the current week is the one
     * preselected instead.
     */
    private String selectedWeekRange;

    /**
     * Monday-first calendar taken when the view is set up; week rows are cut off against it.
     */
    private Calendar today;

    /**
     * Header and week rows in display order; WeekSelectListener indexes it by adapter position,
     * header rows included.
     */
    List<TimeLineItem> weekItems;
    RecyclerView weekRecycler; // LinearLayoutManager, TimeLineAdapter
    LinearLayout titleLayout;
    TimeLineAdapter weekAdapter;
    private SmoothScrollLayoutManager layoutManager;

    public CalendarWeekFragmentFix() {
        this.tag = getClass().getSimpleName();
    }

    /**
     * mode 1 is the only mode that marks a week. selectedDate is compared with a row range such as
     * "2019-03-04~2019-03-10". Both go into the arguments Bundle, so they survive the system
     * recreating the fragment.
     */
    public static CalendarWeekFragmentFix newInstance(int mode, String selectedDate) {
        CalendarWeekFragmentFix newFragment = new CalendarWeekFragmentFix();
        Bundle args = new Bundle();
        args.putString("date", selectedDate);
        args.putInt("mode", mode);
        newFragment.setArguments(args);
        return newFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.initialDate = getArguments().getString("date");
        this.mode = getArguments().getInt("mode");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.frament_canlendar_month_fix, container, false);
        this.weekRecycler = rootView.findViewById(R.id.recy_recyclerView);
        this.titleLayout = rootView.findViewById(R.id.title_content);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.selectedWeekRange = this.initialDate;
        this.today = new GregorianCalendar();// 当前日期
        this.today.setTime(new Date());
        this.today.setFirstDayOfWeek(Calendar.MONDAY);// 修改每周第一日为周一，默认是周日
        // Builds only for a view that has no list yet, so a repeated call on the same view does
        // not append the years again, and a rebuilt view gets its list and titles anew.
        if (this.weekRecycler.getAdapter() == null) {
            this.titleLabels = new ArrayList<>();
            this.setupRecycler();
        }
    }

    /**
     * buildWeekList has to run before setupTitleViews, which reads the titleLabels it fills.
     */
    private void setupRecycler() {
        this.weekItems = new ArrayList<TimeLineItem>();
        this.buildWeekList();
        this.setupTitleViews();
        this.layoutManager = new SmoothScrollLayoutManager(this.getContext());
        this.weekRecycler.setLayoutManager(this.layoutManager);
        this.weekAdapter = new TimeLineAdapter(this.getContext(), this.weekItems);
        this.weekRecycler.setAdapter(this.weekAdapter);
        this.weekAdapter.setOnTimeClickListener(new WeekSelectListener(this));
        // Puts the first selected week at the top; with none selected the list stays at position 0.
        for (int i = 0; i < this.weekItems.size(); i++) {
            if (this.weekItems.get(i).selected) {
                ((LinearLayoutManager)weekRecycler.getLayoutManager()).scrollToPositionWithOffset(i, 0);
                break;
            }
        }
        this.weekRecycler.setOnScrollListener(new CalendarWeekScrollListener(this));
    }

    /**
     * Adds one title view per year label; the first, the newest year, starts blue on a white
     * background.
     */
    private void setupTitleViews() {
        for (int i = 0; i < this.titleLabels.size(); i++) {
            TextView title = (TextView) LayoutInflater.from(this.getActivity())
                    .inflate(R.layout.time_item_table, this.titleLayout, false);
            title.setText(this.titleLabels.get(i));
            title.setOnClickListener(new CalendarWeekClickListener(this));
            this.titleLayout.addView(title);
        }
        ((TextView) this.titleLayout.getChildAt(0)).setTextColor(Color.parseColor("#0780ED"));
        ((TextView) this.titleLayout.getChildAt(0)).setBackgroundColor(Color.parseColor("#FFFFFF"));
    }

    private void buildWeekList() {
        // The list ends at the week holding 1 July 2018.
        int firstWeek = getWeekOfYear(2018, Calendar.JULY, 1);
        Calendar calendar = new GregorianCalendar();
        calendar.setFirstDayOfWeek(Calendar.MONDAY); // 设置每周的第一天为星期一
        final Date now = new Date();
        calendar.setTime(now);
        int thisYear = calendar.get(Calendar.YEAR);
        int thisMonth = calendar.get(Calendar.MONTH);
        // Today's week number, with the December adjustment of getWeekOfYear applied.
        int thisWeek = getWeekOfYear(thisYear, thisMonth, calendar.get(Calendar.DAY_OF_MONTH));
        boolean hasSelection = this.selectedWeekRange != null && !this.selectedWeekRange.isEmpty();
        for (int year = thisYear; year >= 2018; year--) {
            TimeLineItem head = new TimeLineItem();
            head.title = year + "年";
            head.groupTitle = head.title;
            head.titleRow = true;
            this.weekItems.add(head);
            this.titleLabels.add(head.title);
            // 开始和结束
            int startWeek = year == thisYear ? thisWeek : getWeekOfYear(year, Calendar.DECEMBER, 31);
            int endWeek = year == 2018 ? firstWeek : 1;
            Calendar firstDay = new GregorianCalendar();
            firstDay.setFirstDayOfWeek(Calendar.MONDAY);
            firstDay.set(Calendar.YEAR, year);
            firstDay.set(Calendar.WEEK_OF_YEAR, 1);
            firstDay.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
            // flag is set when week 1's Monday lies in the previous December; week numbers are
            // then shown one lower, e.g. calendar week 5 is labelled 第4周, and calendar week 1 is
            // dropped by the continue below.
            boolean flag = firstDay.get(Calendar.MONTH) == Calendar.DECEMBER;
            for (int i = startWeek; i >= endWeek; i--) {
                TimeLineItem detail = new TimeLineItem();
                detail.groupTitle = head.title;
                detail.title = String.format("第%d周", flag ? i - 1 : i);
                detail.titleRow = false;
                if ((flag ? i - 1 : i) == 0) {
                    continue;
                }
                // Monday of calendar week i in this year.
                Calendar day = new GregorianCalendar();
                day.setFirstDayOfWeek(Calendar.MONDAY);
                day.set(Calendar.YEAR, year);
                day.set(Calendar.WEEK_OF_YEAR, i);
                day.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
                // start is the shown label "(MM月dd日", while s1 is the yyyy-MM-dd key used in
                // range.
                String start = String.format("(%02d月%02d日", day.get(Calendar.MONTH) + 1, day.get(Calendar.DAY_OF_MONTH));
                String s1 = String.format("%02d-%02d-%02d", day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1, day.get(Calendar.DAY_OF_MONTH));
                String end;
                String s2;
                boolean valid;
                // A week whose Monday is today has no finished day yet, so valid stays false and
                // the row is left out.
                if (today.get(Calendar.YEAR) == day.get(Calendar.YEAR)
                        && today.get(Calendar.MONTH) == day.get(Calendar.MONTH)
                        && today.get(Calendar.DAY_OF_MONTH) == day.get(Calendar.DAY_OF_MONTH)
                        && today.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY) {
                    valid = false;
                } else {
                    // Ends on the Sunday, or on yesterday when that Sunday is not yet past; on a
                    // Thursday, for instance, the current week runs Monday to Wednesday.
                    day.add(Calendar.DATE, 6);
                    if (day.after(today)) {
                        day.setTime(today.getTime());
                        day.add(Calendar.DATE, -1);
                    }
                    end = String.format("%02d月%02d日）", day.get(Calendar.MONTH) + 1, day.get(Calendar.DAY_OF_MONTH));
                    s2 = String.format("%02d-%02d-%02d", day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1, day.get(Calendar.DAY_OF_MONTH));
                    detail.subtitle = start + "-" + end;
                    // range is the key compared with selectedWeekRange and passed back on a tap.
                    detail.range = s1 + "~" + s2;
                    valid = true;
                }
                if (valid) {
                    // Preselects the week whose range equals the passed range, or, when no range
                    // was passed, the current week.
                    if (this.mode == 1) {
                        if (hasSelection) {
                            if (this.selectedWeekRange.equals(detail.range))
                                detail.selected = true;
                        } else if (year == thisYear && i == thisWeek) {
                            detail.selected = true;
                        }
                    }
                    this.weekItems.add(detail);
                }
            }
        }
    }

    /**
     * Returns the Monday-first week number of the date within its year. A December date that the
     * calendar counts in the next year's week 1 comes back as 53 (1 + 52), so the countdown from
     * it still covers the last days of December.
     */
    private static int getWeekOfYear(int year, int month, int day) {
        Calendar calendar = new GregorianCalendar();
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, day);
        int w = calendar.get(Calendar.WEEK_OF_YEAR);
        return calendar.get(Calendar.MONTH) >= Calendar.DECEMBER && w <= 1 ? w + 52 : w;
    }

    /**
     * Vertical LinearLayoutManager whose smooth scrolls use a WeekSmoothScroller bound to this
     * manager and aimed at the target position, in place of the default scroller.
     */
    final class SmoothScrollLayoutManager extends LinearLayoutManager {

        public SmoothScrollLayoutManager(Context context) {
            super(context, LinearLayoutManager.VERTICAL, false);
        }

        @Override
        public final void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
            LinearSmoothScroller scroller = new WeekSmoothScroller(this, recyclerView.getContext());
            scroller.setTargetPosition(position);
            this.startSmoothScroll(scroller);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        this.setUserVisibleHint(true);
    }
}
