/*
 * Exercises the company analysis screen under Robolectric against a local StubServer, started
 * after a reset and a login before each test. open launches CompanyAnalyzeActivity with start,
 * end, type and an optional position. page finds the fragment of a given class among the
 * activity's fragments. waitFor idles the main looper until a page shows text or thirty seconds
 * pass. Expected values are the server's totals for account A1000 or its accounts, formatted by
 * fmt, or hand-built answers parsed with Gson and passed to the pages' onDataLoaded. The last test
 * drives the account sheet's adapter in a bare RecyclerView.
 */
package com.torrelix.useenergy.analysis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.torrelix.stubserver.EnergyStore;
import com.torrelix.stubserver.EnergyType;
import com.torrelix.stubserver.Range;
import com.torrelix.stubserver.Scope;
import com.torrelix.stubserver.StubData;
import com.torrelix.stubserver.StubServer;
import com.torrelix.useenergy.R;
import com.torrelix.useenergy.analysis.net.entity.CompanyAnalysisDayWeekCustomBean;
import com.torrelix.useenergy.analysis.net.entity.CompanyAnalysisMonthYearBean;
import com.torrelix.useenergy.analysis.ui.activity.ButtomDialogView;
import com.torrelix.useenergy.analysis.ui.activity.CompanyAnalyzeActivity;
import com.torrelix.useenergy.analysis.ui.activity.ProAnalyzeActivity;
import com.torrelix.useenergy.analysis.ui.fragment.AnalyzePlantFragment;
import com.torrelix.useenergy.analysis.ui.fragment.CompanyAnalyzeWeekFragment;
import com.torrelix.useenergy.analysis.ui.fragment.CompanyAnalyzeYearFragment;
import com.torrelix.useenergy.lib_commom.ui.cutomview.SwitchView;

import java.time.LocalDate;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import com.torrelix.useenergy.testing.Isolation;
import com.torrelix.useenergy.testing.Session;

/** Company analysis: the account pager, its week and month pages, the switches and the production lines. */
@RunWith(RobolectricTestRunner.class)
public class CompanyAnalysisTest {
    /**
     * The account whose totals the week and month tests read from the store; without a position,
     * page 0 is expected to show it.
     */
    private static final String COMPANY = "A1000";
    /**
     * Started in logIn and stopped in stop, after each test.
     */
    private StubServer server;

