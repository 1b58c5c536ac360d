// Stand-in for the app's backend server, for local runs and tests.
package com.torrelix.stubserver;

import java.time.Clock;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;

/**
 * Data access for readings and prices. Hourly readings exist for every hour from
 * {@link #DATA_START} up to and including the current hour (machine clock); they are computed on
 * demand from each meter's base load, profile, growth and a seeded hash, so the same meter, date
 * and hour always give the same value and nothing is kept in memory. Outside that window every
 * reading is 0 (and {@link Totals#hours} tells how many hours had data).
 *
 * <p>Quantities: electricity in kWh, steam in t. Costs in yuan: electricity at the time-of-use
 * tariff of the hour, steam at the tariff per tonne; a meter with its own price (sale meters)
 * uses that price instead, so for SALE/SALES scopes "cost" is the selling amount.
 * All methods are thread-safe.
 */
public final class EnergyStore {
    public static final LocalDateTime DATA_START = LocalDateTime.of(2018, 7, 1, 0, 0);
    private static final long START_HOUR = epochHour(DATA_START);

    private final StubData data;
    private final Clock clock;
    private final LocalDate[] elecFrom;
    private final LocalDate[] steamFrom;

    public EnergyStore(StubData data, Clock clock) {
        this.data = data;
        this.clock = clock;
        elecFrom = data.tariffs.elec.stream().map(t -> LocalDate.parse(t.from)).toArray(LocalDate[]::new);
        steamFrom = data.tariffs.steam.stream().map(t -> LocalDate.parse(t.from)).toArray(LocalDate[]::new);
    }

    // ---------------------------------------------------------------- window & single values

    /** Exclusive end of the data: the start of the next hour. */
    public LocalDateTime dataEnd() {
        return LocalDateTime.now(clock).truncatedTo(ChronoUnit.HOURS).plusHours(1);
    }

    /** [2018-07-01 00:00, next hour). */
    public Range window() { return new Range(DATA_START, dataEnd()); }

    /** The current local time by the store's clock (use this, not LocalDateTime.now(), in handlers). */
    public LocalDateTime now() { return LocalDateTime.now(clock); }

    public LocalDate today() { return now().toLocalDate(); }

    /** One hourly reading of a meter (kWh or t); 0 outside the data window. */
    public double reading(String meterId, LocalDateTime hour) {
        StubData.Meter m = data.meter(meterId);
        if (m == null) throw ApiException.fail("表计不存在: " + meterId);
        return window().contains(hour) ? value(m, hour.truncatedTo(ChronoUnit.HOURS)) : 0;
    }

    /** "peak", "flat" or "valley" for the electricity tariff of that hour. */
    public String touPeriod(LocalDateTime hour) {
        switch (elecTariff(hour).hours.charAt(hour.getHour())) {
            case 'P': return "peak";
            case 'V': return "valley";
            default: return "flat";
        }
    }

    /** Tariff unit price at that hour: yuan/kWh (time-of-use) or yuan/t. */
    public double price(EnergyType type, LocalDateTime hour) {
        if (type == EnergyType.STEAM) return data.tariffs.steam.get(index(steamFrom, hour.toLocalDate())).price;
        StubData.ElecTariff t = elecTariff(hour);
        switch (t.hours.charAt(hour.getHour())) {
            case 'P': return t.peak;
            case 'V': return t.valley;
            default: return t.flat;
        }
    }

    /** The meters a scope covers, of one energy (null type = both). */
    public List<StubData.Meter> meters(Scope scope, EnergyType type) {
        List<StubData.Meter> out = new ArrayList<>();
        for (StubData.Meter m : data.meters) {
            if (type != null && !m.energy.equals(type.key)) continue;
            if (covers(scope, m)) out.add(m);
        }
        return out;
    }

    // ---------------------------------------------------------------- aggregates

    /** Quantity and cost of a scope over [range.start, range.end). */
    public Totals sum(Scope scope, EnergyType type, Range range) {
        return accumulate(meters(scope, type), type, range, new Totals(), null).rounded(type);
    }

    /** The range cut into buckets, one point per bucket (buckets without data have hours == 0). */
    public List<Point> series(Scope scope, EnergyType type, Range range, Bucket bucket) {
        List<StubData.Meter> ms = meters(scope, type);
        List<Point> out = new ArrayList<>();
        for (Range r : bucket.split(range)) {
            out.add((Point) accumulate(ms, type, r, new Point(bucket.label(r.start()), r), null).rounded(type));
        }
        return out;
    }

