package com.wellavel.ehub.util.DeprecatedDateTrash;

import android.content.Context;

import com.wellavel.ehub.interfaces.IDateFormat2;
import com.wellavel.ehub.util.ToolKit;

import java.security.InvalidParameterException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;
import org.joda.time.LocalTime;

/**
 * Converts between the service's date strings ("/Date(millis)/" or "/Date(millis-0500)/", as
 * sent, or quoted and escaped as a JSON string body), the sortable "yyyyMMdd" form stored in the
 * database, and the texts shown on screen.
 */
public class DateTimeUtils {

    /**
     * Group 1 is the millis: up to 13 digits, enough for every instant up to the year 2286. Group
     * 2 is the optional offset, a sign and four digits.
     */
    private static final Pattern SERVICE_DATE = Pattern.compile("^/Date\\((-?\\d{1,13})([-+]\\d{4})?\\)/$");
    /**
     * Exactly eight digits, the sortable form.
     */
    private static final Pattern SORTABLE_DATE = Pattern.compile("^\\d{8}$");
    /**
     * Hours and minutes only, e.g. "PT9H5M". Seconds are not matched.
     */
    private static final Pattern PT_TIME = Pattern.compile("^PT\\d+H\\d+M$");

    private DateTimeUtils() {
    }

    /**
     * Strips the quotes and escapes a JSON string body carries, e.g. "\"\\/Date(1)\\/\"" gives
     * "/Date(1)/"; a null or "null" body gives "".
     */
    public static String cleanChangedDateResponse(String response) {
        if (response == null) {
            return "";
        }
        // Removes every quote and backslash anywhere in the text, not only at its ends.
        String cleaned = response.replace("\"", "").replace("\\", "").trim();
        // A JSON null in any letter case counts as empty.
        return "null".equalsIgnoreCase(cleaned) ? "" : cleaned;
    }

    public static boolean isValidMilliDateResponse(String response) {
        // The pattern is tested on the cleaned text, so quoted JSON bodies count as valid too.
        return ToolKit.isValidStringCheck(response) && SERVICE_DATE.matcher(cleanChangedDateResponse(response)).matches();
    }

    public static long getMillisFromServiceResponse(String response) {
        return DateTimeHelper.formatDateIntoMillis(cleanChangedDateResponse(response));
    }

    public static Date getDateFromServiceResponse(String response) {
        return new Date(getMillisFromServiceResponse(response));
    }

    /**
     * "-0500" gives "GMT-05:00", the form TimeZone.getTimeZone accepts.
     */
    public static String getTimeZoneGMTString(String offset) {
        // Expects a sign and exactly four digits, as SERVICE_DATE's group 2 ensures; shorter text
        // throws StringIndexOutOfBoundsException. "+0530" gives "GMT+05:30".
        String digits = offset.substring(1);
        return "GMT" + offset.charAt(0) + digits.substring(0, 2) + ":" + digits.substring(2, 4);
    }

    public static String formatTimeForServiceCall(long millis) {
        return DateTimeFormat.formatForServiceCall(new DateTime(millis));
    }

    /**
     * A clock time as shown ("9:05 AM", "9:05", "09:05:00") goes out as the service's time span
     * "PT9H5M"; a time span is sent as it is; a service date or millis string as a service date.
     * Text that is none of these gives null.
     */
    public static String formatTimeForServiceCall(String time) {
        // Text ToolKit rejects gives null.
        if (!ToolKit.isValidStringCheck(time)) {
            return null;
        }
        if (PT_TIME.matcher(time).matches()) {
            return time;
        }
        try {
            // Throws IllegalArgumentException for text that is not a clock time. The numbers are
            // not zero-padded: "09:05" gives "PT9H5M"; seconds are dropped.
            DateTime clock = DateTimeFormat.getDateTimeForTime(time);
            return "PT" + clock.getHourOfDay() + "H" + clock.getMinuteOfHour() + "M";
        } catch (IllegalArgumentException notAClockTime) {
            try {
                // Falls back to reading the text as a service date or millis, then formats it
                // through the long overload.
                return formatTimeForServiceCall(DateTimeHelper.formatDateIntoMillis(time));
            } catch (InvalidParameterException | NumberFormatException unsupported) {
                return null;
            }
        }
    }

    /**
     * The date's local midnight, so the service sees the day without the time of day.
     */
    public static String formatDateForServiceCallExcludingTime(Date date) {
        // Both the day and its midnight are taken in the device's time zone.
        return DateTimeFormat.formatForServiceCall(new LocalDate(date).toDateTimeAtStartOfDay());
    }

    public static String formatDateForSQLiteSorting(Date date) {
        // SimpleDateFormat keeps state while formatting, so each call builds its own formatter.
        return new SimpleDateFormat(IDateFormat2.DATE_FORMAT_SORT).format(date);
    }

    /**
     * A service date becomes "yyyyMMdd" in the offset it carries (the device zone without one);
     * an already sortable date is kept. Empty input is returned as it is.
     */
    public static String formatDateForSQLiteSorting(String date) {
        if (!ToolKit.isValidStringCheck(date)) {
            return date;
        }
        // format gives "" for text in no known form.
        return format(date, IDateFormat2.DATE_FORMAT_SORT);
    }

