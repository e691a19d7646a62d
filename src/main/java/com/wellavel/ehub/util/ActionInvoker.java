/*
 * Launches other apps through implicit intents (browser, calendar event editor, dialer, email and
 * SMS composer) and starts each one with the context given to the constructor. Each method runs on
 * its own and returns nothing, and no result comes back to this class. startActivity throws
 * ActivityNotFoundException when no installed app handles an intent, and none of these methods
 * catch it.
 */
package com.wellavel.ehub.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import java.util.Calendar;
import java.util.TimeZone;

public class ActionInvoker {
    private Context mContext;
    String m_imagePath;

    public ActionInvoker(Context myContext) {
        super();
        mContext = myContext;
        // Picture folder path under the app's data directory on external storage, built once from
        // the package name.
        m_imagePath = Environment.getExternalStorageDirectory().toString() +
                "/Android/data/" +
                mContext.getPackageName() + "/eHubPictures";
    }

    public void browserInvoker(String url) {

        Log.i("Today", "Url is: " + url);
        Uri uri = Uri.parse(url);
        Intent toBrowser = new Intent(Intent.ACTION_VIEW, uri);
        mContext.startActivity(toBrowser);
    }

    public void calendarInvoker(String beginTime, String endTime, String title) {
        Calendar beginCalendar = Calendar.getInstance();
        Calendar endCalendar = Calendar.getInstance();
        TimeZone timeZone = beginCalendar.getTimeZone();
        // The offset belongs to the device time zone at the current instant, not at the event
        // time, and it is subtracted from both inputs: with an offset of 3600000, a begin of
        // 86400000 becomes 82800000.
        int offset = timeZone.getOffset(beginCalendar.getTimeInMillis());
        // Both times must be decimal epoch-millisecond strings, since Long.parseLong throws
        // NumberFormatException on anything else.
        beginCalendar.setTimeInMillis(
                Long.parseLong(beginTime) - offset);
        endCalendar.setTimeInMillis(
                Long.parseLong(endTime) - offset);
        Intent addCalendarEventIntent = new Intent(Intent.ACTION_EDIT)
                .setType("vnd.android.cursor.item/event")
                .putExtra("beginTime",
                        beginCalendar.getTimeInMillis())
                .putExtra("endTime",
                        endCalendar.getTimeInMillis())
                .putExtra("title", title)
                .putExtra("allDay", true);
        mContext.startActivity(addCalendarEventIntent);
    }

    public void dialPadInvoker(String phone) {
        Intent dialerIntent = new Intent(Intent.ACTION_DIAL,
                Uri.parse("tel:" + phone));
        mContext.startActivity(dialerIntent);
    }

    public void emailInvoker(String[] to, String subject, String text) {
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setType("message/rfc822");
        emailIntent.putExtra(Intent.EXTRA_EMAIL, to);
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        emailIntent.putExtra(Intent.EXTRA_TEXT, text);
        mContext.startActivity(emailIntent);
    }

    public void smsInvoker(String to, String subject) {

        Uri uri = Uri.parse("smsto:" + to);
        Intent i = new Intent(Intent.ACTION_SENDTO, uri);
        i.putExtra("sms_body", subject);
        mContext.startActivity(i);
    }
}
