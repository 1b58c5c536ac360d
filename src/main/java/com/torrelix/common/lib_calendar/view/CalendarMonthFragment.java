/*
 * Shows a single-choice month picker: a vertical strip of year tabs beside a list of month groups
 * that runs from yesterday's month back to July 2018. onActivityCreated resolves the month to
 * preselect (mode 2 only), then populateYearsAndMonths builds yearItems and the adapter, and
 * setupTabs adds one tab per year in the same newest-first order, so tab i and group i always name
 * the same year. The touch and tab listeners share lastTabIndex, tabSelectionLocked and
 * userScrolling with MonthScrollListener to keep the tab in step with the list.
 * MonthSelectListener returns the chosen month to CalendarBottomsheetActivity.
 */
package com.torrelix.common.lib_calendar.view;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torrelix.common.lib_calendar.R;
import com.torrelix.common.lib_calendar.adapter.ToolsAdapter;
import com.torrelix.common.lib_calendar.bean.DateItem;
import com.torrelix.common.lib_calendar.bean.GroupItem;
import com.trello.rxlifecycle2.components.support.RxFragment;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import q.rorbin.verticaltablayout.VerticalTabLayout;
import q.rorbin.verticaltablayout.widget.QTabView;
import q.rorbin.verticaltablayout.widget.TabView;

/**
 * 单选选择月份fratment
 */
public class CalendarMonthFragment extends RxFragment {

    /**
     * Name of this class.
     */
    final String tag;

    /**
     * Picker mode from the arguments; only the value 2 is acted on here, where it turns on
     * preselection.
     */
    private int mode;

    /**
     * Month string from the arguments, later parsed with the pattern yyyy-MM; empty when none was
     * passed.
     */
    private String initialMonth;
    /**
     * Month to mark as checked; stays null unless mode is 2, when it is initialMonth or, if that
     * is empty, yesterday's month.
     */
    private String selectedMonth;
    /**
     * Year names, newest first, one per tab; built in step with yearItems so the two share
     * indexes.
     */
    private ArrayList<String> yearLabels;
    private RecyclerView recyclerView;

    VerticalTabLayout tabLayout;
    LinearLayoutManager layoutManager;
    ToolsAdapter monthAdapter;
    /**
     * One group per year, newest first, each holding its months newest first; the adapter shows it
     * and MonthSelectListener rewrites its checked flags.
     */
    List<GroupItem> yearItems;

    /**
     * First visible list position seen at the previous scroll callback.
     */
    int lastTabIndex;
    /**
     * Set once the tab has been synced for the current first visible position, so the tab is
     * selected only once per position change.
     */
    boolean tabSelectionLocked;
    /**
     * Set by a drag on the list, cleared before each programmatic scroll and on a cancelled tab
     * touch; MonthScrollListener syncs the tab only while it is set.
     */
    boolean userScrolling;

    /**
     * mode and initialMonth go into the arguments Bundle, so they survive the system recreating
     * the fragment; mode 2 is the only mode that preselects a month.
     */
    public static CalendarMonthFragment newInstance(int mode, String selectedDate) {
        CalendarMonthFragment monthFragment = new CalendarMonthFragment();
        Bundle args = new Bundle();
        args.putInt("mode", mode);
        args.putString("date", selectedDate);
        monthFragment.setArguments(args);
        return monthFragment;
    }

