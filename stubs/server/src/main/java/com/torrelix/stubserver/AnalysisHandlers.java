// Stand-in for the app's backend server, for local runs and tests.
package com.torrelix.stubserver;

import java.time.LocalDate;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The energy dashboard (cusEnergyAnalysis/getEnergyAnalysisIndex) and the cost trend
 * (energy/costTrend) of the analysis tab, computed from the readings and prices.
 */
final class AnalysisHandlers {
    private AnalysisHandlers() { }

    /**
     * Params cusId, start, end (yyyy-MM-dd, or yyyy-MM for a month), type day/week/month/custom.
     * Totals of the customer's electricity and steam with their change versus the period before
     * (percent, 0 when that period had nothing), and the workshops ranked by fee, electricity and
     * steam. A day is in 元 and kWh; longer periods in 万元 and 万kWh; steam always in t.
     */
    static Object energyAnalysisIndex(Request req) {
        StubData.Customer c = req.customer();
        Range range = Range.parse(req.require("start"), req.param("end"));
        double scale = "day".equals(req.param("type", "day")) ? 1 : 10000;
        EnergyStore store = req.store();
        Scope scope = Scope.customer(c.cusId);
        EnergyStore.Comparison ele = store.compareWithPrevious(scope, EnergyType.ELEC, range);
        EnergyStore.Comparison steam = store.compareWithPrevious(scope, EnergyType.STEAM, range);

        Map<String, Object> totals = new LinkedHashMap<>();
        totals.put("eleFee", value(ele.current.cost / scale, ele.costRatio));
        totals.put("steaFee", value(steam.current.cost / scale, steam.costRatio));
        totals.put("totalFee", value((ele.current.cost + steam.current.cost) / scale,
                EnergyStore.ratio(ele.current.cost + steam.current.cost, ele.previous.cost + steam.previous.cost)));
        totals.put("eleQuantity", value(ele.current.qty / scale, ele.qtyRatio));
        totals.put("steaQuantity", value(steam.current.qty, steam.qtyRatio));

        List<Map<String, Object>> fee = new ArrayList<>();
        List<Map<String, Object>> elec = new ArrayList<>();
        List<Map<String, Object>> steamRank = new ArrayList<>();
        StubData.Account root = req.data().rootAccount(c.cusId);
        for (StubData.Account a : root == null ? List.<StubData.Account>of() : req.data().children(root.accountId)) {
            Scope s = Scope.account(a.accountId);
            boolean hasElec = !store.meters(s, EnergyType.ELEC).isEmpty();
            boolean hasSteam = !store.meters(s, EnergyType.STEAM).isEmpty();
            EnergyStore.Totals e = store.sum(s, EnergyType.ELEC, range);
            EnergyStore.Totals st = store.sum(s, EnergyType.STEAM, range);
            fee.add(rank(a.name, (e.cost + st.cost) / scale));
            if (hasElec) elec.add(rank(a.name, e.qty / scale));
            if (hasSteam) steamRank.add(rank(a.name, st.qty));
        }
        Comparator<Map<String, Object>> byValue = Comparator.comparingDouble(m -> -(Double) m.get("value"));
        fee.sort(byValue);
        elec.sort(byValue);
        steamRank.sort(byValue);

        Map<String, Object> d = new LinkedHashMap<>();
        d.put("eleExit", !store.meters(scope, EnergyType.ELEC).isEmpty());
        d.put("seatExit", !store.meters(scope, EnergyType.STEAM).isEmpty());
        d.put("energyTotalAnalysis", totals);
        d.put("feeRanking", fee);
        d.put("eleQuantityRanking", elec);
        d.put("seatQuantityRanking", steamRank);
        return d;
    }

    /**
     * Body custId, startDate, date, dateType: "0" a day (the trend is the 30 days up to it), "1" a
     * month yyyy-MM (the 12 months up to it), "-1" the days from startDate to date. The customer's
     * electricity plus steam cost per day or month in 万元: costCurve for the chart and costList,
     * the same points, for the list.
     */
    static Object costTrend(Request req) {
        StubData.Customer c = req.customer();
        String date = req.require("date");
        String dateType = req.param("dateType", "0");
        Range range;
        Bucket bucket;
        switch (dateType) {
            case "1": {
                YearMonth m = YearMonth.parse(date.trim());
                range = new Range(m.minusMonths(11).atDay(1).atStartOfDay(), Range.month(m).end());
                bucket = Bucket.MONTH;
                break;
            }
            case "-1":
                range = Range.parse(req.require("startDate"), date);
                bucket = Bucket.DAY;
                break;
            default: {
                LocalDate d = LocalDate.parse(date.trim());
                range = Range.days(d.minusDays(29), d);
                bucket = Bucket.DAY;
            }
        }
        Scope scope = Scope.customer(c.cusId);
        List<EnergyStore.Point> ele = req.store().series(scope, EnergyType.ELEC, range, bucket);
        List<EnergyStore.Point> steam = req.store().series(scope, EnergyType.STEAM, range, bucket);
        List<Map<String, Object>> points = new ArrayList<>();
        for (int i = 0; i < ele.size(); i++) {
            Map<String, Object> p = new LinkedHashMap<>();
            p.put("date", ele.get(i).label);
            p.put("cost", EnergyStore.round((ele.get(i).cost + steam.get(i).cost) / 10000, 2));
            points.add(p);
        }
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("costCurve", points);
        d.put("costList", points);
        return d;
    }

    private static Map<String, Object> value(double value, Double ratio) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("value", EnergyStore.round(value, 2));
        m.put("valueCompare", ratio == null ? 0 : ratio);
        return m;
    }

    /** A ranking row {name, value}; the company pages rank the same way. */
    static Map<String, Object> rank(String name, double value) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("name", name);
        m.put("value", EnergyStore.round(value, 2));
        return m;
    }
}
