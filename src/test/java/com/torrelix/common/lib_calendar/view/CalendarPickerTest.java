/*
 * Robolectric tests that open CalendarBottomsheetActivity with an intent, tap cells in its pages
 * and check what it posts on the simple EventBus. The intent carries a type choosing the day,
 * week, month or custom tab, a preselected day string, whether today may be picked, and an
 * event_tag. A Caller registered before each test records ItemInfo posts under custom_month, the
 * tag each intent carries, and counts posts under another tag. assertPosted checks for exactly one
 * post with the expected id and label, no stray post, and a finishing activity, then clears the
 * record so one test can open several pickers in turn.
 */
package com.torrelix.common.lib_calendar.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torrelix.common.lib_calendar.R;
import com.torrelix.common.lib_calendar.bean.ItemInfo;
import com.torrelix.common.lib_calendar.calendarview.RecyclerCalendarView;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

import q.rorbin.verticaltablayout.VerticalTabLayout;
import com.torrelix.useenergy.testing.Isolation;

/** The date picker: each tab posts its choice as ItemInfo under the caller's event_tag. */
@RunWith(RobolectricTestRunner.class)
public class CalendarPickerTest {

    /** A caller listening under its tag, plus a listener under another tag that must hear nothing. */
    public static class Caller {
        /**
         * Posts heard under custom_month, in arrival order.
         */
        final List<ItemInfo> received = new ArrayList<>();
        /**
         * Counts posts under refreshAnalysis, which must stay zero.
         */
        int otherTag;

        @Subscriber(tag = "custom_month", mode = ThreadMode.MAIN)
        public void onPicked(ItemInfo info) {
            received.add(info);
        }

        @Subscriber(tag = "refreshAnalysis", mode = ThreadMode.MAIN)
        public void onOther(ItemInfo info) {
            otherTag++;
        }
    }

    /**
     * JUnit builds a new test instance per test method, so each test starts with an empty Caller.
     */
    private final Caller caller = new Caller();

    @Before
    public void register() {
        Isolation.reset();
        EventBus.getDefault().register(caller);
    }

    @After
    public void unregister() {
        // Unregistering keeps this Caller from hearing posts made by later tests on the shared
        // default bus.
        EventBus.getDefault().unregister(caller);
    }

