/*
 * Shows a work ticket's two signature slots and its file attachments grouped by category. A cursor
 * loader reads the ticket row from the content provider and fills each slot's image, name and
 * date, then wires the tap and long-press handlers. Capturing a new signature uploads it through
 * the model and first asks to delete any signature it replaces. Attachment data arrives in two
 * asynchronous steps through onRequestFinished: the category reply is parsed first, and only then
 * is the file list requested and grouped into an expandable list. The host activity must implement
 * both nested listener interfaces, which supply the read-only state, the approval state and the
 * signature capture screen.
 */
package com.wellavel.ehub.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.wellavel.ehub.adapter.WorkTicketAttachmentExpandableListAdapter;
import com.wellavel.ehub.analytics.AnalyticsManager;
import com.wellavel.ehub.customview.WrappedExpandableListView;
import com.wellavel.ehub.database.EHubContract;
import com.wellavel.ehub.di.ModelComponent;
import com.wellavel.ehub.entity.FileCategory;
import com.wellavel.ehub.entity.FileInformation;
import com.wellavel.ehub.interfaces.IActionButtonAddable;
import com.wellavel.ehub.model.IWorkTicketModel;
import com.wellavel.ehub.sectionProviders.PhotoAttachmentSection;
import com.wellavel.ehub.service.OnRequestFinishedListener;
import com.wellavel.ehub.service.Request;
import com.wellavel.ehub.service.Response;
import com.wellavel.ehub.service.VersionManager;
import com.wellavel.ehub.user.UserManager;
import com.wellavel.ehub.user.UserType;
import com.wellavel.ehub.util.AuthorizationProvider;
import com.wellavel.ehub.util.PicassoUtil;
import com.wellavel.ehub.util.ReadOnlyHelper;
import com.wellavel.ehub.util.ToolKit;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.ehub1100.eh.ui.R;

import app.actions.ApiAction;
import app.actions.SignatureSlot;

/**
 * Receives cursor loader callbacks for the ticket row and model request results for the attachment
 * data.
 */
