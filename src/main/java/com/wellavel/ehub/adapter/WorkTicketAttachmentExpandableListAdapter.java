/*
 * Turns a list of category titles and a map from title to files into a two-level list: groups are
 * read from the title list by position, and each group's children come from looking up its title
 * in the map. Group rows show the title and the file count; child rows show one file's name,
 * extension, date added and the user who added it. The title list and the map are held, not
 * copied, so they must stay in step with each other while the list is shown. A child's click
 * handler is set each time its row is bound and passes the listener the files of that row's group.
 */
package com.wellavel.ehub.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.wellavel.ehub.entity.FileInformation;
import com.wellavel.ehub.fragment.WorkTicketAttachmentsFragment;
import com.wellavel.ehub.util.GenericListBuilder;

import org.ehub1100.eh.ui.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A work ticket's attachments grouped by file category: one group per category title, one child
 * per file with its name, extension and date. Tapping a file reports its category's list and its
 * position there.
 */
public class WorkTicketAttachmentExpandableListAdapter extends BaseExpandableListAdapter {

    private final Context mContext;
    private final List<String> mTitles;
    private final HashMap<String, List<FileInformation>> mDetails;
    private final WorkTicketAttachmentsFragment.WorkTicketAttachmentsItemFragmentListener mListener;

    public WorkTicketAttachmentExpandableListAdapter(Context context, ArrayList<String> titles,
                                                     HashMap<String, List<FileInformation>> details,
                                                     WorkTicketAttachmentsFragment.WorkTicketAttachmentsItemFragmentListener listener) {
        mContext = context;
        mTitles = titles;
        mDetails = details;
        mListener = listener;
    }

    @Override
    public int getGroupCount() {
        return mTitles.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A title with no entry in the map counts as a group with no files.
        List<FileInformation> files = mDetails.get(mTitles.get(groupPosition));
        return files == null ? 0 : files.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mTitles.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mDetails.get(mTitles.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, so child ids repeat from one group to the next; hasStableIds
        // reports false to match.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // The list may hand back an old row for reuse; a new one is inflated against the parent
        // for its layout params but is not attached to it.
        View view = convertView != null ? convertView
                : LayoutInflater.from(mContext).inflate(R.layout.list_item_generic, parent, false);
        GenericListBuilder listBuilder = new GenericListBuilder(view);
        listBuilder.setTopLeft(mTitles.get(groupPosition));
        // The count goes through getChildrenCount, so a title missing from the map shows 0.
        listBuilder.setTopRight(String.valueOf(getChildrenCount(groupPosition)));
        return view;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(mContext).inflate(R.layout.list_item_generic, parent, false);
        FileInformation file = (FileInformation) getChild(groupPosition, childPosition);
        GenericListBuilder listBuilder = new GenericListBuilder(view);
        listBuilder.setTopLeft(file.getName());
        listBuilder.setTopRight(file.getExtension());
        listBuilder.setBottomLeft(file.getDateAdded());
        listBuilder.setBottomRight(file.getUserAdded());
        // The handler is set again on every bind because a reused row may now show another file;
        // it holds this bind's positions and gives the listener a copy of the group's list, so
        // changes the listener makes do not reach mDetails.
        view.setOnClickListener(v -> mListener.onItemClick(
                new ArrayList<>(mDetails.get(mTitles.get(groupPosition))), childPosition));
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children must be selectable for the list to treat taps on them as item clicks.
        return true;
    }
}
