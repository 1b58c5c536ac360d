/*
 * Drives the old root's dashboard tab against a StubServer whose clock is fixed in the system
 * zone, so the times it reports are predictable. Each test logs in, grants storage permission and
 * deletes any cached copy of the current report. openDashboard then builds HomeActivity and waits
 * until the event, history and grid sections hold data. Rows are read by adapter position in
 * rv_item_show, and text(position, id) returns null while a row isn't bound, so waitFor conditions
 * can poll safely. Expected figures come straight from the server through get or server.grid(),
 * and MQTT messages are injected as JSON posted on EventBus under m_qtt_info.
 */
package com.torrelix.useenergy.module.homepage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.torrelix.stubserver.StubServer;
import com.torrelix.useenergy.R;
import com.torrelix.useenergy.common.globalconfig.GlobalConfig;
import com.torrelix.useenergy.module.homepagemodule.view.activity.DownLoadPdfActivity;
import com.torrelix.useenergy.module.homepagemodule.view.activity.OpenPdfActivity;
import com.torrelix.useenergy.module.rootview.HomeActivity;
import com.torrelix.useenergy.testing.Isolation;
import com.torrelix.useenergy.testing.RealTabHost;
import com.torrelix.useenergy.testing.Session;

import java.io.File;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Clock;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * The old root's first tab, the dashboard: its sections from the stand-in server, live MQTT states in the
 * status cells, pull to refresh, the status cells' preset for the alarm query tab and the monthly report.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.Spec.class}, qualifiers = "w400dp-h2400dp")
public class HomeDashboardTest {
    // The customer id passed to the server's data queries and sent by get as cusId.
    private static final String CUSTOMER = "C1001";
    /** Adapter positions: event 0, report alarm 1, status cells 2-5, report 6, tip 7, history 8, chart 9, grid 10-11. */
    private static final int EVENT = 0;
    private static final int ALARM = 1;
    private static final int STATUS = 2;
    private static final int HISTORY = 8;
    private static final int CHART = 9;
    // GRID and GRID + 1 are the two grid cells.
    private static final int GRID = 10;

    private StubServer server;
    private String token;
    // Set only by tests that build the root, so tearDown knows whether there is a lifecycle to
    // end.
    private ActivityController<HomeActivity> controller;
    private HomeActivity root;
    // Where the current report is expected to be cached; deleted in setUp so each test starts
    // without it.
    private File stored;

    @Before
    public void setUp() {
        Isolation.reset();
        ZoneId zone = ZoneId.systemDefault();
        // The fixed clock makes the times the server reports stable, which the event-time
        // assertions rely on.
        server = StubServer.start(18080, Clock.fixed(LocalDateTime.of(2026, 3, 17, 10, 30).atZone(zone).toInstant(), zone));
        token = Session.logIn(server);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The file name is the server's current report id plus .pdf, under basePath/temp.
        stored = new File(GlobalConfig.getInstance().basePath + "/temp/", server.reports().currentId(CUSTOMER) + ".pdf");
        stored.delete();
    }

