/*
 * Drives the analysis tab in Robolectric against a local server whose clock is fixed at today's
 * noon, and checks what the tab draws against values computed from that same server. Each test
 * logs in, hosts an AnalysisFragment in AnalysisHostActivity, and then polls the main looper with
 * waitFor until the asynchronous loads have produced chart rows. The helpers read the screen back:
 * charts collects the rows of the chart list, and points turns a chart's first data set into "x=y"
 * strings. serverPoints builds the same strings from the server's grid, so the two lists compare
 * directly. Every activity opened through open is kept in screens, so stop can tear it down before
 * the server stops.
 */
package com.torrelix.useenergy.analysis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.torrelix.stubserver.Grid;
import com.torrelix.stubserver.MetricAnalysisHandlers;
import com.torrelix.stubserver.StubServer;
import com.torrelix.useenergy.R;
import com.torrelix.useenergy.module.analysismodule.view.activity.MaxAnalysisActivity;
import com.torrelix.useenergy.module.analysismodule.view.fragment.AnalysisFragment;
import com.torrelix.useenergy.module.analysismodule.view.view.NewMarkerView;
import com.torrelix.useenergy.testing.Isolation;
import com.torrelix.useenergy.testing.Session;

import java.time.Clock;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The old version's metric analysis tab (module.analysismodule) and its enlarged chart, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class MetricAnalysisTabTest {
    /**
     * Customer id passed to MetricAnalysisHandlers.loopsOf when the expected curve values are
     * computed.
     */
    private static final String CUSTOMER = "C1001";
    private StubServer server;
    /**
     * Every controller created by open, so that stop can take each screen through the rest of its
     * lifecycle after the test.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void logIn() {
        // Runs first, so each test sets up its server and session from Isolation's reset state.
        Isolation.reset();
        // noon of today, so the readings of today do not grow while a test runs
        ZoneId zone = ZoneId.systemDefault();
        // Port 18080 is also used by the other test classes here, which is why stop always shuts
        // the server down after each test.
        server = StubServer.start(18080, Clock.fixed(LocalDate.now().atTime(12, 0).atZone(zone).toInstant(), zone));
        Session.logIn(server);
    }

    @After
    public void stop() {
        // Screens are paused, stopped and destroyed while the server is still up, and only then is
        // the server stopped.
        for (ActivityController<?> screen : screens) screen.pause().stop().destroy();
        server.stop();
    }

    /**
     * setup() runs create, start, resume and visible, so the returned activity already has its
     * layout; the controller is kept for teardown.
     */
    private <A extends Activity> A open(Class<A> type, Intent intent) {
        ActivityController<A> screen = Robolectric.buildActivity(type, intent).setup();
        screens.add(screen);
        return screen.get();
    }

    /**
     * commitNow adds the fragment synchronously, so getView is non-null right away; the data it
     * loads arrives later, which is why callers then use waitFor.
     */
    private View showTab(AnalysisHostActivity host) {
        AnalysisFragment tab = new AnalysisFragment();
        host.getSupportFragmentManager().beginTransaction().add(AnalysisHostActivity.CONTAINER, tab).commitNow();
        return tab.getView();
    }

    /**
     * Polls for up to ten seconds (10_000_000_000 ns). Each round runs the pending main-looper
     * tasks and then sleeps 20 ms so background threads can deliver; a condition still false past
     * the deadline fails the test.
     */
    private static void waitFor(BooleanSupplier done) {
        long end = System.nanoTime() + 10_000_000_000L;
        while (!done.getAsBoolean()) {
            if (System.nanoTime() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Idles the main looper after the click, so that work posted by the click handler has run
     * before the next assertion.
     */
    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The chart items below the loop header, in the order they came. */
    private static List<View> charts(View root) {
        ViewGroup list = root.findViewById(R.id.ll_target_chart);
        List<View> out = new ArrayList<>();
        // Index 0 is skipped because the first child is the loop header, so a tab with no charts
        // has a child count of 1 and an empty result here.
        for (int i = 1; i < list.getChildCount(); i++) out.add(list.getChildAt(i));
        return out;
    }

    private static View chart(View root, String name) {
        // Returns the first row whose name label matches exactly, and fails the test if there is
        // none.
        for (View c : charts(root)) if (text(c, R.id.tv_chart_name).equals(name)) return c;
        throw new AssertionError("no chart " + name);
    }

    private static List<String> chartNames(View root) {
        List<String> names = new ArrayList<>();
        for (View c : charts(root)) names.add(text(c, R.id.tv_chart_name));
        // Natural-order sort, so comparisons do not depend on the order in which the chart
        // requests returned.
        names.sort(null);
        return names;
    }

    /**
     * Sorted the same way as chartNames, so the two lists compare equal regardless of argument
     * order.
     */
    private static List<String> sorted(String... names) {
        List<String> out = new ArrayList<>(Arrays.asList(names));
        out.sort(null);
        return out;
    }

    private static List<String> points(LineChart chart) {
        // Only data set 0 is read; each entry becomes Float x and y joined by "=", for example
        // "9.0=" followed by the value.
        ILineDataSet set = chart.getData().getDataSetByIndex(0);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < set.getEntryCount(); i++) {
            Entry e = set.getEntryForIndex(i);
            out.add(e.getX() + "=" + e.getY());
        }
        return out;
    }

    /** What the server has for a metric on a tree entry (loop or group) over a day: hour=value. */
    private List<String> serverPoints(String loopId, String metricName, LocalDate day) {
        String code = null;
        // When no metric has this name, code stays null and is passed to value as is.
        for (Grid.Metric m : server.grid().metrics()) if (m.name.equals(metricName)) code = m.code;
        List<String> loops = MetricAnalysisHandlers.loopsOf(server, CUSTOMER, loopId);
        List<String> out = new ArrayList<>();
        // Steps hour by hour from midnight up to, but not including, the next midnight, which
        // gives at most 24 points.
        for (LocalDateTime h = day.atStartOfDay(); h.isBefore(day.plusDays(1).atStartOfDay()); h = h.plusHours(1)) {
            // Hours outside the store's window are left out, so a day partly outside it yields
            // fewer points.
            if (!server.store().window().contains(h)) continue;
            // Both sides are cast to float so the text matches Entry's float x and y; hour 9 gives
            // "9.0=".
            out.add((float) h.getHour() + "=" + (float) MetricAnalysisHandlers.value(server, loops, code, h));
        }
        return out;
    }

    /**
     * Depth-first pre-order walk that includes the root itself when it matches.
     */
    private static List<View> views(View root, Class<?> type) {
        List<View> out = new ArrayList<>();
        if (type.isInstance(root)) out.add(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) out.addAll(views(((ViewGroup) root).getChildAt(i), type));
        }
        return out;
    }

    /**
     * First TextView in depth-first order whose text equals the argument exactly.
     */
    private static View withText(View root, String text) {
        for (View v : views(root, TextView.class)) if (((TextView) v).getText().toString().equals(text)) return v;
        throw new AssertionError("no view with text " + text);
    }

    /** An item of the metric grid as the screen shows it (after the next layout pass). */
    private static View item(GridView grid, int position) {
        // Idles 100 ms of looper time so the grid lays out its children; getChildAt indexes
        // visible children, which equals the adapter position only while the grid starts at its
        // first item.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return grid.getChildAt(position);
    }

    private static boolean checked(GridView grid, int position) {
        return ((Checkable) item(grid, position)).isChecked();
    }

    /** Turns a wheel of the date picker as a finger would: the picker hears of it. */
    private static void turn(NumberPicker wheel, int value) {
        // NumberPicker.setValue does not notify the listener, so the listener is called by hand
        // with the old and new values, as a user's scroll would.
        int old = wheel.getValue();
        wheel.setValue(value);
        shadowOf(wheel).getOnValueChangeListener().onValueChange(wheel, old, value);
    }

    private static void pickDate(View root, LocalDate day) {
        click(root.findViewById(R.id.rl_select_time));
        Dialog picker = ShadowDialog.getLatestDialog();
        // The wheels are taken in depth-first order as year, month and day, and they are turned in
        // that order.
        List<View> wheels = views(picker.getWindow().getDecorView(), NumberPicker.class);
        turn((NumberPicker) wheels.get(0), day.getYear());
        turn((NumberPicker) wheels.get(1), day.getMonthValue());
        turn((NumberPicker) wheels.get(2), day.getDayOfMonth());
        // Accepts the date by clicking the dialog view whose text is 确定.
        click(withText(picker.getWindow().getDecorView(), "确定"));
    }

    @Test
    public void tabShowsTheServersLoopsMetricsAndCurvesReloadsForADateAndALoopAndEnlargesAChart() {
        // A null intent starts the host with its default intent.
        AnalysisHostActivity host = open(AnalysisHostActivity.class, null);
        View root = showTab(host);
        // Three rows are the default metrics for the first loop; seeing them means the tree, the
        // metrics and the curves have all loaded.
        waitFor(() -> charts(root).size() == 3);

        // the loop list: the customer's workshops, each with its loops; the first one's curves are shown
        LinearLayout loops = root.findViewById(R.id.ll_loop);
        List<String> names = new ArrayList<>();
        for (View v : views(loops, RadioButton.class)) names.add(((TextView) v).getText().toString());
        assertEquals(Arrays.asList("前处理车间", "前处理一线电表", "染色车间", "染色一线电表", "染色二线电表", "定型车间",
                "定型一线电表", "定型车间照明", "动力车间", "空压站电表", "污水处理站电表", "综合办公", "办公楼电表"), names);
        assertEquals("前处理车间", text(root, R.id.tv_analysis_cus));
        // the metric grid: 全部 and the server's metrics; the default ones are drawn for today
        GridView grid = root.findViewById(R.id.gv_more_target);
        // Seven items: 全部 plus the six metrics that the all-metrics test later draws.
        assertEquals(7, grid.getAdapter().getCount());
        assertEquals(sorted("电压", "电流", "有功功率"), chartNames(root));
        LocalDate today = LocalDate.now();
        assertEquals(today.toString(), text(root, R.id.tv_chart_time));
        // A1100 is the tree id compared against the curves of the entry shown in tv_analysis_cus.
        assertEquals(serverPoints("A1100", "电压", today), points(chart(root, "电压").findViewById(R.id.item_chart)));
        assertEquals("单位（V）", text(chart(root, "电压"), R.id.tv_chart_unit));

        // another date
        LocalDate day = today.minusDays(40);
        pickDate(root, day);
        assertEquals(day.toString(), text(root, R.id.tv_chart_time));
        // Checking the 电流 curve against the new day's server values shows that the reload replaced
        // today's data.
        waitFor(() -> charts(root).size() == 3
                && points(chart(root, "电流").findViewById(R.id.item_chart)).equals(serverPoints("A1100", "电流", day)));

        // another loop: a group of two loops
        click(root.findViewById(R.id.rl_switch_loop));
        // The switch shows the loop list; picking an entry hides it again.
        assertEquals(View.VISIBLE, root.findViewById(R.id.rl_loop).getVisibility());
        click(withText(loops, "染色车间"));
        assertEquals(View.GONE, root.findViewById(R.id.rl_loop).getVisibility());
        assertEquals("染色车间", text(root, R.id.tv_analysis_cus));
        // A1200 is the group entry just picked, and its value sums over the loops that loopsOf
        // returns.
        waitFor(() -> charts(root).size() == 3
                && points(chart(root, "有功功率").findViewById(R.id.item_chart)).equals(serverPoints("A1200", "有功功率", day)));

        // a chart's header opens the enlarged chart with the same curve
        View power = chart(root, "有功功率");
        click(power.findViewById(R.id.rl_chart_max));
        // The started intent is only recorded, so it is taken here and opened by hand to reach the
        // enlarged screen.
        Intent enlarge = shadowOf(host).getNextStartedActivity();
        assertEquals(MaxAnalysisActivity.class.getName(), enlarge.getComponent().getClassName());
        MaxAnalysisActivity big = open(MaxAnalysisActivity.class, enlarge);
        assertEquals("有功功率", text(big.getWindow().getDecorView(), R.id.tv_mid_title));
        assertEquals("单位（kW）", text(big.getWindow().getDecorView(), R.id.tv_unit_max_analysis));
        LineChart bigChart = big.findViewById(R.id.lc_chart_max_analysis);
        assertEquals(points(power.findViewById(R.id.item_chart)), points(bigChart));
        // Highlighting x=9 in data set 0 refreshes the marker, so its labels describe the 09:00
        // point.
        bigChart.highlightValue(9f, 0);
        NewMarkerView marker = (NewMarkerView) bigChart.getMarker();
        assertEquals(day + " 09:00", marker.getTvTime().getText().toString());
        // The expected value uses the same loops, metric code "P" and hour 09:00, and is rendered
        // with double's toString.
        double nine = MetricAnalysisHandlers.value(server, MetricAnalysisHandlers.loopsOf(server, CUSTOMER, "A1200"), "P",
                day.atTime(9, 0));
        assertEquals("有功功率：" + nine + "kW", marker.getTvContent1().getText().toString());
    }

    @Test
    public void metricGridChoosesTheChartsResetsToTheDefaultsAndAllTakesEveryMetric() {
        View root = showTab(open(AnalysisHostActivity.class, null));
        waitFor(() -> charts(root).size() == 3);
        click(root.findViewById(R.id.rl_more_target));
        assertEquals(View.VISIBLE, root.findViewById(R.id.ll_more_target).getVisibility());
        GridView grid = root.findViewById(R.id.gv_more_target);
        // Position 1 is 电压, which is checked by default.
        assertTrue(checked(grid, 1));
        // Unchecking position 1 drops 电压 and checking position 5 adds 功率因数, as the names awaited
        // after confirm show.
        click(item(grid, 1));
        assertFalse(checked(grid, 1));
        click(item(grid, 5));
        click(root.findViewById(R.id.tv_confirm));
        assertEquals(View.GONE, root.findViewById(R.id.ll_more_target).getVisibility());
        waitFor(() -> chartNames(root).equals(sorted("电流", "有功功率", "功率因数")));
        // 功率因数 has no unit: its unit label is hidden
        assertEquals(View.GONE, chart(root, "功率因数").findViewById(R.id.tv_chart_unit).getVisibility());

        click(root.findViewById(R.id.rl_more_target));
        // Reset restores the default selection, so position 1 is checked again before confirm.
        click(root.findViewById(R.id.tv_reset));
        assertTrue(checked(grid, 1));
        click(root.findViewById(R.id.tv_confirm));
        waitFor(() -> chartNames(root).equals(sorted("电压", "电流", "有功功率")));

        click(root.findViewById(R.id.rl_more_target));
        // Position 0 is 全部; checking it also checks the others (position 4 is asserted), and six
        // charts follow.
        click(item(grid, 0));
        assertTrue(checked(grid, 0) && checked(grid, 4));
        click(root.findViewById(R.id.tv_confirm));
        waitFor(() -> chartNames(root).equals(sorted("电压", "电流", "有功功率", "无功功率", "功率因数", "电压谐波畸变率")));
    }

    @Test
    public void metricsArrivingAfterTheLoopTreeStillDrawTheCharts() throws Exception {
        CountDownLatch treeShown = new CountDownLatch(1);
        // The getMetrics handler blocks on the latch in the server's thread until the loop list
        // has entries, forcing the metrics to arrive after the tree.
        server.register("metricAnalysis/getMetrics", req -> {
            if (!treeShown.await(10, TimeUnit.SECONDS)) throw new AssertionError("tree not shown");
            return MetricAnalysisHandlers.metrics(req);
        });
        View root = showTab(open(AnalysisHostActivity.class, null));
        waitFor(() -> ((ViewGroup) root.findViewById(R.id.ll_loop)).getChildCount() > 0);
        // Releases the blocked handler only once the tree is on screen.
        treeShown.countDown();
        waitFor(() -> chartNames(root).equals(sorted("电压", "电流", "有功功率")));
    }

    @Test
    public void anEmptyLoopTreeDrawsNothingAndConfirmingTheMetricsKeepsTheTab() {
        // getCusMp answers with an empty children list, so the tab has no loop to draw.
        server.register("metricAnalysis/getCusMp", req -> Collections.singletonMap("children", new ArrayList<>()));
        View root = showTab(open(AnalysisHostActivity.class, null));
        GridView grid = root.findViewById(R.id.gv_more_target);
        // Waits for the metric grid's adapter and for a chart list that holds only its header.
        waitFor(() -> grid.getAdapter() != null && ((ViewGroup) root.findViewById(R.id.ll_target_chart)).getChildCount() == 1);
        click(root.findViewById(R.id.rl_more_target));
        click(root.findViewById(R.id.tv_confirm));
        // Confirming metrics with no loop still leaves zero chart rows, and the tab stays open.
        assertEquals(0, charts(root).size());
    }

    @Test
    public void aDayWithoutReadingsShowsTheEmptyView() {
        View root = showTab(open(AnalysisHostActivity.class, null));
        waitFor(() -> charts(root).size() == 3);
        // A day in 2018, which this test expects to have no readings in the server's store.
        pickDate(root, LocalDate.of(2018, 6, 30));
        waitFor(() -> root.findViewById(R.id.view_empty).getVisibility() == View.VISIBLE);
        assertEquals(0, charts(root).size());
    }
}
