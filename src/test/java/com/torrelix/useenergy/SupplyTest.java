/*
 * Drives the supply and sales screens under Robolectric against a local StubServer. Before each
 * test it resets shared state, starts the server on port 18080 and logs in. Every activity goes
 * through open, which records its controller so that stop can destroy it before the server stops.
 * Expected figures come from the server's own store and are formatted by shown. Because answers
 * come back off the main thread, waitFor idles the main looper until a screen's text matches. The
 * board test changes periods by clicking and also by posting a calendar choice on the static
 * EventBus.
 */
package com.torrelix.useenergy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridLayout;
import android.widget.TextView;

import com.torrelix.common.lib_calendar.bean.ItemInfo;
import com.torrelix.stubserver.EnergyType;
import com.torrelix.stubserver.Range;
import com.torrelix.stubserver.StubServer;
import com.github.mikephil.charting.charts.CombinedChart;
import com.torrelix.useenergy.gassa.chart.ChartHelper;
import com.torrelix.useenergy.gassa.net.entity.GasSAEntity;
import com.torrelix.useenergy.gassa.ui.activity.GasSAActivity;
import com.torrelix.useenergy.gassa.ui.fragment.GasSAMonthFragment;
import com.torrelix.useenergy.supandmark.ui.fragment.SupAndMarketMainFragment;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.simple.eventbus.EventBus;
import useenergy.fannneng.com.conmpanyanalyze.view.AnalyzeActivity;
import com.torrelix.useenergy.testing.Isolation;
import com.torrelix.useenergy.testing.Session;

/** Supply and sales: the board, the steam supply screen and one buyer's sales screen. */
@RunWith(RobolectricTestRunner.class)
public class SupplyTest {
    /**
     * One server per test: logIn starts it and stop stops it, so the expected numbers and the
     * screens' answers come from the same store.
     */
    private StubServer server;
    /**
     * Every controller built by open, in creation order, so that stop can pause, stop and destroy
     * each of them.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();
    /**
     * JUnit builds a new instance for each test, so each test reads its own date once and builds
     * every day range from it.
     */
    private final LocalDate today = LocalDate.now();

    /** Hosts a fragment the way the analysis tab does: a plain add to the activity's manager. */
    public static class Host extends RxAppCompatActivity {
    }

    /**
     * The order matters: the shared state is reset before the server starts, and Session.logIn is
     * given the running server, so logging in must come last.
     */
    @Before
    public void logIn() {
        Isolation.reset();
        server = StubServer.start(18080);
        Session.logIn(server);
    }

    @After
    public void stop() {
        // destroyed, the screens leave the static EventBus and their receivers
        for (ActivityController<?> c : opened) c.pause().stop().destroy();
        // Runs the main-looper tasks queued during teardown while the server is still answering.
        shadowOf(Looper.getMainLooper()).idle();
        server.stop();
    }

