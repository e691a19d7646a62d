/*
 * Drives an expandable list whose groups are the JobInformation titles and whose children are
 * looked up in the details map by each group's title. Group rows show the title and the number of
 * children. Child rows take their text and tap action from the group's content type. Each child
 * bind first clears the icon, click handler and lower texts, because reused views keep whatever an
 * earlier child set. The job name and number are used only to open instructions.
 */
package com.wellavel.ehub.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;

import com.wellavel.ehub.entity.JobInformation;
import com.wellavel.ehub.entity.JobInformationDetails;
import com.wellavel.ehub.fragment.JobInstructionFragment;
import com.wellavel.ehub.util.ActionInvoker;
import com.wellavel.ehub.util.DeprecatedDateTrash.DateTimeUtils;
import com.wellavel.ehub.util.GenericListBuilder;
import com.wellavel.ehub.util.ToolKit;

import org.ehub1100.eh.ui.R;

import java.util.HashMap;
import java.util.List;

import app.actions.ContentType;

/**
 * A job's notes, keys, instructions and content, one group per headline. An event is handed to the
 * calendar, a document to the download listener, a link to the browser, and an instruction opens
 * in a JobInstructionFragment of the host.
 */
public class ExpandableListAdapter extends BaseExpandableListAdapter {

    /**
     * Receives the file id and description of a document that was tapped.
     */
    public interface DocumentDownloadListener {
        void downloadDocument(String fileId, String fileName);
    }

    /**
     * Used to inflate rows, to start calendar and browser actions, and to reach the fragment
     * manager for instructions.
     */
    private final Activity mActivity;
    private final List<JobInformation> mTitles;
    /**
     * Keyed by group title, so two groups with the same title share one child list.
     */
    private final HashMap<String, List<JobInformationDetails>> mDetails;
    private final String mJobName;
    private final String mJobNumber;
    private DocumentDownloadListener mDocumentDownloadListener;

    public ExpandableListAdapter(Activity activity, List<JobInformation> titles,
                                 HashMap<String, List<JobInformationDetails>> details, String jobName, String jobNumber) {
        mActivity = activity;
        mTitles = titles;
        mDetails = details;
        mJobName = jobName;
        mJobNumber = jobNumber;
    }

    public void addDocumentDownloadListener(DocumentDownloadListener listener) {
        mDocumentDownloadListener = listener;
    }

    @Override
    public int getGroupCount() {
        return mTitles.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A title with no entry in the map counts as a group with no children.
        List<JobInformationDetails> details = mDetails.get(mTitles.get(groupPosition).getTitle());
        return details == null ? 0 : details.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mTitles.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Uses the same title lookup as getChildrenCount, so it sees exactly the children that
        // method counted.
        return mDetails.get(mTitles.get(groupPosition).getTitle()).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, which is why hasStableIds reports false.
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
        View view = convertView != null ? convertView
                : LayoutInflater.from(mActivity).inflate(R.layout.list_item_generic, parent, false);
        // The top right shows the child count, for example "3" for a group with three details.
        new GenericListBuilder(view)
                .setTopLeft(mTitles.get(groupPosition).getTitle())
                .setTopRight(String.valueOf(getChildrenCount(groupPosition)));
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(mActivity).inflate(R.layout.list_item_generic_with_icon, parent, false);
        // The content type comes from the group, so every child of a group behaves the same way.
        final ContentType contentType = mTitles.get(groupPosition).getContentType();
        final JobInformationDetails details = (JobInformationDetails) getChild(groupPosition, childPosition);
        GenericListBuilder builder = new GenericListBuilder(view);
        ImageView icon = view.findViewById(R.id.icon);
        // Reset on every bind, because a reused view would otherwise keep a download icon, a click
        // action or texts from a child of another type.
        icon.setVisibility(View.GONE);
        view.setOnClickListener(null);
        builder.setBottomLeft("").setBottomRight("");

        switch (contentType) {
            case EVENTS:
                // The lower right shows the formatted start date, or nothing when the date is
                // blank.
                builder.setTopLeft(details.getDescription())
                        .setBottomRight(ToolKit.isValidStringCheck(details.getEventStartDate())
                                ? DateTimeUtils.detailScreenformatDateForDisplay(details.getEventStartDate()) : "");
                if (ToolKit.isValidStringCheck(details.getEventStartDate())) {
                    // A blank end date falls back to the start, and both go to the calendar as
                    // millisecond strings.
                    final String end = ToolKit.isValidStringCheck(details.getEventEndDate()) ? details.getEventEndDate()
                            : details.getEventStartDate();
                    view.setOnClickListener(v -> new ActionInvoker(mActivity).calendarInvoker(
                            String.valueOf(DateTimeUtils.getMillisFromServiceResponse(details.getEventStartDate())),
                            String.valueOf(DateTimeUtils.getMillisFromServiceResponse(end)),
                            details.getDescription()));
                }
                break;
            case DOCUMENTS:
                builder.setTopLeft(details.getDescription());
                icon.setImageResource(R.drawable.ic_vector_download_green);
                icon.setVisibility(View.VISIBLE);
                // The listener is read at tap time, so one added after binding still receives the
                // file id and description; with none registered, the tap does nothing.
                view.setOnClickListener(v -> {
                    if (mDocumentDownloadListener != null) {
                        mDocumentDownloadListener.downloadDocument(details.getFileId(), details.getDescription());
                    }
                });
                break;
            case LINKS:
                builder.setTopLeft(details.getDescription()).setBottomLeft(details.getURL());
                // The URL is always shown, but only a non-blank one makes the row open the
                // browser.
                if (ToolKit.isValidStringCheck(details.getURL())) {
                    view.setOnClickListener(v -> new ActionInvoker(mActivity).browserInvoker(details.getURL()));
                }
                break;
            case INSTRUCTIONS:
                builder.setTopLeft(details.getTitle());
                // Replaces fragment_container with the instruction, passing the job name, job
                // number and the detail's description, and adds the change to the back stack so
                // Back returns to this list.
                view.setOnClickListener(v -> mActivity.getFragmentManager().beginTransaction()
                        .replace(R.id.fragment_container,
                                JobInstructionFragment.newInstance(mJobName, mJobNumber, details.getDescription()))
                        .addToBackStack(null)
                        .commit());
                break;
            // Other content types show only the description and keep no tap action.
            default:
                builder.setTopLeft(details.getDescription());
                break;
        }
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
