// Stand-in for the app's backend server, for local runs and tests.
package com.torrelix.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The old version's alarm query (报警查询) and alarm curve, computed from {@link Grid}: the notice
 * dictionary (the alert types), the customer's notices by time range and type, page by page, and
 * a loop's readings of a metric around an alert time.
 */
final class OldQueryHandlers {
    private OldQueryHandlers() { }

    static final DateTimeFormatter SECOND = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    /** Notice times as the app's Gson reads a java.util.Date: ISO 8601 with the zone offset. */
    static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssXXX");
    /** Hours of readings on each side of the alert hour in the alarm curve. */
    static final int CURVE_HOURS = 12;

    /**
     * GET notice/getNoticeDict. data: [{name, value (the alert type code), type "alertType", umit
     * (the metric's unit; "百分号" for %, as the old backend wrote it; "" for device alarms)}], in
     * the data file's order.
     */
    static Object noticeDict(Request req) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Grid.AlertType t : req.server().grid().alertTypes()) {
            String unit = t.metric == null ? "" : req.server().grid().metric(t.metric).unit;
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("name", t.name);
            m.put("value", t.code);
            m.put("type", "alertType");
            m.put("umit", "%".equals(unit) ? "百分号" : unit);
            out.add(m);
        }
        return out;
    }

    /**
     * POST notice/getNotices {cusId, startTime, endTime ("yyyy-MM-dd HH:mm:ss"; a start that is no
     * date means no lower bound), codes [alert type codes], pageSize, pageIndex (from 1)}.
     * data: {alert: [{mpName, alertName, time, alertMsg, alertType, alertLevel, meterNo, metric}],
     * pageCount}: the alerts of the customer's loops in [startTime, endTime) whose type is among
     * the codes, newest first; a page past the last is empty.
     */
    static Object notices(Request req) {
        StubData.Customer c = req.customer();
        Grid grid = req.server().grid();
        LocalDateTime from = time(req.param("startTime"));
        LocalDateTime to = time(req.param("endTime"));
        if (to == null) to = req.store().dataEnd();
        List<String> codes = codes(req);
        int pageSize = req.intParam("pageSize", 10);
        int pageIndex = req.intParam("pageIndex", 1);
        if (pageSize < 1 || pageIndex < 1) throw ApiException.fail("分页参数错误");
        List<Grid.Alert> matched = new ArrayList<>();
        for (Grid.Alert a : grid.alerts(c.cusId, from, to)) {
            if (codes.contains(a.type.code)) matched.add(a);
        }
        List<Map<String, Object>> page = new ArrayList<>();
        for (int i = (pageIndex - 1) * pageSize; i < Math.min(matched.size(), pageIndex * pageSize); i++) {
            page.add(notice(grid, matched.get(i)));
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("alert", page);
        out.put("pageCount", (matched.size() + pageSize - 1) / pageSize);
        return out;
    }

    /**
     * POST notice/getAlertData {cusId, time ("yyyy-MM-dd HH:mm:ss"), metric, meterNo, alertType}.
     * data: [{metricName, metric, metricData: [{time "yyyy-MM-dd HH:mm", value}]}]: the loop's
     * hourly values of the metric from 12 hours before to 12 hours after the alert's hour, within
     * the data. Without metric the alert type's metric is used; device alarms have none.
     */
    static Object alertData(Request req) {
        StubData.Customer c = req.customer();
        Grid grid = req.server().grid();
        LocalDateTime time = time(req.require("time"));
        if (time == null) throw ApiException.fail("参数格式错误 time");
        String meterNo = req.require("meterNo");
        StubData.Meter loop = null;
        for (StubData.Meter m : grid.loops(c.cusId)) {
            if (m.meterId.equals(meterNo)) loop = m;
        }
        if (loop == null) throw ApiException.fail("回路不存在: " + meterNo);
        String metric = req.param("metric");
        if (metric == null || metric.isEmpty()) {
            String code = req.require("alertType");
            for (Grid.AlertType t : grid.alertTypes()) {
                if (t.code.equals(code)) metric = t.metric;
            }
            if (metric == null) throw ApiException.fail("该告警类型没有曲线: " + code);
        }
        Grid.Metric m = grid.metric(metric);
        Range window = req.store().window();
        LocalDateTime hour = time.truncatedTo(ChronoUnit.HOURS);
        List<Map<String, Object>> data = new ArrayList<>();
        for (LocalDateTime h = hour.minusHours(CURVE_HOURS); !h.isAfter(hour.plusHours(CURVE_HOURS)); h = h.plusHours(1)) {
            if (h.isBefore(window.start()) || !h.isBefore(window.end())) continue;
            Map<String, Object> point = new LinkedHashMap<>();
            point.put("time", h.format(Range.MINUTE));
            point.put("value", String.valueOf(grid.value(loop.meterId, metric, h)));
            data.add(point);
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("metricName", m.name);
        out.put("metric", m.code);
        out.put("metricData", data);
        return List.of(out);
    }

    private static Map<String, Object> notice(Grid grid, Grid.Alert a) {
        Map<String, Object> n = new LinkedHashMap<>();
        n.put("mpName", a.loop.name);
        n.put("alertName", a.type.name);
        n.put("time", a.time.atZone(ZoneId.systemDefault()).format(ISO));
        n.put("alertMsg", message(grid, a));
        n.put("alertType", a.type.code);
        n.put("alertLevel", a.level);
        n.put("meterNo", a.loop.meterId);
        n.put("metric", a.type.metric);
        return n;
    }

    private static String message(Grid grid, Grid.Alert a) {
        if (a.type.metric == null) return a.loop.name + "监测设备告警，请检查设备运行状态";
        Grid.Metric m = grid.metric(a.type.metric);
        double limit = a.type.relative ? a.type.limit * a.loop.base : a.type.limit;
        return String.format("%s%s %.2f %s，超过上限 %.2f %s", a.loop.name, m.name, a.value, m.unit, limit, m.unit);
    }

    /** A "yyyy-MM-dd HH:mm:ss" time, or null when the text is no such time. */
    private static LocalDateTime time(String text) {
        if (text == null) return null;
        try {
            return LocalDateTime.parse(text.trim(), SECOND);
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    /** The codes from a JSON array, or from a comma-separated parameter. */
    private static List<String> codes(Request req) {
        List<String> out = new ArrayList<>();
        JsonElement e = req.json() == null ? null : req.json().get("codes");
        if (e != null && e.isJsonArray()) {
            JsonArray array = e.getAsJsonArray();
            for (JsonElement code : array) out.add(code.getAsString());
        } else {
            String text = req.param("codes");
            if (text != null && !text.isEmpty()) out.addAll(Arrays.asList(text.split(",")));
        }
        return out;
    }
}
