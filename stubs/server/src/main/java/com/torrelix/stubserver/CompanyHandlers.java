// Stand-in for the app's backend server, for local runs and tests.
package com.torrelix.stubserver;

import java.time.YearMonth;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Company analysis (cusEnergyAnalysis/...): the customer's accounts and an account's production
 * lines, and the analysis of one account for a period: the company (day/week/custom or
 * month/year), a workshop or a production line. Totals, the time-of-use split, the contrast and
 * ranking of the account's sub-accounts (workshops of the company, lines of a workshop) and the
 * loss rate are computed from the readings. Fees of a day are in 元, of longer periods in 万元;
 * electricity likewise in kWh or 万kWh; steam always in t. Numbers shown as text are strings with
 * two decimals.
 */
final class CompanyHandlers {
    private CompanyHandlers() { }

    /** Params custId (else the user's customer). The company account and its workshops, company first. */
    static Object accountUnit(Request req) {
        StubData.Customer c = req.customer();
        List<Map<String, Object>> out = new ArrayList<>();
        for (StubData.Account a : req.data().accounts(c.cusId)) {
            if (!"line".equals(a.type)) out.add(unit(a));
        }
        return out;
    }

    /** Param accountId. The production-line accounts below that account. */
    static Object accountUnitLine(Request req) {
        StubData.Account parent = account(req);
        List<Map<String, Object>> out = new ArrayList<>();
        for (StubData.Account a : req.data().accounts(parent.cusId)) {
            if ("line".equals(a.type) && !a.accountId.equals(parent.accountId)
                    && req.data().isUnder(a.accountId, parent.accountId)) out.add(unit(a));
        }
        return out;
    }

    /** Params start, end (yyyy-MM-dd), accountId, type day/week/custom. */
    static Object companyDayWeekCustom(Request req) {
        StubData.Account a = account(req);
        return analysis(req, a, Range.parse(req.require("start"), req.param("end")), scale(req));
    }

    /** Params time (yyyy-MM or yyyy-MM-dd; yyyy for a year), accountId, type month/year. */
    @SuppressWarnings("unchecked")
    static Object companyMonthYear(Request req) {
        StubData.Account a = account(req);
        String time = req.require("time").trim();
        Range range = "year".equals(req.param("type", "month"))
                ? Range.year(Integer.parseInt(time.substring(0, 4)))
                : Range.month(YearMonth.parse(time.substring(0, 7)));
        Map<String, Object> d = analysis(req, a, range, 10000);
        EnergyStore.Totals ele = req.store().sum(Scope.account(a.accountId), EnergyType.ELEC, range);
        // The stand-in has no contracted capacity or power factor: the whole fee is the
        // time-of-use energy fee, the basic and power-factor fees are 0.
        Map<String, Object> cost = new LinkedHashMap<>();
        cost.put("baseFee", text(0));
        cost.put("branchTimeFee", text(ele.cost / 10000));
        cost.put("rewardFee", text(0));
        ((Map<String, Object>) d.get("electric")).put("costComposition", cost);
        return d;
    }

    /** Params start, end, accountId (a workshop), type. As the company page, with its lines as sub-accounts. */
    static Object workShop(Request req) {
        StubData.Account a = account(req);
        Map<String, Object> d = analysis(req, a, Range.parse(req.require("start"), req.param("end")), scale(req));
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("eleExit", d.get("eleExit"));
        out.put("steamExit", d.get("steamExit"));
        out.put("lineExit", !lines(req, a).isEmpty());
        out.put("electricResp", d.get("electric"));
        out.put("steamResp", d.get("steam"));
        return out;
    }

    /**
     * Params start, end, accountId (a line), type. Electricity total and time-of-use split; steam
     * total and its points, by hour for a day ("yyyy-MM-dd HH:00"), else by day ("yyyy-MM-dd").
     */
    static Object line(Request req) {
        StubData.Account a = account(req);
        Range range = Range.parse(req.require("start"), req.param("end"));
        double scale = scale(req);
        EnergyStore store = req.store();
        Scope scope = Scope.account(a.accountId);
        EnergyStore.Totals ele = store.sum(scope, EnergyType.ELEC, range);
        EnergyStore.Totals steam = store.sum(scope, EnergyType.STEAM, range);

        Map<String, Object> electric = new LinkedHashMap<>();
        electric.put("branchTimeEnergy", timeOfUse(ele, scale));
        electric.put("quantityAndFee", quantityAndFee(ele, scale, scale));
        List<Map<String, Object>> points = new ArrayList<>();
        Bucket bucket = "day".equals(req.param("type", "day")) ? Bucket.HOUR : Bucket.DAY;
        for (EnergyStore.Point p : store.series(scope, EnergyType.STEAM, range, bucket)) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("date", p.label);
            m.put("quantity", p.qty);
            m.put("fees", EnergyStore.round(p.cost / scale, 2));
            m.put("formula", String.format(Locale.ROOT, "%.3ft × %.2f元/t", p.qty, p.avgPrice()));
            points.add(m);
        }
        Map<String, Object> steamResp = new LinkedHashMap<>();
        steamResp.put("quantityAndFeeResp", quantityAndFee(steam, scale, 1));
        steamResp.put("quantityAndFeesInfoBoList", points);