    /**
     * setup() takes the activity through create, start and resume, so its views exist on return;
     * the controller is kept for teardown.
     */
    private <T extends android.app.Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        opened.add(c);
        return c.get();
    }

    /**
     * Makes up to 500 rounds, each an idle followed by a 20 ms sleep, which is about ten seconds
     * of waiting. A last idle and check after the loop lets a condition met in the final round
     * still pass. The message names what never appeared.
     */
    private static void waitFor(String what, BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(what, done.getAsBoolean());
    }

    /** A double as the app shows it after Gson has read it into a BigDecimal. */
    private static String shown(double v, int decimals) {
        // Rounds half up to the given decimals and prints the result through BigDecimal's String
        // constructor, which keeps Double.toString's digits. For v = 12.34567 and 3 decimals: f =
        // 1000, Math.round(12345.67) = 12346, and 12346 / 1000 gives "12.346".
        double f = Math.pow(10, decimals);
        // A whole number keeps one decimal place: 5.0 prints as "5.0", because Double.toString
        // gives "5.0" and BigDecimal keeps its scale of 1.
        return new BigDecimal(Double.toString(Math.round(v * f) / f)).toString();
    }

    private double supply(Range range) {
        // Steam quantity for customer C1001 over the range, taken from the server's store, in
        // tonnes.
        return server.store().supply("C1001", EnergyType.STEAM, range).qty;
    }

    private static String text(View root, int id) {
        // Returns "" while the view is not in the tree yet, so waitFor's predicates can poll
        // before the fragment has inflated instead of throwing.
        TextView view = root.findViewById(id);
        return view == null ? "" : view.getText().toString();
    }

    /**
     * Day values are expected with three decimals in t, week values in 万t (divided by 10000) with
     * four decimals.
     */
    @Test
    public void boardShowsTheDayAndTheWeekAndStepsBetweenPeriods() throws Exception {
        Host host = open(Host.class, null);
        // commit() is asynchronous, so the fragment's views exist only after a looper idle; the
        // waits below provide that idle.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new SupAndMarketMainFragment()).commit();
        // The container is kept rather than the fragment's own view, and every lookup goes through
        // it.
        View board = host.findViewById(android.R.id.content);

        String todayQty = shown(supply(Range.day(today)), 3);
        waitFor("today's supply", () -> todayQty.equals(text(board, R.id.tv_sam_kb_mid_txt)));
        // On today's page the right (forward) button is hidden; after one step back it is expected
        // to be visible.
        assertEquals("t", text(board, R.id.tv_sam_kb_mid_unit));
        assertEquals(View.GONE, board.findViewById(R.id.rl_sam_kb_right_button).getVisibility());
        // The ranking's first branch is expected to start with 邻厂甲, the buyer the sales tests
        // open.
        waitFor("ranking", () -> text(board, R.id.tv_sam_shop_branch).startsWith("邻厂甲"));

        // The left button steps back one day, and the top label then shows the ISO date of that
        // day.
        board.findViewById(R.id.rl_sam_kb_left_button).performClick();
        String yesterdayQty = shown(supply(Range.day(today.minusDays(1))), 3);
        waitFor("yesterday's supply", () -> yesterdayQty.equals(text(board, R.id.tv_sam_kb_mid_txt)));
        assertEquals(today.minusDays(1).toString(), text(board, R.id.tv_sam_kb_top_day));
        assertEquals(View.VISIBLE, board.findViewById(R.id.rl_sam_kb_right_button).getVisibility());

        // the calendar's choice of a week, then one week back
        LocalDate mon = LocalDate.of(2024, 5, 6);
        // Posts the week as the calendar would: an ItemInfo of type 1 whose text is "start~end",
        // under the tag refreshAnalysis. The fragment from the first half is still attached and
        // takes it.
        EventBus.getDefault().post(new ItemInfo(1, mon + "~" + mon.plusDays(6)), "refreshAnalysis");
        // For example, a week of 123456.7 t becomes 12.34567 after the division and is shown as
        // "12.3457".
        String weekQty = shown(supply(Range.days(mon, mon.plusDays(6))) / 10000, 4);
        waitFor("the week's supply", () -> weekQty.equals(text(board, R.id.tv_sam_kb_mid_txt)));
        assertEquals("05月06日-05月12日", text(board, R.id.tv_sam_kb_top_day));
        assertEquals("万t", text(board, R.id.tv_sam_kb_mid_unit));
        // On a week, the left button moves back seven days: 05-06..05-12 becomes 04-29..05-05.
        board.findViewById(R.id.rl_sam_kb_left_button).performClick();
        String prevWeekQty = shown(supply(Range.days(mon.minusDays(7), mon.minusDays(1))) / 10000, 4);
        waitFor("the week before", () -> prevWeekQty.equals(text(board, R.id.tv_sam_kb_mid_txt)));
        assertEquals("04月29日-05月05日", text(board, R.id.tv_sam_kb_top_day));
    }

    @Test
    public void steamDetailOpensFromTheBoardAndShowsTodayAndThirtyDays() throws Exception {
        Host host = open(Host.class, null);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new SupAndMarketMainFragment()).commit();
        // The fragment must have its views before the click below can find the button.
        shadowOf(Looper.getMainLooper()).idle();
        // ARouter keeps the first test's Application; let it start activities on this test's one
        Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
        context.setAccessible(true);
        Object first = context.get(null);
        context.set(null, RuntimeEnvironment.getApplication());
        host.findViewById(R.id.ll_sam_kb_mid_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        context.set(null, first);
        // The start recorded by the shadow application carries today's ISO date as
        // calendarStartTime, and the intent is reused below to launch the screen.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GasSAActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(today.toString(), intent.getStringExtra("calendarStartTime"));

        GasSAActivity steam = open(GasSAActivity.class, intent);
        String todayQty = shown(supply(Range.day(today)), 3);
        waitFor("today's supply", () -> todayQty.equals(text(steam.getWindow().getDecorView(), R.id.tvGasSATodaySupply)));

        ((ViewPager) steam.findViewById(R.id.vpViewPager)).setCurrentItem(2);
        // The page at index 2 covers the 30 days that end yesterday: today minus 30 through today
        // minus 1, both inclusive.
        String monthQty = shown(supply(Range.days(today.minusDays(30), today.minusDays(1))), 3);
        waitFor("30 days' supply", () -> monthQty.equals(text(steam.getWindow().getDecorView(), R.id.tvGasSAMonthSupply)));
    }

    /** The 30-day page given an answer without statistics, and the chart helpers given no series. */
    @Test
    public void thirtyDaysTakeAnAnswerWithoutStatisticsAndChartsNoSeries() throws Exception {
        // Starts the screen directly with the extras the board would send: calendarFlag 0, type
        // day, and today as both start and end.
        GasSAActivity steam = open(GasSAActivity.class, new Intent(RuntimeEnvironment.getApplication(), GasSAActivity.class)
                .putExtra("calendarFlag", 0).putExtra("calendarType", "day")
                .putExtra("calendarStartTime", today.toString()).putExtra("calendarEndTime", today.toString()));
        // Waits until the 30-day fragment is attached and has a view, so that showData below has
        // views to fill.
        waitFor("the 30-day page", () -> steam.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof GasSAMonthFragment && f.getView() != null));
        GasSAMonthFragment month = (GasSAMonthFragment) steam.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof GasSAMonthFragment).findFirst().get();
        // An empty DataBean has no statistics. Calling showData twice also covers a reload, and
        // the figure is expected to show "——".
        month.showData(new GasSAEntity.DataBean());
        month.showData(new GasSAEntity.DataBean()); // a reload sets its footer again
        assertEquals("——", text(month.getView(), R.id.tvGasSAMonthSupply));

        CombinedChart chart = new CombinedChart(steam);
        List<List<Float>> none = new ArrayList<>();
        // Both helpers get empty entry lists, names and colours, and the chart is expected to be
        // left without data.
        ChartHelper.setupCombinedChart(chart, new ArrayList<>(), none, new String[0], new int[0], none, new String[0], new int[0]);
        ChartHelper.setupBarLineChart(chart, new ArrayList<>(), none, new String[0], new int[0], none, new String[0], new int[0]);
        assertNull(chart.getData());
    }

    @Test
    public void salesScreenSortsTheDaysByQuantityAndByPeakFlowBothWays() throws Exception {
        // Sales screen for saleId 1001, titled 邻厂甲, for today, type 0.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AnalyzeActivity.class)
                .putExtra("startTime", today.toString()).putExtra("endTime", today.toString())
                .putExtra("saleId", "1001").putExtra("type", 0).putExtra("title_name", "邻厂甲");
        AnalyzeActivity sales = open(AnalyzeActivity.class, intent);
        ViewPager pager = sales.findViewById(R.id.viewpager);
        // The wait below reads this fragment's view, so the test depends on getItem(2) returning
        // the instance the pager actually shows.
        Fragment month = ((FragmentPagerAdapter) pager.getAdapter()).getItem(2);
        // The grid has 5 columns and 31 rows, a header plus 30 days, which makes 155 cells.
        waitFor("30 days listed", () -> month.getView() != null
                && ((GridLayout) month.getView().findViewById(R.id.gridLayout)).getChildCount() == 5 * 31);

        // The four calls must stay in this order because each tap toggles the column's current
        // order. Column 1 is expected ascending, then descending. Column 4 starts descending, then
        // goes ascending.
        assertSorted(month, 1, true);
        assertSorted(month, 1, false);
        assertSorted(month, 4, false);
        assertSorted(month, 4, true);
    }

    /** Taps the column's header and checks the column's numbers are in that order. */
    private static void assertSorted(Fragment month, int column, boolean ascending) {
        // The grid is fetched again after the tap, so the check reads whatever grid the fragment
        // holds once it has rebuilt.
        GridLayout grid = month.getView().findViewById(R.id.gridLayout);
        grid.getChildAt(column).performClick();
        grid = month.getView().findViewById(R.id.gridLayout);
        List<Float> values = new ArrayList<>();
        // Starts past the header row and steps one row at a time. For column 1 that reads cells 6,
        // 11, … 151.
        for (int i = 5 + column; i < grid.getChildCount(); i += 5) {
            values.add(Float.parseFloat(((TextView) grid.getChildAt(i)).getText().toString()));
        }
        List<Float> sorted = new ArrayList<>(values);
        // A null comparator sorts in natural ascending order.
        sorted.sort(ascending ? null : java.util.Collections.reverseOrder());
        assertEquals(sorted, values);
        // Requires 30 values with a different first and last, so data that is all equal, where any
        // order would pass, fails the test.
        assertTrue(values.size() == 30 && !values.get(0).equals(values.get(29)));
    }

    /** A pull down on 昨日 and on 近一月 loads the page again and rebuilds its table in place. */
    @Test
    public void pullingDownReloadsYesterdayAndTheMonthWithoutStackingTheTable() throws Exception {
        // Same sales screen as above. Pages 1 and 2 are reloaded in turn.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AnalyzeActivity.class)
                .putExtra("startTime", today.toString()).putExtra("endTime", today.toString())
                .putExtra("saleId", "1001").putExtra("type", 0).putExtra("title_name", "邻厂甲");
        ViewPager pager = open(AnalyzeActivity.class, intent).findViewById(R.id.viewpager);
        for (int page = 1; page <= 2; page++) {
            Fragment f = ((FragmentPagerAdapter) pager.getAdapter()).getItem(page);
            // More than 5 cells means at least one data row beyond the header.
            waitFor("first load", () -> f.getView() != null
                    && ((GridLayout) f.getView().findViewById(R.id.gridLayout)).getChildCount() > 5);
            GridLayout grid = f.getView().findViewById(R.id.gridLayout);
            // The cell count after the first load, compared once the reload has finished.
            int cells = grid.getChildCount();
            TextView value = f.getView().findViewById(R.id.title_value);
            // Cleared so that the title filling in again signals that the reload has completed.
            value.setText("");
            View layout = f.getView().findViewById(R.id.prlGasSARefresh);
            long t = SystemClock.uptimeMillis();
            // A drag synthesised at x = 10: down at y = 10, moves to 60 and then 600, and up at
            // 600, all with the same timestamp.
            int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
            int[] ys = {10, 60, 600, 600};
            for (int i = 0; i < 4; i++) layout.dispatchTouchEvent(MotionEvent.obtain(t, t, actions[i], 10, ys[i], 0));
            waitFor("reloaded", () -> value.getText().length() > 0);
            // An equal count means the reload replaced the rows rather than appending them.
            assertEquals(cells, grid.getChildCount());
        }
    }
}
