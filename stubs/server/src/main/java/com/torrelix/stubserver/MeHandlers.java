// Stand-in for the app's backend server, for local runs and tests.
package com.torrelix.stubserver;

import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The "me" tab's messages: message/findAnalysisMsg (energy-analysis messages by period) and
 * message/getMainAlarmInfo (notices). Both are computed from the customer's readings up to
 * yesterday (today is not complete yet).
 */
final class MeHandlers {
    private MeHandlers() { }

    static final String[] TYPES = {"day", "week", "month", "year"};
    /** How many past periods each analysis group covers, newest first. */
    private static final int[] PERIODS = {3, 2, 2, 1};
    /** A day is reported when its electricity use is this many percent above the same weekday a week earlier. */
    static final double ALARM_RISE_PERCENT = 5;
    private static final int ALARM_DAYS = 30;
    private static final int BILL_MONTHS = 3;
    private static final DateTimeFormatter SEND = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

    /**
     * GET message/findAnalysisMsg?custId=&type= (type "" or absent = all; day/week/month/year).
     * data: [{type, msgList:[{title, analysisMsg, sendTime}]}], groups in day, week, month, year order.
     */
    static Object findAnalysisMsg(Request req) {
        StubData.Customer c = req.customer();
        String type = req.param("type", "");
        List<Map<String, Object>> groups = new ArrayList<>();
        for (int i = 0; i < TYPES.length; i++) {
            if (!type.isEmpty() && !type.equals(TYPES[i])) continue;
            List<Map<String, Object>> msgs = new ArrayList<>();
            for (int back = 1; back <= PERIODS[i]; back++) {
                Range r = period(TYPES[i], req.store().today(), back);
                for (EnergyType e : EnergyType.values()) {
                    if (req.store().meters(Scope.customer(c.cusId), e).isEmpty()) continue;
                    msgs.add(message(title(TYPES[i], e), analysis(req.store(), c.cusId, TYPES[i], e, r), r.end().toLocalDate()));
                }
            }
            Map<String, Object> g = new LinkedHashMap<>();
            g.put("type", TYPES[i]);
            g.put("msgList", msgs);
            groups.add(g);
        }
        if (groups.isEmpty()) throw ApiException.fail("未知类型: " + type);
        return groups;
    }

    /**
     * POST message/getMainAlarmInfo {custID}. data: [{title, analysisMsg, sendTime}], newest first:
     * electricity alarms for the last 30 days (a day more than 5 % above the same weekday a week
     * earlier) and the bills of the last 3 months.
     */
    static Object getMainAlarmInfo(Request req) {
        StubData.Customer c = req.customer();
        EnergyStore store = req.store();
        Scope scope = Scope.customer(c.cusId);
        List<Map<String, Object>> notices = new ArrayList<>();
        LocalDate today = store.today();
        for (int back = 1; back <= ALARM_DAYS; back++) {
            LocalDate d = today.minusDays(back);
            EnergyStore.Comparison cmp = store.compare(scope, EnergyType.ELEC, Range.day(d), Range.day(d.minusWeeks(1)));
            if (cmp.qtyRatio != null && cmp.qtyRatio > ALARM_RISE_PERCENT) {
                notices.add(message("用电异常提醒", String.format("%s用电量%.2f kWh，较上周同日（%.2f kWh）上升%.2f%%，"
                                + "超过%.0f%%的提醒阈值，请关注各车间的用电情况。", d.format(Range.DAY), cmp.current.qty,
                        cmp.previous.qty, cmp.qtyRatio, ALARM_RISE_PERCENT), d.plusDays(1)));
            }
        }
        for (int back = 1; back <= BILL_MONTHS; back++) {
            YearMonth m = YearMonth.from(today).minusMonths(back);
            Range r = Range.month(m);
            StringBuilder sb = new StringBuilder(m.format(DateTimeFormatter.ofPattern("yyyy年M月"))).append("账单已出：");
            for (EnergyType e : EnergyType.values()) {
                if (store.meters(scope, e).isEmpty()) continue;
                EnergyStore.Totals t = store.sum(scope, e, r);
                sb.append(String.format("%s量%s %s，%s费%.2f元；", e.label, qty(t.qty, e), e.unit, e.label, t.cost));
            }
            sb.setCharAt(sb.length() - 1, '。');
            notices.add(message("月度账单", sb.toString(), r.end().toLocalDate()));
        }
        notices.sort(Comparator.comparing((Map<String, Object> n) -> (String) n.get("sendTime")).reversed());
        return notices;
    }

    /** The complete period of the given type that lies {@code back} periods before today's. */
    static Range period(String type, LocalDate today, int back) {
        switch (type) {
            case "day": return Range.day(today.minusDays(back));
            case "week": return Range.week(today.minusWeeks(back));
            case "month": return Range.month(YearMonth.from(today).minusMonths(back));
            default: return Range.year(today.getYear() - back);
        }
    }

    private static String analysis(EnergyStore store, String cusId, String type, EnergyType e, Range r) {
        EnergyStore.Comparison cmp = store.compareWithPrevious(Scope.customer(cusId), e, r);
        String name = periodName(type, r);
        String prev = type.equals("day") ? "前一日" : type.equals("week") ? "上周" : type.equals("month") ? "上月" : "上一年";
        String change = cmp.qtyRatio == null ? prev + "无数据"
                : String.format("较%s%s%.2f%%", prev, cmp.qtyRatio >= 0 ? "上升" : "下降", Math.abs(cmp.qtyRatio));
        StringBuilder sb = new StringBuilder(String.format("%s用%s量为%s %s，%s",
                name, e == EnergyType.ELEC ? "电" : "汽", qty(cmp.current.qty, e), e.unit, change));
        if (e == EnergyType.ELEC) {
            sb.append(String.format("；电费%.2f元，其中峰时段%.2f kWh，平时段%.2f kWh，谷时段%.2f kWh",
                    cmp.current.cost, cmp.current.peakQty, cmp.current.flatQty, cmp.current.valleyQty));
        }
        return sb.append('。').toString();
    }

    private static String periodName(String type, Range r) {
        LocalDate start = r.start().toLocalDate();
        switch (type) {
            case "day": return start.format(Range.DAY);
            case "week": return start.format(Range.DAY) + "至" + r.end().toLocalDate().minusDays(1).format(Range.DAY);
            case "month": return start.format(DateTimeFormatter.ofPattern("yyyy年M月"));
            default: return start.getYear() + "年";
        }
    }

    private static String title(String type, EnergyType e) {
        String p = type.equals("day") ? "日" : type.equals("week") ? "周" : type.equals("month") ? "月" : "年";
        return p + (e == EnergyType.ELEC ? "用电" : "用汽") + "分析";
    }

    private static String qty(double v, EnergyType e) {
        return String.format(e == EnergyType.STEAM ? "%.3f" : "%.2f", v);
    }

    /** A row as the app reads it; sent at 08:00 of the day after the period. */
    private static Map<String, Object> message(String title, String text, LocalDate sendDay) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("title", title);
        m.put("analysisMsg", text);
        m.put("sendTime", sendDay.atTime(8, 0).format(SEND));
        return m;
    }
}
