/*
 * Lists job board shifts from a cursor, one row per shift, showing its post, date and times,
 * hours, job and a swapped-shift icon. Rows at the inherited section header positions get a title
 * made of the day's friendly name and date, except on the landing page, where those titles are not
 * set. On every bind, populateView fills the row text and setupPost sets the icon.
 */
package com.wellavel.ehub.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.wellavel.ehub.util.DeprecatedDateTrash.DateTimeFormat;
import com.wellavel.ehub.util.GenericListBuilder;
import com.wellavel.ehub.util.ToolKit;

import java.util.Date;

import org.ehub1100.eh.ui.R;
import org.joda.time.DateTime;

import app.actions.ShiftState;

public class JobBoardListAdapter extends BaseAdapter {

    /**
     * True on the landing page, which keeps bindView from showing and filling day headers.
     */
    boolean mIsLandingPage = false;
    /**
     * Held for loading the swapped-shift drawable in setupPost.
     */
    Context mContext;

    public JobBoardListAdapter(Context context, Cursor c, int flags, boolean isLandingPage) {
        super(context, c, flags);
        mIsLandingPage = isLandingPage;
        mContext = context;
    }

    @Override
    protected boolean useSections() {
        return true;
    }

    @Override
    protected String setSortedColumnIndex() {
        return "workDate";
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.list_item_generic_with_icon, parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        super.bindView(view, context, cursor);

        populateView(view, context, cursor);

        if ((!mIsLandingPage) && (sectionHeaderPosition.contains(cursor.getPosition()))) {
            sectionHeaderLayout.setVisibility(View.VISIBLE);

            TextView tvTitleLeft = (TextView) view.findViewById(R.id.tvTitleLeft);

            long key = cursor.getLong(cursor.getColumnIndex("workDate"));
            // workDate is in epoch milliseconds; converting through a local date drops the time of
            // day, giving midnight of that day for the friendly-name lookup.
            Date date = new DateTime(key).toLocalDate().toDate();

            tvTitleLeft.setText(ToolKit.getDisplayedFriendlyName(date) + " - " + DateTimeFormat.get(DateTimeFormat.DATE_MDY, key));
        }
    }

    private boolean isSwappedShift(Cursor cursor) {
        return cursor.getInt(cursor.getColumnIndex("jobBoardPostingStatus")) == ShiftState.OFFERED.getCode();
    }


    private void populateView(View layout, Context context, Cursor cursor) {

        GenericListBuilder builder = new GenericListBuilder(layout);

        String jobDescription = cursor.getString(cursor.getColumnIndex("jobdescription"));
        String jobNumber = cursor.getString(cursor.getColumnIndex("jobNumber"));
        String catDescription = cursor.getString(cursor.getColumnIndex("postdescription"));
        int inTimeColumnIndex = cursor.getColumnIndex("intime");
        int outTimeColumnIndex = cursor.getColumnIndex("outtime");

        // In and out times are nullable; the values read below are used only when the matching
        // flag is set.
        boolean hasInTime = !cursor.isNull(inTimeColumnIndex);
        boolean hasOutTime = !cursor.isNull(outTimeColumnIndex);
        Long inTimeValue = cursor.getLong(inTimeColumnIndex);
        Long outTimeValue = cursor.getLong(outTimeColumnIndex);
        String inTimeText = hasInTime ? DateTimeFormat.getTimeUsingDeviceSetting(layout.getContext(), inTimeValue) : "";

        String dateText = DateTimeFormat.get(DateTimeFormat.DATE_LIST, cursor.getLong(cursor.getColumnIndex("workDate")));
        // With both times the top right reads the date, a comma, the in time and then a dash with
        // the out time; with neither time it shows the date alone.
        String timeText = hasInTime ? dateText + ", " + inTimeText : dateText;

        String outTimeText = "";
        if (hasOutTime) {
            outTimeText = DateTimeFormat.getTimeUsingDeviceSetting(layout.getContext(), outTimeValue);
            if (hasInTime) {
                outTimeText = " - " + outTimeText;
            }
        }

        float hours = cursor.getFloat(cursor.getColumnIndex("hours"));

        builder.setTopLeft(catDescription);
        // Hours always show two decimals in the default locale, so 7.5 prints 7.50 before the
        // hours label.
        builder.setBottomRight(String.format("%.2f " + context.getString(R.string.hours), hours));
        builder.setTopRight(timeText + outTimeText);
        
        // For example, description Main St and number 1042 give Main St #1042.
        String descriptionAndNumber = jobDescription + " #" + jobNumber;
        builder.setBottomLeft(descriptionAndNumber);
        setupPost(layout, cursor);
    }

    private void setupPost(View layout, Cursor cursor) {
        ImageView swappedIndicator = (ImageView) layout.findViewById(R.id.icon);

        // The icon starts hidden and is set on every bind, so a reused row never keeps a previous
        // shift's swapped icon.
        int visibility = View.GONE;

        if (isSwappedShift(cursor)) {
            swappedIndicator.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_swapped_shift));
            visibility = View.VISIBLE;
        }

        swappedIndicator.setVisibility(visibility);
    }
}