    public CalendarMonthFragment() {
        this.tag = getClass().getSimpleName();
        this.yearLabels = new ArrayList<>();
        this.lastTabIndex = 0;
        this.tabSelectionLocked = false;
        this.userScrolling = false;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing or null date reads as "", so mode 2 falls back to yesterday's month below.
        this.mode = getArguments().getInt("mode");
        this.initialMonth = getArguments().getString("date", "");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.frament_canlendar_month, container, false);
        this.tabLayout = rootView.findViewById(R.id.recy_recyclerView_1);
        this.recyclerView = rootView.findViewById(R.id.recy_recyclerView);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (this.mode == 2) {
            String baseMonth = this.initialMonth;
            if (this.initialMonth.isEmpty()) {
                Calendar calendar = Calendar.getInstance();
                // Going back one day means that on the first of a month the previous month, the
                // newest one listed, is preselected.
                calendar.add(Calendar.DAY_OF_MONTH, -1);
                SimpleDateFormat monthFormat = new SimpleDateFormat("yyyy-MM");
                baseMonth = monthFormat.format(calendar.getTime());
            }
            this.selectedMonth = baseMonth;
        }
        // Listeners are attached only after the list and tabs exist, since their callbacks read
        // layoutManager and tabLayout.
        this.populateYearsAndMonths();
        this.tabLayout.setOnTouchListener(new TouchCancelListener(this));
        this.recyclerView.setOnTouchListener(new TouchMoveListener(this));
        this.recyclerView.setOnScrollListener(new MonthScrollListener(this));
    }

    private void populateYearsAndMonths() {
        this.yearItems = new ArrayList<>();
        // Emptied first, because a rebuilt view runs this again on the same fragment.
        this.yearLabels.clear();
        Calendar calendar = Calendar.getInstance();
        // Yesterday decides the newest month, so on the first day of a month the current month is
        // not listed yet.
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        SimpleDateFormat monthFormat = new SimpleDateFormat("yyyy-MM");
        int[] currentDate = parseYearMonth(monthFormat.format(calendar.getTime()));
        // For example a current year of 2020 yields labels 2020, 2019 and 2018.
        for (int year = currentDate[0]; year >= 2018; year--) {
            this.yearLabels.add(String.valueOf(year));
        }
        // While yesterday is still in 2018 there is a single group, running from the current month
        // down to July.
        if (currentDate[0] == 2018) {
            GroupItem groupItem = new GroupItem();
            List<DateItem> items = new ArrayList<>();
            for (int month = currentDate[1]; month >= 7; month--) {
                DateItem dateItem = new DateItem();
                dateItem.value = month + "月";
                dateItem.title = String.valueOf(month);
                items.add(dateItem);
            }
            groupItem.items = items;
            groupItem.code = "2018年";
            groupItem.name = "2018";
            this.yearItems.add(groupItem);
        } else {
            // Past years other than 2018 list all twelve months from December down to January.
            for (int year = currentDate[0]; year >= 2018; year--) {
                GroupItem groupItem = new GroupItem();
                List<DateItem> items = new ArrayList<>();
                if (year == currentDate[0]) {
                    // 据开始月份到当前月份的数据
                    for (int month = currentDate[1]; month > 0; month--) {
                        DateItem dateItem = new DateItem();
                        dateItem.value = month + "月";
                        dateItem.title = String.valueOf(month);
                        items.add(dateItem);
                    }
                } else if (year == 2018) {
                    // 截止到7月
                    for (int month = 12; month >= 7; month--) {
                        DateItem dateItem = new DateItem();
                        dateItem.value = month + "月";
                        dateItem.title = String.valueOf(month);
                        items.add(dateItem);
                    }
                } else {
                    for (int month = 12; month > 0; month--) {
                        DateItem dateItem = new DateItem();
                        dateItem.value = month + "月";
                        dateItem.title = String.valueOf(month);
                        items.add(dateItem);
                    }
                }
                groupItem.items = items;
                groupItem.code = year + "年";
                groupItem.name = String.valueOf(year);
                this.yearItems.add(groupItem);
            }
        }
        // 获取默认选中的月份
        if (this.selectedMonth != null && !this.selectedMonth.isEmpty()) {
            int[] selected = parseYearMonth(this.selectedMonth);
            for (GroupItem group : this.yearItems) {
                // Groups are matched by year name and months by their number title, so "2019-03"
                // checks item "3" in group "2019"; a month outside the listed range checks
                // nothing.
                if (("" + selected[0]).equals(group.name)) {
                    for (DateItem dateItem : group.items) {
                        if (("" + selected[1]).equals(dateItem.title)) {
                            dateItem.checked = true;
                            break;
                        }
                    }
                }
            }
        }
        // The layout manager, adapter and click listener are created anew on each call, replacing
        // any left from a previous view.
        this.layoutManager = new LinearLayoutManager(this.getContext(), LinearLayoutManager.VERTICAL, false);
        this.recyclerView.setLayoutManager(this.layoutManager);
        this.monthAdapter = new ToolsAdapter(this.getContext(), this.yearItems);
        this.recyclerView.setAdapter(this.monthAdapter);
        this.monthAdapter.setOnItemClickListener(new MonthSelectListener(this));
        this.setupTabs();
    }

    /**
     * Returns {year, 1-based month, day}; a yyyy-MM string parses to the first of that month, so
     * "2019-03" gives {2019, 3, 1}.
     */
    private static int[] parseYearMonth(String dateStr) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
        Date date = null;
        try {
            date = format.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        return new int[]{cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH)};
    }

    private void setupTabs() {
        for (String name : this.yearLabels) {
            TabView tabView = new QTabView(this.getContext());
            // Every tab starts white; selectTab later turns all but the chosen one transparent.
            tabView.setBackgroundColor(Color.WHITE);
            tabView.setTitle(new q.rorbin.verticaltablayout.widget.ITabView.TabTitle.Builder().setContent(name + "年")
                    .setTextColor(Color.parseColor("#0780ED"), Color.parseColor("#666666"))
                    .setSelectedBold()
                    .build());
            this.tabLayout.addTab(tabView);
        }
        this.tabLayout.addOnTabSelectedListener(new TabChangeListener(this));
        // 获取默认选中的年份，找不到时选中第一个
        if (this.selectedMonth != null && !this.selectedMonth.isEmpty()) {
            int[] selected = parseYearMonth(this.selectedMonth);
            for (int i = 0; i < this.yearItems.size(); i++) {
                GroupItem group = this.yearItems.get(i);
                if (("" + selected[0]).equals(group.name)) {
                    // Index i works as a tab index because tabs and groups share the same
                    // newest-first year order.
                    this.selectTab(i);
                    // Cleared before scrolling so MonthScrollListener does not move the tab while
                    // the list animates to the group.
                    this.userScrolling = false;
                    this.scrollToItem(i);
                    return;
                }
            }
        }
        this.selectTab(0);
        this.userScrolling = false;
        this.scrollToItem(0);
    }

    /**
     * Resets every tab background to transparent, then makes only the chosen tab white before
     * selecting it; index must be a valid tab position.
     */
    void selectTab(int index) {
        for (int i = 0; i < this.tabLayout.getTabCount(); i++) {
            TabView tabView = this.tabLayout.getTabAt(i);
            tabView.setBackgroundColor(Color.TRANSPARENT);
        }
        this.tabLayout.getTabAt(index).setBackgroundColor(Color.WHITE);
        this.tabLayout.setTabSelected(index);
    }

    /**
     * Brings group index to the top of the list. A row already visible below the first one is
     * scrolled by its top offset, for example first visible 2 and index 4 reads child 2, whose top
     * of 300 px gives a 300 px scroll; any other index, including the first visible row itself,
     * goes through smoothScrollToPosition.
     */
    final void scrollToItem(int index) {
        int firstVisible = this.layoutManager.findFirstVisibleItemPosition();
        int lastVisible = this.layoutManager.findLastVisibleItemPosition();
        if (index <= firstVisible || index > lastVisible) {
            this.recyclerView.smoothScrollToPosition(index);
        } else {
            int top = this.recyclerView.getChildAt(index - firstVisible).getTop();
            this.recyclerView.smoothScrollBy(0, top);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        this.setUserVisibleHint(true);
    }
}
