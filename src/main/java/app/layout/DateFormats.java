/*
 * Converts between date strings, epoch milliseconds and formatted text with SimpleDateFormat in
 * the device locale, and compares times by UTC day or by minute. Each call builds its own
 * formatter. The *Default helpers substitute "UTC" for the timezone when their mask bit is set,
 * then delegate.
 */
package app.layout;

import kotlin.text.StringsKt;

import log.Logger;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public final class DateFormats {

    public static final DateFormats instance = new DateFormats();

    private DateFormats() {}

    public static String convertDateFormatDefault(DateFormats dateFormats, String date, String format, String targetFormat, String timezone, int mask, Object obj) {
        // This helper tests bit 8 while the others test bit 4; e.g. mask 8 turns any timezone into
        // "UTC".
        if((mask & 8) != 0) {
            timezone = "UTC";
        }
        return dateFormats.convertDateFormat(date, format, targetFormat, timezone);
    }

    public static long parseToMillisDefault(DateFormats dateFormats, String date, String pattern, String timezone, int mask, Object obj) {
        if((mask & 4) != 0) {
            timezone = "UTC";
        }
        return dateFormats.parseToMillis(date, pattern, timezone);
    }

    public static String formatMillisInZoneDefault(DateFormats dateFormats, long millis, String format, String timezone, int mask, Object obj) {
        if((mask & 4) != 0) {
            timezone = "UTC";
        }
        return dateFormats.formatMillisInZone(millis, format, timezone);
    }

    public final String convertDateFormat(String date, String format, String targetFormat, String timezone)
    {
        // Parsing and formatting use the same zone, so only the pattern changes, not the
        // wall-clock time.
        long millis = parseToMillis(date, format, timezone);
        return formatMillisInZone(millis, targetFormat, timezone);
    }

    public final String formatMillis(long millis, String format)
    {
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());
        return sdf.format(millis);
    }

    public final long parseToMillis(String date, String pattern, String timezone)
    {
        DateFormat sdf = new SimpleDateFormat(pattern, Locale.getDefault());
        // TimeZone.getTimeZone falls back to GMT for an unknown ID.
        sdf.setTimeZone(TimeZone.getTimeZone(timezone));
        // A null date yields -1 instead of an exception.
        if (date == null) {
            return -1;
        }
        try {
            Date parsed = sdf.parse(date);
            if (parsed != null) {
                return parsed.getTime();
            }
            return -1;
        } catch (ParseException ex) {
            // Unparsable text raises the checked ParseException without it being declared.
            throw sneakyThrow(ex);
        }
    }

    public final String splitFirst(String date, String delimiter)
    {
        String dateValue = "";
        try {
            // Keeps the text before the first delimiter; without one the whole string comes back,
            // and on failure the result stays empty.
            dateValue = StringsKt.split(date, new String[]{delimiter}, false, 0).get(0);
        } catch (Exception ex) {
            Logger.instance.logException(ex);
        }
        return dateValue;
    }

    public final String formatMillisInZone(long millis, String format, String timezone)
    {
        DateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());
        // An empty zone leaves the formatter on the device default zone.
        if(!timezone.isEmpty()) {
            sdf.setTimeZone(TimeZone.getTimeZone(timezone));
        }

        return sdf.format(new Date(millis));
    }

    public final String formatNow(String format)
    {
        Date now = new Date(System.currentTimeMillis());
        return new SimpleDateFormat(format, Locale.getDefault()).format(now);
    }

    public final boolean isSameDay(long time1, long time2)
    {
        // Both instants become UTC calendar days, so two times an hour apart across UTC midnight
        // count as different days.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        String day1 = sdf.format(time1);
        String day2 = sdf.format(time2);
        return day1.equals(day2);
    }

    /** Whether two "yyyy-MM-dd HH:mm:ss" times fall in the same minute; a missing time never does. */
    public final boolean isSameTime(String time1, String time2)
    {
        if (time1 == null || time2 == null) {
            return false;
        }
        // Integer division by 60000 gives whole minutes since the epoch: 10:05:01 and 10:05:59
        // match, but 10:05:59 and 10:06:00 do not.
        return parseToMillis(time1, "yyyy-MM-dd HH:mm:ss", "UTC") / 60000
                == parseToMillis(time2, "yyyy-MM-dd HH:mm:ss", "UTC") / 60000;
    }

    public final boolean isSameDayStrings(String time1, String time2)
    {
        // Mask 4 makes both strings parse as UTC, matching the UTC days that isSameDay compares.
        return isSameDay(parseToMillisDefault(this, time1, "yyyy-MM-dd HH:mm:ss", null, 4, null),
                parseToMillisDefault(this, time2, "yyyy-MM-dd HH:mm:ss", null, 4, null));
    }

    // Rethrows a checked exception without declaring or wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