    @Before
    public void logIn() {
        Isolation.reset();
        server = StubServer.start(18080);
        Session.logIn(server);
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Turns an interrupt into a test failure.
     */
    private static void sleep() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    private static void waitFor(BooleanSupplier done) {
        // Thirty seconds of wall time from the first check.
        long end = System.nanoTime() + 30_000_000_000L;
        while (!done.getAsBoolean()) {
            if (System.nanoTime() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            sleep();
        }
    }

    /**
     * position is added only when one is given, so the tests that pass null open on the first
     * account.
     */
    private static CompanyAnalyzeActivity open(String start, String end, String type, String position) {
        Intent intent = new Intent().putExtra("start", start).putExtra("end", end).putExtra("type", type);
        if (position != null) intent.putExtra("position", position);
        return Robolectric.buildActivity(CompanyAnalyzeActivity.class,
                intent.setClassName("com.torrelix.useenergy", CompanyAnalyzeActivity.class.getName())).setup().get();
    }

    private static ViewPager pager(FragmentActivity a) {
        // The pager of CompanyAnalyzeActivity and of ProAnalyzeActivity alike.
        return a.findViewById(R.id.viewPager);
    }

    /**
     * Returns the first fragment of the class among the activity's fragments, or null. The waits
     * check for null before reading a view.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T page(FragmentActivity a, Class<T> type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return (T) f;
        return null;
    }

    /** The text of a view inside one of a page's blocks (electric, steam, ...). */
    private static String text(Fragment page, int block, int id) {
        // The electric and steam blocks reuse the same child ids, so the lookup goes through the
        // block first.
        return ((TextView) page.getView().findViewById(block).findViewById(id)).getText().toString();
    }

    private static String fmt(double v) {
        // Locale.ROOT keeps the decimal point a dot in any default locale. %.2f rounds half up, so
        // 1.235 gives "1.24".
        return String.format(Locale.ROOT, "%.2f", v);
    }

    /** Accounts the pager pages through: the company and its workshops, in the server's order. */
    private List<String> accountNames() {
        // Accounts of type line are left out; they belong to the production-line screen.
        List<String> names = new ArrayList<>();
        for (StubData.Account a : server.data().accounts("C1001")) if (!"line".equals(a.type)) names.add(a.name);
        return names;
    }

    @Test
    public void pagerShowsOneAccountPerPageAndOpensOnTheGivenOne() {
        List<String> names = accountNames();
        // Opening on 染色车间 selects its index in the server's order. next then moves forward one
        // page, and two taps on pre end one page before it.
        CompanyAnalyzeActivity a = open("2023-05-08", "2023-05-14", "week", "染色车间");
        waitFor(() -> pager(a).getAdapter() != null);
        assertEquals(names.size(), pager(a).getAdapter().getCount());
        assertEquals(names.indexOf("染色车间"), pager(a).getCurrentItem());

        a.findViewById(R.id.next_page).performClick();
        assertEquals(names.indexOf("染色车间") + 1, pager(a).getCurrentItem());
        a.findViewById(R.id.pre_page).performClick();
        a.findViewById(R.id.pre_page).performClick();
        assertEquals(names.indexOf("染色车间") - 1, pager(a).getCurrentItem());
    }

    @Test
    public void weekPageShowsTheServerTotalsAndTheSwitchFlipsFeeAndQuantity() {
        CompanyAnalyzeActivity a = open("2023-05-08", "2023-05-14", "week", null);
        Range week = Range.days(LocalDate.of(2023, 5, 8), LocalDate.of(2023, 5, 14));
        EnergyStore.Totals ele = server.store().sum(Scope.account(COMPANY), EnergyType.ELEC, week);
        EnergyStore.Totals steam = server.store().sum(Scope.account(COMPANY), EnergyType.STEAM, week);
        waitFor(() -> page(a, CompanyAnalyzeWeekFragment.class) != null
                && !text(page(a, CompanyAnalyzeWeekFragment.class), R.id.electric, R.id.company_value).isEmpty());
        CompanyAnalyzeWeekFragment p = page(a, CompanyAnalyzeWeekFragment.class);
        // Fees are shown in 万 with two decimals, under the label 周用电费.
        assertEquals(fmt(ele.cost / 10000), text(p, R.id.electric, R.id.company_value));
        assertEquals(fmt(steam.cost / 10000), text(p, R.id.steam, R.id.company_value));
        assertEquals("周用电费", text(p, R.id.electric, R.id.tmp_company));

        ViewGroup electricSwitch = p.getView().findViewById(R.id.electric).findViewById(R.id.switchView);
        // Child 1 of the switch shows quantity, here electricity in 万kWh; child 0 goes back to the
        // fee.
        electricSwitch.getChildAt(1).performClick();
        assertEquals(fmt(ele.qty / 10000), text(p, R.id.electric, R.id.company_value));
        assertEquals("周用电量", text(p, R.id.electric, R.id.tmp_company));
        assertEquals("万kWh", text(p, R.id.electric, R.id.title_unit));
        electricSwitch.getChildAt(0).performClick();
        assertEquals(fmt(ele.cost / 10000), text(p, R.id.electric, R.id.company_value));

        ViewGroup steamSwitch = p.getView().findViewById(R.id.steam).findViewById(R.id.switchView);
        // Steam quantity is shown in t without the division by 10000.
        steamSwitch.getChildAt(1).performClick();
        assertEquals(fmt(steam.qty), text(p, R.id.steam, R.id.company_value));
        assertEquals("t", text(p, R.id.steam, R.id.title_unit));
    }

    @Test
    public void monthPageShowsTheServerTotalsAndCostComposition() {
        CompanyAnalyzeActivity a = open("2023-05", "2023-05", "month", null);
        Range month = Range.month(YearMonth.of(2023, 5));
        EnergyStore.Totals ele = server.store().sum(Scope.account(COMPANY), EnergyType.ELEC, month);
        waitFor(() -> page(a, CompanyAnalyzeYearFragment.class) != null
                && !text(page(a, CompanyAnalyzeYearFragment.class), R.id.electric, R.id.company_value).isEmpty());
        CompanyAnalyzeYearFragment p = page(a, CompanyAnalyzeYearFragment.class);
        // Month fees are in 万. The pie total is expected to equal the electric fee, and the
        // block's time to read "2023-05".
        assertEquals(fmt(ele.cost / 10000), text(p, R.id.electric, R.id.company_value));
        assertEquals(fmt(server.store().sum(Scope.account(COMPANY), EnergyType.STEAM, month).cost / 10000),
                text(p, R.id.steam, R.id.company_value));
        assertEquals(fmt(ele.cost / 10000), ((TextView) p.getView().findViewById(R.id.pie_total_value)).getText().toString());
        assertEquals("2023-05", text(p, R.id.electric, R.id.company_time));

        // The switch sits right of its title: a tap on the side already shown switches nothing.
        SwitchView electricSwitch = p.getView().findViewById(R.id.electric).findViewById(R.id.switchView);
        // Records each switch event so the test can tell which taps fire one.
        List<SwitchView.Switch> switched = new ArrayList<>();
        electricSwitch.setOnSwitchListener(switched::add);
        electricSwitch.getChildAt(0).performClick();
        electricSwitch.getChildAt(1).performClick();
        // Only the tap on the right side is reported.
        assertEquals(Collections.singletonList(SwitchView.Switch.RIGHT), switched);
    }

    /**
     * From a workshop page the production-line button opens the workshop's lines; choosing the
     * company (the dialog's first account) there comes back to the pager's first page.
     */
    @Test
    public void productionLinesOfTheWorkshopAndTheChosenAccountComesBack() {
        CompanyAnalyzeActivity a = open("2023-05-08", "2023-05-14", "week", "染色车间");
        View button = a.findViewById(R.id.product_line);
        // The button is read once the plant fragment is present and the button has become visible.
        waitFor(() -> page(a, AnalyzePlantFragment.class) != null && button.getVisibility() == View.VISIBLE);
        button.performClick();
        // The lines screen is started for a result, which the shadow records.
        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(ProAnalyzeActivity.class.getName(), started.intent.getComponent().getClassName());

        ProAnalyzeActivity pro = Robolectric.buildActivity(ProAnalyzeActivity.class, started.intent)
                .setup().get();
        waitFor(() -> pager(pro).getAdapter() != null);
        assertEquals(2, pager(pro).getAdapter().getCount()); // 染色一线, 染色二线 in stub-data.json
        // The dialog's first row is expected to be the company, the first of accountNames.
        pro.showUnitDialog();
        shadowOf(Looper.getMainLooper()).idle();
        TextView first = ShadowDialog.getLatestDialog().findViewById(R.id.title);
        assertEquals(accountNames().get(0), first.getText().toString());
        // Choosing a row finishes ProAnalyzeActivity with a result.
        first.performClick();
        assertTrue(pro.isFinishing());

        // The result is handed back with receiveResult, using pro's recorded code and intent. The
        // pager is then expected on page 0.
        shadowOf(a).receiveResult(started.intent, shadowOf(pro).getResultCode(), shadowOf(pro).getResultIntent());
        assertEquals(0, pager(a).getCurrentItem());
    }

    /** Answers without electric parts: the month page still shows steam, the week switch empty time-of-use bars. */
    @Test
    public void pagesTakeAnAnswerWithoutItsElectricParts() {
        // Gson's fromJson reads leniently, so the unquoted names and single-quoted strings below
        // parse.
        Gson gson = new Gson();
        CompanyAnalyzeActivity m = open("2023-05", "2023-05", "month", null);
        waitFor(() -> page(m, CompanyAnalyzeYearFragment.class) != null
                && !text(page(m, CompanyAnalyzeYearFragment.class), R.id.steam, R.id.company_value).isEmpty());
        CompanyAnalyzeYearFragment year = page(m, CompanyAnalyzeYearFragment.class);
        // A month answer with only steam; its fee is shown exactly as the answer gives it, "1.50".
        year.onDataLoaded(gson.fromJson("{eleExit:false,steamExit:true,steam:{quantityAndFeeResp:{fee:'1.50'}}}",
                CompanyAnalysisMonthYearBean.class));
        assertEquals("1.50", text(year, R.id.steam, R.id.company_value));

        CompanyAnalyzeActivity w = open("2023-05-08", "2023-05-14", "week", null);
        waitFor(() -> page(w, CompanyAnalyzeWeekFragment.class) != null
                && !text(page(w, CompanyAnalyzeWeekFragment.class), R.id.electric, R.id.company_value).isEmpty());
        CompanyAnalyzeWeekFragment week = page(w, CompanyAnalyzeWeekFragment.class);
        // A week answer with only the electric fee and quantity. Switching to quantity shows
        // "3.00".
        week.onDataLoaded(gson.fromJson("{eleExit:true,steamExit:true,electric:{quantityAndFee:{fee:'2.00',quantity:'3.00'}}}",
                CompanyAnalysisDayWeekCustomBean.class));
        ViewGroup electricSwitch = week.getView().findViewById(R.id.electric).findViewById(R.id.switchView);
        electricSwitch.getChildAt(1).performClick();
        assertEquals("3.00", text(week, R.id.electric, R.id.company_value));
    }

    /** Rows of the account sheet reused while scrolling show only the chosen account in blue. */
    @Test
    public void accountSheetRowsReusedWhileScrollingAreNotBlue() {
        // 40 rows, enough to scroll rows off a 400-pixel list.
        List<String> names = new ArrayList<>();
        for (int i = 0; i < 40; i++) names.add("车间" + i);
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        list.setLayoutManager(new LinearLayoutManager(list.getContext()));
        // Account 0 is the chosen one.
        list.setAdapter(new ButtomDialogView.DlgAdapter(R.layout.item_dlg_list, names, 0));
        // An exact size is needed; without it the RecyclerView lays out no rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 400);
        // Scrolls 2000 pixels in all, so row 0 leaves the screen and its row views are reused for
        // later rows.
        for (int i = 0; i < 10; i++) list.scrollBy(0, 200);
        for (int i = 0; i < list.getChildCount(); i++) {
            // No visible row may carry the chosen colour #0780ED, since the chosen row has
            // scrolled off.
            assertNotEquals(Color.parseColor("#0780ED"), ((TextView) list.getChildAt(i)).getCurrentTextColor());
        }
    }
}
