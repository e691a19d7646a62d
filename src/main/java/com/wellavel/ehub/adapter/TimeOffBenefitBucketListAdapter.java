/*
 * Lists the entries of a time-off benefit bucket: rows of Type 0 carry a balance, and other types
 * carry hours drawn against it. For other rows, the hours still available are worked out by
 * walking back through the cursor to the nearest balance row. That result is formatted and cached
 * per BenefitDetailID. Each row shows a date, the signed hours requested, the available text and a
 * type label from string resources.
 */
package com.wellavel.ehub.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.wellavel.ehub.util.GenericListBuilder;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.ehub1100.eh.ui.R;

public class TimeOffBenefitBucketListAdapter extends BaseAdapter {
    private static final String TAG = TimeOffBenefitBucketListAdapter.class.getSimpleName();
    private static final String DATE_FORMAT_MMDDYYYY = "MM/dd/yyyy";
    /**
     * Maps a BenefitDetailID to its finished available-hours text; once stored, the text is reused
     * on every later bind of that ID without walking the cursor again.
     */
    private HashMap<Integer, String> hoursAvailableMap;
    /**
     * Scratch value written on each bind: the balance on Type 0 rows, the computed availability
     * otherwise; the constructor starts it at 0.
     */
    private float totalHours;
    private Context mContext;
    private float totalAvailableHours;

    protected boolean useSections() {
        return false;
    }

    public TimeOffBenefitBucketListAdapter(Context context, Cursor c, int flags, float totalHours) {
        super(context, c, flags);
        this.mContext = context;
        this.totalAvailableHours = totalHours;
        this.totalHours = 0;
        hoursAvailableMap = new HashMap<>();
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        super.bindView(view, context, cursor);
        GenericListBuilder genericListBuilder = new GenericListBuilder(view);

        // A new SimpleDateFormat on each bind, using the default locale and time zone.
        DateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT_MMDDYYYY);

        // Type and BenefitDetailID are read as strings and parsed, so a non-numeric value throws
        // NumberFormatException.
        int type = Integer.parseInt(cursor.getString(cursor.getColumnIndex("Type")));
        int currentBenefitDetailID = Integer.parseInt(cursor.getString(cursor.getColumnIndex("BenefitDetailID")));

        String dateRequested = "";
        String hoursRequested = "";
        String hoursAvailableFormatted = "";
        String typeString = cursor.getString(cursor.getColumnIndex("Type"));
        float hours = cursor.getFloat(cursor.getColumnIndex("Hours"));

        if (type != 0) {
            if (hoursAvailableMap.containsKey(currentBenefitDetailID)) {
                hoursAvailableFormatted = hoursAvailableMap.get(currentBenefitDetailID);
            } else {
                // Walks back to the nearest balance row: a balance row of 40 followed by a 8-hour row
                // shows 32.00; with no balance row above, the subtraction starts from 0.
                totalHours = computeAvailableHours(cursor);
                // Two decimals with grouping separators in the default locale, so 1234.5 becomes
                // "1,234.50".
                String formattedHours = String.format("%,.2f", totalHours);
                hoursAvailableFormatted = formattedHours + " " + mContext.getString(R.string.available_hours);
                hoursAvailableMap.put(currentBenefitDetailID, hoursAvailableFormatted);
            }

            String time = cursor.getString(cursor.getColumnIndex("WorkDate"));
            // WorkDate holds epoch milliseconds as text, which is turned into an MM/dd/yyyy date.
            long millis = Long.parseLong(time);
            Date currentDate = new Date(millis);
            dateRequested = dateFormat.format(currentDate);
            // Drawn hours get a leading minus, so 8.0 becomes "-8.0" followed by the
            // requested-hours label.
            hoursRequested = "-" + String.valueOf(hours) + " " + mContext.getString(R.string.hours_requested);
        }

        if (type == 0) {
            // A balance row shows its hours unsigned, with the today-request label in place of a
            // date and no available text.
            totalHours = hours;
            dateRequested = mContext.getString(R.string.today_request);
            hoursRequested = String.valueOf(hours) + " " + mContext.getString(R.string.hours_requested);
        }

        // Type codes 0 to 4 map to label strings; any other code keeps the raw number text as its
        // label.
        int type1 = Integer.parseInt(typeString);
        if (type1 == 2) {
            typeString = mContext.getString(R.string.request_hour_current);
        } else if (type1 == 0) {
            typeString = mContext.getString(R.string.benefit_balance);
        } else if (type1 == 1) {
            typeString = mContext.getString(R.string.usage_hours);
        } else if (type1 == 3) {
            typeString = mContext.getString(R.string.pending_usage_schedules);
        } else if (type1 == 4) {
            typeString = mContext.getString(R.string.pending_usage_tk);
        }


        genericListBuilder.setTopLeft(dateRequested);
        genericListBuilder.setTopRight(hoursRequested);
        genericListBuilder.setBottomRight(hoursAvailableFormatted);
        genericListBuilder.setBottomLeft(typeString);
    }

    private float computeAvailableHours(Cursor cursor) {
        // Saves the start row so the cursor can be put back before bindView reads WorkDate from
        // it.
        int position = cursor.getPosition();
        float used = 0;
        float balance = 0;
        // The walk starts at the current row, so its own hours count as used; moveToPrevious
        // returns false at the first row, which ends the walk.
        do {
            float rowHours = cursor.getFloat(cursor.getColumnIndex("Hours"));
            if (Integer.parseInt(cursor.getString(cursor.getColumnIndex("Type"))) == 0) {
                balance = rowHours;
                break;
            }
            used += rowHours;
        } while (cursor.moveToPrevious());
        cursor.moveToPosition(position);
        // Rows of Type 0 with 40, then 8, then 4: at the third row used is 12 and the result is
        // 28.
        return balance - used;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.list_item_generic, parent, false);
    }

    @Override
    protected String setSortedColumnIndex() {
        // Returns the BenefitID column name to the base class.
        return "BenefitID";
    }
}
