/*
 * Date and time helpers built on Joda-Time and java.util.Calendar, working in the device's default
 * zone and locale. Day helpers compare or truncate instants, and week helpers find week bounds and
 * week counts through GregorianCalendar, so the locale's first day of the week applies. Two
 * helpers turn a bare clock-time string into display text or milliseconds by trying timeFormats in
 * order. parseTimeMillis shares lastParsedTime across calls: it remembers the last successful
 * parse and returns it when no pattern fits.
 */
package analytics;

import android.text.format.DateUtils;

import org.joda.time.ReadableInstant;
import fi.telretix.shye.ShyeApplication;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.LocalDate;
import org.joda.time.LocalDateTime;
import org.joda.time.base.BaseDateTime;

public abstract class DateUtils2 {

    /**
     * Result of the most recent successful parseTimeMillis; starts at 0 and is returned unchanged
     * by any call whose input matches no pattern.
     */
    public static long lastParsedTime = 0;
    public static final DateFormat dateFormat;
    public static final DateFormat dateTimeFormat;

    /**
     * Patterns are tried in this order and the first that parses wins; 24-hour forms come first,
     * and both dot and colon separators appear, with one- and two-digit hours.
     */
    public static final List<String> timeFormats;

    static {
        new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        dateFormat = DateFormat.getDateInstance();
        DateFormat.getDateInstance();
        dateTimeFormat = DateFormat.getDateTimeInstance();
        timeFormats = Arrays.asList("HH.mm", "HH:mm", "H.mm", "H:mm", "hh.mm a", "hh:mm a", "h.mm a", "h:mm a");
    }

    public static long startOfDayMillis(long millis) {
        // withTimeAtStartOfDay gives the first valid instant of the local date, which on a day
        // whose midnight is skipped by a DST change is later than 00:00.
        return new DateTime(millis, DateTimeZone.getDefault()).withTimeAtStartOfDay().getMillis();
    }

    public static boolean isToday(long millis) {
        final BaseDateTime value = new DateTime(millis);
        // Both sides are LocalDates in the default zone, so the answer follows the device zone,
        // not UTC.
        return new LocalDate(value.getMillis(), value.getChronology()).equals(new LocalDate());
    }

    public static long currentTimeMillis() {
        return new org.joda.time.Instant().getMillis();
    }

    public static boolean isSameDay(long millis1, long millis2) {
        final ReadableInstant dt1 = new org.joda.time.DateTime(millis1);
        final org.joda.time.DateTime dt2 = new org.joda.time.DateTime(millis2);
        // The second instant is moved into the first one's zone before its calendar date is taken,
        // so both dates are read on the same wall clock.
        return new LocalDate(dt1).equals(new LocalDate(dt2.withZone(dt1.getZone())));
    }

    public static String formatTimeString(final String timeString) {
        for (final String format : timeFormats) {
            try {
                // A pattern without date fields yields 1970-01-01 at the parsed time; only the
                // time part matters for the formatting below.
                final LocalDateTime dt = org.joda.time.format.DateTimeFormat.forPattern(format).parseLocalDateTime(timeString);
                // Flag 1 is DateUtils.FORMAT_SHOW_TIME, so the output is just the time in the
                // user's 12- or 24-hour setting; toDate reads the LocalDateTime in the default
                // zone.
                return DateUtils.formatDateTime(ShyeApplication.appContext, dt.toDate().getTime(), 0x00000001);
            } catch (final Exception format_exception) {
                format_exception.printStackTrace();
            }
        }
        // When no pattern fits, the input comes back as given, after a stack trace was printed for
        // each failed pattern.
        return timeString;
    }

    public static long parseTimeMillis(final String strTime) {
        long result = lastParsedTime;
        for (final String format : timeFormats) {
            try {
                // Times shown by formatTimeString have, from Android 14 on, a narrow no-break space
                // (U+202F) before AM/PM, where the patterns have a plain space.
                final LocalDateTime date = org.joda.time.format.DateTimeFormat.forPattern(format).parseLocalDateTime(strTime.replace('\u202F', ' '));
                // The date is fixed at 1970-01-01 and read in UTC, so the result is millis since
                // midnight: "14:30" fails HH.mm, matches HH:mm, and gives 14 × 3,600,000 + 30 ×
                // 60,000 = 52,200,000.
                final long parsed = date.toDateTime(DateTimeZone.UTC).getMillis();
                result = lastParsedTime = parsed;
                return result;
            } catch (final Exception e) {
            }
        }
        return result;
    }

