/*
 * Robolectric tests of the alarm query tab (QueryFragment), hosted in a bare RxAppCompatActivity
 * and checked against what server.grid() computes for the same customer, time range and type.
 * Helpers drive the UI as a user would. choose opens a dropdown and taps a row in the topmost
 * window, pullUp drags the pull layout to load the next page, and waitFor polls while idling the
 * main looper. Rows and server alerts are compared through keys and keysOf, which reduce both to
 * "meter type time" strings. Every activity opened through open is kept in screens and torn down
 * in stop() before the server goes away.
 */
package com.torrelix.useenergy.query;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inspector.WindowInspector;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.torrelix.stubserver.Grid;
import com.torrelix.stubserver.StubServer;
import com.torrelix.useenergy.R;
import com.torrelix.useenergy.common.bean.Notice;
import com.torrelix.useenergy.module.analysismodule.view.view.NewMarkerView;
import com.torrelix.useenergy.module.querymodule.view.Activity.AnalysisActivity;
import com.torrelix.useenergy.module.querymodule.view.adapter.QueryAdapter;
import com.torrelix.useenergy.module.querymodule.view.fragment.QueryFragment;
import com.torrelix.useenergy.testing.Isolation;
import com.torrelix.useenergy.testing.Session;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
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

/** The old version's alarm query tab (QueryFragment) and the alarm curve its rows open, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class QueryTest {
    /** Hosts the tab as the old root's tab host would. */
    public static class Host extends RxAppCompatActivity { }

    private StubServer server;
    /**
     * The demo user's customer id, the scope of every grid query the tests compare against.
     */
    private String cusId;
    /**
     * The host built by the latest showTab; started activities are read from it, since the tab's
     * rows launch through it.
     */
    private Host host;
    /**
     * Each controller opened in a test, closed in order in stop().
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void logIn() {
        Isolation.reset();
        server = StubServer.start(18080);
        Session.logIn(server);
        cusId = server.data().user("demo").cusId;
    }

    @After
    public void stop() {
        // Pausing, stopping and destroying each screen keeps fragments and their pending work from
        // running on into the next test.
        for (ActivityController<?> screen : screens) screen.pause().stop().destroy();
        server.stop();
    }

    @Test
    public void listShowsTheServersNoticesForARangeAndATypeAndPagesToTheLast() {
        View root = showTab(null);
        RecyclerView list = root.findViewById(R.id.rv_query_fragment);
        QueryAdapter adapter = (QueryAdapter) list.getAdapter();
        // 全部时间 sends no start date: the newest notices of all time, 5 a page
        waitFor(() -> adapter.getData().size() == 5);
        // A null start matches "全部时间", which sends no start date; the first five alerts form page
        // one.
        assertEquals(keys(server.grid().alerts(cusId, null, LocalDateTime.now()).subList(0, 5)), keysOf(adapter.getData()));
        assertEquals("全部时间", text(root, R.id.tv_select_time_query_fragment));
        assertEquals("全部类型", text(root, R.id.tv_select_type_query_fragment));

        choose(root, R.id.ll_select_time_query_fragment, "一周");
        LocalDateTime now = LocalDateTime.now();
        List<Grid.Alert> week = server.grid().alerts(cusId, now.minusDays(7), now);
        // The busiest type of the week is chosen so the list spans several pages; the next
        // assertion makes sure it has more than ten alerts.
        String type = busiestType(week);
        choose(root, R.id.ll_select_type_query_fragment, type);
        List<Grid.Alert> expected = new ArrayList<>();
        for (Grid.Alert a : week) if (a.type.name.equals(type)) expected.add(a);
        assertTrue("several pages of " + type, expected.size() > 10);
        // Waited for because each dropdown choice reloads the list asynchronously.
        waitFor(() -> keysOf(adapter.getData()).equals(keys(expected.subList(0, 5))));
        assertEquals("一周", text(root, R.id.tv_select_time_query_fragment));
        assertEquals(type, text(root, R.id.tv_select_type_query_fragment));
        Grid.Alert first = expected.get(0);
        assertEquals(first.loop.name, rowText(list, 0, R.id.tv_notice_name_item_query));
        assertEquals(type, rowText(list, 0, R.id.tv_notice_type_item_query));
        // The date column shows only the date part of the alert time.
        assertEquals(first.time.toLocalDate().toString(), rowText(list, 0, R.id.tv_notice_date_item_query));
        assertTrue(rowText(list, 0, R.id.tv_notice_content_item_query).startsWith(first.loop.name));

        // pull up: page after page until the last, then the footer and no more pulls
        int pages = (expected.size() + 4) / 5;
        // Pages are the alert count divided by 5, rounded up: 13 alerts give (13+4)/5 = 3 pages,
        // expected to show 5, 10 and then 13 rows.
        for (int page = 2; page <= pages; page++) {
            // The last page is partial, so the expected size is capped at the total.
            int shown = Math.min(expected.size(), page * 5);
            pullUp(root);
            waitFor(() -> adapter.getData().size() == shown);
        }
        assertEquals(keys(expected), keysOf(adapter.getData()));
        list.scrollToPosition(adapter.getItemCount() - 1);
        idle();
        // The footer row "已经到底了" appears only after the last page has loaded.
        assertTrue(texts(list).contains("已经到底了"));
        // A further pull past the end must fetch nothing, so the row count stays the same.
        pullUp(root);
        idle();
        assertEquals(expected.size(), adapter.getData().size());
    }

    @Test
    public void homeTabPresetNarrowsTheListToTodayAndTheType() {
        LocalDateTime now = LocalDateTime.now();
        // Alerts from midnight today until now, the range the preset narrows to.
        List<Grid.Alert> today = server.grid().alerts(cusId, LocalDate.now().atStartOfDay(), now);
        // With no alerts today, a fixed type name is used and the list is expected to be empty.
        String name = today.isEmpty() ? "电压越限" : busiestType(today);
        String code = null;
        // Resolves the name to the dictionary code the preset sends; it stays null if no type has
        // that name.
        for (Grid.AlertType t : server.grid().alertTypes()) if (t.name.equals(name)) code = t.code;
        List<Grid.Alert> expected = new ArrayList<>();
        // Only the first five matches, one page, are expected.
        for (Grid.Alert a : today) if (a.type.code.equals(code) && expected.size() < 5) expected.add(a);
        Bundle args = new Bundle();
        // The arguments as the home tab would pass them; noticeCode carries the type code.
        args.putString("type", "110");
        args.putString("typeSelect", "电压");
        args.putString("noticeCode", code);

        View root = showTab(args);
        RecyclerView list = root.findViewById(R.id.rv_query_fragment);
        QueryAdapter adapter = (QueryAdapter) list.getAdapter();
        // the type label is the dictionary's name for the code once the dictionary is in
        waitFor(() -> text(root, R.id.tv_select_type_query_fragment).equals(name));
        // With no alerts today, the list must show "暂无数据" in place of rows.
        waitFor(() -> keysOf(adapter.getData()).equals(keys(expected)) && (!expected.isEmpty() || texts(list).contains("暂无数据")));
        assertEquals("今天", text(root, R.id.tv_select_time_query_fragment));
    }

    @Test
    public void aRowOpensTheCurveOfTheServersReadingsAroundTheAlert() {
        View root = showTab(null);
        RecyclerView list = root.findViewById(R.id.rv_query_fragment);
        QueryAdapter adapter = (QueryAdapter) list.getAdapter();
        waitFor(() -> adapter.getData().size() == 5);
        choose(root, R.id.ll_select_time_query_fragment, "一个月");
        // device alarms have no curve: their rows hide the analysis button
        choose(root, R.id.ll_select_type_query_fragment, "设备告警");
        // After the switch, the first row must carry code "04" before the check runs, so stale
        // rows from the previous type are not tested.
        waitFor(() -> !adapter.getData().isEmpty() && "04".equals(adapter.getData().get(0).getAlertType()));
        assertEquals(View.GONE, row(list, 0, R.id.tv_notice_analy_item_query).getVisibility());

        choose(root, R.id.ll_select_type_query_fragment, "谐波越限");
        waitFor(() -> !adapter.getData().isEmpty() && "03".equals(adapter.getData().get(0).getAlertType()));
        Notice notice = adapter.getData().get(0);
        View analyse = row(list, 0, R.id.tv_notice_analy_item_query);
        assertEquals(View.VISIBLE, analyse.getVisibility());
        analyse.performClick();
        // The row's click starts the curve through the host activity, so the intent is taken from
        // it.
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(AnalysisActivity.class.getName(), intent.getComponent().getClassName());

        // The captured intent is opened for real, so the curve loads its readings from the server.
        AnalysisActivity curve = open(AnalysisActivity.class, intent);
        LineChart chart = curve.findViewById(R.id.lc_chart_analysis_query);
        waitFor(() -> chart.getData() != null);
        assertEquals("谐波越限", text(curve.getWindow().getDecorView(), R.id.tv_title_analysis_query));
        // the dictionary's unit 百分号 shows as %
        assertEquals("单位（%）", text(curve.getWindow().getDecorView(), R.id.tv_unit_analysis_query));
        // Converted in the system zone, the same way keysOf does, so hours line up with the
        // server's readings.
        LocalDateTime time = LocalDateTime.ofInstant(notice.getTime().toInstant(), ZoneId.systemDefault());
        List<Float> readings = new ArrayList<>();
        // Hourly points from 12 hours before to 12 hours after the alert, inclusive, give 25
        // points. Hours at or past the server's dataEnd are skipped, so a recent alert has fewer.
        for (LocalDateTime h = time.minusHours(12); !h.isAfter(time.plusHours(12)); h = h.plusHours(1)) {
            if (h.isBefore(server.store().dataEnd())) readings.add((float) server.grid().value(notice.getMeterNo(), "THD", h));
        }
        ILineDataSet line = chart.getData().getDataSetByIndex(0);
        // the default line is light blue, and so is its fill
        assertEquals(Color.parseColor("#4EDDF9"), line.getColor(0));
        // The fill is checked through the first colour of its gradient.
        assertEquals(0x80108ee9, ((GradientDrawable) ((LineDataSet) line).getFillDrawable()).getColors()[0]);
        List<Float> drawn = new ArrayList<>();
        for (int i = 0; i < line.getEntryCount(); i++) drawn.add(line.getEntryForIndex(i).getY());
        assertEquals(readings, drawn);

        // selecting the alert's point shows its time and value in the marker
        chart.highlightValue(12, 0);
        // Index 12 is the alert's own hour, the middle of the 25-point window.
        NewMarkerView marker = (NewMarkerView) chart.getMarker();
        assertEquals(time.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")), marker.getTvTime().getText().toString());
        Entry alert = line.getEntryForIndex(12);
        assertEquals("THD：" + server.grid().value(notice.getMeterNo(), "THD", time), marker.getTvContent1().getText().toString());
        assertEquals(readings.get(12), alert.getY(), 0f);

        // The dismiss button closes the curve screen.
        curve.findViewById(R.id.iv_dismiss_analysis_query).performClick();
        assertTrue(curve.isFinishing());
    }

    @Test
    public void offlineTheTabOffersRetryWhichLoadsTheListOnceOnline() {
        // Stopping the server and clearing the active network puts the tab into its offline state.
        server.stop();
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Saved so that connectivity can be restored later in the test.
        NetworkInfo online = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(null);
        View root = showTab(null);
        View strip = root.findViewById(R.id.rl_all_page_bar_fragment);
        waitFor(() -> strip.getVisibility() == View.VISIBLE);

        // A fresh server on the same port needs a fresh login before the retry.
        server = StubServer.start(18080);
        Session.logIn(server);
        shadowOf(network).setActiveNetworkInfo(online);
        // The retry control must reload the list and hide the offline strip.
        root.findViewById(R.id.tv_refresh_no_network).performClick();
        RecyclerView list = root.findViewById(R.id.rv_query_fragment);
        waitFor(() -> ((QueryAdapter) list.getAdapter()).getData().size() == 5);
        assertEquals(View.GONE, strip.getVisibility());
    }

    // ---------------------------------------------------------------- helpers

    private <A extends android.app.Activity> A open(Class<A> type, Intent intent) {
        // setup() takes the activity through create, start and resume; keeping the controller lets
        // stop() destroy it later.
        ActivityController<A> screen = Robolectric.buildActivity(type, intent).setup();
        screens.add(screen);
        return screen.get();
    }

    /**
     * Null args mean the default selections of all time and all types.
     */
    private View showTab(Bundle args) {
        host = open(Host.class, null);
        QueryFragment tab = new QueryFragment();
        tab.setArguments(args);
        // commitNow adds the fragment synchronously, so getView() is not null on return.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        return tab.getView();
    }

    /** Opens a dropdown and picks a choice; the dropdown closes and the arrow turns down again. */
    private static void choose(View root, int selector, String choice) {
        root.findViewById(selector).performClick();
        idle();
        // The popup is taken to be the most recently added window.
        List<View> windows = WindowInspector.getGlobalWindowViews();
        View popup = windows.get(windows.size() - 1);
        View row = find(popup, choice);
        assertTrue("choice " + choice, row != null);
        ((View) row.getParent()).performClick();
        idle();
        // The popup's window must be gone once a choice is made.
        assertFalse(WindowInspector.getGlobalWindowViews().contains(popup));
    }

    /**
     * Depth-first search that returns the first TextView whose text matches exactly, or null.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Collects every TextView's text in tree order, which is used to look for footer and
     * empty-list labels.
     */
    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    /** Lets the last pull close, scrolls the list to its end and drags the pull layout up past its load distance. */
    private static void pullUp(View root) {
        // One second of looper time lets the previous pull finish closing before the next drag
        // starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        RecyclerView list = root.findViewById(R.id.rv_query_fragment);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        idle();
        View layout = root.findViewById(R.id.refresh_view);
        float x = layout.getWidth() / 2f;
        // The drag starts 10 px above the layout's bottom and moves up 50 px per step across ten
        // steps, 500 px in all.
        float y = layout.getHeight() - 10f;
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y - i * 50, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y - 500, 0));
        idle();
    }

    private static View row(RecyclerView list, int position, int id) {
        // Finds a view inside the row bound at that position through the adapter.
        return ((QueryAdapter) list.getAdapter()).getViewByPosition(list, position, id);
    }

    private static String rowText(RecyclerView list, int position, int id) {
        return ((TextView) row(list, position, id)).getText().toString();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The alert type with the most alerts among these. */
    private static String busiestType(List<Grid.Alert> alerts) {
        // Counts alerts per type name. Because of the strict comparison, a tie keeps the earlier
        // leader. For A, B, B, A, the leader goes A, then B on its second alert, and the final A
        // only ties, so B is returned.
        java.util.Map<String, Integer> counts = new java.util.HashMap<>();
        String best = null;
        for (Grid.Alert a : alerts) {
            int n = counts.merge(a.type.name, 1, Integer::sum);
            if (best == null || n > counts.get(best)) best = a.type.name;
        }
        return best;
    }

    /**
     * Key order is meter, type code, time, the same order as keysOf, so matching alerts and
     * notices give equal strings.
     */
    private static List<String> keys(List<Grid.Alert> alerts) {
        List<String> out = new ArrayList<>();
        for (Grid.Alert a : alerts) out.add(a.loop.meterId + " " + a.type.code + " " + a.time);
        return out;
    }

    private static List<String> keysOf(List<Notice> notices) {
        List<String> out = new ArrayList<>();
        for (Notice n : notices) {
            // The notice's Date is turned into local time in the system zone, so it prints the
            // same as the Grid alert's LocalDateTime.
            out.add(n.getMeterNo() + " " + n.getAlertType() + " " + LocalDateTime.ofInstant(n.getTime().toInstant(), ZoneId.systemDefault()));
        }
        return out;
    }

    private static void idle() {
        // Advances the main looper by 50 ms of scheduler time, running anything due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    private static void waitFor(BooleanSupplier done) {
        // A 60-second wall-clock deadline. Each round idles the looper and sleeps 20 ms so network
        // threads can deliver their results.
        long end = System.nanoTime() + 60_000_000_000L;
        while (!done.getAsBoolean()) {
            if (System.nanoTime() > end) throw new AssertionError("timed out");
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
