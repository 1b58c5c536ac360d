/*
 * Checks the analysis tab against a local StubServer: the menus shown per user flag, the day and
 * month dashboard, the cost trend, and the ranking sheet. Each test resets shared state, starts
 * the server and logs in. Fragments are shown in AnalysisHostActivity through commitNow, so their
 * views exist at once. Expected money values come from the server's store for customer C1001,
 * summed over electricity and steam and rounded as the screens show them. waitFor polls the main
 * looper up to a ten-second deadline. pause advances the Robolectric clock so a second click
 * passes the app's click guard.
 */
package com.torrelix.useenergy.analysis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;

import com.torrelix.common.lib_calendar.view.CalendarBottomsheetActivity;
import com.torrelix.common.utils.SpUtils;
import com.torrelix.stubserver.EnergyStore;
import com.torrelix.stubserver.EnergyType;
import com.torrelix.stubserver.Range;
import com.torrelix.stubserver.Scope;
import com.torrelix.stubserver.StubData;
import com.torrelix.stubserver.StubServer;
import com.torrelix.useenergy.R;
import com.torrelix.useenergy.analysis.ui.activity.EnergyCostActivity;
import com.torrelix.useenergy.analysis.ui.cutomview.EnergyCostMarkerView;
import com.github.mikephil.charting.charts.LineChart;
import com.torrelix.useenergy.analysis.ui.fragment.AnalysisFragment;
import com.torrelix.useenergy.lib_commom.ui.cutomview.ShareDialog;
import com.torrelix.useenergy.supandmark.ui.fragment.SupAndMarketMainFragment;
import com.torrelix.useenergy.useenergy.HomeFragmentFactory;

import java.time.Duration;
import java.time.LocalDate;
import java.time.YearMonth;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import com.torrelix.useenergy.testing.Isolation;
import com.torrelix.useenergy.testing.Session;

