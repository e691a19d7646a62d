/*
 * Binds wage detail rows from a cursor, each showing a description title, pay type, hours at rate
 * and the row's dollar total. Rows with the same description form a group: the title appears only
 * on the first row of a run. Running hours and dollar totals are carried in fields across bindView
 * calls. When the description changes, that row shows the previous group's totals and starts a new
 * sum, and the last row also shows totals that include itself. The accumulation assumes rows bind
 * in cursor order, one after another, and swapCursor resets the running state.
 */
package com.wellavel.ehub.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellavel.ehub.util.ToolKit;

import java.math.RoundingMode;
import java.text.NumberFormat;

import org.ehub1100.eh.ui.R;

public class WageDetailsAdapter extends CursorAdapter {

    /**
     * Running sums for the current description group, updated as each row binds.
     */
    double totalHours, totalDollars;
    /**
     * Description of the previously bound row, starting as "" so that the first row with a
     * non-empty description counts as a new group.
     */
    String tempDesc;
    String atSign;
    String dollarSign;
    Context mContext;
    boolean isLastDetail;

    public WageDetailsAdapter(Context context, Cursor c, int flags) {
        super(context, c, flags);
        mContext = context;
        tempDesc = "";
        totalHours = 0;
        totalDollars = 0;
        isLastDetail = false;
        atSign = mContext.getResources().getString(R.string.atSign);
        dollarSign = mContext.getResources().getString(R.string.dollarSign);
    }

    private String formatDescription(String description, TextView title) {
        String finalDescription = description;
        // Three-part descriptions are shown as: SECOND PART <br> first part - third part
        String[] descriptionSplit = description.split("; ");
        if (descriptionSplit.length == 3) {

            title.setSingleLine(false);
            title.setAllCaps(false);
            finalDescription = descriptionSplit[1].toUpperCase() + "\n" + descriptionSplit[0] + " - " + descriptionSplit[2];
        }
        return finalDescription;
    }

    private String formatDouble(double value) {
        // Always prints exactly two decimals using the default locale, rounding half up; for
        // example, 1234.5 prints as 1,234.50 in a US locale.
        NumberFormat numberFormat = NumberFormat.getInstance();
        numberFormat.setRoundingMode(RoundingMode.HALF_UP);
        numberFormat.setMaximumFractionDigits(2);
        numberFormat.setMinimumFractionDigits(2);
        return numberFormat.format(value);
    }

    private String getTotalHoursText() {
        return formatDouble(totalHours) + " hours";
    }

    private String getTypeIdName(String typeId, Context context) {
        String typeName = null;
        // Codes "1" to "4" map to string resources, and any other code yields null. typeId must be
        // non-null, because a switch on a null String throws.
        switch (typeId) {
            case "1":
                typeName = context.getString(R.string.regular);
                break;
            case "2":
                typeName = context.getString(R.string.overtime);
                break;
            case "3":
                typeName = context.getString(R.string.doubletime);
                break;
            case "4":
                typeName = context.getString(R.string.exempt);
                break;
        }
        return typeName;
    }

    private boolean handleTitle(String description, View view) {
        boolean describedChanged = false;

        // A title row is shown only where the description differs from the previously bound row.
        if (!(tempDesc.equals(description))) {
            tempDesc = description;
            setTitleVisibility(view, View.VISIBLE);
            describedChanged = true;
        } else {
            setTitleVisibility(view, View.GONE);
        }
        return describedChanged;
    }