    /**
     * type doubles as the id the posted ItemInfo must carry: 0 day, 1 week, 2 month, 3 custom.
     */
    private static CalendarBottomsheetActivity open(int type, String day, boolean todaySelectable) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CalendarBottomsheetActivity.class)
                .putExtra("type", type)
                .putExtra("day", day)
                .putExtra("is_today_selected", todaySelectable)
                .putExtra("event_tag", "custom_month");
        CalendarBottomsheetActivity activity =
                Robolectric.buildActivity(CalendarBottomsheetActivity.class, intent).setup().get();
        // Lets main-looper work queued during setup run before the test reads the lists.
        idle();
        return activity;
    }

    private static void idle() {
        // Advances the paused main looper's clock by two seconds, running every task due by then,
        // delayed ones included.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private static <T extends Fragment> T page(CalendarBottomsheetActivity activity, Class<T> type) {
        // Looks the page up by class among the activity's attached fragments; it fails if the
        // pager has not created that page.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no page " + type.getSimpleName());
    }

    /** The day cells (view type 1 = CalendarDay.DAY) now laid out in a calendar, in list order. */
    private static List<View> dayCells(Fragment page) {
        RecyclerView list = page.getView().findViewById(R.id.calendar);
        LinearLayoutManager lm = (LinearLayoutManager) list.getLayoutManager();
        List<View> cells = new ArrayList<>();
        // Only laid-out positions have a view holder, so the scan stays in the visible range; rows
        // of other view types are skipped, leaving consecutive days, which the index arithmetic in
        // the tests relies on.
        for (int p = lm.findFirstVisibleItemPosition(); p <= lm.findLastVisibleItemPosition(); p++) {
            if (list.getAdapter().getItemViewType(p) == 1) {
                cells.add(list.findViewHolderForAdapterPosition(p).itemView);
            }
        }
        return cells;
    }

    private static String text(View cell) {
        return ((TextView) cell.findViewById(R.id.day)).getText().toString();
    }

    private static int indexOfText(List<View> cells, String label) {
        for (int i = 0; i < cells.size(); i++) {
            if (text(cells.get(i)).equals(label)) {
                return i;
            }
        }
        throw new AssertionError("no cell " + label);
    }

    /**
     * Offsets the real clock by whole days and formats it as yyyy-MM-dd, the label format the day
     * and custom tabs post; -1 gives yesterday.
     */
    private static String daysFromToday(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, days);
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    private void assertPosted(CalendarBottomsheetActivity activity, int type, String label) {
        assertEquals(1, caller.received.size());
        assertEquals(type, caller.received.get(0).getId());
        assertEquals(label, caller.received.get(0).getLabel());
        assertEquals("posted only under the caller's tag", 0, caller.otherTag);
        assertTrue(activity.isFinishing());
        caller.received.clear();
    }

    @Test
    public void dayTabPostsThePickedDayAndTodayOnlyWhenTheCallerAllowsIt() {
        CalendarBottomsheetActivity activity = open(0, "2024-05-10", false);
        List<View> cells = dayCells(page(activity, CalendarDayFragment.class));
        int given = -1;
        for (int i = 0; i < cells.size(); i++) {
            if (cells.get(i).findViewById(R.id.day).isSelected()) {
                given = i;
            }
        }
        assertEquals("the caller's day is shown selected", "10", text(cells.get(given)));
        // Two cells after the selected 10th is the 12th, hence the label 2024-05-12.
        cells.get(given + 2).performClick();
        assertPosted(activity, 0, "2024-05-12");

        // Without is_today_selected the last selectable day is yesterday.
        activity = open(0, "", false);
        cells = dayCells(page(activity, CalendarDayFragment.class));
        // Today's cell shows 今天 instead of its number; here tapping it must neither post nor close
        // the picker.
        int today = indexOfText(cells, "今天");
        cells.get(today).performClick();
        assertTrue(caller.received.isEmpty());
        assertFalse(activity.isFinishing());
        cells.get(today - 1).performClick();
        assertPosted(activity, 0, daysFromToday(-1));

        activity = open(0, "", true);
        cells = dayCells(page(activity, CalendarDayFragment.class));
        cells.get(indexOfText(cells, "今天")).performClick();
        assertPosted(activity, 0, daysFromToday(0));

        // A date the calendar does not list selects and posts nothing.
        new RecyclerCalendarView(activity).setDate("2000-01-01", true);
        assertTrue(caller.received.isEmpty());
    }

    @Test
    public void weekAndMonthTabsPostTheRowsThatWereTapped() {
        // Opens on the week tab with the week from 2019-03-04 to 2019-03-10 preselected.
        CalendarBottomsheetActivity activity = open(1, "2019-03-04~2019-03-10", false);
        RecyclerView weeks = page(activity, CalendarWeekFragmentFix.class).getView().findViewById(R.id.recy_recyclerView);
        int first = ((LinearLayoutManager) weeks.getLayoutManager()).findFirstVisibleItemPosition();
        View preselected = weeks.findViewHolderForAdapterPosition(first).itemView;
        assertEquals("the caller's week is scrolled to the top and marked",
                View.VISIBLE, preselected.findViewById(R.id.select_img).getVisibility());
        // Rows run newest first, so the row below the preselected week is the week before it,
        // 2019-02-25 to 2019-03-03.
        weeks.findViewHolderForAdapterPosition(first + 1).itemView.performClick();
        assertPosted(activity, 1, "2019-02-25~2019-03-03");

        activity = open(2, "", false);
        CalendarMonthFragment months = page(activity, CalendarMonthFragment.class);
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        // Year tabs start at yesterday's year and count down, so 2019 sits at index year minus
        // 2019; with yesterday in 2024 that is tab 5.
        int group2019 = yesterday.get(Calendar.YEAR) - 2019;
        VerticalTabLayout years = months.getView().findViewById(R.id.recy_recyclerView_1);
        years.getTabAt(group2019).performClick();
        // Lets the group list follow the tab change before its rows are read.
        idle();
        assertTrue(years.getTabAt(group2019).isChecked());
        RecyclerView groups = months.getView().findViewById(R.id.recy_recyclerView);
        View group = groups.findViewHolderForAdapterPosition(group2019).itemView;
        assertEquals("2019年", ((TextView) group.findViewById(R.id.item_title)).getText().toString());
        ViewGroup monthList = group.findViewById(R.id.lv_content);
        View march = monthList.getChildAt(12 - 3); // listed from December down
        assertEquals("3月", ((TextView) march.findViewById(R.id.tv_month)).getText().toString());
        march.performClick();
        assertPosted(activity, 2, "2019-03");
    }

    @Test
    public void customTabRefusesThreeDaysWithTheToastAndPostsAnEightDayRange() {
        CalendarBottomsheetActivity activity = open(3, "", false);
        List<View> cells = dayCells(page(activity, CalendarCustomFragment.class));
        // Yesterday's cell is the one just before 今天.
        int yesterday = indexOfText(cells, "今天") - 1;

        cells.get(yesterday).performClick();
        // Yesterday and the cell two before it span three days inclusive, which the picker
        // refuses.
        cells.get(yesterday - 2).performClick();
        // getLatestToast is null when no toast was shown; the check turns that into the assertion
        // message rather than an exception.
        View toast = ShadowToast.getLatestToast() == null ? null : ShadowToast.getLatestToast().getView();
        assertNotNull("3 days are refused with a toast", toast);
        assertEquals(activity.getString(R.string.calendar_date_err), ((TextView) toast).getText().toString());
        assertTrue(caller.received.isEmpty());
        assertFalse(activity.isFinishing());

        // The first tap still anchors the range after the refusal, so seven cells back gives eight
        // days: from 8 days ago to yesterday.
        cells.get(yesterday - 7).performClick();
        assertPosted(activity, 3, daysFromToday(-8) + "~" + daysFromToday(-1));

        // A cell bound to the range's start and then, recycled, to its end joins only the end's side.
        RecyclerView list = page(activity, CalendarCustomFragment.class).getView().findViewById(R.id.calendar);
        // A holder of the day type bound twice, as recycling does, shows whether the start cell's
        // layout rule lingers.
        RecyclerView.ViewHolder cell = list.getAdapter().createViewHolder(list, 1);
        list.getAdapter().bindViewHolder(cell, list.getChildLayoutPosition(cells.get(yesterday - 7)));
        list.getAdapter().bindViewHolder(cell, list.getChildLayoutPosition(cells.get(yesterday)));
        // A rule value of 0 means the rule is unset, so the end cell's background must end up
        // aligned left only.
        int[] rules = ((RelativeLayout.LayoutParams) cell.itemView.findViewById(R.id.day_double_bg).getLayoutParams()).getRules();
        assertEquals(0, rules[RelativeLayout.ALIGN_PARENT_RIGHT]);
        assertTrue(rules[RelativeLayout.ALIGN_PARENT_LEFT] != 0);
    }

    @Test
    public void pagesKeepTheCallersChoiceWhenTheSystemRebuildsThem() {
        open(2, null, false); // no day: the month tab falls back to yesterday's month
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CalendarBottomsheetActivity.class)
                .putExtra("type", 1).putExtra("day", "2019-03-04~2019-03-10").putExtra("event_tag", "custom_month");
        CalendarBottomsheetActivity activity =
                Robolectric.buildActivity(CalendarBottomsheetActivity.class, intent).setup().recreate().get();
        idle();
        RecyclerView weeks = page(activity, CalendarWeekFragmentFix.class).getView().findViewById(R.id.recy_recyclerView);
        int first = ((LinearLayoutManager) weeks.getLayoutManager()).findFirstVisibleItemPosition();
        assertEquals("the caller's week is still marked", View.VISIBLE,
                weeks.findViewHolderForAdapterPosition(first).itemView.findViewById(R.id.select_img).getVisibility());
        weeks.findViewHolderForAdapterPosition(first + 1).itemView.performClick();
        assertPosted(activity, 1, "2019-02-25~2019-03-03");
    }

    @Test
    public void weekAndMonthPagesAreWholeAgainWhenTheirViewsAreRebuilt() {
        CalendarBottomsheetActivity activity = open(1, "2019-03-04~2019-03-10", false);
        ViewPager pager = activity.findViewById(R.id.item_calendar_vp);
        pager.setCurrentItem(3, false); // the day and week pages lose their views
        pager.setCurrentItem(0, false); // the month page loses its view, the week page gets a new one
        pager.setCurrentItem(2, false); // and so does the month page
        idle();
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        VerticalTabLayout years = page(activity, CalendarMonthFragment.class).getView().findViewById(R.id.recy_recyclerView_1);
        // The month tab has yesterday's year minus 2017 tabs, e.g. 7 in 2024; the week titles are
        // counted against the current year.
        assertEquals(yesterday.get(Calendar.YEAR) - 2017, years.getTabCount());
        ViewGroup weekTitles = page(activity, CalendarWeekFragmentFix.class).getView().findViewById(R.id.title_content);
        assertEquals(Calendar.getInstance().get(Calendar.YEAR) - 2017, weekTitles.getChildCount());
    }
}