    @After
    public void tearDown() {
        // controller is still null if the test never built the root.
        if (controller != null) {
            controller.pause().stop().destroy(); // the root stops its MQTT client
            Isolation.awaitMqtt(); // while its broker still runs
        }
        // server is null in the test that stops it itself, so it isn't stopped a second time here.
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void dashboardShowsTheServersFiguresForTheLoggedInCustomer() throws Exception {
        openDashboard();
        Map<String, Object> monitor = server.grid().monitor(CUSTOMER);
        String[] names = {"电压越限", "设备告警", "功率越限", "谐波越限"};
        int total = 0;
        // Each of the four status cells shows a name and its count. The counts are summed to check
        // the event row's daily total.
        for (int i = 0; i < 4; i++) {
            String count = (String) cells(monitor).get(i).get("value");
            assertEquals(names[i], text(STATUS + i, R.id.tv_home_status_name));
            assertEquals(count + " 次", text(STATUS + i, R.id.tv_home_status_value));
            total += Integer.parseInt(count);
        }
        assertEquals("2026-03-17 10:00", text(EVENT, R.id.tv_home_event_use_time));
        assertEquals("今日告警 " + total + " 次", text(EVENT, R.id.tv_home_event_count));
        assertEquals("未读", text(ALARM, R.id.tv_home_alarm_state));

        // The expected figures are fetched independently from the server's homePage endpoints.
        JsonObject realTime = get("homePage/realTimeInfo");
        assertEquals(realTime.get("activePower").getAsString() + " kW", text(CHART, R.id.tv_home_realtime_active));
        assertEquals(realTime.get("reactivePower").getAsString() + " kvar", text(CHART, R.id.tv_home_realtime_reactive));
        assertEquals(realTime.get("averagePower").getAsString() + " kW", text(GRID, R.id.tv_home_grid_value));
        assertEquals(realTime.get("monthAverage").getAsString() + " kW", text(GRID + 1, R.id.tv_home_grid_value));

        // The history section has three rows. Row 1 is compared with element 1 of the server's
        // list, with mom shown as a percentage.
        ViewGroup rows = item(HISTORY).findViewById(R.id.ll_home_history_rows);
        assertEquals(3, rows.getChildCount());
        JsonObject month = get("homePage/historyInfo").getAsJsonArray("list").get(1).getAsJsonObject();
        assertEquals("本月", text(rows.getChildAt(1), R.id.tv_home_history_type));
        assertEquals(month.get("electricity").getAsString() + " kWh", text(rows.getChildAt(1), R.id.tv_home_history_electricity));
        assertEquals("环比 " + month.get("mom").getAsString() + "%", text(rows.getChildAt(1), R.id.tv_home_history_mom));
    }

    @Test
    public void mqttMessageChangesTheStatusCellsUntilAPullFetchesTheServersStateAgain() throws Exception {
        // A thread-safe list, since the EventBus subscriber and the test's polling may run on
        // different threads.
        List<String> received = new CopyOnWriteArrayList<>();
        // An extra subscriber on the dashboard's tag, used only to learn when the broker's
        // retained message has arrived.
        EventBus.getDefault().register(new Object() {
            @Subscriber(tag = "m_qtt_info")
            public void message(String msg) {
                received.add(msg);
            }
        });
        openDashboard();
        // the broker's retained state (the server's) reaches the tab too; the test's message comes after it
        waitFor("the broker's state", () -> !received.isEmpty());
        Map<String, Object> monitor = server.grid().monitor(CUSTOMER);
        // Holds the server's value for cell 1 so the later refresh can be recognised by its
        // return.
        String before = text(STATUS + 1, R.id.tv_home_status_value);
        monitor.put("useTime", "2026-03-17 11:00");
        cells(monitor).get(1).put("alarmGrade", "2");
        cells(monitor).get(1).put("value", "7");
        // The edited monitor map is serialised and posted as the MQTT payload.
        EventBus.getDefault().post(new Gson().toJson(monitor), "m_qtt_info");
        // Idle so the posted event is delivered and the rows are rebound.
        idle();

        assertEquals("7 次", text(STATUS + 1, R.id.tv_home_status_value));
        // Alarm grade 2 changes the cell's grade label as well as its count.
        assertEquals("严重", text(STATUS + 1, R.id.tv_home_status_grade));
        assertEquals("2026-03-17 11:00", text(EVENT, R.id.tv_home_event_use_time));
        // The alarm row keeps its unread state; the message only changes the status and event
        // rows.
        assertEquals("未读", text(ALARM, R.id.tv_home_alarm_state));

        View layout = root.findViewById(R.id.srl_refresh_view);
        long t = SystemClock.uptimeMillis();
        // A synthetic drag: down at y 100, moves every 150 px down to 900, then up. This pulls the
        // refresh layout far enough to reload.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 100, 0));
        for (int y = 150; y <= 900; y += 150) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 200, y, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 200, 900, 0));
        // The refresh reloads from the server, so the cell and the event time return to the
        // server's values.
        waitFor("the server's state again", () -> before.equals(text(STATUS + 1, R.id.tv_home_status_value)));
        assertEquals("2026-03-17 10:00", text(EVENT, R.id.tv_home_event_use_time));
    }

    @Test
    public void mqttMessageBeforeAnyEventInfoStillShowsInTheStatusCells() throws Exception {
        // With the server stopped, the first requests fail. The network error toast marks that the
        // failure has been handled before any message is posted.
        server.stop();
        server = null;
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        root = controller.get();
        waitFor("the network error", () -> "网络异常，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));

        // Cell type 01 has grade 1 and a value of 2; the other three cells are zero.
        EventBus.getDefault().post("{\"useTime\":\"2026-03-17 11:00\",\"monitor\":[{\"alarmGrade\":\"1\",\"alarmType\":\"01\","
                + "\"value\":\"2\"},{\"alarmGrade\":\"0\",\"alarmType\":\"04\",\"value\":\"0\"},{\"alarmGrade\":\"0\","
                + "\"alarmType\":\"02\",\"value\":\"0\"},{\"alarmGrade\":\"0\",\"alarmType\":\"03\",\"value\":\"0\"}]}", "m_qtt_info");
        idle();
        // Without any event info, the message still fills cell 0 and the daily total (2 + 0 + 0 +
        // 0 = 2), and the alarm row shows its no-report state.
        assertEquals("2 次", text(STATUS, R.id.tv_home_status_value));
        assertEquals("告警", text(STATUS, R.id.tv_home_status_grade));
        assertEquals("今日告警 2 次", text(EVENT, R.id.tv_home_event_count));
        assertEquals("暂无报告", text(ALARM, R.id.tv_home_alarm_state));
    }

    @Test
    public void statusCellOpensTheAlarmQueryTabWithItsEventPreset() throws Exception {
        openDashboard();
        // Cell 1 is the type-04 cell, as the noticeCode below confirms.
        item(STATUS + 1).performClick();
        idle();
        // The preset travels as the arguments of the fragment tagged with the first tab's title.
        Bundle tabExtras = root.getSupportFragmentManager().findFragmentByTag("首页").getArguments();
        assertEquals("110", tabExtras.getString("type"));
        assertEquals("设备告警", tabExtras.getString("typeSelect"));
        assertEquals("04", tabExtras.getString("noticeCode"));
        // the root opens the alarm query tab, narrowed to today and that type
        assertEquals(2, ((TabHost) root.findViewById(android.R.id.tabhost)).getCurrentTab());
        View query = root.getSupportFragmentManager().findFragmentByTag("报警查询").getView();
        assertEquals("今天", ((TextView) query.findViewById(R.id.tv_select_time_query_fragment)).getText().toString());
        assertEquals("设备告警", ((TextView) query.findViewById(R.id.tv_select_type_query_fragment)).getText().toString());
    }

    @Test
    public void reportDownloadsOnTheFirstOpenAndOpensStraightInTheViewerOnTheSecond() throws Exception {
        openDashboard();
        // First open: with no cached file, the alarm row starts the download screen with the
        // report's URL and id. When the download ends, that screen opens the viewer and finishes.
        String reportId = server.reports().currentId(CUSTOMER);
        item(ALARM).performClick();
        Intent download = shadowOf(root).getNextStartedActivity();
        assertEquals(DownLoadPdfActivity.class.getName(), download.getComponent().getClassName());
        assertEquals(server.baseUrl() + "reports/" + reportId + ".pdf", download.getStringExtra("urlPath"));
        assertEquals(reportId, download.getStringExtra("reportId"));
        DownLoadPdfActivity downloading = Robolectric.buildActivity(DownLoadPdfActivity.class, download).setup().get();
        waitFor("the download", downloading::isFinishing);
        assertEquals(OpenPdfActivity.class.getName(), shadowOf(downloading).getNextStartedActivity().getComponent().getClassName());

        // Second open: the file now exists at stored, so the row goes straight to the viewer with
        // the folder path, ending in /, and the file name.
        item(ALARM).performClick();
        Intent viewer = shadowOf(root).getNextStartedActivity();
        assertEquals(OpenPdfActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(stored.getParent() + "/", viewer.getStringExtra("path"));
        assertEquals(stored.getName(), viewer.getStringExtra("pdfName"));
        assertEquals(reportId, viewer.getStringExtra("reportId"));
    }

    @Test
    public void reportReadToItsLastPageShowsReadOnTheDashboard() throws Exception {
        // The report PDF is written to its cached path beforehand so the row opens the viewer
        // directly.
        stored.getParentFile().mkdirs();
        Files.write(stored.toPath(), server.reports().pdf(server.reports().currentId(CUSTOMER)));
        openDashboard();
        item(ALARM).performClick();
        OpenPdfActivity viewer = Robolectric.buildActivity(OpenPdfActivity.class, shadowOf(root).getNextStartedActivity()).setup().get();
        View pdf = viewer.findViewById(R.id.pdf_view_show);
        for (int page = 1; page < 6; page++) { // the overview and five workshops
            // The short sleep and idle let the viewer settle before the next swipe.
            Thread.sleep(100);
            idle();
            long t = SystemClock.uptimeMillis();
            // An upward swipe from y 400 to 100 turns one page, so five swipes move from the
            // overview to the last workshop.
            pdf.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 400, 0));
            pdf.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 100, 0));
        }
        // Reaching the last page marks the report as read, and the dashboard's alarm row reflects
        // it.
        waitFor("the report read", () -> "已读".equals(text(ALARM, R.id.tv_home_alarm_state)));
    }

    // ---------------------------------------------------------------- helpers

    private void openDashboard() throws InterruptedException {
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        root = controller.get();
        // Waits for all three sections: the alarm row's unread state, at least one history row,
        // and a grid value other than the -- placeholder.
        waitFor("the three sections", () -> "未读".equals(text(ALARM, R.id.tv_home_alarm_state))
                && item(HISTORY) != null && ((ViewGroup) item(HISTORY).findViewById(R.id.ll_home_history_rows)).getChildCount() > 0
                && !"--".equals(text(GRID, R.id.tv_home_grid_value)));
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> cells(Map<String, Object> monitor) {
        return (List<Map<String, Object>>) monitor.get("monitor");
    }

    private View item(int position) {
        // findViewHolderForAdapterPosition returns only holders that are laid out, which is why
        // the class config asks for a tall screen; null means the row isn't bound yet.
        RecyclerView.ViewHolder holder = ((RecyclerView) root.findViewById(R.id.rv_item_show)).findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    private String text(int position, int id) {
        // Returning null while the row isn't bound lets waitFor conditions poll without throwing.
        return item(position) == null ? null : text(item(position), id);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private JsonObject get(String path) throws Exception {
        // Sends the session token as a token header and the customer as cusId, then returns the
        // response's data object.
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path + "?cusId=" + CUSTOMER).openConnection();
        c.setRequestProperty("token", token);
        try (InputStreamReader in = new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)) {
            return new Gson().fromJson(in, JsonObject.class).getAsJsonObject("data");
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    // Up to 200 rounds of idle, check and a 50 ms sleep, about 10 seconds, before failing with the
    // given description.
    private static void waitFor(String what, BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            idle();
            if (done.getAsBoolean()) return;
            Thread.sleep(50);
        }
        throw new AssertionError("timed out waiting for " + what);
    }
}
