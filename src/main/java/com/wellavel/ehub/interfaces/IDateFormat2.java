/*
 * Shared date and time pattern strings, plus a parseTime method that implementers supply to turn
 * one time string into another. The h patterns use a 12-hour clock and H a 24-hour clock.
 * DATE_FORMAT_SORT puts the year first, so its text values sort in date order.
 */
package com.wellavel.ehub.interfaces;

public interface IDateFormat2
{
  final public static String DATE_FORMAT_MDY = "MM/dd/yy";
  final public static String DATE_FORMAT_MMDDYYYY = "MM/dd/yyyy";
  final public static String DATE_FORMAT_COMMA_MMDDYYYY = "MMM dd, yyyy";
  // Human Readable String (EXAMPLE: July 01, 2016)
  final public static String DATE_FORMAT_DETAILS = "MMMM dd, yyyy";
  // Human Readable String (EXAMPLE: Jul 01)
  final public static String DATE_FORMAT_LIST = "MMM dd";

  final public static String DATE_FORMAT_TIME = "h:mm a";
  final public static String DATE_FORMAT_TIME_24 = "H:mm";
  final public static String DATE_FORMAT_ISO_TIME = "hh:mm:ss a";
  final public static String DATE_FORMAT_ABBREV_TIMEZONE = "zz";

  final public static String DATE_FORMAT_SORT = "yyyyMMdd";

  public String parseTime(String time);


}
