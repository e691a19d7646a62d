/*
 * Builds an expandable list of information about one job. Notes and keys come from the fragment
 * arguments, while job instructions and dashboard content come from the injected job model, and
 * each group appears only when its permission check passes or its data is present.
 * processInformation fills a shared title list and a map from headline to detail rows, which
 * onActivityCreated then hands to the adapter, so it has to run before the adapter is built.
 * Instructions are wrapped in an HTML page styled by a bundled CSS asset and Base64-encoded. The
 * fragment also forwards document download requests from the adapter to the model and keeps at
 * most one group expanded.
 */
package com.wellavel.ehub.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.wellavel.ehub.adapter.ExpandableListAdapter;
import com.wellavel.ehub.di.ModelComponent;
import com.wellavel.ehub.entity.DashBoardItem;
import com.wellavel.ehub.entity.JobInformation;
import com.wellavel.ehub.entity.JobInformationDetails;
import com.wellavel.ehub.entity.JobInstruction;
import com.wellavel.ehub.model.IJobModel;
import com.wellavel.ehub.service.VersionManager;
import com.wellavel.ehub.util.AuthorizationProvider;
import com.wellavel.ehub.util.ToolKit;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;

import org.ehub1100.eh.ui.R;

import app.actions.ContentType;

public class JobInfoFragment extends BaseFragment<IJobModel> implements ExpandableListAdapter.DocumentDownloadListener
{

    ExpandableListView expandableListView;
    ExpandableListAdapter expandableListAdapter;
    /**
     * Group headers in display order; each headline added here is also put as a key in
     * expandableListDetails in the same step.
     */
    private List<JobInformation> expandableListTitle;
    /**
     * Detail rows per group, keyed by the headline text, so two groups with the same headline
     * would share one map entry.
     */
    private HashMap<String, List<JobInformationDetails>> expandableListDetails;
    /**
     * Index of the group expanded most recently, or -1 before any group has been expanded.
     */
    private int lastExpandedPosition = -1;
    /**
     * Set by processInformation only when instructions are shown, and left null otherwise.
     */
    private List<JobInstruction> jobInstructionList;

