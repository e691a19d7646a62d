/*
 * Lists an invoice's attachments in a single-row layout with a download icon, with sections and
 * headers off. Each row shows the attachment's display name and its last modified date. Tapping
 * the icon passes that row's attachment to the listener given at construction.
 */
package com.wellavel.ehub.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.wellavel.ehub.entity.InvoiceAttachment;
import com.wellavel.ehub.util.DeprecatedDateTrash.DateTimeUtils;
import com.wellavel.ehub.util.GenericListBuilder;

import org.ehub1100.eh.ui.R;

import app.cursor.InvoiceAttachmentMapper;

public class InvoiceAttachmentAdapter extends BaseAdapter {

    /**
     * Receives the attachment of the row whose download icon was tapped.
     */
    public interface InvoiceAttachmentListener {
        void downloadAttachment(InvoiceAttachment invoiceAttachment);
     }

    private InvoiceAttachmentListener mListener;

    public InvoiceAttachmentAdapter(Context context, Cursor c, int flags, InvoiceAttachmentListener listener) {
        super(context, c, flags);
        mListener = listener;
        setDisplayHeaders(false);
    }

    @Override
    protected String setSortedColumnIndex() {
        return "fileName";
    }

    @Override
    protected boolean useSections() {
        return false;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.list_item_generic_single_row_with_icon, parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        super.bindView(view, context, cursor);

        GenericListBuilder builder = new GenericListBuilder(view);

        // The row is mapped into an InvoiceAttachment on every bind, and that object is what a tap
        // will report.
        InvoiceAttachment invoiceAttachment = InvoiceAttachmentMapper.fromCursor(cursor);

        // module type 0 is the invoice itself, shown under its number as a PDF
        builder.setLeft(invoiceAttachment.getModuleType() == 0 ? invoiceAttachment.getInvoiceNumber() + ".pdf" : invoiceAttachment.getFileName());

        builder.setRight(DateTimeUtils.listScreenformatDateForDisplay(invoiceAttachment.getFileLastModified()));

        ImageView download = (ImageView) view.findViewById(R.id.icon);
        download.setVisibility(View.VISIBLE);
        download.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_download_green));
        addDownloadListener(invoiceAttachment, download);
    }

    /**
     * A new click listener replaces the old one on each bind, so a reused row view reports its
     * current attachment, not the one it showed before.
     */
    private void addDownloadListener(final InvoiceAttachment invoiceAttachment, ImageView download) {
        download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mListener.downloadAttachment(invoiceAttachment);
            }
        });
    }
}
