/*
 * Binds tax-form rows from a cursor into single-row list items grouped by tax year. Each row is
 * mapped to a TaxFormMetadata. Its year, type description and company name fill the left and right
 * text, and its PDF URL picks a green or gray download icon. At positions the base class lists as
 * section heads, the head is shown titled with the tax year. Calling hideDate drops the year from
 * the row text for rows bound after the call.
 */
package com.wellavel.ehub.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellavel.ehub.entity.TaxFormMetadata;
import com.wellavel.ehub.util.EntityMapper;
import com.wellavel.ehub.util.GenericListBuilder;
import com.wellavel.ehub.util.ToolKit;

import org.ehub1100.eh.ui.R;

public class TaxFormHistoryAdapter extends BaseAdapter {
    /**
     * While true, the left text reads year, " - ", then type description; only hideDate clears it.
     */
    boolean showDate = true;

    public TaxFormHistoryAdapter(Context context, Cursor c, int flags) {
        super(context, c, flags);
    }

    @Override
    protected boolean useSections() {
        return true;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        super.bindView(view, context, cursor);

        TaxFormMetadata taxForm = EntityMapper.getEntity(cursor, TaxFormMetadata.class);
        GenericListBuilder genericListBuilder = new GenericListBuilder(view);
        genericListBuilder.setLeft(showDate ? taxForm.getTaxYear() + " - " + taxForm.getTypeDescription() : taxForm.getTypeDescription())
                .setRight(taxForm.getCompanyName());

        ImageView icon = view.findViewById(R.id.icon);
        // The icon is green only when ToolKit accepts the PDF URL as a valid string, gray
        // otherwise; visibility is set on every bind, so a recycled view always shows the icon.
        icon.setImageResource(ToolKit.isValidStringCheck(taxForm.getTaxFormPdfUrl())
                ? R.drawable.ic_vector_download_green : R.drawable.ic_vector_download_gray);
        icon.setVisibility(View.VISIBLE);

        // Head positions come from the inherited sectionHeaderPosition; rows that are not heads do
        // not touch the section layout here.
        if (sectionHeaderPosition.contains(cursor.getPosition())) {
            sectionHeaderLayout.setVisibility(View.VISIBLE);

            TextView sectionTitle = view.findViewById(R.id.tvTitleLeft);
            sectionTitle.setText(taxForm.getTaxYear());
        }
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // Inflated with no parent, so the root's XML layout size attributes are not turned into
        // layout parameters at this point.
        return LayoutInflater.from(context).inflate(R.layout.list_item_generic_single_row_with_icon, null, false);
    }

    @Override
    protected String setSortedColumnIndex() {
        // Returns the taxYear column name, the same year the section head displays.
        return "taxYear";
    }

    public void hideDate() {
        showDate = false;
    }
}
