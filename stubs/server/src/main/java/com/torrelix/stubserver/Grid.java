// Stand-in for the app's backend server, for local runs and tests.
package com.torrelix.stubserver;

import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The old version's view of a customer's power grid. Its loops are the customer's electricity meters
 * that measure an account; each loop's hourly metrics are derived from the meter's hourly energy:
 * P (kW) = the hour's kWh, PF and U vary around 0.90 and 220 V, Q and I follow from them, THD around
 * 3 %, with rare voltage and harmonic excursions (deterministic, seeded like the readings).
 * An alert is an hour in which a loop's metric passes its alert type's limit (a limit "relative" to
 * the loop's base load for P); a type without metric (device alarms) fires at its rate per loop-hour.
 * Level "01" (serious) when the value passes the limit by more than 5 %, else "02".
 */
public final class Grid {
    /** A metric as the data file lists it. */
    public static final class Metric {
        public String code, name, unit;
        public boolean defa;
    }

    /** An alert type; metric is null for device alarms, which use rate instead of limit. */
    public static final class AlertType {
        public String code, name, metric;
        public double limit, rate;
        public boolean relative;
    }

    public static final class Alert {
        public final StubData.Meter loop;
        public final AlertType type;
        public final LocalDateTime time;
        /** The metric's value in that hour (NaN for a device alarm). */
        public final double value;
        public final String level;

        Alert(StubData.Meter loop, AlertType type, LocalDateTime time, double value, String level) {
            this.loop = loop;
            this.type = type;
            this.time = time;
            this.value = value;
            this.level = level;
        }
    }

    public static final String LEVEL_SERIOUS = "01";
    public static final String LEVEL_NORMAL = "02";

    private final StubData data;
    private final EnergyStore store;

    Grid(StubData data, EnergyStore store) {
        this.data = data;
        this.store = store;
    }

    public List<Metric> metrics() { return data.metrics; }

    public List<AlertType> alertTypes() { return data.alertTypes; }

    public Metric metric(String code) {
        for (Metric m : data.metrics) if (m.code.equals(code)) return m;
        throw ApiException.fail("指标不存在: " + code);
    }

    /** The customer's loops: its electricity meters that measure an account, in file order. */
    public List<StubData.Meter> loops(String cusId) {
        List<StubData.Meter> out = new ArrayList<>();
        for (StubData.Meter m : data.meters(cusId)) {
            if (m.accountId != null && EnergyType.ELEC.key.equals(m.energy)) out.add(m);
        }
        return out;
    }

    /** A loop's value of a metric in the hour that holds the given time (0 outside the data window). */
    public double value(String meterId, String metric, LocalDateTime time) {
        LocalDateTime hour = time.truncatedTo(ChronoUnit.HOURS);
        double p = store.reading(meterId, hour);
        if (p == 0) return 0;
        long key = data.meter(meterId).key;
        double pf = 0.90 + 0.06 * unit(key, hour, 1);
        double u = unit(key, hour, 2) > 0.97 ? 220 * (1.07 + 0.03 * Math.abs(unit(key, hour, 3)))
                : 220 * (1 + 0.03 * unit(key, hour, 3));
        double v;
        switch (metric) {
            case "P": v = p; break;
            case "PF": v = pf; break;
            case "U": v = u; break;
            case "Q": v = p * Math.tan(Math.acos(pf)); break;
            case "I": v = p * 1000 / (Math.sqrt(3) * 380 * pf); break;
            case "THD": v = unit(key, hour, 4) > 0.98 ? 5.2 + Math.abs(unit(key, hour, 5)) : 3 + 1.2 * unit(key, hour, 5); break;
            default: throw ApiException.fail("指标不存在: " + metric);
        }
        return EnergyStore.round(v, 2);
    }

    /** The customer's alerts with an hour in [from, to) (from null: the start of the data), newest first. */
    public List<Alert> alerts(String cusId, LocalDateTime from, LocalDateTime to) {
        Range window = store.window();
        LocalDateTime first = from == null || from.isBefore(window.start()) ? window.start() : from;
        LocalDateTime end = to.isAfter(window.end()) ? window.end() : to;
        LocalDateTime h = end.truncatedTo(ChronoUnit.HOURS);
        if (!h.isBefore(end)) h = h.minusHours(1);
        List<StubData.Meter> loops = loops(cusId);
        List<Alert> out = new ArrayList<>();
        for (; !h.isBefore(first); h = h.minusHours(1)) {
            for (StubData.Meter loop : loops) {
                for (AlertType t : data.alertTypes) {
                    Alert a = alert(loop, t, h);
                    if (a != null) out.add(a);
                }
            }
        }
        return out;
    }

    /**
     * Today's state per alert type, in the data file's order: {"useTime": the latest hour,
     * "monitor": [{"alarmGrade": "0" none / "1" alerts / "2" serious alerts, "alarmType": code,
     * "value": today's alert count}]}.
     */
    public Map<String, Object> monitor(String cusId) {
        LocalDateTime end = store.dataEnd();
        List<Alert> today = alerts(cusId, store.today().atStartOfDay(), end);
        List<Map<String, Object>> monitor = new ArrayList<>();
        for (AlertType t : data.alertTypes) {
            int count = 0;
            boolean serious = false;
            for (Alert a : today) {
                if (a.type == t) {
                    count++;
                    serious |= LEVEL_SERIOUS.equals(a.level);
                }
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("alarmGrade", count == 0 ? "0" : serious ? "2" : "1");
            m.put("alarmType", t.code);
            m.put("value", String.valueOf(count));
            monitor.add(m);
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("useTime", end.minusHours(1).format(Range.MINUTE));
        out.put("monitor", monitor);
        return out;
    }

    private Alert alert(StubData.Meter loop, AlertType t, LocalDateTime hour) {
        if (t.metric == null) {
            return (unit(loop.key, hour, 6 + t.code.hashCode()) + 1) / 2 < t.rate
                    ? new Alert(loop, t, hour, Double.NaN, LEVEL_NORMAL) : null;
        }
        double v = value(loop.meterId, t.metric, hour);
        double limit = t.relative ? t.limit * loop.base : t.limit;
        if (v <= limit) return null;
        return new Alert(loop, t, hour, v, v > limit * 1.05 ? LEVEL_SERIOUS : LEVEL_NORMAL);
    }

    /** Deterministic value in [-1, 1) from (seed, loop, hour, salt), mixed as the readings' noise is. */
    private double unit(long key, LocalDateTime hour, int salt) {
        return EnergyStore.unit(data.seed + key * 0x9E3779B97F4A7C15L
                + EnergyStore.epochHour(hour) * 0xD1B54A32D192ED03L + salt * 0x94D049BB133111EBL);
    }
}
