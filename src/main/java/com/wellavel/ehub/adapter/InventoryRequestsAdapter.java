/*
 * Shows inventory requests from a cursor in the generic row layout with sections on. Each bound
 * row is mapped to an InventoryRequest entity, and its job, issue date, type and status fill the
 * four corners of the row.
 */
package com.wellavel.ehub.adapter;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.wellavel.ehub.entity.InventoryRequest;
import com.wellavel.ehub.util.EntityMapper;
import com.wellavel.ehub.util.GenericListBuilder;

import org.ehub1100.eh.ui.R;

public class InventoryRequestsAdapter extends BaseAdapter {

    private ContentResolver mContentResolver;

    public InventoryRequestsAdapter(Context context, Cursor c, int flags) {
        super(context, c, flags);
        mContentResolver = context.getContentResolver();
        setFilterQueryProvider(getFilterQueryProvider());
    }

    @Override
    protected String setSortedColumnIndex() {
        return "statusDescription, issueDate, ASC";
    }

    @Override
    protected boolean useSections() {
        return true;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // Every row uses list_item_generic, so the cursor plays no part in choosing the view.
        return LayoutInflater.from(context).inflate(R.layout.list_item_generic, parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        super.bindView(view, context, cursor);

        InventoryRequest inventoryRequest = EntityMapper.getEntity(cursor, InventoryRequest.class);

        GenericListBuilder builder = new GenericListBuilder(view);
        // The job number and name form the top left, e.g. number 1042 and name Main St give #1042
        // Main St.
        builder.setTopLeft("#" + inventoryRequest.getJobNumber() + " " + inventoryRequest.getJobName())
                .setTopRight(inventoryRequest.getIssueDate())
                .setBottomLeft(inventoryRequest.getType())
                .setBottomRight(inventoryRequest.getStatus());
    }
}