    /**
     * Energy the customer takes in (bought from the grid / steam supplier): everything its account
     * meters use plus everything it sells, times 1 + its loss rate (varying ±30 % hour by hour).
     * Cost is at the tariff.
     */
    public Totals supply(String cusId, EnergyType type, Range range) {
        return accumulate(supplyMeters(cusId, type), type, range, new Totals(), lossRate(cusId, type)).rounded(type);
    }

    public List<Point> supplySeries(String cusId, EnergyType type, Range range, Bucket bucket) {
        List<StubData.Meter> ms = supplyMeters(cusId, type);
        Double loss = lossRate(cusId, type);
        List<Point> out = new ArrayList<>();
        for (Range r : bucket.split(range)) {
            out.add((Point) accumulate(ms, type, r, new Point(bucket.label(r.start()), r), loss).rounded(type));
        }
        return out;
    }

    /** Current vs. any previous range. */
    public Comparison compare(Scope scope, EnergyType type, Range current, Range previous) {
        return new Comparison(sum(scope, type, current), sum(scope, type, previous));
    }

    /** 环比: versus {@link Range#previous()} (previous month(s) for whole months, else previous same-length span). */
    public Comparison compareWithPrevious(Scope scope, EnergyType type, Range current) {
        return compare(scope, type, current, current.previous());
    }

    /** 同比: versus the same range a year earlier. */
    public Comparison compareWithLastYear(Scope scope, EnergyType type, Range current) {
        return compare(scope, type, current, current.lastYear());
    }

    /** Change in percent, (current - previous) / previous * 100, 2 decimals; null when previous is 0. */
    public static Double ratio(double current, double previous) {
        return previous == 0 ? null : round((current - previous) / previous * 100, 2);
    }

    /** Product output of a production line over the range (in the line's outputUnit). */
    public double output(String lineId, Range range) {
        StubData.Line l = data.line(lineId);
        if (l == null) throw ApiException.fail("产线不存在: " + lineId);
        Range c = range.intersect(window());
        long key = l.lineId.hashCode();
        double sum = 0;
        for (LocalDateTime h = c.start(); h.isBefore(c.end()); h = h.plusHours(1)) {
            long idx = epochHour(h);
            sum += Math.max(0, l.outputPerHour * factor(data.profiles.get(l.profile), h) * (1 + l.noise * unit(key, idx)));
        }
        return round(sum, 2);
    }

    // ---------------------------------------------------------------- result types

    /** Sums over a range. The peak/flat/valley split is filled for electricity only. */
    public static class Totals {
        public double qty, cost;
        public double peakQty, flatQty, valleyQty, peakCost, flatCost, valleyCost;
        /** Number of hours in the range that had data. */
        public int hours;

        /** Average unit price (cost / qty), 0 when qty is 0. */
        public double avgPrice() { return qty == 0 ? 0 : round(cost / qty, 4); }

        Totals rounded(EnergyType type) {
            int d = type == EnergyType.STEAM ? 3 : 2;
            qty = round(qty, d); peakQty = round(peakQty, d); flatQty = round(flatQty, d); valleyQty = round(valleyQty, d);
            cost = round(cost, 2); peakCost = round(peakCost, 2); flatCost = round(flatCost, 2); valleyCost = round(valleyCost, 2);
            return this;
        }
    }

    /** One bucket of a series: label (see {@link Bucket#label}) plus its totals. */
    public static final class Point extends Totals {
        public final String label;
        /** The bucket's range (clipped to the asked range); not serialized. */
        public final transient Range range;

        Point(String label, Range range) {
            this.label = label;
            this.range = range;
        }
    }

    public static final class Comparison {
        public final Totals current, previous;
        /** Percent changes; null when the previous value is 0. */
        public final Double qtyRatio, costRatio;

        Comparison(Totals current, Totals previous) {
            this.current = current;
            this.previous = previous;
            this.qtyRatio = ratio(current.qty, previous.qty);
            this.costRatio = ratio(current.cost, previous.cost);
        }
    }

    // ---------------------------------------------------------------- internals

