/*
 * Shows time-off requests with reason, date range, hours, a status label and a status icon. The
 * row's ReasonDescription holds a numeric reason ID, which is looked up in the map given to
 * setChangeReasons. The Status integer becomes an EETimeOffRecordStatus, and that value picks both
 * the label text and the icon. Until setChangeReasons supplies the map, lookups find no reason
 * text; supplying it also triggers a rebind.
 */
package com.wellavel.ehub.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.wellavel.ehub.util.GenericListBuilder;

import java.util.HashMap;

import org.ehub1100.eh.ui.R;

public class TimeOffRequestListAdapter extends BaseAdapter {

    /**
     * Declared in the order of the status codes 0 to 4 that getEnumStatusValue maps.
     */
    public enum EETimeOffRecordStatus {
        PendingApproval,
        PendingEmployeeUpdate,
        Approved,
        Denied,
        Cancelled
    }

    /**
     * Reason ID to description; it starts empty and setChangeReasons replaces it rather than
     * merging into it.
     */
    private HashMap<Integer, String> changeReasons;
    Context mContext;

    @Override
    protected boolean useSections() {
        return false;
    }

    public TimeOffRequestListAdapter(Context context, Cursor c, int flags) {
        super(context, c, flags);
        mContext = context;
        this.changeReasons = new HashMap<>();
    }

    private String getChangeReasonDescription(String changeReasonID) {
        // Integer.valueOf throws NumberFormatException on text that is not a whole number; an ID
        // missing from the map gives null.
        return changeReasons.get(Integer.valueOf(changeReasonID));
    }

    private String getEnumStatusStringValue(EETimeOffRecordStatus requestStatus) {
        // Labels are fixed English strings rather than string resources, so they are not
        // translated.
        String returnValue = "";
        switch (requestStatus) {
            case PendingApproval:
                returnValue = "Pending Approval";
                break;
            case PendingEmployeeUpdate:
                returnValue = "Pending Employee Update";
                break;
            case Approved:
                returnValue = "Approved";
                break;
            case Denied:
                returnValue = "Denied";
                break;
            case Cancelled:
                returnValue = "Cancelled";
                break;
        }
        return returnValue;
    }

    private EETimeOffRecordStatus getEnumStatusValue(int status) {
        switch (status) {
            case 0:
                return EETimeOffRecordStatus.PendingApproval;
            case 1:
                return EETimeOffRecordStatus.PendingEmployeeUpdate;
            case 2:
                return EETimeOffRecordStatus.Approved;
            case 3:
                return EETimeOffRecordStatus.Denied;
            case 4:
                return EETimeOffRecordStatus.Cancelled;
        }
        // A code outside 0 to 4, such as 7, falls back to PendingApproval, so it shows the pending
        // label and the question icon.
        return EETimeOffRecordStatus.PendingApproval;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.list_item_generic_with_icon, parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        super.bindView(view, context, cursor);

        populateView(view, context, cursor);
    }

    private void populateView(View view, Context context, Cursor cursor) {
        GenericListBuilder genericListBuilder = new GenericListBuilder(view);

        String reasonDescriptionFromCursor = cursor.getString(cursor.getColumnIndex("ReasonDescription"));
        String dateRange = cursor.getString(cursor.getColumnIndex("DateRange"));
        float hours = cursor.getFloat(cursor.getColumnIndex("Hours"));
        String reasonDescription = getChangeReasonDescription(reasonDescriptionFromCursor);
        int intStatus = cursor.getInt(cursor.getColumnIndex("Status"));

        genericListBuilder.setTopLeft(reasonDescription);
        // The hours string from resources becomes part of the format pattern, so 7.5 hours gives
        // "7.50 " followed by that text.
        genericListBuilder.setTopRight(String.format("%.2f " + context.getString(R.string.hours), hours));
        genericListBuilder.setBottomRight(getEnumStatusStringValue(getEnumStatusValue(intStatus)));
        genericListBuilder.setBottomLeft(dateRange);

        // Status is passed as the raw integer, and setupIcon maps it again with
        // getEnumStatusValue.
        setupIcon(view, intStatus);
    }

    private void setupIcon(View view, int intStatus) {
        ImageView icon = view.findViewById(R.id.icon);

        boolean isDisplayIcon;
        int iconResource;
        switch (getEnumStatusValue(intStatus)) {
            case PendingApproval:
                iconResource = R.drawable.ic_baseline_help_outline_24;
                isDisplayIcon = true;
                break;
            case PendingEmployeeUpdate:
                iconResource = R.drawable.ic_baseline_error_outline_blue;
                isDisplayIcon = true;
                break;
            case Approved:
                iconResource = R.drawable.ic_baseline_check_circle_outline_24;
                isDisplayIcon = true;
                break;
            case Denied:
                iconResource = R.drawable.ic_baseline_block_24;
                isDisplayIcon = true;
                break;
            case Cancelled:
                iconResource = R.drawable.ic_baseline_event_busy_24;
                isDisplayIcon = true;
                break;
            default:
                iconResource = R.drawable.ic_accept;
                isDisplayIcon = false;
        }

        // The drawable is loaded through ContextCompat with the context kept from the constructor.
        if (isDisplayIcon) icon.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(mContext, iconResource));

        // Visibility is set on every bind, so a recycled row does not keep the icon state of its
        // previous status.
        icon.setVisibility(isDisplayIcon ? View.VISIBLE : View.GONE);
    }

    public void setChangeReasons(HashMap<Integer, String> changeReasons) {
        // The caller's map is kept as is, not copied; rows already bound are bound again with it.
        this.changeReasons = changeReasons;
        notifyDataSetChanged();
    }

    @Override
    protected String setSortedColumnIndex() {
        return "WorkDate";
    }
}
