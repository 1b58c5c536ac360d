// Stand-in for the app's backend server, for local runs and tests.
package com.torrelix.stubserver;

import java.time.DayOfWeek;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.List;

/** Series bucket sizes. Labels: "yyyy-MM-dd HH:00", "yyyy-MM-dd" (DAY, WEEK = its Monday), "yyyy-MM", "yyyy". */
public enum Bucket {
    HOUR, DAY, WEEK, MONTH, YEAR;

    public LocalDateTime floor(LocalDateTime t) {
        LocalDateTime h = t.truncatedTo(ChronoUnit.HOURS);
        switch (this) {
            case HOUR: return h;
            case DAY: return h.truncatedTo(ChronoUnit.DAYS);
            case WEEK: return h.truncatedTo(ChronoUnit.DAYS).with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY));
            case MONTH: return h.truncatedTo(ChronoUnit.DAYS).withDayOfMonth(1);
            default: return h.truncatedTo(ChronoUnit.DAYS).withDayOfYear(1);
        }
    }

    public LocalDateTime next(LocalDateTime bucketStart) {
        switch (this) {
            case HOUR: return bucketStart.plusHours(1);
            case DAY: return bucketStart.plusDays(1);
            case WEEK: return bucketStart.plusWeeks(1);
            case MONTH: return bucketStart.plusMonths(1);
            default: return bucketStart.plusYears(1);
        }
    }

    public String label(LocalDateTime bucketStart) {
        switch (this) {
            case HOUR: return bucketStart.format(Range.HOUR);
            case DAY: case WEEK: return bucketStart.format(Range.DAY);
            case MONTH: return bucketStart.format(Range.MONTH);
            default: return String.valueOf(bucketStart.getYear());
        }
    }

    /** The range cut into buckets; the first and last pieces are clipped to the range. */
    public List<Range> split(Range r) {
        List<Range> out = new ArrayList<>();
        for (LocalDateTime b = floor(r.start()); b.isBefore(r.end()); b = next(b)) {
            LocalDateTime e = next(b);
            out.add(new Range(b.isBefore(r.start()) ? r.start() : b, e.isAfter(r.end()) ? r.end() : e));
        }
        return out;
    }

    /** "hour"/"day"/"week"/"month"/"year" (any case), null/empty gives def. */
    public static Bucket parse(String s, Bucket def) {
        if (s == null || s.trim().isEmpty()) return def;
        try {
            return valueOf(s.trim().toUpperCase());
        } catch (IllegalArgumentException e) {
            throw ApiException.fail("未知时间粒度: " + s);
        }
    }
}
