// Stand-in for the app's backend server, for local runs and tests.
package com.torrelix.stubserver;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The old version's home dashboard (homePage/*), for the logged-in customer (or "cusId"): today's events
 * (Grid.monitor plus this month's report), the real-time power of its loops, and its electricity so far in
 * this day, month and year against the same span of the period before.
 */
final class HomePageHandlers {
    private HomePageHandlers() { }

    private static final DateTimeFormatter CLOCK = DateTimeFormatter.ofPattern("HH:mm");

    /**
     * GET homePage/eventInfo?cusId=. data: {useTime, monitor: [{alarmGrade, alarmType, value}] (Grid.monitor),
     * report: {url, status, reportId} (Reports.current)}.
     */
    static Object eventInfo(Request req) {
        Map<String, Object> out = new LinkedHashMap<>(req.server().grid().monitor(req.customer().cusId));
        out.put("report", Reports.current(req));
        return out;
    }

    /**
     * GET homePage/realTimeInfo?cusId=. data (kW, 2 decimals): activePower / reactivePower = the loops' P / Q
     * summed in the latest hour (updataTime); averagePower = today's mean of the hourly P sums, maxTime = the
     * hour ("HH:mm") with the largest one; monthAverage = this month's electricity / its hours so far.
     */
    static Object realTimeInfo(Request req) {
        String cusId = req.customer().cusId;
        EnergyStore store = req.store();
        Grid grid = req.server().grid();
        List<StubData.Meter> loops = grid.loops(cusId);
        LocalDateTime latest = store.dataEnd().minusHours(1);
        double active = 0, reactive = 0, todaySum = 0, max = -1;
        LocalDateTime maxHour = latest;
        int hours = 0;
        for (LocalDateTime h = store.today().atStartOfDay(); !h.isAfter(latest); h = h.plusHours(1)) {
            double p = 0;
            for (StubData.Meter loop : loops) p += grid.value(loop.meterId, "P", h);
            if (p > max) {
                max = p;
                maxHour = h;
            }
            todaySum += p;
            hours++;
        }
        for (StubData.Meter loop : loops) {
            active += grid.value(loop.meterId, "P", latest);
            reactive += grid.value(loop.meterId, "Q", latest);
        }
        LocalDate today = store.today();
        EnergyStore.Totals month = store.sum(Scope.customer(cusId), EnergyType.ELEC,
                new Range(today.withDayOfMonth(1).atStartOfDay(), store.dataEnd()));
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("maxTime", maxHour.format(CLOCK));
        out.put("averagePower", kw(todaySum / hours));
        out.put("activePower", kw(active));
        out.put("reactivePower", kw(reactive));
        out.put("monthAverage", kw(month.hours == 0 ? 0 : month.qty / month.hours));
        out.put("updataTime", latest.format(Range.MINUTE));
        return out;
    }

    /**
     * GET homePage/historyInfo?cusId=. data: {list: [{type "day"/"month"/"year", electricity (kWh so far in
     * this period), lastElectricity (the same span of the period before), mom (change in %, null without a
     * previous value)}]}.
     */
    static Object historyInfo(Request req) {
        String cusId = req.customer().cusId;
        EnergyStore store = req.store();
        LocalDateTime end = store.dataEnd();
        LocalDate today = store.today();
        List<Map<String, Object>> list = new ArrayList<>();
        list.add(history(store, cusId, "day", today.atStartOfDay(), end, today.minusDays(1).atStartOfDay(), end.minusDays(1)));
        list.add(history(store, cusId, "month", today.withDayOfMonth(1).atStartOfDay(), end,
                today.withDayOfMonth(1).minusMonths(1).atStartOfDay(), end.minusMonths(1)));
        list.add(history(store, cusId, "year", today.withDayOfYear(1).atStartOfDay(), end,
                today.withDayOfYear(1).minusYears(1).atStartOfDay(), end.minusYears(1)));
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("list", list);
        return out;
    }

    private static Map<String, Object> history(EnergyStore store, String cusId, String type, LocalDateTime start,
                                               LocalDateTime end, LocalDateTime lastStart, LocalDateTime lastEnd) {
        EnergyStore.Comparison cmp = store.compare(Scope.customer(cusId), EnergyType.ELEC,
                new Range(start, end), new Range(lastStart, lastEnd));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("type", type);
        m.put("electricity", String.format("%.2f", cmp.current.qty));
        m.put("lastElectricity", String.format("%.2f", cmp.previous.qty));
        m.put("mom", cmp.qtyRatio == null ? null : String.format("%.2f", cmp.qtyRatio));
        return m;
    }

    private static String kw(double v) {
        return String.format("%.2f", v);
    }
}