    private void handleTotalsLabel(View view, boolean descChanged, String hours, double total, boolean isLastDetail) {
        LinearLayout llTotals, llLastTotals;
        llTotals = (LinearLayout) view.findViewById(R.id.llTotals);
        llLastTotals = (LinearLayout) view.findViewById(R.id.llLastTotals);

        // On a group change the view shows the previous group's totals, then restarts the sums
        // from this row. The zero check lets the first row accumulate instead. Example: A 2h at
        // 10, A 3h at 10, then B 1h at 20. Row 3 shows 5.00 hours and $50.00, then the sums
        // restart at 1 hour and $20.
        if (descChanged && totalHours != 0) {
            TextView tvTotalHours, tvTotalDollars;
            tvTotalHours = (TextView) view.findViewById(R.id.tvTotalHours);
            tvTotalDollars = (TextView) view.findViewById(R.id.tvTotalDollars);
            tvTotalHours.setText(getTotalHoursText());
            tvTotalDollars.setText(dollarSign + formatDouble(totalDollars));
            llTotals.setVisibility(View.VISIBLE);

            //start new totals from this row when the description changed
            totalHours = Double.parseDouble(hours);
            totalDollars = total;
        } else {
            totalHours += Double.parseDouble(hours);
            totalDollars += total;
            llTotals.setVisibility(View.GONE);
        }

        // Runs after this row's amounts are added, so the last row's closing totals include
        // itself; in the example above, that is 1.00 hours and $20.00.
        if (isLastDetail) {
            TextView tvLastTotalHours, tvLastTotalDollars;
            tvLastTotalHours = (TextView) view.findViewById(R.id.tvLastTotalHours);
            tvLastTotalDollars = (TextView) view.findViewById(R.id.tvLastTotalDollars);
            tvLastTotalHours.setText(getTotalHoursText());
            tvLastTotalDollars.setText(dollarSign + formatDouble(totalDollars));
            llLastTotals.setVisibility(View.VISIBLE);
        } else {
            llLastTotals.setVisibility(View.GONE);
        }
    }

    private void setTitleVisibility(View view, int Val) {
        view.findViewById(R.id.llSectionTitle).setVisibility(Val);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        String typeId = cursor.getString(cursor.getColumnIndex("typeid"));
        String description = cursor.getString(cursor.getColumnIndex("description"));
        String rate = cursor.getString(cursor.getColumnIndex("rate"));
        String hours = cursor.getString(cursor.getColumnIndex("hours"));

        TextView tvTitleLeft, tvHoursType, tvHoursAtRate, tvTotalRow;
        tvTitleLeft = (TextView) view.findViewById(R.id.tvTitleLeft);
        tvHoursType = (TextView) view.findViewById(R.id.tvHoursType);
        tvHoursAtRate = (TextView) view.findViewById(R.id.tvHoursAtRate);
        tvTotalRow = (TextView) view.findViewById(R.id.tvTotalRow);

        boolean isNewDescription;
        isNewDescription = handleTitle(description, view);

        // Hours and rate come from the cursor as strings, so both must parse as doubles or
        // parseDouble throws.
        double total = Double.parseDouble(hours) * Double.parseDouble(rate);
        final int TOTAL_COUNT = cursor.getCount();
        final int CURRENT_INDEX = cursor.getPosition();
        boolean isLastDetail = TOTAL_COUNT - 1 == CURRENT_INDEX;
        this.isLastDetail = isLastDetail;

        // Must come after handleTitle, because it uses the group-change flag that handleTitle
        // returns.
        handleTotalsLabel(view, isNewDescription, hours, total, isLastDetail);

        String typeIdName = getTypeIdName(typeId, context);
        tvTitleLeft.setText(formatDescription(description, tvTitleLeft));
        tvHoursType.setText(typeIdName);
        tvHoursAtRate.setText(ToolKit.formatNumber(hours) + atSign + ToolKit.formatNumber(rate));
        tvTotalRow.setText(dollarSign + formatDouble(total));
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.list_item_details_item, parent, false);
    }

    @Override
    public Cursor swapCursor(Cursor newCursor) {
        // Resetting here makes the new cursor's first row start a fresh group with zero totals.
        tempDesc = "";
        totalHours = 0;
        totalDollars = 0;
        isLastDetail = false;
        return super.swapCursor(newCursor);
    }
}