        Map<String, Object> d = new LinkedHashMap<>();
        d.put("eleExit", !store.meters(scope, EnergyType.ELEC).isEmpty());
        d.put("steamExit", !store.meters(scope, EnergyType.STEAM).isEmpty());
        d.put("name", a.name);
        d.put("electricResp", electric);
        d.put("steamResp", steamResp);
        return d;
    }

    // ---------------------------------------------------------------- parts

    /** Electric and steam blocks of an account, its sub-accounts compared and ranked. */
    private static Map<String, Object> analysis(Request req, StubData.Account a, Range range, double scale) {
        EnergyStore store = req.store();
        Scope scope = Scope.account(a.accountId);
        List<StubData.Account> subs = "company".equals(a.type) ? req.data().children(a.accountId) : lines(req, a);
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("eleExit", !store.meters(scope, EnergyType.ELEC).isEmpty());
        d.put("steamExit", !store.meters(scope, EnergyType.STEAM).isEmpty());
        d.put("electric", block(req, a, subs, EnergyType.ELEC, range, scale));
        d.put("steam", block(req, a, subs, EnergyType.STEAM, range, scale));
        return d;
    }

    private static Map<String, Object> block(Request req, StubData.Account a, List<StubData.Account> subs,
                                             EnergyType type, Range range, double scale) {
        EnergyStore store = req.store();
        double qtyScale = type == EnergyType.STEAM ? 1 : scale;
        EnergyStore.Totals t = store.sum(Scope.account(a.accountId), type, range);
        List<Map<String, Object>> fees = new ArrayList<>();
        List<Map<String, Object>> qtys = new ArrayList<>();
        for (StubData.Account s : subs) {
            if (store.meters(Scope.account(s.accountId), type).isEmpty()) continue;
            EnergyStore.Totals st = store.sum(Scope.account(s.accountId), type, range);
            fees.add(AnalysisHandlers.rank(s.name, st.cost / scale));
            qtys.add(AnalysisHandlers.rank(s.name, st.qty / qtyScale));
        }
        Comparator<Map<String, Object>> byValue = Comparator.comparingDouble(m -> -(Double) m.get("value"));
        fees.sort(byValue);
        qtys.sort(byValue);
        Map<String, Object> b = new LinkedHashMap<>();
        b.put(type == EnergyType.STEAM ? "quantityAndFeeResp" : "quantityAndFee", quantityAndFee(t, scale, qtyScale));
        b.put("feeContrast", contrast(fees));
        b.put("quantityContrast", contrast(qtys));
        if (type == EnergyType.ELEC) b.put("branchTimeEnergy", timeOfUse(t, scale));
        b.put("feeRanking", fees);
        b.put("quantityRanking", qtys);
        b.put("loss", text(loss(req, a.cusId, type, range)));
        return b;
    }

    /**
     * Share of the energy taken in that is neither used on the customer's meters nor sold on, in
     * percent (0 when nothing came in).
     */
    private static double loss(Request req, String cusId, EnergyType type, Range range) {
        EnergyStore store = req.store();
        double in = store.supply(cusId, type, range).qty;
        double used = store.sum(Scope.customer(cusId), type, range).qty + store.sum(Scope.sales(cusId), type, range).qty;
        return in == 0 ? 0 : (in - used) / in * 100;
    }

    private static Map<String, Object> quantityAndFee(EnergyStore.Totals t, double feeScale, double qtyScale) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("quantity", text(t.qty / qtyScale));
        m.put("fee", text(t.cost / feeScale));
        return m;
    }

    /** The tariff has no tip period: tip is 0. */
    private static Map<String, Object> timeOfUse(EnergyStore.Totals t, double scale) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("tipFees", 0);
        m.put("tipQuantity", 0);
        m.put("peakFees", EnergyStore.round(t.peakCost / scale, 2));
        m.put("peakQuantity", EnergyStore.round(t.peakQty / scale, 2));
        m.put("flatFees", EnergyStore.round(t.flatCost / scale, 2));
        m.put("flatQuantity", EnergyStore.round(t.flatQty / scale, 2));
        m.put("valleyFees", EnergyStore.round(t.valleyCost / scale, 2));
        m.put("valleyQuantity", EnergyStore.round(t.valleyQty / scale, 2));
        return m;
    }

    /** Largest and smallest of a ranking sorted largest first; null when it is empty. */
    private static Map<String, Object> contrast(List<Map<String, Object>> ranked) {
        if (ranked.isEmpty()) return null;
        Map<String, Object> max = ranked.get(0);
        Map<String, Object> min = ranked.get(ranked.size() - 1);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("maxName", max.get("name"));
        m.put("maxValue", text((Double) max.get("value")));
        m.put("minName", min.get("name"));
        m.put("minValue", text((Double) min.get("value")));
        return m;
    }

    private static Map<String, Object> unit(StubData.Account a) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("accountId", a.accountId);
        m.put("accountName", a.name);
        m.put("accountType", "company".equals(a.type) ? "00" : "workshop".equals(a.type) ? "02" : "03");
        return m;
    }

    /** The line accounts directly below an account. */
    private static List<StubData.Account> lines(Request req, StubData.Account a) {
        List<StubData.Account> out = new ArrayList<>();
        for (StubData.Account s : req.data().children(a.accountId)) if ("line".equals(s.type)) out.add(s);
        return out;
    }

    private static StubData.Account account(Request req) {
        String id = req.require("accountId");
        StubData.Account a = req.data().account(id);
        if (a == null) throw ApiException.fail("账户不存在: " + id);
        StubData.User u = req.user();
        if (u != null && !u.cusId.equals(a.cusId)) throw ApiException.fail("账户不存在: " + id);
        return a;
    }

    private static double scale(Request req) {
        return "day".equals(req.param("type", "day")) ? 1 : 10000;
    }

    private static String text(double v) {
        return String.format(Locale.ROOT, "%.2f", v);
    }
}
