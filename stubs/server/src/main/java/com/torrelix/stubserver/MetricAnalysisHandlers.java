// Stand-in for the app's backend server, for local runs and tests.
package com.torrelix.stubserver;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The old version's metric analysis tab: the metric list, the customer's loop tree and a day's
 * hourly curve of a metric on a loop (see Grid).
 * The tree's first level is the root account's children that hold loops (a group: its id is the
 * account id, its children the loops below it), then the loops on the root account itself. A
 * group's value is that of the feeder of all its loops: P and Q add up, U and THD are the loops'
 * mean, PF and I follow from the summed P and Q.
 */
public final class MetricAnalysisHandlers {
    private MetricAnalysisHandlers() { }


    /** GET metricAnalysis/getMetrics. data: [{metric, metricName, unit, defa}] in the data file's order. */
    public static Object metrics(Request req) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Grid.Metric m : req.server().grid().metrics()) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("metric", m.code);
            row.put("metricName", m.name);
            row.put("unit", m.unit);
            row.put("defa", m.defa);
            out.add(row);
        }
        return out;
    }

    /** GET metricAnalysis/getCusMp?cusId=. data: {children: [{id, name, children: [{id, name}]}]}. */
    static Object cusMp(Request req) {
        StubData data = req.data();
        String cusId = req.customer().cusId;
        List<StubData.Meter> loops = req.server().grid().loops(cusId);
        StubData.Account root = data.rootAccount(cusId);
        List<Map<String, Object>> first = new ArrayList<>();
        for (StubData.Account group : data.children(root.accountId)) {
            List<Map<String, Object>> children = new ArrayList<>();
            for (StubData.Meter loop : loops) {
                if (data.isUnder(loop.accountId, group.accountId)) children.add(node(loop.meterId, loop.name, null));
            }
            if (!children.isEmpty()) first.add(node(group.accountId, group.name, children));
        }
        for (StubData.Meter loop : loops) {
            if (loop.accountId.equals(root.accountId)) first.add(node(loop.meterId, loop.name, new ArrayList<>()));
        }
        Map<String, Object> tree = new LinkedHashMap<>();
        tree.put("children", first);
        return tree;
    }

    /**
     * GET metricAnalysis/getAnalysis?cusId=&metric=&loopId=&date=yyyy-MM-dd. data: [{typeName, unit,
     * metricData: [{time "yyyy-MM-dd HH:mm", value}]}], one curve with the day's hours that have
     * readings; [] for a day without readings.
     */
    static Object analysis(Request req) {
        String cusId = req.customer().cusId;
        Grid.Metric metric = req.server().grid().metric(req.require("metric"));
        String loopId = req.require("loopId");
        LocalDate day;
        try {
            day = LocalDate.parse(req.require("date"));
        } catch (DateTimeParseException e) {
            throw ApiException.fail("日期格式错误: " + req.param("date"));
        }
        List<String> loops = loopsOf(req.server(), cusId, loopId);
        Range window = req.store().window();
        List<Map<String, Object>> points = new ArrayList<>();
        for (LocalDateTime h = day.atStartOfDay(); h.isBefore(day.plusDays(1).atStartOfDay()); h = h.plusHours(1)) {
            if (!window.contains(h)) continue;
            Map<String, Object> p = new LinkedHashMap<>();
            p.put("time", h.format(Range.MINUTE));
            p.put("value", value(req.server(), loops, metric.code, h));
            points.add(p);
        }
        List<Map<String, Object>> out = new ArrayList<>();
        if (!points.isEmpty()) {
            Map<String, Object> curve = new LinkedHashMap<>();
            curve.put("typeName", metric.name);
            curve.put("unit", metric.unit);
            curve.put("metricData", points);
            out.add(curve);
        }
        return out;
    }

    /** The meter ids a tree entry stands for: the loop itself, or the loops below an account. */
    public static List<String> loopsOf(StubServer server, String cusId, String loopId) {
        List<String> ids = new ArrayList<>();
        for (StubData.Meter loop : server.grid().loops(cusId)) {
            if (loop.meterId.equals(loopId) || server.data().isUnder(loop.accountId, loopId)) {
                ids.add(loop.meterId);
            }
        }
        if (ids.isEmpty()) throw ApiException.fail("回路不存在: " + loopId);
        return ids;
    }

    /** The value of a metric in an hour on one loop, or on the feeder of several (see the class comment). */
    public static double value(StubServer server, List<String> loops, String metric, LocalDateTime hour) {
        Grid grid = server.grid();
        if (loops.size() == 1) return grid.value(loops.get(0), metric, hour);
        double p = 0, q = 0, mean = 0;
        for (String loop : loops) {
            p += grid.value(loop, "P", hour);
            q += grid.value(loop, "Q", hour);
            if (metric.equals("U") || metric.equals("THD")) mean += grid.value(loop, metric, hour) / loops.size();
        }
        double s = Math.sqrt(p * p + q * q);
        switch (metric) {
            case "P": return EnergyStore.round(p, 2);
            case "Q": return EnergyStore.round(q, 2);
            case "PF": return EnergyStore.round(s == 0 ? 0 : p / s, 2);
            case "I": return EnergyStore.round(s * 1000 / (Math.sqrt(3) * 380), 2);
            default: return EnergyStore.round(mean, 2);
        }
    }

    private static Map<String, Object> node(String id, String name, List<Map<String, Object>> children) {
        Map<String, Object> n = new LinkedHashMap<>();
        n.put("id", id);
        n.put("name", name);
        if (children != null) n.put("children", children);
        return n;
    }
}
