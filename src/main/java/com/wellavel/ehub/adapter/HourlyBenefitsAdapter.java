/*
 * Lists benefit hour transactions from a cursor in the shared generic row layout, with section
 * headers titled by benefitDescription. Each row shows the description, hours, transaction date
 * and, when present, the date the hours become available. At the inherited section header
 * positions, the header also shows that group's total available hours. The total is read from the
 * group's summary row and cached per group until the cursor is swapped.
 */
package com.wellavel.ehub.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellavel.ehub.util.DeprecatedDateTrash.DateTimeUtils;
import com.wellavel.ehub.util.GenericListBuilder;
import com.wellavel.ehub.util.ToolKit;

import java.text.DecimalFormat;
import java.util.HashMap;

import org.ehub1100.eh.ui.R;

public class HourlyBenefitsAdapter extends BaseAdapter {

    /**
     * Maps each group name to its total hours available; findTotalHoursAvailable fills it lazily
     * and swapCursor clears it.
     */
    private HashMap<String, Float> mTotals = new HashMap<>();

    public HourlyBenefitsAdapter(Context context, Cursor c, int flags) {
        super(context, c, flags);
    }

    /**
     * Scans the adapter cursor from the start for the first row with isSummary 1 and a matching
     * benefitDescription, and leaves the cursor moved. If no summary row matches, it returns 0
     * without caching, so the next call scans again.
     */
    private float findTotalHoursAvailable(String group) {

        float totalHoursAvailable = 0F;

        if (mTotals.containsKey(group)) {
            return mTotals.get(group);
        } else {
            Cursor c = getCursor();
            c.moveToPosition(-1);

            while (c.moveToNext()) {
                if ((c.getInt(c.getColumnIndex("isSummary")) == 1) && (c.getString(c.getColumnIndex("benefitDescription")).equals(group))) {
                    totalHoursAvailable = c.getFloat(c.getColumnIndex("totalHoursAvailable"));
                    mTotals.put(group, totalHoursAvailable);
                    break;
                }
            }
        }

        return totalHoursAvailable;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.list_item_generic, parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        super.bindView(view, context, cursor);

        // Shows up to four decimals and drops trailing zeros: 8 shows as 8, 7.5 as 7.5 and 1.23456
        // as 1.2346; grouping follows the default locale.
        DecimalFormat decimalFormat = new DecimalFormat();
        decimalFormat.setMinimumFractionDigits(0);
        decimalFormat.setMaximumFractionDigits(4);

        GenericListBuilder builder = new GenericListBuilder(view);

        String availableDateText = "";
        String availableDate = cursor.getString(cursor.getColumnIndex("dateAvailable"));
        // With no valid dateAvailable, the bottom right is left empty.
        if (ToolKit.isValidStringCheck(availableDate)) {
            availableDateText = context.getString(R.string.available) + context.getString(R.string.colon) + " "
                    + DateTimeUtils.listScreenformatDateForDisplay(availableDate, "MMM dd, yyyy");
        }
        String description = cursor.getString(cursor.getColumnIndex("description"));
        // Only the literal description Prior Balance, in any letter case, is swapped for the
        // localized string.
        builder.setTopLeft(description.equalsIgnoreCase("Prior Balance") ? context.getString(R.string.prior_balance) : description)
                .setTopRight(decimalFormat.format(cursor.getFloat(cursor.getColumnIndex("hours"))))
                .setBottomLeft(DateTimeUtils.listScreenformatDateForDisplay(cursor.getString(cursor.getColumnIndex("transactionDate"))))
                .setBottomRight(availableDateText);

        sectionHeaderLayout = view.findViewById(R.id.llSectionTitle);

        if (sectionHeaderPosition.contains(cursor.getPosition())) {
            // jump to the section view and show it
            sectionHeaderLayout.setVisibility(View.VISIBLE);

            TextView tvTitleLeft = (TextView) view.findViewById(R.id.tvTitleLeft);
            TextView tvTitleRight = (TextView) view.findViewById(R.id.tvTitleRight);

            String key = cursor.getString(cursor.getColumnIndex("benefitDescription"));
            tvTitleLeft.setText(key);
            // The float total is joined to the text, so 40 hours reads 40.0 followed by the
            // available label.
            tvTitleRight.setText(String.valueOf(findTotalHoursAvailable(key) + " " + context.getString(R.string.available)));
        } else {
            sectionHeaderLayout.setVisibility(View.GONE);
        }

    }

    @Override
    protected boolean useSections() {
        return true;
    }

    @Override
    protected String setSortedColumnIndex() {
        return "benefitDescription";
    }

    @Override
    public Cursor swapCursor(Cursor cursor) {
        mTotals.clear();
        return super.swapCursor(cursor);
    }
}