    /**
     * Stores the job values in the arguments bundle: processInformation reads the notes and keys,
     * and onActivityCreated passes the name and number to the adapter.
     */
    public static JobInfoFragment newInstance(String jobName, String jobNumber, String jobNotes, String jobKeys) {
        JobInfoFragment fragment = new JobInfoFragment();
        Bundle args = new Bundle();
        args.putString("job_name", jobName);
        args.putString("job_number", jobNumber);
        args.putString("jobNotes", jobNotes);
        args.putString("jobKeys", jobKeys);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_job_info, container, false);
    }

    /**
     * Adds one group built from the dashboard items whose module type matches, and adds nothing
     * when no item matches. For example, with items of types 1, 3, 3 and moduleType 3, the two
     * type-3 items become document rows that carry their file ids.
     */
    private void processDashboardItems(List<DashBoardItem> dashboardItemList, int moduleType, String headline,
                                       ContentType contentType) {

        List<DashBoardItem> jobDashboardContent = dashboardItemList.stream()
                .filter(item -> item.getModuleType() == moduleType)
                .collect(Collectors.toList());
        if (!jobDashboardContent.isEmpty()) {
            List<JobInformationDetails> jobInformationDetails = new ArrayList<>();
            // Module types: 1 messages, 2 events, 3 documents, 4 links
            switch (moduleType) {
                case 1:
                    jobInformationDetails = jobDashboardContent.stream()
                            .map(item -> new JobInformationDetails(item.getDescription()))
                            .collect(Collectors.toList());
                    break;
                case 2:
                    jobInformationDetails = jobDashboardContent.stream()
                            .map(item -> new JobInformationDetails(item.getDescription(), item.getEventStartDate(),
                                    item.getEventEndDate()))
                            .collect(Collectors.toList());
                    break;
                case 3:
                    jobInformationDetails = jobDashboardContent.stream()
                            .map(item -> new JobInformationDetails(item.getDescription(), item.getFileId(),
                                    ContentType.DOCUMENTS))
                            .collect(Collectors.toList());
                    break;
                case 4:
                    jobInformationDetails = jobDashboardContent.stream()
                            .map(item -> new JobInformationDetails(item.getDescription(), item.getURL(),
                                    ContentType.LINKS))
                            .collect(Collectors.toList());
                    break;
            }
            // A moduleType outside 1 to 4 would still add the group when items match, but with an
            // empty detail list.
            expandableListDetails.put(headline, jobInformationDetails);
            expandableListTitle.add(new JobInformation(contentType, headline));
        }
    }

    /**
     * Rebuilds both collections from scratch, so groups always appear in this order: notes, keys,
     * instructions, messages, events, documents, links, each one only if it qualifies.
     */
    private void processInformation()
    {
            String jobNotesString = getArguments().getString("jobNotes");
            String jobKeysString = getArguments().getString("jobKeys");

            expandableListDetails = new HashMap<>();
        expandableListTitle = new ArrayList<>();

            // A null result here skips all four dashboard groups at the end.
            List<DashBoardItem> dashboardItemList = getModel().getDashboardSpecificJobContent(getContext());

            // Notes need both the ShowJobNotes permission and a string that passes
            // ToolKit.isValidStringCheck; the same rule applies to keys below.
            if (AuthorizationProvider.getInstance().hasPermissions(AuthorizationProvider.Screens.JB_Profiles,
                    AuthorizationProvider.ScreenFeatures.ShowJobNotes) && ToolKit.isValidStringCheck(jobNotesString)) {
            List<JobInformationDetails> notesList = new ArrayList<>();
            notesList.add(new JobInformationDetails(jobNotesString));
            expandableListDetails.put(getResources().getText(R.string.job_notes).toString(), notesList);
            expandableListTitle.add(new JobInformation(ContentType.NOTES, getResources().getText(R.string.job_notes).toString()));
        }
        
            if (AuthorizationProvider.getInstance().hasPermissions(AuthorizationProvider.Screens.JB_Profiles,
                    AuthorizationProvider.ScreenFeatures.ShowJobKeys) && ToolKit.isValidStringCheck(jobKeysString)) {
            List<JobInformationDetails> keysList = new ArrayList<>();
            keysList.add(new JobInformationDetails(jobKeysString));
            expandableListDetails.put(getResources().getText(R.string.job_keys).toString(), keysList);
            expandableListTitle.add(new JobInformation(ContentType.NOTES_ON_KEYS, getResources().getText(R.string.job_keys).toString()));
        }
        
            // Instructions need both the version flag and the permission; each instruction becomes
            // a row that holds its Base64 HTML body and its title.
            if (VersionManager.useJobInstructionsDisplay() &&
                    AuthorizationProvider.getInstance().hasPermissions(AuthorizationProvider.Screens.JB_Profiles,
                            AuthorizationProvider.ScreenFeatures.ShowJobInstructions)) {
            jobInstructionList = getModel().getJobInstructions(getContext());
            if (jobInstructionList != null)
            {
                List<JobInformationDetails> instructionList = jobInstructionList.stream()
                        .map(item -> new JobInformationDetails(processJobInstruction(item.getDescription()),
                                item.getTitle(), ContentType.INSTRUCTIONS))
                        .collect(Collectors.toList());
                expandableListDetails.put(getResources().getText(R.string.job_instructions).toString(), instructionList);
                expandableListTitle.add(new JobInformation(ContentType.INSTRUCTIONS,
                        getResources().getText(R.string.job_instructions).toString()));
        }
        }
        if (dashboardItemList != null) {

            processDashboardItems(dashboardItemList, 1, getResources().getText(R.string.job_content_messages).toString(),
                    ContentType.BULLETINS);

            processDashboardItems(dashboardItemList, 2, getResources().getText(R.string.job_content_events).toString(),
                    ContentType.EVENTS);

            processDashboardItems(dashboardItemList, 3, getResources().getText(R.string.job_content_documents).toString(),
                    ContentType.DOCUMENTS);

            processDashboardItems(dashboardItemList, 4, getResources().getText(R.string.job_content_links).toString(),
                    ContentType.LINKS);
        }
    }

    /**
     * Reads the stream to its end in 8 KB chunks and decodes all bytes at once as UTF-8, so a
     * multi-byte character split across two chunks still decodes correctly.
     */
    private static String convertInputStreamToString(InputStream inputStream) throws IOException
    {
        ByteArrayOutputStream result = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int length;
        while ((length = inputStream.read(buffer)) != -1)
        {
            result.write(buffer, 0, length);
        }

        return result.toString(StandardCharsets.UTF_8.name());
    }

    /**
     * Places the description in a div with class ql-editor, inside a page whose style block holds
     * the CSS asset, and leaves that block empty if the asset cannot be read. The page is returned
     * as Base64 without padding, the form that JobInstructionFragment loads with base64 encoding.
     */
    private String processJobInstruction(String description)
    {
        String customCss = "";
        try {
            customCss = getStringFromFile();
        } catch (Exception e){

        }

        StringBuilder htmlString = new StringBuilder();
        htmlString.append("<html><head><style>").append(customCss).append("</style></head><body>");
        htmlString.append("<div class='ql-editor'>").append(description).append("</div>");
        htmlString.append("</body></html>");
        return Base64.encodeToString(htmlString.toString().getBytes(), Base64.NO_PADDING);
    }

    /**
     * Called back by the adapter through DocumentDownloadListener, and leaves the download itself
     * to the model.
     */
    @Override
    public void downloadDocument(String fileId, String fileName)
    {
        getModel().downloadDocument(fileId, fileName);
    }

    /**
     * Loads the quill.snow.css asset as text; opening or reading it can throw IOException.
     */
    public String getStringFromFile() throws IOException
    {
        InputStream inputStream = getContext().getAssets().open("quill.snow.css");
        String stringFromFile = convertInputStreamToString(inputStream);
        inputStream.close();

        return stringFromFile;
    }

    /**
     * Lets the Dagger component set this fragment's injected members, including the model that
     * getModel returns.
     */
    @Override
    protected void injectComponent(ModelComponent component)
    {
        component.inject(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        // Must come before the adapter is created, because the adapter receives the collections
        // this call fills.
        processInformation();

        expandableListAdapter = new ExpandableListAdapter(this.getActivity(), expandableListTitle, expandableListDetails,
                getArguments().getString("job_name"), getArguments().getString("job_number"));

        // Registers this fragment so that document taps in the list reach downloadDocument.
        expandableListAdapter.addDocumentDownloadListener(this);

        // The list view is looked up through the activity rather than through this fragment's own
        // view.
        expandableListView = (ExpandableListView) getActivity().findViewById(R.id.expandableListView);
        expandableListView.setAdapter(expandableListAdapter);
        expandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                // Collapses the previously expanded group so that at most one stays open;
                // expanding the same group again leaves nothing to collapse.
                if (lastExpandedPosition != -1 && groupPosition != lastExpandedPosition) {
                    expandableListView.collapseGroup(lastExpandedPosition);
                }
                lastExpandedPosition = groupPosition;
            }
        });

    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
    }

    @Override
    public void onSaveInstanceState(Bundle bundle)
    {
        super.onSaveInstanceState(bundle);
    }
}