    public static int weeksBetween(long time1, long time2) {
        if(time1 > time2) {
            // Swapping and negating lets the code below always work forward from the earlier
            // instant, so weeksBetween(b, a) equals −weeksBetween(a, b).
            return -weeksBetween(time2, time1);
        } else {
            Calendar cal1, cal2;
            int y1, y2;
            // Make sure cal1 has the lesser time than cal2
            cal1 = newCalendar(time1);
            cal2 = newCalendar(time2);
            y1 = cal1.get(Calendar.YEAR);
            y2 = cal2.get(Calendar.YEAR);

            int yearDiffWeeks = 0;

            // Each pass steps cal2 back by its own week-of-year count, landing in an earlier year,
            // and adds those weeks to the total, until both calendars share a year; within one
            // year, week 10 to week 12 gives 2.
            while(y2 > y1) {
                int weeksInYear = cal2.get(Calendar.WEEK_OF_YEAR);
                cal2.add(Calendar.WEEK_OF_YEAR, -weeksInYear);
                yearDiffWeeks+= weeksInYear;
                y2 = cal2.get(Calendar.YEAR);
            }

            return (cal2.get(Calendar.WEEK_OF_YEAR) - cal1.get(Calendar.WEEK_OF_YEAR) + yearDiffWeeks);
        }
    }

    public static long startOfWeek(long millis) {
        Calendar cal = newCalendar(millis);
        cal.set(Calendar.HOUR_OF_DAY, 0x00000000);
        cal.set(Calendar.MINUTE, 0x00000000);
        cal.set(Calendar.SECOND, 0x00000000);
        cal.set(Calendar.MILLISECOND, 0x00000000);
        int first = cal.getFirstDayOfWeek();
        int wday = cal.get(Calendar.DAY_OF_WEEK) - 1;
        // offset counts days since the locale's first day: with Monday first, a Thursday
        // (DAY_OF_WEEK 5) gives 4 − 1 = 3 days back, and a Sunday gives 0 − 1 = −1, wrapped to 6
        // below.
        int offset = wday - (first - 1);

        if(offset < 0)
            offset+= 7;

        if(offset != 0)
            cal.add(Calendar.DAY_OF_YEAR, -offset);
        return cal.getTimeInMillis();
    }

    public static long endOfWeek(long millis) {
        Calendar cal = newCalendar(millis);
        // The clock is set to 23:59:59.999, so the result is the last millisecond of the week's
        // final day.
        cal.set(Calendar.HOUR_OF_DAY, 0x00000017);
        cal.set(Calendar.MINUTE, 0x0000003B);
        cal.set(Calendar.SECOND, 0x0000003B);
        cal.set(Calendar.MILLISECOND, 0x000003E7);
        int last = weekSaturday(cal.getFirstDayOfWeek());
        int wday = cal.get(Calendar.DAY_OF_WEEK) - 1;
        // offset counts days forward to the last day: with Monday first the last day is Sunday
        // (1), so a Thursday gives 0 − 4 = −4, wrapped to 3.
        int offset = (last - 1) - (wday);

        if(offset < 0)
            offset+= 7;

        if(offset != 0)
            cal.add(Calendar.DAY_OF_YEAR, offset);
        return cal.getTimeInMillis();
    }

    /**
     * Keeps the calendar date of millis in the default zone and replaces the clock fields; the
     * lenient Calendar rolls out-of-range values over, so hour 24 gives midnight of the next day.
     */
    public static long withTimeOfDay(int hour, int minute, int second, int milli, long millis) {
        Calendar cal = newCalendar(millis);
        cal.set(Calendar.HOUR_OF_DAY, hour);
        cal.set(Calendar.MINUTE, minute);
        cal.set(Calendar.SECOND, second);
        cal.set(Calendar.MILLISECOND, milli);
        return cal.getTimeInMillis();
    }

    public static GregorianCalendar newCalendar(final long time) {
        // The default locale sets the first day of the week, which drives startOfWeek, endOfWeek
        // and weeksBetween.
        GregorianCalendar cal = new GregorianCalendar(Locale.getDefault());
        cal.setTimeInMillis(time);
        return cal;
    }

    // Last day of the week as a Calendar day-of-week value.
    private static int weekSaturday(int weekFirstDay) {
        // With first day 1 (Sunday) this gives 6 % 7 + 1 = 7 (Saturday); with 2 (Monday) it gives
        // 7 % 7 + 1 = 1 (Sunday).
        int day = weekFirstDay + 0x00000006 - 1;
        if(day < 0) {
            day = (7 - -(weekFirstDay + 0x00000006) % 7) % 7;
        } else {
            day = day % 7;
        }
        return day + 1;
    }

}
