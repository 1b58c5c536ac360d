// Stand-in for the app's backend server, for local runs and tests.
package com.torrelix.stubserver;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Supply and sales analysis (供销分析): the board, the supply detail and one buyer's sales.
 * Parameters: custId, start, end (day "yyyy-MM-dd", month "yyyy-MM"), type (day/week/month/custom),
 * energyType (01/02), and saleId for the buyer endpoints.
 *
 * <p>Terms: supply = what the customer takes in ({@link EnergyStore#supply}); use = what its own
 * meters use plus what it sells on; fall (供销差) = (supply - use) / supply in percent.
 * The board gives quantities in t for one day and in 万t for longer ranges.
 */
final class SupplyHandlers {
    private SupplyHandlers() { }

    /** Hours of the peak period in the buyer's day analysis. */
    static final int PEAK_HOURS = 3;

    // ---------------------------------------------------------------- supplyMarketingAnalysis/index

    static Object index(Request req) {
        StubData.Customer c = req.customer();
        EnergyType type = EnergyType.parse(req.param("energyType"), EnergyType.STEAM);
        Range range = range(req);
        boolean day = "day".equals(req.param("type", "day"));
        double div = day ? 1 : 10000;
        String unit = day ? type.unit : "万" + type.unit;
        EnergyStore store = req.store();

        EnergyStore.Totals supply = store.supply(c.cusId, type, range);
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("supplyMarketingType", supply.hours == 0 ? "0" : "1");
        double use = use(store, c.cusId, type, range);
        Double fall = fall(supply.qty, use);
        Double prevFall = fall(store.supply(c.cusId, type, range.previous()).qty, use(store, c.cusId, type, range.previous()));
        d.put("quantity", EnergyStore.round(supply.qty / div, day ? 3 : 4));
        d.put("fall", fall);
        d.put("arrow", fall == null || prevFall == null ? 0 : (int) Math.signum(EnergyStore.round(fall - prevFall, 2)));
        d.put("describe", String.format("购入%s%s，自用及转供%s%s，供销差%s%%；上一周期供销差%s%%。",
                EnergyStore.round(supply.qty / div, 4), unit, EnergyStore.round(use / div, 4), unit,
                fall == null ? "——" : fall, prevFall == null ? "——" : prevFall));
        List<Map<String, Object>> ranking = new ArrayList<>();
        for (StubData.Sale s : req.data().sales(c.cusId)) {
            if (!s.energy.equals(type.key)) continue;
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("saleId", saleNumber(s.saleId));
            r.put("name", s.name);
            r.put("quantity", EnergyStore.round(store.sum(Scope.sale(s.saleId), type, range).qty / div, day ? 3 : 4));
            r.put("quantityStr", unit);
            ranking.add(r);
        }
        ranking.sort((a, b) -> Double.compare((Double) b.get("quantity"), (Double) a.get("quantity")));
        d.put("purchaseRankinglist", ranking);
        return d;
    }

    // ---------------------------------------------------------------- supply/analysis/detail

    static Object supplyDetail(Request req) {
        StubData.Customer c = req.customer();
        EnergyType type = EnergyType.parse(req.param("energyType"), EnergyType.STEAM);
        Range range = range(req);
        EnergyStore store = req.store();
        Bucket bucket = bucket(range);

        List<EnergyStore.Point> supply = withData(store.supplySeries(c.cusId, type, range, bucket));
        List<StubData.Meter> meters = new ArrayList<>(store.meters(Scope.customer(c.cusId), type));
        meters.addAll(store.meters(Scope.sales(c.cusId), type));
        List<List<EnergyStore.Point>> perMeter = new ArrayList<>();
        for (StubData.Meter m : meters) perMeter.add(store.series(Scope.meter(m.meterId), type, range, bucket));

        double totalSupply = store.supply(c.cusId, type, range).qty, totalUse = use(store, c.cusId, type, range);
        double listedUse = 0;
        int peak = -1;
        List<String> time = new ArrayList<>();
        List<Map<String, Object>> fallCurve = new ArrayList<>();
        for (int i = 0; i < supply.size(); i++) {
            EnergyStore.Point p = supply.get(i);
            double use = 0;
            for (List<EnergyStore.Point> s : perMeter) use += s.get(i).qty;
            listedUse += use;
            if (peak < 0 || p.qty > supply.get(peak).qty) peak = i;
            time.add(label(p.label, bucket));
            Map<String, Object> f = new LinkedHashMap<>();
            f.put("time", time.get(i));
            f.put("name", "供销差");
            Double pf = fall(p.qty, use);
            f.put("value", pf == null ? "" : String.valueOf(pf));
            fallCurve.add(f);
        }
        List<String> names = new ArrayList<>();
        List<List<String>> values = new ArrayList<>();
        List<Map<String, Object>> infos = new ArrayList<>();
        List<Map<String, Object>> working = new ArrayList<>();
        double peakUse = 0;
        for (List<EnergyStore.Point> s : perMeter) peakUse += peak < 0 ? 0 : s.get(peak).qty;
        for (int k = 0; k < meters.size(); k++) {
            StubData.Meter m = meters.get(k);
            List<String> v = new ArrayList<>();
            double total = 0;
            for (int i = 0; i < supply.size(); i++) {
                v.add(String.valueOf(perMeter.get(k).get(i).qty));
                total += perMeter.get(k).get(i).qty;
            }
            names.add(m.name);
            values.add(v);
            double peakQty = peak < 0 ? 0 : perMeter.get(k).get(peak).qty;
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("name", m.name);
            info.put("totalQuantity", EnergyStore.round(total, 3));
            info.put("ratio", listedUse == 0 ? null : EnergyStore.round(total / listedUse * 100, 2));
            info.put("peakQuantity", EnergyStore.round(peakQty, 3));
            info.put("peakRatio", peakUse == 0 ? null : EnergyStore.round(peakQty / peakUse * 100, 2));
            infos.add(info);
            working.add(workingCondition(m.name, store.reading(m.meterId, lastHour(store))));
        }
        Map<String, Object> graphical = new LinkedHashMap<>();
        graphical.put("name", names);
        graphical.put("value", values);
        graphical.put("time", time);

        EnergyStore.Totals prev = store.supply(c.cusId, type, range.previous());
        Double ratio = EnergyStore.ratio(totalSupply, prev.qty);
        Map<String, Object> st = new LinkedHashMap<>();
        st.put("upToDate", upToDate(store, range));
        st.put("totalSupplyQuantity", totalSupply);
        st.put("totalUseQuantity", EnergyStore.round(totalUse, 3));
        st.put("fall", fall(totalSupply, totalUse));
        st.put("peakTime", peak < 0 ? null : time.get(peak));
        st.put("peakSupplyQuantity", peak < 0 ? null : supply.get(peak).qty);
        st.put("supplyQuantityRatio", ratio);
        st.put("arrow", ratio == null ? 0 : (int) Math.signum(ratio));

        Map<String, Object> d = new LinkedHashMap<>();
        d.put("statistical", st);
        d.put("graphicalDatas", graphical);
        d.put("currentTime", store.now().format(Range.HOUR).substring(11));
        d.put("totalMeterEnergyInfos", infos);
        d.put("graphicalData", new ArrayList<>());
        d.put("workingConditionAnalysis", working);
        d.put("fallCurve", fallCurve);
        return d;
    }

    // ---------------------------------------------------------------- marketing/analysis/today

    static Object salesToday(Request req) {
        StubData.Sale sale = sale(req);
        EnergyType type = EnergyType.parse(req.param("energyType"), EnergyType.parse(sale.energy, EnergyType.STEAM));
        EnergyStore store = req.store();
        Range today = Range.parseOne(req.require("start"));
        Range yesterday = today.previous();
        List<EnergyStore.Point> t = store.series(Scope.sale(sale.saleId), type, today, Bucket.HOUR);
        List<EnergyStore.Point> y = store.series(Scope.sale(sale.saleId), type, yesterday, Bucket.HOUR);
        List<String> time = new ArrayList<>();
        List<String> tv = new ArrayList<>();
        List<String> yv = new ArrayList<>();
        double qty = 0;
        for (int i = 0; i < t.size(); i++) {
            time.add(label(t.get(i).label, Bucket.HOUR));
            tv.add(t.get(i).hours == 0 ? "" : String.valueOf(t.get(i).qty));
            yv.add(i < y.size() && y.get(i).hours > 0 ? String.valueOf(y.get(i).qty) : "");
            qty += t.get(i).qty;
        }
        Map<String, Object> g = new LinkedHashMap<>();
        g.put("name", List.of("今日", "昨日"));
        g.put("value", List.of(tv, yv));
        g.put("time", time);
        double flow = 0;
        for (StubData.Meter m : store.meters(Scope.sale(sale.saleId), type)) flow += store.reading(m.meterId, lastHour(store));
        Map<String, Object> w = workingCondition(null, flow);
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("quantity", String.valueOf(EnergyStore.round(qty, 3)));
        d.put("flow", String.valueOf(w.get("instantaneousFlow")));
        d.put("pressure", String.valueOf(w.get("pressure")));
        d.put("temperature", String.valueOf(w.get("temperature")));
        d.put("workingUpToDate", store.now().format(Range.HOUR));
        d.put("upToDate", upToDate(store, today));
        d.put("graphicalDatas", g);
        return d;
    }

    // ---------------------------------------------------------------- marketing/analysis/month

    static Object salesRange(Request req) {
        StubData.Sale sale = sale(req);
        EnergyType type = EnergyType.parse(req.param("energyType"), EnergyType.parse(sale.energy, EnergyType.STEAM));
        EnergyStore store = req.store();
        Range range = range(req);
        boolean day = "day".equals(req.param("type", "day"));
        Scope scope = Scope.sale(sale.saleId);
        EnergyStore.Comparison cmp = store.compareWithLastYear(scope, type, range);
        Map<String, Object> g = new LinkedHashMap<>();
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("quantity", String.valueOf(EnergyStore.round(cmp.current.qty / (day ? 1 : 10000), day ? 3 : 4)));
        d.put("upToDate", upToDate(store, range));
        d.put("quantityRatio", cmp.qtyRatio);
        d.put("poor", new ArrayList<>());
        List<String> time = new ArrayList<>();
        if (day) {
            // the day before and the day, hour by hour, and the day's peak period
            List<EnergyStore.Point> cur = store.series(scope, type, range, Bucket.HOUR);
            List<EnergyStore.Point> before = store.series(scope, type, range.previous(), Bucket.HOUR);
            List<String> cv = new ArrayList<>();
            List<String> bv = new ArrayList<>();
            for (int i = 0; i < cur.size(); i++) {
                time.add(label(cur.get(i).label, Bucket.HOUR));
                bv.add(i < before.size() ? String.valueOf(before.get(i).qty) : "");
                cv.add(String.valueOf(cur.get(i).qty));
            }
            g.put("name", List.of("前日", "昨日"));
            g.put("value", List.of(bv, cv));
            Map<String, Object> row = peak(cur);
            row.put("time", range.start().format(Range.DAY));
            d.put("workingConditionDayAnalysisList", List.of(row));
        } else {
            // one point and one row per day
            List<String> v = new ArrayList<>();
            List<Map<String, Object>> rows = new ArrayList<>();
            for (EnergyStore.Point p : store.series(scope, type, range, Bucket.DAY)) {
                if (p.hours == 0) continue;
                time.add(label(p.label, Bucket.DAY));
                v.add(String.valueOf(p.qty));
                Map<String, Object> row = peak(store.series(scope, type, p.range, Bucket.HOUR));
                row.put("time", p.label);
                row.put("dayQuantity", String.valueOf(p.qty));
                rows.add(row);
            }
            g.put("name", List.of("用汽量"));
            g.put("value", List.of(v));
            d.put("workingConditionMonthAnalysisList", rows);
        }
        g.put("time", time);
        d.put("graphicalDatas", g);
        return d;
    }

    // ---------------------------------------------------------------- helpers

    private static Range range(Request req) {
        return Range.parse(req.require("start"), req.param("end"));
    }

    /** Hours for one day, days for longer ranges. */
    private static Bucket bucket(Range range) {
        return range.hours() <= 24 ? Bucket.HOUR : Bucket.DAY;
    }

    private static String label(String bucketLabel, Bucket bucket) {
        return bucket == Bucket.HOUR ? bucketLabel.substring(11) : bucketLabel.substring(5);
    }

    /** The points up to the last one with readings (a day still running stops at this hour). */
    private static List<EnergyStore.Point> withData(List<EnergyStore.Point> points) {
        int n = points.size();
        while (n > 0 && points.get(n - 1).hours == 0) n--;
        return points.subList(0, n);
    }

    /** Own use plus sales: everything the customer's meters of that energy measure. */
    private static double use(EnergyStore store, String cusId, EnergyType type, Range range) {
        return store.sum(Scope.customer(cusId), type, range).qty + store.sum(Scope.sales(cusId), type, range).qty;
    }

    /** 供销差 in percent, null without supply. */
    private static Double fall(double supply, double use) {
        return supply == 0 ? null : EnergyStore.round((supply - use) / supply * 100, 2);
    }

    private static LocalDateTime lastHour(EnergyStore store) {
        return store.dataEnd().minusHours(1);
    }

    /** The last hour with readings inside the range, "yyyy-MM-dd HH:00" (the range start when none). */
    private static String upToDate(EnergyStore store, Range range) {
        LocalDateTime end = range.intersect(store.window()).end();
        return (end.isAfter(range.start()) ? end.minusHours(1) : range.start()).format(Range.HOUR);
    }

    /** Flow in t/h; steam pressure and temperature follow the load of the line. */
    private static Map<String, Object> workingCondition(String name, double flow) {
        Map<String, Object> w = new LinkedHashMap<>();
        w.put("meterName", name);
        w.put("instantaneousFlow", EnergyStore.round(flow, 3));
        w.put("pressure", EnergyStore.round(0.6 + 0.05 * flow, 3));
        w.put("temperature", EnergyStore.round(165 + 3 * flow, 1));
        return w;
    }

    /** The {@link #PEAK_HOURS} consecutive hours with the most quantity. */
    private static Map<String, Object> peak(List<EnergyStore.Point> hours) {
        int best = 0;
        double bestSum = -1;
        for (int i = 0; i + PEAK_HOURS <= hours.size(); i++) {
            double s = 0;
            for (int j = i; j < i + PEAK_HOURS; j++) s += hours.get(j).qty;
            if (s > bestSum) {
                bestSum = s;
                best = i;
            }
        }
        double max = 0;
        for (int j = best; j < Math.min(hours.size(), best + PEAK_HOURS); j++) max = Math.max(max, hours.get(j).qty);
        Map<String, Object> row = new LinkedHashMap<>();
        if (hours.size() < PEAK_HOURS) return row;
        row.put("peakTime", label(hours.get(best).label, Bucket.HOUR) + "-"
                + label(Bucket.HOUR.label(hours.get(best + PEAK_HOURS - 1).range.end()), Bucket.HOUR));
        row.put("peakQuantity", String.valueOf(EnergyStore.round(bestSum, 3)));
        row.put("peakAverageFlow", String.valueOf(EnergyStore.round(bestSum / PEAK_HOURS, 3)));
        row.put("peakMaxFlow", String.valueOf(max));
        return row;
    }

    /** The buyer, which must be the customer's; saleId is sent as its number (1001 for S1001). */
    private static StubData.Sale sale(Request req) {
        StubData.Customer c = req.customer();
        String id = req.require("saleId");
        StubData.Sale s = req.data().sale(id);
        if (s == null) s = req.data().sale("S" + id);
        if (s == null || !s.cusId.equals(c.cusId)) throw ApiException.fail("购汽单位不存在: " + id);
        return s;
    }

    /** The number in a sale id, which the app keeps as a number. */
    static long saleNumber(String saleId) {
        return Long.parseLong(saleId.replaceAll("\\D", ""));
    }
}