    public static String listScreenformatDateForDisplay(String date) {
        return listScreenformatDateForDisplay(date, IDateFormat2.DATE_FORMAT_LIST);
    }

    public static String listScreenformatDateForDisplay(String date, String pattern) {
        return ToolKit.isValidStringCheck(date) ? format(date, pattern) : "";
    }

    public static String detailScreenformatDateForDisplay(String date) {
        return detailScreenformatDateForDisplay(date, IDateFormat2.DATE_FORMAT_DETAILS);
    }

    public static String detailScreenformatDateForDisplay(String date, String pattern) {
        return ToolKit.isValidStringCheck(date) ? format(date, pattern) : "";
    }

    public static String formatDate(String date, String pattern) {
        return ToolKit.isValidStringCheck(date) ? format(date, pattern) : "";
    }

    /**
     * Month is zero-based, as date pickers report it.
     */
    public static String formatDateForDisplay(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        // Clearing zeroes the hour, minute, second and millis, which would otherwise keep the
        // current time.
        calendar.clear();
        calendar.set(year, month, day);
        return new SimpleDateFormat(IDateFormat2.DATE_FORMAT_DETAILS).format(calendar.getTime());
    }

    public static Date convertingStringtoDate(String date) {
        Calendar calendar = toCalendar(date);
        return calendar == null ? null : calendar.getTime();
    }

    public static Date convertingStringtoDate(String date, String pattern) {
        try {
            // Parsed in the device's time zone; text that does not parse gives null.
            return new SimpleDateFormat(pattern).parse(date);
        } catch (ParseException e) {
            return null;
        }
    }

    public static SimpleDateFormat timeFormat(Context context) {
        return new DateFormat2(context).timeFormat();
    }

    public static String formatTime(Context context, int hourOfDay, int minute) {
        // Today's date at the given clock time, shown in the user's time format.
        return timeFormat(context).format(new LocalTime(hourOfDay, minute).toDateTimeToday().toDate());
    }

    public static String parseTime(Context context, String date) {
        return new DateFormat2(context).parseTime(date);
    }

    public static String DeviceDateTime(Context context) {
        return new SimpleDateFormat(IDateFormat2.DATE_FORMAT_MDY + " " + timeFormat(context).toPattern() + " "
                + IDateFormat2.DATE_FORMAT_ABBREV_TIMEZONE).format(new Date());
    }

    /**
     * The latest day, today included, that falls on the given weekday, at midnight. The service
     * counts weekdays from Sunday = 0.
     */
    public static Date getLastOccurrenceOfWeekDay(int dayOfWeek) {
        Calendar calendar = Calendar.getInstance();
        // Starts from today's local midnight, so the result has no time of day.
        calendar.setTime(new LocalDate().toDate());
        // Calendar.SUNDAY is 1, so service day 0 is Sunday and 6 is Saturday. dayOfWeek must be 0
        // to 6: any other value never matches and the loop never ends. Otherwise it steps back at
        // most six days.
        while (calendar.get(Calendar.DAY_OF_WEEK) != dayOfWeek + Calendar.SUNDAY) {
            calendar.add(Calendar.DAY_OF_MONTH, -1);
        }
        return calendar.getTime();
    }

    public static Date getPreviousPayweekFirstDay(int dayOfWeek) {
        return getPreviousPayweekFirstDay(getLastOccurrenceOfWeekDay(dayOfWeek));
    }

    public static Date getPreviousPayweekFirstDay(Date payWeekFirstDay) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(payWeekFirstDay);
        // Exactly one week earlier; Calendar handles month and year boundaries.
        calendar.add(Calendar.DAY_OF_MONTH, -7);
        return calendar.getTime();
    }

    private static String format(String date, String pattern) {
        Calendar calendar = toCalendar(date);
        if (calendar == null) {
            return "";
        }
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        // Shows the date in the offset the service date carried, and in the device zone otherwise.
        format.setTimeZone(calendar.getTimeZone());
        return format.format(calendar.getTime());
    }

    /**
     * The instant with the zone to show it in, or null for text in no known form.
     */
    private static Calendar toCalendar(String date) {
        String cleaned = cleanChangedDateResponse(date);
        Calendar calendar = Calendar.getInstance();
        // A sortable date is read as midnight in the device zone.
        if (SORTABLE_DATE.matcher(cleaned).matches()) {
            Date sortable = convertingStringtoDate(cleaned, IDateFormat2.DATE_FORMAT_SORT);
            if (sortable == null) {
                return null;
            }
            calendar.setTime(sortable);
            return calendar;
        }
        Matcher matcher = SERVICE_DATE.matcher(cleaned);
        try {
            // A service date with or without an offset, or plain millis, is read here; unreadable
            // text throws one of these exceptions.
            calendar.setTimeInMillis(DateTimeHelper.formatDateIntoMillis(cleaned));
        } catch (InvalidParameterException | NumberFormatException unsupported) {
            return null;
        }
        // Only a service date that carries an offset changes the zone; everything else keeps the
        // device zone.
        if (matcher.matches() && matcher.group(2) != null) {
            calendar.setTimeZone(TimeZone.getTimeZone(getTimeZoneGMTString(matcher.group(2))));
        }
        return calendar;
    }
}
