/*
 * Binds dashboard rows from a cursor, showing the description over the job description, then adds
 * behavior based on the module type fixed at construction. Every bind first hides the icon and
 * clears any click handler, because reused views keep whatever an earlier row set. Only event rows
 * with a start date and document rows get a handler again. Document taps go through the listener
 * registered with addDocumentDownloadListener, which is read at tap time.
 */
package com.wellavel.ehub.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.wellavel.ehub.util.ActionInvoker;
import com.wellavel.ehub.util.DeprecatedDateTrash.DateTimeUtils;
import com.wellavel.ehub.util.GenericListBuilder;
import com.wellavel.ehub.util.ToolKit;

import org.ehub1100.eh.ui.R;

/**
 * Cursor list of a job's dashboard items of one module type: 1 messages, 2 events, 3 documents,
 * 4 links. An event row hands the event to the calendar; a document row asks its listener to
 * download the file.
 */
public class DashBoardItemsAdapter extends BaseAdapter {

    /**
     * Receives the file id and title of a document row that was tapped.
     */
    public interface DocumentDownloadListener {
        void downloadDocument(String url, String userToken);
    }

    /**
     * Selects the row behavior in bindView; values other than 2 and 3 get text only.
     */
    private final int mModuleType;
    private DocumentDownloadListener mDocumentDownloadListener;

    public DashBoardItemsAdapter(Context context, Cursor c, int flags, int moduleType) {
        super(context, c, flags);
        mModuleType = moduleType;
    }

    public void addDocumentDownloadListener(DocumentDownloadListener listener) {
        mDocumentDownloadListener = listener;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.list_item_generic_with_icon, parent, false);
    }

    @Override
    public void bindView(View view, final Context context, Cursor cursor) {
        super.bindView(view, context, cursor);
        final String description = cursor.getString(cursor.getColumnIndex("description"));
        GenericListBuilder builder = new GenericListBuilder(view);
        builder.setTopLeft(description)
                .setBottomLeft(cursor.getString(cursor.getColumnIndex("jobDescription")));

        ImageView icon = view.findViewById(R.id.icon);
        icon.setVisibility(View.GONE);
        view.setOnClickListener(null);
        // Must follow setOnClickListener(null): setting a listener, even a null one, makes a view
        // clickable, so this turns that off again for rows that get no handler.
        view.setClickable(false);

        if (mModuleType == 2) {
            final String start = cursor.getString(cursor.getColumnIndex("eventStartDate"));
            final String end = cursor.getString(cursor.getColumnIndex("eventEndDate"));
            // The lower right shows the searchablestartdate column as stored, without formatting.
            builder.setBottomRight(cursor.getString(cursor.getColumnIndex("searchablestartdate")));
            // Only events with a start date become tappable. Both times go to the calendar as
            // millisecond strings, and a blank end falls back to the start, giving an event of
            // zero length.
            if (ToolKit.isValidStringCheck(start)) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new ActionInvoker(context).calendarInvoker(
                                String.valueOf(DateTimeUtils.getMillisFromServiceResponse(start)),
                                String.valueOf(DateTimeUtils.getMillisFromServiceResponse(ToolKit.isValidStringCheck(end) ? end : start)),
                                description);
                    }
                });
            }
        } else if (mModuleType == 3) {
            // The file id is captured at bind time, so a tap reports this row even after the
            // cursor has moved on.
            final String fileId = cursor.getString(cursor.getColumnIndex("fileID"));
            icon.setImageResource(R.drawable.ic_vector_download_green);
            icon.setVisibility(View.VISIBLE);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener registered, the tap does nothing.
                    if (mDocumentDownloadListener != null) {
                        mDocumentDownloadListener.downloadDocument(fileId, description);
                    }
                }
            });
        }
    }

    @Override
    protected boolean useSections() {
        return false;
    }

    @Override
    protected String setSortedColumnIndex() {
        return "description";
    }
}
