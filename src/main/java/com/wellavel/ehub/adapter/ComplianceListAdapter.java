/*
 * Binds compliance rows from a cursor into the generic list item and names complianceSection as
 * the column for grouping. Rows whose position is in sectionHeaderPosition show a title bar that
 * carries that row's status description.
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

import org.ehub1100.eh.ui.R;

/**
 * Cursor list of an employee's compliance codes, grouped by complianceSection; each row shows the
 * description, the status and the expiration (section 1) or completion date, as the compliance
 * card on the employee page does.
 */
public class ComplianceListAdapter extends BaseAdapter {

    public ComplianceListAdapter(Context context, Cursor c, int flags) {
        super(context, c, flags);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.list_item_generic, parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        super.bindView(view, context, cursor);
        // A complianceSection of 1 selects expirationDate and the "Exp: " prefix; any other value
        // selects dateCompleted with no prefix.
        boolean isExpiredCompliance = cursor.getInt(cursor.getColumnIndex("complianceSection")) == 1;
        String date = isExpiredCompliance ? cursor.getString(cursor.getColumnIndex("expirationDate"))
                : cursor.getString(cursor.getColumnIndex("dateCompleted"));
        String displayDate = "";
        // A blank date leaves the top right empty; otherwise a section 1 row shows "Exp: "
        // followed by the date formatted as MMM dd, yyyy.
        if (ToolKit.isValidStringCheck(date)) {
            displayDate = (isExpiredCompliance ? "Exp: " : "") + DateTimeUtils.listScreenformatDateForDisplay(date, "MMM dd, yyyy");
        }
        String statusDescription = cursor.getString(cursor.getColumnIndex("statusDescription"));
        new GenericListBuilder(view)
                .setTopLeft(cursor.getString(cursor.getColumnIndex("complianceDescription")))
                .setTopRight(displayDate)
                .setBottomLeft(statusDescription);

        // The title bar is shown or hidden on every bind because list views are reused, so a
        // recycled row must not keep a title it showed earlier.
        View sectionHeader = view.findViewById(R.id.llSectionTitle);
        if (sectionHeaderPosition.contains(cursor.getPosition())) {
            sectionHeader.setVisibility(View.VISIBLE);
            ((TextView) view.findViewById(R.id.tvTitleLeft)).setText(statusDescription);
        } else {
            sectionHeader.setVisibility(View.GONE);
        }
    }

    @Override
    protected boolean useSections() {
        return true;
    }

    @Override
    protected String setSortedColumnIndex() {
        return "complianceSection";
    }
}