public class WorkTicketAttachmentsFragment extends BaseFragment<IWorkTicketModel>
        implements LoaderManager.LoaderCallbacks<Cursor>,
        OnRequestFinishedListener {
    /**
     * True while slot 1 holds a signature: set from the ticket row, set again when a new signature
     * is captured, and cleared on delete. It decides which sections handleSignatureVisibility
     * hides.
     */
    private boolean mSignature1Exists = false;
    private boolean mSignature2Exists = false;
    /**
     * File ids are stored only when the matching slot exists. They are the ids sent with delete
     * requests when a signature is replaced or removed, and they start empty.
     */
    private String mSignature1FileId = "";
    private String mSignature2FileId = "";
    private String mUploadingWorkTicketDisplayName;
    private String mTicketNumber;
    private String mTaskName;
    /**
     * Category picked in the add-file dialog. It is cleared whenever the menu closes and is kept
     * across recreation under the "category" key.
     */
    private FileCategory mSelectedCategory;
    /**
     * Stays null until the category reply is parsed. Grouping, the upload dialog and the
     * description lookup all iterate it.
     */
    private List<FileCategory> mFileCategories;

    private WorkTicketAttachmentExpandableListAdapter mAttachmentAdapter;
    /**
     * Maps a category description to its files. It is replaced with a new map before each
     * regrouping, so stale groups don't survive.
     */
    private HashMap<String, List<FileInformation>> mExpandableListDetails = new HashMap<>();
    private List<FileInformation> mFullFileList = new ArrayList<>();

    private SignatureSlot uploadingWorkTicketOwner;
    private WorkTicketAttachmentsItemFragmentListener mWorkTicketItemAttFragmentListener;
    private WorkTicketAttachmentsFragmentListener mWorkTicketAttachmentsFragmentListener;
    private int mUploadSignatureRequestId;
    private int mDeleteImageRequestId;
    // Every listener hears every reply, so only the reply to this page's latest list request is shown.
    private int mFileListRequestId = -1;
    /**
     * Read from the ticket row's captureSignatures column. When false, tap-to-sign is hidden and
     * slots without a signature may be collapsed.
     */
    private boolean mCaptureSignatures;
    /**
     * Root view kept from onCreateView. All signature view lookups go through it, so those methods
     * need the view to exist first.
     */
    private View mFragmentView;

    /**
     * The ticket number travels as a string but is later parsed with Integer.parseInt, so it must
     * hold digits only.
     */
    public static WorkTicketAttachmentsFragment newInstance(String ticketNumber) {
        Bundle bundle = new Bundle();
        bundle.putString("ticketNumber",
                ticketNumber);
        WorkTicketAttachmentsFragment fragment= new WorkTicketAttachmentsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mFragmentView = inflater.inflate(R.layout.fragment_workticket_attachments, container, false);

        return mFragmentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Bundle bundle = getArguments();

        mTicketNumber = bundle.getString("ticketNumber");

        // Loader id 1 is the id that onLoadFinished checks for.
        getLoaderManager().initLoader(1, null, this);

        // Categories and files are requested only when VersionManager enables ticket attachments.
        // Otherwise no category request is made and the signature section keeps its layout
        // visibility.
        if(VersionManager.useWorkTicketsAttachments()) {
            setWorkTicketAttachmentsData();

            setSignatureVisibility();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Both casts share one try block, so a failure of either cast throws the same message,
        // which names only the first interface.
        try {
            mWorkTicketAttachmentsFragmentListener = (WorkTicketAttachmentsFragmentListener) activity;
            mWorkTicketItemAttFragmentListener = (WorkTicketAttachmentsItemFragmentListener) activity;

        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement WorkTicketAttachmentsFragmentListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnalyticsManager.getInstance(getActivity()).trackScreen("workticket_attachments");

        // Restores the category chosen before the fragment was recreated.
        if(savedInstanceState!=null) {
            mSelectedCategory = savedInstanceState.getParcelable("category");
        }

    }

    @Override
    protected void injectComponent(ModelComponent component) {
        component.inject(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelable("category", mSelectedCategory);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Queries the ticket rows whose ticketNumber equals this fragment's number, with all
        // columns.
        return new CursorLoader(getActivity(),
                EHubContract.WorkTickets.CONTENT_URI, null,
                "ticketNumber = ?",
                new String[] { mTicketNumber }, null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // Only the first row is used. The loader is destroyed after the first non-empty result, so
        // later changes to the row don't refill the views. An empty cursor leaves the loader
        // running, so a later load can still fill them.
        if (loader.getId() == 1) {
            if (data.getCount() > 0) {
                data.moveToFirst();
                initializeSignatureViews(data);

                getLoaderManager().destroyLoader(1);
            }
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }

    private void initializeSignatureViews(Cursor data) {

        // Read before the slots are filled, because handleSignatureExists consults
        // mCaptureSignatures.
        mCaptureSignatures = data.getInt(data
                .getColumnIndex("captureSignatures")) > 0;

        String signature1FileId = data.getString(data
                        .getColumnIndex("primarySignatureId"));
        String signature2FileId = data.getString(data
                        .getColumnIndex("secondarySignatureId"));

        String signature1DisplayName = data.getString(data
                        .getColumnIndex("primarySignatureDisplayName"));
        String signature2DisplayName = data.getString(data
                        .getColumnIndex("secondarySignatureDisplayName"));

        long signature1DateAdded = data.getLong(data
                        .getColumnIndex("primarySignatureDateAdded"));

        long signature2DateAdded = data.getLong(data
                        .getColumnIndex("secondarySignatureDateAdded"));
        mTaskName = data.getString(data
                .getColumnIndex("taskName"));

        // The current flag goes in and comes back unchanged unless a valid file id is found, so a
        // slot already marked as existing stays marked.
        mSignature1Exists = handleSignatureExists(signature1FileId,
                signature1DisplayName, R.id.tapToSign1,
                R.id.signature1ImageView, R.id.signature1DisplayName,
                mSignature1Exists, R.id.signature1DateAddedTextView, signature1DateAdded);
        mSignature2Exists = handleSignatureExists(signature2FileId,
                signature2DisplayName, R.id.tapToSign2,
                R.id.signature2ImageView, R.id.signature2DisplayName,
                mSignature2Exists, R.id.signature2DateAddedTextView, signature2DateAdded);

        // File ids are taken only for slots that exist, so an empty slot keeps its previous id.
        if(mSignature1Exists) mSignature1FileId = signature1FileId;
        if(mSignature2Exists) mSignature2FileId = signature2FileId;

        handleSignatureVisibility();
    }

    /**
     * Fills one slot's image, name and date from ticket data and starts the image download. It
     * returns true when the file id passes ToolKit.isValidStringCheck and otherwise returns the
     * flag it was given.
     */
    private boolean handleSignatureExists(String signatureFileId,
                                          String displayName, int tapToSignTextViewId,
                                          int signatureImageViewId, int signatureDisplayNameTextViewId,
                                          boolean signatureExists, int dateAddedTextViewId, long signatureDateAdded) {
        ImageView signatureImageView = (ImageView) mFragmentView
                .findViewById(signatureImageViewId);
        TextView signatureDisplayNameTextView = (TextView) mFragmentView.findViewById(signatureDisplayNameTextViewId);

        TextView dateAddedTextView = (TextView) mFragmentView
                .findViewById(dateAddedTextViewId);

        TextView tapToSignTextViewDisplay = (TextView) mFragmentView
                .findViewById(tapToSignTextViewId);

        if (ToolKit
                .isValidStringCheck(signatureFileId)) {

            downloadSignature(signatureFileId, signatureImageView);

            signatureDisplayNameTextView.setText(displayName);

            SimpleDateFormat simpDate;
            // The stored value is in milliseconds. The pattern gives month/day/two-digit year and
            // 12-hour time with an AM/PM marker.
            simpDate = new SimpleDateFormat("MM/dd/yy h:mm a");
            dateAddedTextView.setText(simpDate.format(signatureDateAdded));

            if(!isReadOnly())
                tapToSignTextViewDisplay.setText(R.string.tapToEditSignature);
            else {
                tapToSignTextViewDisplay.setVisibility(View.GONE);
            }

            // A long press tints the image blue and opens the delete action mode for this view.
            signatureImageView
                    .setOnLongClickListener(new View.OnLongClickListener() {

                        @Override
                        public boolean onLongClick(View v) {
                            v.setBackgroundColor(getResources().getColor(
                                    R.color.ehub_blue));
                            ((ImageView) v).setColorFilter(getResources()
                                    .getColor(R.color.ehub_blue));
                            deleteContextMenu(v);
                            return true;
                        }
                    });

            signatureExists = true;

        }

        // The tap handler is attached only for editable non-CSS users with capture turned on. In
        // every other case tapping the image does nothing.
        if ((UserManager.getUser()
                .getUserType() != UserType.CSS) && !isReadOnly()) {

            // If sending signatures is turned off
            if (!mCaptureSignatures)
                tapToSignTextViewDisplay.setVisibility(View.INVISIBLE);
            else {
                signatureImageView
                        .setOnClickListener(signatureImageOnClickListener());
                tapToSignTextViewDisplay.setVisibility(View.VISIBLE);
            }
        }

        return signatureExists;
    }

    /**
     * The ticket is read-only if any of three holds: the user is a CSS user, the ReadOnly feature
     * is granted on the WS_WorkScheduling screen, or the host reports the ticket as read-only.
     */
    private boolean isReadOnly() {
        return UserManager.getUser()
                .getUserType() == UserType.CSS
                || AuthorizationProvider
                .getInstance()
                .hasPermissions(
                        AuthorizationProvider.Screens.WS_WorkScheduling,
                        AuthorizationProvider.ScreenFeatures.ReadOnly)
                || mWorkTicketAttachmentsFragmentListener
                .isTicketReadOnly();
    }

    /**
     * Acts only when capture is off or the user is a CSS user. With both slots empty it hides the
     * whole section; with one slot empty it hides just that slot. When capture is on for other
     * users, both slots stay visible so they can be tapped.
     */
    private void handleSignatureVisibility() {

        if (!mCaptureSignatures
                || (UserManager.getUser()
                .getUserType() == UserType.CSS)) {
            if (!mSignature1Exists && !mSignature2Exists)
                hideSignatureSection();
            else if (!mSignature1Exists)
                hideSignatureInput(SignatureSlot.SIGNATURE1);
            else if (!mSignature2Exists)
                hideSignatureInput(SignatureSlot.SIGNATURE2);
        }
    }

    private View.OnClickListener signatureImageOnClickListener() {
        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SignatureSlot slot;
                // Any view other than signature1ImageView is treated as slot 2.
                if (v.getId() == R.id.signature1ImageView) {
                    slot = SignatureSlot.SIGNATURE1;
                } else
                    slot = SignatureSlot.SIGNATURE2;

                mWorkTicketAttachmentsFragmentListener
                        .showSignatureActivity(Integer.parseInt(mTicketNumber),
                                mTaskName, slot);
            }
        };
    }

    private void downloadSignature(String signatureFileId, ImageView imageView) {
        // The URL is built from the user's website host and the file id, using the CheckPoints
        // module. PicassoUtil then loads the image into the view.
        String url = "https://" + UserManager.getWebsite()
                + "/Services/FileDownloadHandler.ashx?fileID="
                + signatureFileId + "&Module=CheckPoints";

        PicassoUtil.downloadImage(getActivity(), url, imageView);
    }

    /**
     * Handles a newly captured signature. If the slot already holds one, a delete for the old file
     * id is sent first; then the local image is shown, the upload is started and the slot is
     * remembered as uploading.
     */
    public void setResultingSignature(SignatureSlot uploadingWorkTicketOwner,
                                      String displayName, String uri, String dateAdded) {
        int signatureImageView;
        int signatureDisplayNameTextViewId;
        int dateAddedTextViewId;
        int tapToSignTextViewId;
        switch (uploadingWorkTicketOwner) {
            case SIGNATURE1:
                if (mSignature1Exists) {
                    deleteSignature(uploadingWorkTicketOwner,
                            mSignature1FileId);
                }
                signatureImageView = R.id.signature1ImageView;
                signatureDisplayNameTextViewId = R.id.signature1DisplayName;
                dateAddedTextViewId = R.id.signature1DateAddedTextView;
                tapToSignTextViewId = R.id.tapToSign1;
                mSignature1Exists = true;
                break;
            case SIGNATURE2:
                if (mSignature2Exists) {
                    deleteSignature(uploadingWorkTicketOwner,
                            mSignature2FileId);
                }
                signatureImageView = R.id.signature2ImageView;
                signatureDisplayNameTextViewId = R.id.signature2DisplayName;
                dateAddedTextViewId = R.id.signature2DateAddedTextView;
                tapToSignTextViewId = R.id.tapToSign2;
                mSignature2Exists = true;
                break;
            // For any other slot value nothing changes and no upload is sent.
            default:
                return;
        }

        setSignatureInfo(signatureImageView, signatureDisplayNameTextViewId,
                dateAddedTextViewId, tapToSignTextViewId, displayName, uri, dateAdded);

        // The ticket number is parsed here, so a non-numeric argument throws before the upload
        // starts.
        mUploadSignatureRequestId = getModel().uploadSignature(
                Integer.parseInt(mTicketNumber), uri, displayName,
                        uploadingWorkTicketOwner);

        this.uploadingWorkTicketOwner = uploadingWorkTicketOwner;

        this.mUploadingWorkTicketDisplayName = displayName;
    }

    /**
     * Shows the image from its local URI instead of downloading it, and shows the date string
     * exactly as it was passed in.
     */
    private void setSignatureInfo(int signatureImageViewId,
                                           int signatureDisplayNameTextViewId,
                                           int dateAddedTextViewId, int tapToSignTextViewId,
                                           String displayName, String uri, String dateAdded) {
        ImageView signatureImageView = (ImageView) mFragmentView
                .findViewById(signatureImageViewId);
        TextView signatureDisplayNameTextView = (TextView) mFragmentView.findViewById(signatureDisplayNameTextViewId);
        TextView dateAddedTextView = (TextView) mFragmentView
                .findViewById(dateAddedTextViewId);
        TextView tapToSignTextViewDisplay = (TextView) mFragmentView
                .findViewById(tapToSignTextViewId);

        signatureImageView.setImageURI(Uri.parse(uri));

        signatureImageView
                .setOnLongClickListener(new View.OnLongClickListener() {

                    @Override
                    public boolean onLongClick(View v) {
                        v.setBackgroundColor(getResources().getColor(
                                R.color.ehub_blue));
                        ((ImageView) v).setColorFilter(getResources()
                                .getColor(R.color.ehub_blue));
                        deleteContextMenu(v);
                        return true;
                    }
                });

        signatureDisplayNameTextView.setText(displayName);

        dateAddedTextView.setText(dateAdded);

        // Tap-to-sign is removed when the ticket is read-only; otherwise it becomes "tap to edit"
        // because the slot now holds a signature.
        if(isReadOnly())
            tapToSignTextViewDisplay.setVisibility(View.GONE);
        else {
            tapToSignTextViewDisplay.setVisibility(View.VISIBLE);
            tapToSignTextViewDisplay
                    .setText(R.string.tapToEditSignature);
        }
    }

    /**
     * Hides both the heading and the whole signature area.
     */
    private void hideSignatureSection() {
        mFragmentView.findViewById(R.id.signatureText)
                .setVisibility(View.GONE);

        mFragmentView.findViewById(R.id.signatureSection)
                .setVisibility(View.GONE);
    }

    /**
     * Any slot other than the two known ones returns without hiding anything.
     */
    private void hideSignatureInput(SignatureSlot slot) {

        View view = null;

        if (slot == SignatureSlot.SIGNATURE1)
            view = mFragmentView
                    .findViewById(R.id.signature1Section);
        else if (slot == SignatureSlot.SIGNATURE2)
            view = mFragmentView
                    .findViewById(R.id.signature2Section);
        else
            return;

        view.setVisibility(View.GONE);

    }

    /**
     * Opens a contextual action mode with the delete menu. The view v is the long-pressed
     * signature image, and its id selects the slot.
     */
    public void deleteContextMenu(final View v) {

        getActivity().startActionMode(new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                // Inflate a menu resource providing context menu items
                mode.getMenuInflater().inflate(R.menu.delete, menu);
                return true;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                // Return false if nothing is done
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                if (item.getItemId() == R.id.menu_delete) {
                    SignatureSlot slot;
                    String signatureFileId;
                    // The slot's text is cleared, its flag is reset and a delete request is sent
                    // with its stored file id. For a view matching neither id, only the image is
                    // cleared.
                    if (v.getId() == R.id.signature1ImageView) {
                        TextView dateAddedTextView = (TextView) mFragmentView
                                .findViewById(R.id.signature1DateAddedTextView);
                        dateAddedTextView.setText("");

                        TextView displayNameTextView = (TextView) mFragmentView
                                .findViewById(R.id.signature1DisplayName);
                        displayNameTextView.setText("");

                        mSignature1Exists = false;
                        slot = SignatureSlot.SIGNATURE1;
                        signatureFileId = mSignature1FileId;
                        deleteSignature(slot, signatureFileId);
                    } else if (v.getId() == R.id.signature2ImageView) {
                        TextView dateAddedTextView = (TextView) mFragmentView
                                .findViewById(R.id.signature2DateAddedTextView);
                        dateAddedTextView.setText("");

                        TextView displayNameTextView = (TextView) mFragmentView
                                .findViewById(R.id.signature2DisplayName);
                        displayNameTextView.setText("");

                        mSignature2Exists = false;
                        slot = SignatureSlot.SIGNATURE2;
                        signatureFileId = mSignature2FileId;
                        deleteSignature(slot, signatureFileId);
                    }

                    ((ImageView) v).setImageURI(Uri.EMPTY);

                    ((ImageView) v).setColorFilter(getResources().getColor(
                            android.R.color.transparent));

                    v.setOnLongClickListener(null);
                    mode.finish();
                }

                // Runs after any action item click, not only delete. After a delete it may hide
                // the slot that is now empty.
                handleSignatureVisibility();
                return false;
            }

            // Removes the blue highlight when the mode ends, whether or not anything was deleted.
            @Override
            public void onDestroyActionMode(ActionMode mode) {
                v.setBackgroundColor(getResources().getColor(
                        android.R.color.transparent));
                ((ImageView) v).setColorFilter(getResources().getColor(
                        android.R.color.transparent));
            }

        });
    }

    private void deleteSignature(SignatureSlot signatureSlot,
                                 String signatureFileId) {

        // Stores the model's request id for the delete.
        mDeleteImageRequestId = getModel()
                .deleteSignature(mTicketNumber,
                        signatureSlot, signatureFileId);
    }


    /**
     * Linear scan over the categories. When the loop finds no match, fileC is left at the last
     * category; it is null only when the list is empty.
     */
    protected FileCategory getFileCategoryByDescription(String category) {
        FileCategory fileC = null;

        for (int i = 0 ; i<mFileCategories.size(); i++){
            fileC = mFileCategories.get(i);
            if (fileC.getDescription() == category){
               break;
            }
        }

        return fileC;
    }

    public FileCategory getmSelectedCategory() {
        return mSelectedCategory;
    }

    /**
     * Fills the add menu only when the section implements IActionButtonAddable. The buttons are
     * shown if the section builds any and the ticket isn't approved; otherwise the menu is hidden.
     */
    protected void addAddButton(PhotoAttachmentSection m) {
        if (m instanceof IActionButtonAddable) {
            List<FloatingActionButton> actionButtons = m.buildActionButtons();
            FloatingActionMenu actionMenu = (FloatingActionMenu) getView().findViewById(R.id.fam_add);

            if (actionButtons != null && !isTicketApproved()) {

                // Clicking the menu button is intercepted so that a category is chosen before the
                // menu opens.
                actionMenu.setOnMenuButtonClickListener(view -> setFloatingActionMenuButtonOnClick(actionMenu));

                for (com.github.clans.fab.FloatingActionButton fButton : actionButtons) {
                    actionMenu.addMenuButton(fButton);
                }
                actionMenu.setVisibility(View.VISIBLE);
            } else {
                actionMenu.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Acts as a toggle. An open menu closes and clears the chosen category. A closed menu shows a
     * dialog of uploadable categories; picking one stores that category and opens the menu.
     * Dismissing the dialog leaves the menu closed.
     */
    private void setFloatingActionMenuButtonOnClick(FloatingActionMenu actionMenu) {
        if (actionMenu.isOpened()) {
            actionMenu.close(true);
            mSelectedCategory = null;
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(R.string.set_attach_category);
            // The dialog's which index selects the matching entry of this array, and that
            // description is then looked up back into a category.
            final String[] categories= getFileCategoryByCanUpload().toArray(new String[0]);
                builder.setItems(categories, (dialog, which) -> {
                    mSelectedCategory= getFileCategoryByDescription(categories[which]);
                    actionMenu.open(true);
                });
            builder.show();
        }
    }

    @Override
    public void onRequestFinished(int requestId, int errorCode, Response response, Request request, ApiAction apiAction) {
        // The progress indicator is stopped for every reply, including failed ones and replies to
        // other actions. A non-zero errorCode does nothing else here.
        ToolKit.stopprogess();
        if (errorCode == 0) {
            switch (apiAction) {
                case ACTION_GET_WORK_TICKET_FILE_CATEGORIES:
                    parseFileCategories(response);

                    // The list is requested only after the categories are stored, so grouping
                    // always has categories to work from.
                    mFileListRequestId = getModel().getFileList(mTicketNumber);
                    break;
                case ACTION_GET_WORK_TICKET_FILE_LIST:
                    // A list asked for by another screen (or before the categories it is grouped
                    // by are known) is not shown; the category reply asks for the list again.
                    if (requestId == mFileListRequestId && mFileCategories != null) {
                        fillAttachments(response);
                    }
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * Reached only for this page's own list request once the category response is parsed, so
     * mFileCategories is already set when the grouping runs. The body must be a JSON array of
     * file records.
     */
    private void fillAttachments(Response response) {
        // A TypeToken carries the generic List<FileInformation> type to Gson.
        Type fileInformationListType = new TypeToken<List<FileInformation>>() {
        }.getType();
        Gson gson = new Gson();
        gson.serializeNulls();
        mFullFileList= gson.fromJson(response.getBody(), fileInformationListType);

        // Each parsed record is stamped with this ticket's number, which must parse as an int.
        for (FileInformation fi : mFullFileList) {
            fi.setWorkTicketNumber(Integer.parseInt(mTicketNumber));
        }

        mExpandableListDetails = new HashMap<>();
        setExpandableListDetails();
        ArrayList<String> expandableListTitles = new ArrayList<>(mExpandableListDetails.keySet());

        mAttachmentAdapter = new WorkTicketAttachmentExpandableListAdapter(
                getActivity(),
                expandableListTitles,
                mExpandableListDetails, mWorkTicketItemAttFragmentListener);

        getExpandableListView().setAdapter(mAttachmentAdapter);
    }

    /**
     * Parses the category list and then builds the add buttons, so the add menu is filled only
     * once categories are known.
     */
    private void parseFileCategories(Response response) {
        Type fileCategoryListType = new TypeToken<List<FileCategory>>(){}.getType();

        Gson gson = new Gson();
        gson.serializeNulls();
        mFileCategories= gson.fromJson(response.getBody(), fileCategoryListType);

        final PhotoAttachmentSection m = new PhotoAttachmentSection(getActivity());
        addAddButton(m);
    }

    /**
     * Shows the add menu and requests categories. The reply returns through onRequestFinished,
     * which then requests the file list.
     */
    private void setWorkTicketAttachmentsData() {
        FloatingActionMenu menu = (FloatingActionMenu) getView().findViewById(R.id.fam_add);
        menu.setVisibility(View.VISIBLE);

        getModel().getFileCategories();
    }

    /**
     * For each category, collects the files whose category id matches it and adds a group only if
     * it is non-empty. Example: categories A with id 1 and B with id 2, and files with category
     * ids 1, 1 and 3, give one group A with two files; B and the third file are left out. A later
     * category with the same description overwrites the earlier group, and group order follows the
     * HashMap key order, not the category order.
     */
    private void setExpandableListDetails() {
        for (FileCategory fc : mFileCategories) {
            List<FileInformation> filesList = new ArrayList<>();

            for (FileInformation fileInfo : mFullFileList) {

                if (fc.getId() == fileInfo.getFileCategoryId()) {
                    filesList.add(fileInfo);
                }
            }

            if (filesList.size() > 0) {
                mExpandableListDetails.put(fc.getDescription(), filesList);
            }
        }

        ArrayList<String> expandableListTitles = new ArrayList<>(mExpandableListDetails.keySet());

        mAttachmentAdapter = new WorkTicketAttachmentExpandableListAdapter(
                getActivity(),
                expandableListTitles,
                mExpandableListDetails, mWorkTicketItemAttFragmentListener);

        getExpandableListView().setAdapter(mAttachmentAdapter);
    }

    /**
     * Closes the add menu and clears the chosen category, matching the close branch of the menu
     * toggle.
     */
    public void closeMenu() {
        FloatingActionMenu actionMenu = (FloatingActionMenu) getView().findViewById(R.id.fam_add);
        actionMenu.close(true);
        mSelectedCategory = null;
    }

    private boolean isTicketApproved() {
        return mWorkTicketAttachmentsFragmentListener.isTicketApproved();
    }

    /**
     * Returns the descriptions of categories not flagged cannotUpload, in the same order as
     * mFileCategories.
     */
    protected List<String> getFileCategoryByCanUpload() {
        List<String> list= new ArrayList<>();

        for (FileCategory category: mFileCategories){
            if(!category.getCannotUpload())list.add(category.getDescription());
        }
        return list;
    }

    /**
     * Swaps in the updated records, then regroups and rebinds the adapter.
     */
    public void updateByCategoryList(ArrayList<FileInformation> fileList) {
        UpdateFullListWithNewUpdatedList(fileList);
        setExpandableListDetails();
    }

    /**
     * For each incoming record, every full-list entry with the same id is replaced by it; records
     * with no match are not added. The map is reset only for a non-empty list. For an empty list
     * the full list is unchanged, and the later regrouping writes into the existing map.
     */
    private void UpdateFullListWithNewUpdatedList(ArrayList<FileInformation> fileList) {

        if(fileList.size() > 0){
            for (int i = 0;i<=fileList.size() -1;i++){
                for (int j = 0; j <= mFullFileList.size() -1; j++){
                    FileInformation oldInfo = mFullFileList.get(j);
                    FileInformation newInfo = fileList.get(i);
                    if(oldInfo.getId()== newInfo.getId()){
                        mFullFileList.set(j,newInfo);
                    }
                    }
                }

            this.mExpandableListDetails = new HashMap<>();
        }

    }

    /**
     * Removes only the first entry whose id matches. A null item does nothing, and no regrouping
     * takes place.
     */
    public void deleteFileInfo(FileInformation item) {
        FileInformation fInfo = item;

        if (fInfo != null){
            for (int i = 0; i <= mFullFileList.size() -1; i++){
                if(mFullFileList.get(i).getId() == fInfo.getId()){
                    mFullFileList.remove(i);
                    break;
                }
            }

            // The grouping map is reset here, so a category whose last file was just removed
            // loses its old group.
            mExpandableListDetails = new HashMap<>();
            setExpandableListDetails();
        }
    }

    private WrappedExpandableListView getExpandableListView() {
        return (WrappedExpandableListView) getView().findViewById(R.id.wtExpandListView);
    }

    /**
     * Disables every view under parent, shows the read-only banner and hides both tap-to-sign
     * labels.
     */
    private void setReadOnly(final ViewGroup parent) {
        ReadOnlyHelper.setAllViewsEnabled(parent, false);

        getView().findViewById(R.id.read_only)
                .setVisibility(View.VISIBLE);

        mFragmentView.findViewById(R.id.tapToSign1).setVisibility(View.GONE);
        mFragmentView.findViewById(R.id.tapToSign2).setVisibility(View.GONE);
    }

    private void setSignatureVisibility() {

        ViewGroup detailsLayout = (ViewGroup) mFragmentView.findViewById(R.id.detailsParentLayout);

        // Users holding the CannotCollectSignature feature on the WS_WorkScheduling screen get the
        // details layout hidden.
        if (AuthorizationProvider.getInstance().hasPermissions(AuthorizationProvider.Screens.WS_WorkScheduling, AuthorizationProvider.ScreenFeatures.CannotCollectSignature)) {

            detailsLayout.setVisibility(View.GONE);

        } else {

            detailsLayout.setVisibility(View.VISIBLE);

        }

    }

    public void updateFileList(String ticketNumber) {
        // Records the new request id, so only this request's reply is shown. That reply is grouped
        // only if the categories are already loaded.
        mFileListRequestId = getModel().getFileList(ticketNumber);
    }

    /**
     * Implemented by the host activity; onAttach fails if it is missing.
     */
    public interface WorkTicketAttachmentsFragmentListener {
        boolean isTicketReadOnly();

        void showSignatureActivity(int ticketNumber,
                                   String taskName, SignatureSlot signatureSlot);

        boolean isTicketApproved();
    }

    /**
     * Also implemented by the host activity. It is passed to the attachment adapter to handle file
     * item clicks.
     */
    public interface WorkTicketAttachmentsItemFragmentListener {
        void onItemClick(ArrayList<FileInformation> fileList,
                         int position);
    }
}
