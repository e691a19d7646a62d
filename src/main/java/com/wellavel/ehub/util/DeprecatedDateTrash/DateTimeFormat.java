/*
 * Enum of named Joda-Time patterns with static helpers that format millisecond instants, parse
 * clock-time strings, and build the "/Date(...)/" and "PT..H..M" strings sent to services.
 * Formatting uses UTC unless a zone or DateTime is passed. The device-setting methods pick TIME_24
 * or TIME from the Android 24-hour preference. The offset text for service strings comes from
 * DateTimeHelper.
 */
package com.wellavel.ehub.util.DeprecatedDateTrash;

import android.content.Context;
import android.text.format.DateFormat;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.LocalTime;
import org.joda.time.format.DateTimeFormatter;
import org.joda.time.format.DateTimeFormatterBuilder;
import org.joda.time.format.DateTimeParser;

public enum DateTimeFormat {

    TIME("h:mm a"),
    TIME_24("H:mm"),
    TIME_24_WITH_SECONDS("HH:mm:ss"),
    DATE_LIST("MMM dd"),
    DATE_MDY("MM/dd/yy"),
    DATE_YMD("yyyy-MM-dd"),
    DATE_DETAIL("MMMM dd, yyyy"),
    DATE_ABBRV_MONTH("MMM dd, yyyy"),
    FULL_DATE("yyyy-MM-dd HH:mm:ss");

    /**
     * Raw pattern text, read directly by the static helpers and returned by getFormatString.
     */
    private String format;

    DateTimeFormat(String format) {
        this.format = format;
    }

    /**
     * The pattern is compiled on every call; for example DATE_YMD with 0 prints "1970-01-01".
     */
    public static String get(DateTimeFormat format, long dateInMilliseconds) {
        return org.joda.time.format.DateTimeFormat.forPattern(format.format).withZone(DateTimeZone.UTC).print(dateInMilliseconds);
    }

    public static String getTimeUsingDeviceSetting(Context context,long dateInMilliseconds) {
        return  getTimeUsingDeviceSetting(context,dateInMilliseconds,DateTimeZone.UTC);
    }

    public static String get(DateTimeFormat format, long dateInMilliseconds, String zoneId) {
        return get(format, dateInMilliseconds, DateTimeZone.forID(zoneId));
    }

    public static String getTimeUsingDeviceSetting(Context context,long dateInMilliseconds, DateTimeZone zone) {

       return getTimeFormatter(context)
                .withZone(zone)
                .print(dateInMilliseconds);
    }

    public static String get(DateTimeFormat format, long dateInMilliseconds, DateTimeZone zone) {
        return org.joda.time.format.DateTimeFormat.forPattern(format.format).withZone(zone).print(dateInMilliseconds);
    }

    /**
     * Re-renders a time string in the device's clock style, for example "14:05" becomes "2:05 PM"
     * when the device uses 12-hour time.
     */
    public static String getTimeUsingDeviceSetting(Context context,String dateString){

        DateTimeParser time = org.joda.time.format.DateTimeFormat.forPattern(TIME.format).getParser();
        DateTimeParser time24 = org.joda.time.format.DateTimeFormat.forPattern(TIME_24.format).getParser();
        DateTimeParser time24WithSeconds = org.joda.time.format.DateTimeFormat.forPattern(TIME_24_WITH_SECONDS.format).getParser();

        // The null printer makes a parse-only formatter that accepts any of the three time
        // patterns; with no date fields the result falls on 1970-01-01 in the default zone, and
        // non-matching text throws IllegalArgumentException.
        DateTime dateTime = new DateTimeFormatterBuilder().append(null,
                new DateTimeParser[]{time,time24,time24WithSeconds}).toFormatter().parseLocalDateTime(dateString).toDateTime();

       return getTimeUsingDeviceSetting(context,dateTime.getMillis(),dateTime.getZone());
    }

    public static String get(DateTimeFormat format, DateTime dateTime) {

        return org.joda.time.format.DateTimeFormat.forPattern(format.format).withZone(dateTime.getZone()).print(dateTime.getMillis());
    }

    /**
     * Parses with the same three patterns; the result is on 1970-01-01 in the default zone, and
     * text matching none of them throws IllegalArgumentException.
     */
    public static DateTime getDateTimeForTime(String time) {

        DateTimeParser time12 = org.joda.time.format.DateTimeFormat.forPattern(TIME.format).getParser();
        DateTimeParser time24 = org.joda.time.format.DateTimeFormat.forPattern(TIME_24.format).getParser();
        DateTimeParser time24WithSeconds = org.joda.time.format.DateTimeFormat.forPattern(TIME_24_WITH_SECONDS.format).getParser();

        return new DateTimeFormatterBuilder().append(null,
                new DateTimeParser[]{time12,time24,time24WithSeconds}).toFormatter().parseDateTime(time);
    }

    /**
     * Keeps only the clock fields of the parsed time and places them on the current date in the
     * named zone, for example "9:30 AM" with "America/New_York" gives today at 09:30 New York
     * time.
     */
    public static DateTime getDateTimeWithOffsetForTime(String time, String zoneId) {

        DateTime timeUTC = getDateTimeForTime(time);

        return new DateTime().withZone(DateTimeZone.forID(zoneId))
                .withTime(timeUTC.getHourOfDay(),
                        timeUTC.getMinuteOfHour(), timeUTC.getSecondOfMinute(), timeUTC.getMillisOfSecond());
    }

    public static String getFormatString(DateTimeFormat format){

        return format.format;
    }

    /**
     * Returns a formatter with no zone set; callers add one with withZone.
     */
    private static DateTimeFormatter getTimeFormatter(Context context){
        return org.joda.time.format.DateTimeFormat.forPattern
                (DateFormat.is24HourFormat(context) ? TIME_24.format : TIME.format);
    }

    /**
     * A zone other than UTC adds its offset, for example a -05:00 zone gives
     * "/Date(millis-0500)/"; UTC gives the bare "/Date(millis)/" form.
     */
    public static String formatForServiceCall(DateTime dateTime) {

        if (!dateTime.getZone().equals(DateTimeZone.UTC)) {

            return formatForServiceCall(
                    dateTime.getMillis(),
                    DateTimeHelper.getOffsetFromDateTime(dateTime));
        } else {

            return formatForServiceCall(dateTime.getMillis());
        }
    }

    public static String formatForServiceCall(Long millis) {

        return "/Date(" + millis + ")/";
    }

    public static String formatForServiceCall(Long millis, String offset) {

        return "/Date(" + millis + offset +")/";
    }

    /**
     * Reads hour and minute of the instant in UTC without zero padding and drops seconds; for
     * example 5400000 gives "PT1H30M".
     */
    public static String formatForServiceCallPT(Long millis) {

        LocalTime localTime = new LocalTime(millis, DateTimeZone.UTC);
        return "PT" + localTime.getHourOfDay() + "H" + localTime.getMinuteOfHour() + "M";
    }
}
