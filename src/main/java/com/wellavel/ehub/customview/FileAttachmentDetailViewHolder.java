/*
 * Holds the child views of one file-attachment detail item, so a RecyclerView adapter can fill
 * them without looking them up again. The constructor performs every lookup once, and the public
 * fields expose the results directly to the adapter.
 */
package com.wellavel.ehub.customview;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.ehub1100.eh.ui.R;

public class FileAttachmentDetailViewHolder extends RecyclerView.ViewHolder implements
        View.OnClickListener {
    public ImageView imgFileImage;
    public EditText tvFileName;
    public Spinner cboCategory;
    public TextView tvUploadedBy;
    public TextView tvUploadedByDate;
    public TextView tvLastModifiedBy;
    public TextView tvLastModifiedByDate;
    public EditText tvNotes;

    /**
     * Each id must exist in the item layout with the cast type. findViewById returns null for a
     * missing id, and a mismatched type throws ClassCastException here.
     */
    public FileAttachmentDetailViewHolder(View itemView) {

        super(itemView);
        imgFileImage = (ImageView) itemView.findViewById(R.id.image);
        tvFileName = (EditText) itemView.findViewById(R.id.txtFileName);
        cboCategory = (Spinner) itemView.findViewById(R.id.cboCategory);
        tvUploadedBy = (TextView) itemView.findViewById(R.id.txtUploadedBy);
        tvUploadedByDate = (TextView) itemView.findViewById(R.id.lblUploadedByDate);
        tvLastModifiedBy = (TextView) itemView.findViewById(R.id.txtLastModified);
        tvLastModifiedByDate = (TextView) itemView.findViewById(R.id.lblLastModifiedByDate);
        tvNotes = (EditText) itemView.findViewById(R.id.txtNotes);

    }

    @Override
    public void onClick(View v) {

    }
}
