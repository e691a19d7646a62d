/*
 * Static helpers that convert between the service's date encodings and Joda or java.util values.
 * formatDateIntoMillis accepts several string shapes and tries them in a fixed order. The other
 * helpers extract or build "±hhmm" offsets, format a date at its own offset, give a zone's display
 * name, and build the end of a day. The patterns are compiled once as shared constants, and each
 * call creates its own Matchers.
 */
package com.wellavel.ehub.util.DeprecatedDateTrash;

import com.wellavel.ehub.util.ToolKit;

import java.security.InvalidParameterException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.Instant;
import org.joda.time.LocalTime;

public class DateTimeHelper {

    /**
     * Anchored at both ends: group 2 is the millis, allowing leading minus signs, and group 3 is
     * the offset.
     */
    private static final Pattern DATE_WITH_OFFSET = Pattern.compile("^(\\/Date\\()([-]*\\d{8,13})([-+]\\d{4})(\\)\\/)$");
    /**
     * Anchored only at the start, so it also matches the offset form; that is why the offset
     * pattern is tried first.
     */
    private static final Pattern DATE_WITHOUT_OFFSET = Pattern.compile("^(\\/Date\\()([-]*\\d{8,13})");
    private static final Pattern PT_TIME_FORMAT = Pattern.compile("PT(.*)H(.*)M");
    private static final Pattern TIME_FORMAT = Pattern.compile("(^[0-9]+):([0-9]+):([0-9]+)");

    /**
     * Tries, in order, the offset form, the bare form, "PTxHyM", "h:m:s", a plain number and
     * finally an ISO string through DateTime; any offset is dropped and only the millis are
     * returned.
     */
    public static long formatDateIntoMillis(String rawDate) {

        Matcher matcherWithOffset = DATE_WITH_OFFSET.matcher(rawDate);
        Matcher matcherWithoutOffset = DATE_WITHOUT_OFFSET.matcher(rawDate);
        Matcher matcherForPTTime = PT_TIME_FORMAT.matcher(rawDate);
        Matcher matcherForTime = TIME_FORMAT.matcher(rawDate);

        if (matcherWithOffset.find()) {
            return Long.valueOf(matcherWithOffset.group(2));
        } else if (matcherWithoutOffset.find()) {
            return Long.valueOf(matcherWithoutOffset.group(2));
        }
        else if(matcherForPTTime.find())
        {
            // For example "PT1H30M" gives 1:30:00 on the epoch day in UTC, which is 5400000;
            // non-numeric hour or minute text throws NumberFormatException here.
            return getMillisForPtTime(matcherForPTTime);
        }
        else if(matcherForTime.find())
        {
            // For example "08:15:30" gives 29730000.
            return getMillisForTime(matcherForTime);
        }
        try {
            return Long.parseLong(rawDate);
        } catch (NumberFormatException e) {
            try {
                return new DateTime(rawDate).getMillis();
            } catch (UnsupportedOperationException | IllegalArgumentException e1) {
                // Swallow.
            }
        }
        // Reached only when none of the shapes above apply and the ISO parse failed.
        throw new InvalidParameterException("Unsupported format: " + rawDate);

    }

    /**
     * Accepts only the offset form and prints MM/dd/yy at that offset; for example
     * "/Date(0+0000)/" gives "01/01/70", and anything else gives "".
     */
    public static String getDateWithTimeZoneOffSet(String dateString) {

        if (ToolKit.isValidStringCheck(dateString)) {

            SimpleDateFormat outputFormat;
            Date date;

            Pattern pattern = Pattern.compile("^(\\/Date\\()([-]*\\d{8,13})([-+]\\d{4})(\\)\\/)$");
            Matcher matcher = pattern.matcher(dateString);
            if (matcher.find()) {

                String millis = matcher.group(2);
                String offsetString = matcher.group(3);
                outputFormat = new SimpleDateFormat("MM/dd/yy");
                outputFormat.setTimeZone(TimeZone.getTimeZone("GMT" + offsetString));
                date = new Date(Long.parseLong(millis));
            } else {
                return "";
            }
            return outputFormat.format(date);
        } else {
            return "";
        }
    }

    /**
     * LocalTime rejects out-of-range fields, such as hour 25, with an exception; combining it with
     * Instant(0) puts the time on 1970-01-01 UTC.
     */
    private static long getMillis(String hours ,String min , String sec)
    {
        int hour = Integer.valueOf(hours);
        int mins = Integer.valueOf(min);
        int seconds = Integer.valueOf(sec);

        return new LocalTime(hour,mins,seconds)
                .toDateTime(new Instant(0)).getMillis();
    }

    private static long getMillisForPtTime(Matcher matcher){

        String hours = matcher.group(1);
        String min = matcher.group(2);
        return getMillis(hours,min,"00");
    }

    private static long getMillisForTime(Matcher matcher){

        String hours = matcher.group(1);
        String min = matcher.group(2);
        String seconds = matcher.group(3);
        return getMillis(hours,min,seconds);
    }

    /**
     * Takes the text from the last '-' (checked first) or '+' up to the first ')', so
     * "/Date(1500000000000-0500)/" gives "-0500"; text with neither sign gives "+0000".
     */
    public static String getOffset(String dateFormat) {

        int start;
        if (dateFormat.contains("-")) {
            start = dateFormat.lastIndexOf('-');
            return dateFormat.substring(start, dateFormat.indexOf(')'));
        } else if (dateFormat.contains("+")) {
            start = dateFormat.lastIndexOf('+');
            return dateFormat.substring(start, dateFormat.indexOf(')'));
        }
        return "+0000";
    }
    /**
     * The offset is taken at the DateTime's own instant, so daylight saving is included; for
     * example -19800000 ms gives 5 hours and 330 % 60 = 30 minutes, which is "-0530".
     */
    public static String getOffsetFromDateTime(DateTime dateTime) {

        int offset = dateTime.getZone().getOffset(dateTime);
        String finalOffset = String.format("%02d%02d", Math.abs(TimeUnit.MILLISECONDS.toHours(offset)), Math.abs
                (TimeUnit.MILLISECONDS.toMinutes(offset) % TimeUnit.HOURS.toMinutes(1)));
        finalOffset  =  (offset >= 0 ? "+" : "-") + finalOffset;
        return finalOffset;
    }

    /**
     * Keeps the text before the first space, so "America/Chicago (CST)" is looked up as
     * "America/Chicago", and returns the zone's standard-time display name in the default locale.
     */
    public static String parseTimeZoneName(String id) {

        int parenthesisIndex;
        id = id.trim();
        parenthesisIndex = id.indexOf(' ');
        if (parenthesisIndex >= 0) {
            id = id.substring(0, parenthesisIndex);
        }

        android.icu.util.TimeZone timeZone = android.icu.util.TimeZone.getTimeZone(id);
        return timeZone.getDisplayName(false, 2, Locale.getDefault());
    }

    /**
     * Reads year, month and day as seen in the input's own zone, but the result is 23:59:59.000 in
     * UTC rather than in that zone.
     */
    public static DateTime withTimeAtEndOfDay(DateTime date) {
        return new DateTime(date.getYear(), date.getMonthOfYear(), date.getDayOfMonth(), 23, 59, 59, DateTimeZone.UTC);

    }
}
