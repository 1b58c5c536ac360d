// Stand-in for the app's backend server, for local runs and tests.
package com.torrelix.stubserver;

import java.time.DayOfWeek;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.time.temporal.TemporalAdjusters;

/** A half-open time range [start, end) in local time, hour precision. */
public record Range(LocalDateTime start, LocalDateTime end) {
    public static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    public static final DateTimeFormatter MONTH = DateTimeFormatter.ofPattern("yyyy-MM");
    public static final DateTimeFormatter HOUR = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:00");
    public static final DateTimeFormatter MINUTE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

    public Range {
        if (end.isBefore(start)) throw ApiException.fail("结束时间早于开始时间");
    }

    public static Range day(LocalDate d) { return new Range(d.atStartOfDay(), d.plusDays(1).atStartOfDay()); }

    /** The Monday-to-Sunday week containing d. */
    public static Range week(LocalDate d) {
        LocalDate mon = d.with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY));
        return new Range(mon.atStartOfDay(), mon.plusDays(7).atStartOfDay());
    }

    public static Range month(YearMonth m) { return new Range(m.atDay(1).atStartOfDay(), m.plusMonths(1).atDay(1).atStartOfDay()); }

    public static Range year(int y) { return new Range(LocalDate.of(y, 1, 1).atStartOfDay(), LocalDate.of(y + 1, 1, 1).atStartOfDay()); }

    /** Whole days from first to last, both included. */
    public static Range days(LocalDate first, LocalDate lastIncluded) {
        return new Range(first.atStartOfDay(), lastIncluded.plusDays(1).atStartOfDay());
    }

    /**
     * From two strings as the app sends them, end included at its own precision: "2020-05" to
     * "2020-07" covers May-July, "2020-05-01" to "2020-05-01" covers that day, "2020" covers the
     * year, "2020-05-01 13:00[:00]" is one hour. A null/empty end means end = start's period.
     */
    public static Range parse(String start, String end) {
        Range a = parseOne(start);
        Range b = end == null || end.trim().isEmpty() ? a : parseOne(end);
        return new Range(a.start, b.end);
    }

    /** One date string as the range it names (year, month, day or hour). */
    public static Range parseOne(String s) {
        if (s == null) throw ApiException.fail("缺少时间参数");
        String t = s.trim().replace('/', '-').replace('T', ' ');
        try {
            if (t.matches("\\d{13}")) { // epoch millis
                LocalDateTime h = LocalDateTime.ofInstant(java.time.Instant.ofEpochMilli(Long.parseLong(t)),
                        java.time.ZoneId.systemDefault()).truncatedTo(ChronoUnit.HOURS);
                return new Range(h, h.plusHours(1));
            }
            if (t.matches("\\d{4}")) return year(Integer.parseInt(t));
            if (t.matches("\\d{4}-\\d{1,2}")) return month(YearMonth.parse(t, DateTimeFormatter.ofPattern("yyyy-M")));
            if (t.matches("\\d{8}")) return day(LocalDate.parse(t, DateTimeFormatter.BASIC_ISO_DATE));
            if (t.matches("\\d{4}-\\d{1,2}-\\d{1,2}")) return day(LocalDate.parse(t, DateTimeFormatter.ofPattern("yyyy-M-d")));
            if (t.matches("\\d{4}-\\d{1,2}-\\d{1,2} \\d{1,2}(:\\d{2}){0,2}")) {
                String[] p = t.split(" ");
                LocalDate d = LocalDate.parse(p[0], DateTimeFormatter.ofPattern("yyyy-M-d"));
                LocalDateTime h = d.atTime(Integer.parseInt(p[1].split(":")[0]), 0);
                return new Range(h, h.plusHours(1));
            }
        } catch (RuntimeException e) {
            // fall through
        }
        throw ApiException.fail("时间格式错误: " + s);
    }

    public boolean contains(LocalDateTime t) { return !t.isBefore(start) && t.isBefore(end); }

    public long hours() { return Duration.between(start, end).toHours(); }

    public boolean isEmpty() { return !start.isBefore(end); }

    public Range intersect(Range o) {
        LocalDateTime s = start.isAfter(o.start) ? start : o.start;
        LocalDateTime e = end.isBefore(o.end) ? end : o.end;
        return e.isBefore(s) ? new Range(s, s) : new Range(s, e);
    }

    /** True if both ends fall on the first of a month at midnight. */
    public boolean isWholeMonths() {
        return start.getDayOfMonth() == 1 && end.getDayOfMonth() == 1
                && start.toLocalTime().equals(java.time.LocalTime.MIDNIGHT) && end.toLocalTime().equals(java.time.LocalTime.MIDNIGHT);
    }

    /** The period just before, for 环比: whole months shift by their month count, anything else by its length. */
    public Range previous() {
        if (isWholeMonths() && !isEmpty()) {
            long months = ChronoUnit.MONTHS.between(start, end);
            return new Range(start.minusMonths(months), start);
        }
        Duration d = Duration.between(start, end);
        return new Range(start.minus(d), start);
    }

    /** The same period a year earlier, for 同比. */
    public Range lastYear() { return new Range(start.minusYears(1), end.minusYears(1)); }

    @Override
    public String toString() { return "[" + start + ", " + end + ")"; }
}