/** The analysis tab: the energy dashboard and the cost trend against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AnalysisTest {
    /**
     * The customer whose fees the dashboard and cost trend total.
     */
    private static final Scope DEMO = Scope.customer("C1001");
    /**
     * Started fresh in logIn and stopped in stop, after the screens are destroyed.
     */
    private StubServer server;
    /** Destroyed after each test, so their fragments leave the (static) EventBus. */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    /**
     * The order matters: reset, then start the server, then log in against it.
     */
    @Before
    public void logIn() {
        Isolation.reset();
        server = StubServer.start(18080);
        Session.logIn(server);
    }

    @After
    public void stop() {
        // Screens are destroyed before the server stops, in the order they were opened.
        for (ActivityController<?> screen : screens) screen.pause().stop().destroy();
        server.stop();
    }

    /**
     * Every activity opened here is recorded for teardown; setup() leaves it resumed.
     */
    private <A extends Activity> A open(Class<A> type, Intent intent) {
        ActivityController<A> screen = Robolectric.buildActivity(type, intent).setup();
        screens.add(screen);
        return screen.get();
    }

    /**
     * A fresh host with an empty container; a test may open several of them.
     */
    private AnalysisHostActivity host() {
        return open(AnalysisHostActivity.class, null);
    }

    private static void waitFor(BooleanSupplier done) {
        // The deadline is ten seconds of wall time, 10_000_000_000 ns from now.
        long end = System.nanoTime() + 10_000_000_000L;
        // The condition is checked before any idle, so a condition that already holds returns at
        // once.
        while (!done.getAsBoolean()) {
            if (System.nanoTime() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt ends the test as a failure, not as a checked exception.
                throw new AssertionError(e);
            }
        }
    }

    /** Lets AppUtils.isClickAllowed (500 ms guard, on the test clock) allow the next click. */
    private static void pause() {
        // Advances the looper's clock by 600 ms, which runs delayed tasks due in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    /** The dashboard's clicks go through ButterKnife's debouncing listener, re-enabled by a posted runnable. */
    private static void click(View root, int id) {
        // The idle right after the click runs the posted runnable that re-enables the listener.
        root.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(View root, int id) {
        // A missing view fails with a NullPointerException instead of returning empty text.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Total fee of the customer as the dashboard shows it: 元 for a day, 万元 otherwise. */
    private double totalFee(Range range, double scale) {
        // Sums the electricity and steam cost, divides by scale and rounds to two decimals. With
        // 12345.678 + 1000 and scale 10000: 1.3345678 × 100 rounds to 133, giving 1.33. Callers
        // print it with String.valueOf, so 5 prints as "5.0".
        EnergyStore store = server.store();
        return Math.round((store.sum(DEMO, EnergyType.ELEC, range).cost + store.sum(DEMO, EnergyType.STEAM, range).cost)
                / scale * 100) / 100.0;
    }

    private View showDashboard(AnalysisHostActivity host, Fragment fragment) {
        // commitNow, unlike commit, attaches the fragment before returning, so getView() below is
        // already set.
        host.getSupportFragmentManager().beginTransaction().add(AnalysisHostActivity.CONTAINER, fragment).commitNow();
        return fragment.getView();
    }

    @Test
    public void analysisTabShowsTheUsersMenusSwitchesThemAndShares() {
        // Both flags are set before the tab is created, and two menu titles are expected.
        SpUtils.put("energyFlag", 1);
        SpUtils.put("supplyFlag", 1);
        AnalysisHostActivity host = host();
        // the home screen asks ARouter for /analysis/analysis
        Fragment tab = new HomeFragmentFactory().createFragment(0);
        View root = showDashboard(host, tab);
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup titles = root.findViewById(R.id.fragment_main_title);
        assertEquals("用能分析", ((TextView) titles.getChildAt(0)).getText().toString());
        assertEquals("供销分析", ((TextView) titles.getChildAt(1)).getText().toString());
        FragmentManager pages = tab.getChildFragmentManager();
        // The first title's page is an AnalysisFragment in the tab's child manager. Clicking the
        // second title swaps in SupAndMarketMainFragment in the same container.
        assertTrue(pages.findFragmentById(R.id.fragment_main_content) instanceof AnalysisFragment);
        titles.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(pages.findFragmentById(R.id.fragment_main_content) instanceof SupAndMarketMainFragment);

        // The share click follows the title click, so the clock moves past the click guard first.
        pause();
        root.findViewById(R.id.iv_share).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog);

        // a user with neither menu gets the empty view
        SpUtils.put("energyFlag", 0);
        // With both flags at 0, a fragment built anew through ARouter shows the empty view and
        // adds no child pages.
        SpUtils.put("supplyFlag", 0);
        Fragment none = (Fragment) ARouter.getInstance().build("/analysis/analysis").navigation();
        AnalysisHostActivity other = host();
        View empty = showDashboard(other, none);
        assertEquals(View.VISIBLE, empty.findViewById(R.id.empty_content).getVisibility());
        assertTrue(none.getChildFragmentManager().getFragments().isEmpty());
    }

    @Test
    public void dashboardShowsTheDayTotalsStepsBackAndTakesAPickedMonth() {
        AnalysisHostActivity host = host();
        View root = showDashboard(host, new AnalysisFragment());
        LocalDate yesterday = LocalDate.now().minusDays(1);
        // A day is shown in 元, so the scale is 1.
        String dayTotal = String.valueOf(totalFee(Range.day(yesterday), 1));
        waitFor(() -> text(root, R.id.tv_analysis_kanban_mid_txt).equals(dayTotal));
        assertEquals("元", text(root, R.id.tv_analysis_kanban_mid_unit));
        double elecFee = server.store().sum(DEMO, EnergyType.ELEC, Range.day(yesterday)).cost;
        // The electric fee is compared as the raw double from the store, with no rounding.
        assertEquals(String.valueOf(elecFee), text(root, R.id.tv_analysis_analysis_use_energy_electric_use));
        RecyclerView ranking = root.findViewById(R.id.prv_analysis_recyclerView);
        // The ranking lists five workshops by fee.
        assertEquals("5 workshops ranked by fee", 5, ranking.getAdapter().getItemCount());

        // previous day: the day before is asked and shown
        click(root, R.id.rl_analysis_kanban_left_button);
        // One step back shows the day before yesterday, both as a total and as an ISO date label.
        String before = String.valueOf(totalFee(Range.day(yesterday.minusDays(1)), 1));
        waitFor(() -> text(root, R.id.tv_analysis_kanban_mid_txt).equals(before));
        assertEquals(yesterday.minusDays(1).toString(), text(root, R.id.tv_analysis_kanban_top_day));

        // the date-mode picker: its choice comes back to this fragment and reloads the month
        pause();
        // Tapping the top button is expected to start CalendarBottomsheetActivity, which the
        // shadow host records.
        click(root, R.id.ll_analysis_kanban_top_button);
        Intent pick = shadowOf(host).getNextStartedActivity();
        assertEquals(CalendarBottomsheetActivity.class.getName(), pick.getComponent().getClassName());
        CalendarBottomsheetActivity calendar =
                open(CalendarBottomsheetActivity.class, pick);
        // Two months before yesterday's month. YearMonth.toString gives "yyyy-MM", which is sent
        // with mode 2.
        YearMonth month = YearMonth.from(yesterday).minusMonths(2);
        calendar.finishWithResult(2, month.toString());
        // A month is shown in 万元, so the total is divided by 10000, with the labels 月看板 and 较上月.
        String monthTotal = String.valueOf(totalFee(Range.month(month), 10000));
        waitFor(() -> text(root, R.id.tv_analysis_kanban_mid_txt).equals(monthTotal));
        assertEquals("万元", text(root, R.id.tv_analysis_kanban_mid_unit));
        assertEquals("月看板", text(root, R.id.tv_analysis_kanban_top_name));
        assertEquals("较上月", text(root, R.id.tv_analysis_before));
    }

    @Test
    public void costTrendListsTheServerCostsAndReloadsAPickedRange() {
        LocalDate day = LocalDate.now().minusDays(1);
        // Type 0 with the same start and end day. The list then holds a header and the 30 days
        // that end on that day.
        Intent intent = new Intent().putExtra("type", 0).putExtra("dateStart", day.toString())
                .putExtra("dateEnd", day.toString());
        EnergyCostActivity activity = open(EnergyCostActivity.class,
                intent.setClass(RuntimeEnvironment.getApplication(), EnergyCostActivity.class));
        RecyclerView list = activity.findViewById(R.id.rv_cost);
        // header + 30 days up to the day
        waitFor(() -> list.getAdapter().getItemCount() == 31);
        // Without a measure and layout a RecyclerView binds no rows. The 20000-pixel-high box lets
        // position 30, the last row, get a holder.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 20000);
        assertNotNull(list.findViewHolderForAdapterPosition(30));
        View last = list.findViewHolderForAdapterPosition(30).itemView;
        assertEquals(day.toString(), text(last, R.id.tv_cost_date));
        // costOf rounds to two decimals in 万元, and the row prints it through a float.
        double cost = costOf(Range.day(day));
        assertEquals(String.valueOf((float) cost), text(last, R.id.tv_cost_money));
        LineChart chart = activity.findViewById(R.id.chart_cost);
        // Highlights x = 29 in dataset 0, the last of the 30 points, which is expected to be the
        // day itself.
        chart.highlightValue(29f, 0);
        EnergyCostMarkerView marker = (EnergyCostMarkerView) chart.getMarker();
        assertEquals(day.toString(), marker.getTvTime().getText().toString());
        assertEquals((float) cost + "万元", marker.getTvMoney().getText().toString());

        // a week picked in the calendar (start~end) reloads the trend for those 7 days
        activity.findViewById(R.id.ll_cost_time).performClick();
        // Tapping the time row starts the calendar, and that recorded intent opens it here.
        CalendarBottomsheetActivity calendar = open(CalendarBottomsheetActivity.class,
                shadowOf(activity).getNextStartedActivity());
        // A week 20 days back, sent with mode 1 as "start~end". The list becomes a header plus 7
        // days, 8 items.
        LocalDate from = day.minusDays(20);
        calendar.finishWithResult(1, from + "~" + from.plusDays(6));
        waitFor(() -> list.getAdapter().getItemCount() == 8);
        // Laid out again so the new rows are bound before being read.
        list.layout(0, 0, 1080, 20000);
        assertEquals(from.toString(), text(list.findViewHolderForAdapterPosition(1).itemView, R.id.tv_cost_date));
        // The time label is expected as MM月dd日-MM月dd日.
        DateTimeFormatter md = DateTimeFormatter.ofPattern("MM月dd日");
        assertEquals(from.format(md) + "-" + from.plusDays(6).format(md),
                ((TextView) activity.findViewById(R.id.tv_cost_time)).getText().toString());
    }

    @Test
    public void rankingSheetPicksSteamARowOpensCompanyAnalysisAndTheHotlineAsksToCall() {
        AnalysisHostActivity host = host();
        View root = showDashboard(host, new AnalysisFragment());
        RecyclerView ranking = root.findViewById(R.id.prv_analysis_recyclerView);
        // The first load fills the ranking with the five workshops.
        waitFor(() -> ranking.getAdapter().getItemCount() == 5);

        click(root, R.id.tv_analysis_enterprise_use_energy_use_rank);
        // Choosing steam in the sheet leaves the three workshops that use steam.
        ShadowDialog.getLatestDialog().findViewById(R.id.rb_use_ranking_gas).performClick();
        assertEquals("steam only in three workshops", 3, ranking.getAdapter().getItemCount());
        assertEquals("用汽量排行", text(root, R.id.tv_analysis_enterprise_use_energy_use_rank));
        Range day = Range.day(LocalDate.now().minusDays(1));
        // Finds the child of A1000 with the most steam yesterday. Because the test is a strict >,
        // a tie keeps the earlier account.
        String top = null;
        double most = -1;
        for (StubData.Account a : server.data().children("A1000")) {
            double t = server.store().sum(Scope.account(a.accountId), EnergyType.STEAM, day).qty;
            if (t > most) {
                most = t;
                top = a.name;
            }
        }
        // Laid out so that row 0 has a holder to read and click.
        ranking.measure(0, 0);
        ranking.layout(0, 0, 1080, 2000);
        View first = ranking.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(top, text(first, R.id.tv_analysis_work_shop_branch));
        assertEquals("t", text(first, R.id.tv_analysis_work_shop_unit));
        // A row click starts CompanyAnalyzeActivity with the workshop name as position and day as
        // type.
        first.performClick();
        Intent company = shadowOf(host).getNextStartedActivity();
        assertEquals("com.torrelix.useenergy.analysis.ui.activity.CompanyAnalyzeActivity",
                company.getComponent().getClassName());
        assertEquals(top, company.getStringExtra("position"));
        assertEquals("day", company.getStringExtra("type"));

        // without CALL_PHONE the fragment asks for it and calls once it is granted
        click(root, R.id.ll_call_photo);
        // The test grants the permission itself by replying to the recorded request with its
        // request code.
        ShadowActivity.PermissionsRequest asked = shadowOf(host).getLastRequestedPermission();
        assertEquals(Manifest.permission.CALL_PHONE, asked.requestedPermissions[0]);
        host.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED});
        // Once the permission is granted, an ACTION_CALL intent for the hotline is expected.
        Intent call = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:400-000-0000", call.getDataString());
    }

    @Test
    public void rankingPickedAfterAFailedLoadIsKept() {
        // With the server stopped before the fragment opens, the first load fails and the network
        // error view appears.
        server.stop();
        View root = showDashboard(host(), new AnalysisFragment());
        waitFor(() -> root.findViewById(R.id.rl_network_error).getVisibility() == View.VISIBLE);
        click(root, R.id.tv_analysis_enterprise_use_energy_use_rank);
        ShadowDialog.getLatestDialog().findViewById(R.id.rb_use_ranking_gas).performClick();
        // The ranking label still changes after the failed load.
        assertEquals("用汽量排行", text(root, R.id.tv_analysis_enterprise_use_energy_use_rank));
    }

    private double costOf(Range range) {
        // The same sum and rounding as totalFee with a scale of 10000, giving 万元 to two decimals.
        EnergyStore store = server.store();
        return Math.round((store.sum(DEMO, EnergyType.ELEC, range).cost + store.sum(DEMO, EnergyType.STEAM, range).cost)
                / 10000 * 100) / 100.0;
    }
}
