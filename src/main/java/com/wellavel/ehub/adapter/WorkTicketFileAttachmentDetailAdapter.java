/*
 * Binds a list of FileInformation records to RecyclerView rows, showing each file's name,
 * uploader, modifier, the two formatted timestamps, notes and a type icon. onBindViewHolder first
 * picks the icon from the lower-cased extension, then fills the text views from the same list
 * entry at that position. Image extensions show a downloading placeholder and hand the ImageView
 * to PicassoUtil to load the real picture, while other extensions get a fixed drawable. The list
 * is held by reference from the caller, and updateFileInformation replaces one entry and asks the
 * RecyclerView to rebind only that row.
 */
package com.wellavel.ehub.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.wellavel.ehub.customview.FileAttachmentDetailViewHolder;
import com.wellavel.ehub.entity.FileInformation;
import com.wellavel.ehub.util.PicassoUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.ehub1100.eh.ui.R;

public class WorkTicketFileAttachmentDetailAdapter extends RecyclerView.Adapter implements Filterable {

    private final static int TYPE_ITEM = 1;
    /**
     * Backing list for every row; getItemCount and each bind read it by position, so its order is
     * the row order.
     */
    ArrayList<FileInformation> mFullInfoList = new ArrayList<>();
    private Context mContext;


    public WorkTicketFileAttachmentDetailAdapter(Context context,
                                                 ArrayList<FileInformation> fileInfoList) {
        super();
        // Keeps the caller's list reference itself, so entries later changed through that
        // reference are what the next bind reads.
        this.mFullInfoList = fileInfoList;
        this.mContext = context;
    }


    /**
     * Starts a load only when blobName is not the empty string; otherwise the placeholder set by
     * setImage stays in the view.
     */
    private void downloadImage(int fileID, String blobName, final ImageView imgHolder) {
        if (!"".equals(blobName)) {
            PicassoUtil.downloadImageFromAzure(this.mContext, fileID, blobName, imgHolder, null);
        }
    }

    /**
     * Pattern gives the full month name, two-digit day and four-digit year, then hour and minutes,
     * using the default locale's month names.
     */
    private String getFormattedDate(Long longTime) {
        Date date = new Date(longTime);
        SimpleDateFormat sdf = new SimpleDateFormat("MMMM dd, yyyy - h:mm");
        return sdf.format(date);
    }


    /**
     * Fills six text views from one list entry; the holder must be a
     * FileAttachmentDetailViewHolder, which onCreateViewHolder builds for TYPE_ITEM.
     */
    private void setFileProperties(RecyclerView.ViewHolder holder, int position) {

        FileAttachmentDetailViewHolder viewHolder = (FileAttachmentDetailViewHolder) holder;

        FileInformation fileInfo = this.mFullInfoList.get(position);

        viewHolder.tvFileName.setText(fileInfo.getName());
        viewHolder.tvUploadedBy.setText(fileInfo.getUserAdded());
        viewHolder.tvUploadedByDate.setText(getFormattedDate(fileInfo.getDateAddedAsMillis()));
        viewHolder.tvLastModifiedBy.setText(fileInfo.getUserChanged());
        viewHolder.tvLastModifiedByDate.setText(getFormattedDate(fileInfo.getLastModifiedAsMillis()));
        viewHolder.tvNotes.setText(fileInfo.getNotes());
    }

    private void setImage(FileInformation fileInfo, ImageView imgHolder) {

        // Lower-casing with Locale.ROOT lets an extension such as JPG or Pdf match the cases below
        // whatever the device language.
        String fileType = fileInfo.getExtension().toLowerCase(Locale.ROOT);
        int resID;

        switch (fileType) {
            case "pdf": {
                resID = R.drawable.ic_pdf;
                break;
            }
            // Image types return early so the shared setImageResource at the end does not replace
            // the placeholder or the downloaded picture.
            case "jpg": {
                imgHolder.setImageResource(R.drawable.ic_baseline_downloading_24);
                downloadImage(fileInfo.getId(), fileInfo.getBlobName(), imgHolder);
                return;
            }
            case "png": {
                imgHolder.setImageResource(R.drawable.ic_baseline_downloading_24);
                downloadImage(fileInfo.getId(), fileInfo.getBlobName(), imgHolder);
                return;
            }
            case "jpeg": {
                imgHolder.setImageResource(R.drawable.ic_baseline_downloading_24);
                downloadImage(fileInfo.getId(), fileInfo.getBlobName(), imgHolder);
                return;
            }
            case "doc": {
                resID = R.drawable.ic_word;
                break;
            }
            case "docx": {
                resID = R.drawable.ic_word;
                break;
            }
            case "ppt": {
                resID = R.drawable.ic_powerpoint;
                break;
            }
            case "pptx": {
                resID = R.drawable.ic_powerpoint;
                break;
            }
            case "xls": {
                resID = R.drawable.ic_excel;
                break;
            }
            case "xlsx": {
                resID = R.drawable.ic_excel;
                break;
            }
            case "csv": {
                resID = R.drawable.ic_excel;
                break;
            }
            case "mp4": {
                resID = R.drawable.ic_mp4;
                break;
            }
            // Any extension not listed above falls back to the generic file icon.
            default: {
                resID = R.drawable.ic_file;
                break;
            }
        }
        imgHolder.setImageResource(resID);
    }

    private void setImageHolder(RecyclerView.ViewHolder holder, int position) {
        // Guards the lookup by position against an empty list.
        if (this.mFullInfoList.size() > 0) {
            FileAttachmentDetailViewHolder viewHolder = (FileAttachmentDetailViewHolder) holder;
            FileInformation fileInfo = this.mFullInfoList.get(position);
            setImage(fileInfo, viewHolder.imgFileImage);
        }
    }

    @Override
    public Filter getFilter() {
        return null;
    }

    @Override
    public int getItemCount() {
        // A null list is reported as zero rows rather than throwing.
        return (mFullInfoList != null) ? mFullInfoList.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Only one row kind exists, so onCreateViewHolder always takes its TYPE_ITEM branch.
        return TYPE_ITEM;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Icon is set before the text fields; both read the same list entry at position.
        setImageHolder(holder, position);
        setFileProperties(holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        switch (viewType) {
            case TYPE_ITEM:
                View viewCurrent;
                viewCurrent = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.recycler_file_details_item, null);
                // set the view's layout parameters
                viewCurrent.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                ));
                return new FileAttachmentDetailViewHolder(viewCurrent);
        }
        return null;
    }


    /**
     * nPosition must lie inside the current list or ArrayList.set throws; notifyItemChanged then
     * rebinds only that row, which re-runs setImage and may start a new download.
     */
    public void updateFileInformation(FileInformation fileInfo, int nPosition) {
        this.mFullInfoList.set(nPosition, fileInfo);
        notifyItemChanged(nPosition);
    }
}
