/*
 * Turns a service-style "/Date(millis±hhmm)/" string into a clock-time string. It picks the 12- or
 * 24-hour pattern from the device setting read through the stored context. When the offset is
 * present, the time is shown at that fixed GMT offset; otherwise it uses the formatter's default
 * zone. Null, invalid or unrecognised input gives an empty string instead of an exception.
 */
package com.wellavel.ehub.util.DeprecatedDateTrash;

import android.annotation.SuppressLint;
import android.content.Context;

import com.wellavel.ehub.interfaces.IDateFormat2;
import com.wellavel.ehub.util.ToolKit;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DateFormat2 implements IDateFormat2 {

    protected Context mContext;

    public DateFormat2 (Context context) {

        this.mContext = context;
    }

    @Override
    public String parseTime(String dateString) {

        if (ToolKit.isValidStringCheck(dateString)) {

            SimpleDateFormat outputFormat;
            Date date;

            // For "/Date(1500000000000-0500)/", group 2 is "1500000000000" and group 3 is "-0500",
            // so the zone becomes GMT-0500.
            Pattern pattern = Pattern.compile("^(\\/Date\\()([-]*\\d{8,13})([-+]\\d{4})(\\)\\/)$");
            Matcher matcher = pattern.matcher(dateString);
            if (matcher.find()) {

                String millis = matcher.group(2);
                String offsetString = matcher.group(3);
                outputFormat = timeFormat();

                outputFormat.setTimeZone(TimeZone.getTimeZone("GMT" + offsetString));
                date = new Date(Long.parseLong(millis));
            } else {

                // Anchored only at the start, so "/Date(1500000000000)/" matches and no zone is
                // set on the formatter.
                Pattern pattern2 = Pattern.compile("^(\\/Date\\()([-]*\\d{8,13})");
                Matcher matcher2 = pattern2.matcher(dateString);
                if (matcher2.find()) {
                    String millis = matcher2.group(2);
                    outputFormat = timeFormat();
                    date = new Date(Long.parseLong(millis));
                } else {
                    return "";
                }
            }
            return outputFormat.format(date);
        } else {
            return "";
        }
    }

    /**
     * Builds a new formatter on each call, so parseTime can set its zone without affecting other
     * callers.
     */
    @SuppressLint("SimpleDateFormat")
    public SimpleDateFormat timeFormat() {

        if (android.text.format.DateFormat.is24HourFormat(mContext)){
            return new SimpleDateFormat("H:mm");
        }
        else {
            return new SimpleDateFormat("h:mm a");
        }
    }
}