    private Totals accumulate(List<StubData.Meter> ms, EnergyType type, Range range, Totals t, Double loss) {
        Range c = range.intersect(window());
        long lossKey = ("loss" + type.key).hashCode();
        for (LocalDateTime h = c.start(); h.isBefore(c.end()); h = h.plusHours(1)) {
            double q = 0, cost = 0, tariff = price(type, h);
            for (StubData.Meter m : ms) {
                double v = value(m, h);
                q += v;
                cost += v * (m.price != null ? m.price : tariff);
            }
            if (loss != null) {
                q *= 1 + loss * (1 + 0.3 * unit(lossKey, epochHour(h)));
                cost = q * tariff;
            }
            t.qty += q;
            t.cost += cost;
            t.hours++;
            if (type == EnergyType.ELEC) {
                switch (touPeriod(h)) {
                    case "peak": t.peakQty += q; t.peakCost += cost; break;
                    case "valley": t.valleyQty += q; t.valleyCost += cost; break;
                    default: t.flatQty += q; t.flatCost += cost;
                }
            }
        }
        return t;
    }

    /** The reading formula: base * daily * weekly * monthly profile * growth * (1 ± noise). */
    private double value(StubData.Meter m, LocalDateTime h) {
        long idx = epochHour(h);
        double years = (idx - START_HOUR) / 8766.0;
        double v = m.base * factor(data.profiles.get(m.profile), h) * Math.pow(1 + m.growth, years)
                * (1 + m.noise * unit(m.key, idx));
        return round(Math.max(0, v), m.energy.equals(EnergyType.STEAM.key) ? 3 : 2);
    }

    private static double factor(StubData.Profile p, LocalDateTime h) {
        return p.daily[h.getHour()] * p.weekly[h.getDayOfWeek().getValue() - 1] * p.monthly[h.getMonthValue() - 1];
    }

    /** Deterministic value in [-1, 1) from (seed, key, hour) via the SplitMix64 finalizer. */
    private double unit(long key, long hourIndex) {
        return unit(data.seed + key * 0x9E3779B97F4A7C15L + hourIndex * 0xD1B54A32D192ED03L);
    }

    /** The SplitMix64 finalizer of z, as a value in [-1, 1). */
    static double unit(long z) {
        z = (z ^ (z >>> 30)) * 0xBF58476D1CE4E5B9L;
        z = (z ^ (z >>> 27)) * 0x94D049BB133111EBL;
        z ^= z >>> 31;
        return (z >>> 11) * 0x1.0p-53 * 2 - 1;
    }

    private boolean covers(Scope s, StubData.Meter m) {
        switch (s.kind()) {
            case CUSTOMER: return m.accountId != null && m.cusId().equals(s.id());
            case ACCOUNT: return m.accountId != null && data.isUnder(m.accountId, s.id());
            case LINE: {
                StubData.Line l = data.line(s.id());
                if (l == null) throw ApiException.fail("产线不存在: " + s.id());
                return m.accountId != null && data.isUnder(m.accountId, l.accountId);
            }
            case METER: return m.meterId.equals(s.id());
            case SALE: return s.id().equals(m.saleId);
            default: return m.saleId != null && m.cusId().equals(s.id());
        }
    }

    private List<StubData.Meter> supplyMeters(String cusId, EnergyType type) {
        List<StubData.Meter> ms = meters(Scope.customer(cusId), type);
        ms.addAll(meters(Scope.sales(cusId), type)); // cost is recomputed at the tariff in accumulate
        return ms;
    }

    private Double lossRate(String cusId, EnergyType type) {
        StubData.Customer c = data.customer(cusId);
        if (c == null) throw ApiException.fail("客户不存在: " + cusId);
        return c.lossRate.getOrDefault(type.key, 0.0);
    }

    private StubData.ElecTariff elecTariff(LocalDateTime hour) {
        return data.tariffs.elec.get(index(elecFrom, hour.toLocalDate()));
    }

    private static int index(LocalDate[] from, LocalDate d) {
        int i = 0;
        while (i + 1 < from.length && !from[i + 1].isAfter(d)) i++;
        return i;
    }

    static long epochHour(LocalDateTime h) { return h.toEpochSecond(ZoneOffset.UTC) / 3600; }

    static double round(double v, int decimals) {
        double f = Math.pow(10, decimals);
        return Math.round(v * f) / f;
    }
}
