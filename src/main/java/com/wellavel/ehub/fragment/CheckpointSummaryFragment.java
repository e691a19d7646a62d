/*
 * Shows one checkpoint's summary page and keeps its editable parts: header, score results, notes,
 * site, employee, signatures and attached images. onActivityCreated restores saved image and
 * signature state, wires the views, and starts a checkpoint cursor loader, a sites cursor loader
 * and an image metadata loader. When the checkpoint row arrives it fills the page and reloads the
 * sites so the stored site can be selected. Edits live in fields and in the notes view until
 * databaseUpdate writes them through the model, which happens on pause, on save, on employee
 * change and after signing. Signing and submitting go through CheckpointValidator and
 * CheckpointSaveController, whose results come back through the save-listener callbacks, while
 * navigation requests go to the host activity through CheckpointSummaryFragmentListener.
 */
package com.wellavel.ehub.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.LoaderManager;
import android.content.Context;
import android.content.CursorLoader;
import android.content.DialogInterface;
import android.content.Loader;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.SparseArray;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;

import com.squareup.picasso.Picasso;
import com.wellavel.ehub.adapter.NothingSelectedSpinnerAdapter;
import com.wellavel.ehub.analytics.AnalyticsEvent;
import com.wellavel.ehub.analytics.AnalyticsManager;
import com.wellavel.ehub.customview.DetailsEditTextView;
import com.wellavel.ehub.customview.DetailsItemView;
import com.wellavel.ehub.customview.DetailsSpinnerView;
import com.wellavel.ehub.customview.ImageInfoView;
import com.wellavel.ehub.database.EHubContract;
import com.wellavel.ehub.di.ModelComponent;
import com.wellavel.ehub.di.ModelModule;
import com.wellavel.ehub.entity.Checkpoint;
import com.wellavel.ehub.entity.CheckpointDetails;
import com.wellavel.ehub.entity.CheckpointResponseMethod;
import com.wellavel.ehub.entity.ImageMetadata;
import com.wellavel.ehub.model.ICheckpointModel;
import com.wellavel.ehub.user.UserManager;
import com.wellavel.ehub.user.UserType;
import com.wellavel.ehub.util.Alerts;
import com.wellavel.ehub.util.AppPermissionUtils;
import com.wellavel.ehub.util.Checkpoints.CheckpointSaveController;
import com.wellavel.ehub.util.Checkpoints.CheckpointValidator;
import com.wellavel.ehub.util.DeprecatedDateTrash.DateTimeUtils;
import com.wellavel.ehub.util.EntityMapper;
import com.wellavel.ehub.util.ImageMetadataLoader;
import com.wellavel.ehub.util.ImageUtils;
import com.wellavel.ehub.util.Permissions;
import com.wellavel.ehub.util.PicassoUtil;
import com.wellavel.ehub.util.ToolKit;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.ehub1100.eh.ui.R;
import org.joda.time.DateTime;

import app.actions.ReviewItemType;
import app.actions.SignatureSlot;
import app.actions.SignatureType;

/**
 * Acts as its own cursor-loader callbacks, image-metadata callbacks and save-controller listener.
 * The host activity must implement CheckpointSummaryFragmentListener; onAttach enforces this by
 * throwing if it does not.
 */
public class CheckpointSummaryFragment extends BaseFragment<ICheckpointModel> implements LoaderManager.LoaderCallbacks<Cursor>, ImageMetadataLoader.ImageMetadataLoaderListener, CheckpointSaveController.CheckpointSaveListener {

    /**
     * The two cursor loader ids must differ, because onCreateLoader and onLoadFinished tell the
     * two loaders apart only by id.
     */
    private static final int SITES_LOADER_ID = 60;
    private static final int CHECKPOINT_LOADER_ID = 61;
    /**
     * The image metadata loader is started with mImageMetadataLoader as its callbacks, so this id
     * never reaches this fragment's onCreateLoader.
     */
    private static final int IMAGE_METADATA_LOADER_ID = 7;
    /**
     * These four keys are written in onSaveInstanceState and read back in onActivityCreated; a key
     * changed in one place must be changed in the other.
     */
    private static final String IMAGE_LIST = "image_list";
    private static final String MODIFIED_NAME = "modified_name";
    private static final String SIGNATURE1_FILE_URI = "signature1_file_uri";
    private static final String SIGNATURE2_FILE_URI = "signature2_file_uri";

    private CheckpointSaveController mCheckpointSaveController;
    private ImageButton mClearEmployeeButton;
    /**
     * The site id as loaded from the checkpoint row. save() compares it with mSiteId to decide
     * whether a database write is needed.
     */
    private int mInitialSiteId;
    /**
     * The employee number as loaded, or null when the row had none. hasEmployeeNumberChanged
     * compares the current number against it.
     */
    private String mInitialEmployeeNumber;
    private DetailsItemView mEmployeeSelect;
    /**
     * Hash of the notes text right after it is loaded. save() compares it with the hash of the
     * current text to detect an edit without keeping the whole string.
     */
    private int mInitialNotesHash;
    private DetailsSpinnerView mSitesSpinner;
    private SimpleCursorAdapter mSitesAdapter;
    /**
     * The currently chosen site. It is set from the checkpoint row and then by spinner selections,
     * and it is written to the database only by databaseUpdate.
     */
    private int mSiteId;
    private CheckpointSummaryFragmentListener mCheckpointSummaryFragmentListener;
    /**
     * Status id from the checkpoint row. The code treats 1 as having no results to show and 2 as
     * the state in which stored signatures are read, and it passes the value to
     * Permissions.checkpointIsReadOnly.
     */
    private int mStatus;
    private boolean mSignature1Exists = false;
    private boolean mSignature2Exists = false;
    /**
     * True when the checkpoint row reports a signature. Once true, setupCheckpointDetails makes
     * the page read-only, and the long-press and employee handlers refuse edits.
     */
    private boolean mHasSignatures = false;
    /**
     * Taken from the row's captureSignatures column. It decides whether empty signature slots stay
     * tappable or are hidden.
     */
    private boolean mCaptureSignatures = false;
    private String mTemplateDescription;
    /**
     * One-shot request to scroll to the signatures once the sites have loaded. scrollToSignatures
     * clears it.
     */
    private boolean mScrollToSignatures;
    /**
     * Signature file URIs restored from saved state; updateUiWithSignatures draws at most one of
     * them.
     */
    private String mSignature1FileUri = null;
    private String mSignature2FileUri = null;
    /**
     * Images picked on this device but not yet uploaded. They survive recreation through
     * IMAGE_LIST, are uploaded and cleared by save(), and are matched by file name when deleted.
     */
    private ArrayList<Uri> mImageUrisToUpload = new ArrayList<>();
    /**
     * Maps each upload request id returned by the model to the local path it was started for.
     */
    private SparseArray<String> mRequestIdToUri = new SparseArray<>();
    private String mCurrentPhotoPath = "";
    /**
     * Null means no employee is assigned, both here and in hasEmployeeNumberChanged.
     */
    private String mEmployeeNumber = null;
    private String mEmployeeName;
    private String mEmployeeFirstName;
    private String mEmployeeLastName;

    private ImageMetadataLoader mImageMetadataLoader;
    private int mCheckpointId;

    /**
     * Builds the fragment with its checkpoint id and job number as arguments. Without the scroll
     * flag, onActivityCreated defaults mScrollToSignatures to false.
     */
    public static CheckpointSummaryFragment newInstance(int checkpointId, String jobNumber) {
        CheckpointSummaryFragment rv = new CheckpointSummaryFragment();

        Bundle b = new Bundle();

        b.putInt("checkpoint_id", checkpointId);
        b.putString("job_number", jobNumber);

        rv.setArguments(b);

        return rv;
    }

    /**
     * Same as the two-argument form, but also stores whether the page should scroll to the
     * signature area after the sites load.
     */
    public static CheckpointSummaryFragment newInstance(int checkpointId, String jobNumber, boolean scrollToSignatures) {
        CheckpointSummaryFragment rv = new CheckpointSummaryFragment();

        Bundle b = new Bundle();

        b.putInt("checkpoint_id", checkpointId);
        b.putString("job_number", jobNumber);
        b.putBoolean("scrollToSignatures", scrollToSignatures);

        rv.setArguments(b);

        return rv;
    }

    // region Lifecycle
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false for attachToRoot leaves it to the fragment system to add the view to the
        // container.
        return inflater.inflate(R.layout.fragment_checkpoint_summary, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Runs after the view exists, because every step below looks up views through getView() or
        // the activity.
        super.onActivityCreated(savedInstanceState);

        // The saved values must be restored before the loaders start, because
        // displayAllLocalImages and updateUiWithSignatures read them later in this method or in
        // loader callbacks.
        if (savedInstanceState != null) {
            mImageUrisToUpload = savedInstanceState.getParcelableArrayList(IMAGE_LIST);
            mCurrentPhotoPath = savedInstanceState.getString(MODIFIED_NAME);
            mSignature1FileUri = savedInstanceState.getString(SIGNATURE1_FILE_URI);
            mSignature2FileUri = savedInstanceState.getString(SIGNATURE2_FILE_URI);
        }

        // mCheckpointId must be set before the controller is built and before the checkpoint
        // loader starts, because onCreateLoader uses it in its selection.
        mCheckpointId = getArguments().getInt("checkpoint_id");
        mCheckpointSaveController = new CheckpointSaveController(getActivity(), mCheckpointId, this);

        mEmployeeSelect = (DetailsItemView) getView().findViewById(R.id.employeeSpinner);

        // The clear button is looked up through the activity, not the fragment view. It stays
        // hidden until the checkpoint row shows it for an assigned employee.
        mClearEmployeeButton = (ImageButton) getActivity().findViewById(R.id.btnClearEmployee);
        SummaryClickListener summaryClickListener = new SummaryClickListener();
        mClearEmployeeButton.setVisibility(View.GONE);

        // Only an ESS supervisor gets click handling on the employee field and the clear button.
        // Every other user type sees the field disabled. One listener instance serves both views
        // and the site spinner.
        if (UserManager.getUser().getUserType() != UserType.ESS_SUPERVISOR) {
            mEmployeeSelect.setEnabled(false);
        } else {
            mEmployeeSelect.setOnClickListener(summaryClickListener);
            mClearEmployeeButton.setOnClickListener(summaryClickListener);
        }

        // The adapter starts with no cursor and binds the description column to text1. setupSites
        // swaps in the real cursor.
        mSitesAdapter = new SimpleCursorAdapter(getActivity(), R.layout.spinner_item_empty, null,
                new String[] { "description" }, new int[] { android.R.id.text1 }, 0);
        mSitesAdapter.setDropDownViewResource(R.layout.spinner_item);

        mSitesSpinner = (DetailsSpinnerView) getActivity().findViewById(R.id.siteSpinner);
        // The wrapper adds a placeholder row at position 0. Spinner positions are therefore one
        // more than cursor rows, which setupSites and onItemSelected both account for.
        mSitesSpinner.setAdapter(new NothingSelectedSpinnerAdapter(mSitesAdapter, R.layout.spinner_item, getActivity()));
        mSitesSpinner.setOnItemSelectedListener(summaryClickListener);

        // Both cursor loaders are started here. The sites loader is restarted again once the
        // checkpoint row is known. getCheckpointSites asks the model for this job's sites
        // separately.
        getLoaderManager().restartLoader(CHECKPOINT_LOADER_ID, null, this);
        getLoaderManager().restartLoader(SITES_LOADER_ID, null, this);
        getModel().getCheckpointSites(getArguments().getString("job_number"));
        // A missing flag means no scroll, so callers of the two-argument newInstance never scroll.
        mScrollToSignatures = getArguments().containsKey("scrollToSignatures") ?
                getArguments().getBoolean("scrollToSignatures") : false;

        // Image metadata is looked up by checkpoint id together with the CheckpointSummary review
        // item code, and the results come back through imageMetadataLoaded.
        mImageMetadataLoader = new ImageMetadataLoader(getActivity(), getCheckpointId(),
                ReviewItemType.CheckpointSummary.getCode(), this);
        getLoaderManager().restartLoader(IMAGE_METADATA_LOADER_ID, null, mImageMetadataLoader);

        // Draws a signature restored from saved state, because the checkpoint loader result
        // arrives later.
        updateUiWithSignatures();
    }

    @Override
    public void onAttach(Activity activity) {
        // Resolves the host as the listener once at attach time. A host that does not implement
        // the interface fails here with a message, instead of failing at the first callback.
        super.onAttach(activity);

        try {
            mCheckpointSummaryFragmentListener = (CheckpointSummaryFragmentListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement CheckPointSummaryFragmentListener");
        }
    }

    @Override
    public void onPause() {
        // Writes the current employee, site and notes on every pause, whether or not they changed,
        // and before the superclass pause runs while the view is still present.
        databaseUpdate();

        super.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves pending images, the photo path and the signature URIs so that onActivityCreated
        // can restore them after recreation.
        super.onSaveInstanceState(outState);

        outState.putParcelableArrayList(IMAGE_LIST, mImageUrisToUpload);
        outState.putString(MODIFIED_NAME, mCurrentPhotoPath);
        outState.putString(SIGNATURE1_FILE_URI, mSignature1FileUri);
        outState.putString(SIGNATURE2_FILE_URI, mSignature2FileUri);
    }
    // endregion

    // region Loaders
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // The sites query selects rows for this job number sorted by description. The checkpoint
        // query selects the row whose id matches mCheckpointId. Any other id gets null, since only
        // these two loaders use this fragment as callbacks.
        if (id == SITES_LOADER_ID) {
            String[] selectionArgs = {getArguments().getString("job_number")};

            return new CursorLoader(getActivity(), EHubContract.CheckpointSite2.contentUri, null,
                    "jobNumber = ?", selectionArgs, "description");
        } else if (id == CHECKPOINT_LOADER_ID) {
            String[] selectionArgs = {Integer.toString(mCheckpointId)};

            return new CursorLoader(getActivity(), EHubContract.Checkpoint2.contentUri, null,
                    "checkpointID = ?", selectionArgs, null);
        }

        return null;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {

        // The checkpoint branch fills the page, which sets mSiteId, and then restarts the sites
        // loader. This lets setupSites select the stored site even if an earlier sites result
        // arrived while mSiteId was still 0.
        switch (loader.getId()) {
            case CHECKPOINT_LOADER_ID:
                setupCheckpointDetails(data);

                getLoaderManager().restartLoader(SITES_LOADER_ID, null, this);
                break;
            case SITES_LOADER_ID:
                // With no site rows the spinner shows "not applicable". With rows but site id 0,
                // the sites are shown with nothing selected.
                if (data.getCount() > 0) {
                    setupSites(data, mSiteId);
                } else {
                    mSitesSpinner.setNotApplicable(getString(R.string.no_site_available));
                }

                // The scroll waits for the sites result so the layout is filled in first. The flag
                // is cleared inside scrollToSignatures, so a later sites reload does not scroll
                // again.
                if (mScrollToSignatures) {
                    scrollToSignatures();
                }

                break;
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

        // Only the sites adapter holds on to a loader cursor. Swapping in null drops that
        // reference when the loader resets.
        if (loader.getId() == SITES_LOADER_ID) {
            if (mSitesAdapter != null) {
                mSitesAdapter.swapCursor(null);
            }
        }
    }

    @Override
    public void imageMetadataLoaded(List<ImageMetadata> result) {

        // A null result hides the images header. Otherwise the holder is emptied first so a
        // repeated delivery does not duplicate views. Server images are added, then pending local
        // images are appended after them.
        if (result == null) {
            getView().findViewById(R.id.imagesHeader).setVisibility(View.INVISIBLE);
        } else {
            ((LinearLayout) getView().findViewById(R.id.llImageHolder)).removeAllViews();

            getView().findViewById(R.id.imagesHeader).setVisibility(View.VISIBLE);
            for (ImageMetadata metadata :
                    result) {
                downloadImage(metadata);
            }

            displayAllLocalImages();
        }
    }

    /**
     * Adds one server image row whose id is the file id, which is the value the delete action
     * sends to the model. A cached private file with that id is loaded from disk and tagged with
     * its file Uri; otherwise the image is fetched from the server.
     */
    private void downloadImage(ImageMetadata metadata) {
        ImageInfoView imageInfoView = getImageView(true);
        imageInfoView.setDateText(DateTimeUtils.formatDate(metadata.getDateAdded(), "MMMM dd, yyyy - h:mm a zz"));
        imageInfoView.setImageId(String.valueOf(metadata.getFileId()));

        File destinationFile = ImageUtils.getOutputImageFilePrivate(getActivity(), String.valueOf(metadata.getFileId()));
        if (destinationFile.exists()) {
            imageInfoView.getImageView().setTag(Uri.fromFile(destinationFile));
            Picasso.get().load(destinationFile).into(imageInfoView.getImageView());
        }
        else {
            // The download address is built from the user's website, the numeric file id and the
            // Checkpoints module name.
            String imageUrl = "https://" + UserManager.getWebsite() + "/Services/FileDownloadHandler.ashx?fileID=" + String.valueOf(metadata.getFileId()) + "&Module=Checkpoints";
            PicassoUtil.downloadImage(getActivity(), imageUrl, imageInfoView.getImageView());
        }

        ((LinearLayout) getView().findViewById(R.id.llImageHolder)).addView(imageInfoView);
    }

    /**
     * Fetches a stored signature image by file id into the given view, using the same download
     * handler as the summary images.
     */
    private void downloadSignature(String signatureId, ImageView imageView) {
        String imageURL = "https://" + UserManager.getWebsite() + "/Services/FileDownloadHandler.ashx?fileID=" + signatureId +
                "&Module=CheckPoints";
        PicassoUtil.downloadImage(getActivity(), imageURL, imageView);
    }
    // endregion

    @Override
    protected void injectComponent(ModelComponent component) {
        // Hands this fragment to the component for injection.
        component.inject(this);
    }

    /**
     * Writes to the database only when the notes hash, the site or the employee differ from the
     * values captured at load. For example, site 5 changed to 7 triggers a write even with
     * unchanged notes. Each pending image then gets its own upload request.
     */
    public void save() {

        int hashCode = ((DetailsEditTextView) getView().findViewById(R.id.summaryNotes)).getPrimaryText().hashCode();
        boolean updateEmployee = hasEmployeeNumberChanged();

        // Update database
        if (mInitialNotesHash != hashCode || mInitialSiteId != mSiteId || updateEmployee) {
            databaseUpdate();
        }

        // Upload any new images
        for (Uri uri : mImageUrisToUpload) {
            int id = getModel().uploadSummaryImage(mCheckpointId, uri.getPath());
            mRequestIdToUri.put(id, uri.getPath());
        }

        // Clearing the list after the requests start keeps a second save from uploading the same
        // images again.
        mImageUrisToUpload.clear();
    }

    /**
     * Writes all editable values in one call, taking the notes straight from the view, so it needs
     * the fragment view to exist.
     */
    private void databaseUpdate() {

        DetailsEditTextView notes = (DetailsEditTextView) getView().findViewById(R.id.summaryNotes);
        getModel().updateCheckpointInDatabase(mCheckpointId, mEmployeeNumber, mEmployeeName, mSiteId, notes.getPrimaryText());
    }

    /**
     * Uses only the first row of the cursor. A null cursor leaves the page untouched.
     */
    private void setupCheckpointDetails(Cursor data) {

        if (data != null) {
            data.moveToFirst();

            Checkpoint checkpoint = EntityMapper.getEntity(data, Checkpoint.class);

            setText(R.id.checkpointId, new StringBuilder(getString(R.string.numberSign)).append(mCheckpointId).toString());

            mTemplateDescription = checkpoint.getTempDesc();
            setText(R.id.template, mTemplateDescription);

            // Status and the capture flag must be set before setupSignatures runs, because it and
            // the methods it calls read both.
            mStatus = checkpoint.getStatusID();
            mCaptureSignatures = data.getInt(data.getColumnIndex("captureSignatures")) > 0;

            if (mStatus == 2) {
                setupSignatures(data);
            } else {
                hideSignatureSection();
            }

            // Tells the host the status before the read-only decision below, which may also call
            // the host's setReadOnly.
            mCheckpointSummaryFragmentListener.onStatusRetrieved(mStatus);

            boolean canUserViewDetails = canUserViewDetails(data);

            // When the user's type is not published to, the results block is replaced by the
            // no-results text. The explanatory message is set only when the status is not 1.
            if (!canUserViewDetails) {
                getView().findViewById(R.id.resultsData).setVisibility(View.GONE);

                TextView noResults = (TextView)getView().findViewById(R.id.noResults);
                noResults.setVisibility(View.VISIBLE);

                if (mStatus != 1) {
                    noResults.setText(R.string.cantViewCPResults);
                }
            }
            else {
                setupDetailView(data);
            }

            // mHasSignatures was set by setupSignatures above, so a signed checkpoint is locked
            // here even when its status alone would allow edits.
            if (mHasSignatures || Permissions.checkpointIsReadOnly(mStatus)) {
                setReadOnly();
            }

            // The initial site and employee are captured here so save() can detect later edits.
            mSiteId = checkpoint.getSiteID();
            mInitialSiteId = mSiteId;

            int employeeNumber = checkpoint.getEmpNumber();
            // An employee number of 0 means none is assigned. The employee fields are then left as
            // they are, and the clear button keeps its space but is hidden.
            if (employeeNumber != 0) {
                mEmployeeNumber = Integer.toString(employeeNumber);
                mEmployeeName = checkpoint.getEmpName();
                mEmployeeFirstName = checkpoint.getEmpFirstName();
                mEmployeeLastName = checkpoint.getEmpLastName();
                mInitialEmployeeNumber = mEmployeeNumber;

                mEmployeeSelect.setPrimaryText(mEmployeeName);
                // Even with an employee assigned, the clear button appears only for users whose
                // supervisor flag is set.
                if (canEditEmployee()) {
                    mClearEmployeeButton.setVisibility(View.VISIBLE);
                }

                // Until signature 1 exists, its name line shows the assigned employee's first and
                // last name as the expected signer.
                if (!mSignature1Exists) {
                    ((TextView)getView().findViewById(R.id.signature1DisplayName)).setText(mEmployeeFirstName + " " + mEmployeeLastName);
                }
            } else {
                mClearEmployeeButton.setVisibility(View.INVISIBLE);
            }

            // The performed date is normalized by DateTimeUtils and then printed as two-digit
            // month, day and year after the performer's name.
            SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yy");
            setText(R.id.performedBy, getString(R.string.performed_by) + " " + checkpoint.getPerfBy() + " " + getString(R.string.on) + " " +
                    sdf.format(DateTimeUtils.convertingStringtoDate(DateTimeUtils.formatDateForSQLiteSorting(checkpoint.getPerfDate()))));

            DetailsEditTextView notes = (DetailsEditTextView) getView().findViewById(R.id.summaryNotes);
            notes.setPrimaryText(checkpoint.getNotes());
            // The hash is taken from the view after the text is set, so it matches what save()
            // later reads from the same view.
            mInitialNotesHash = notes.getPrimaryText().hashCode();

            // Site, employee and notes are locked when the status is read-only, when signatures
            // exist, or when a checkpoint past status 1 is not published to this user.
            if (Permissions.checkpointIsReadOnly(mStatus) || mHasSignatures || (mStatus != 1 && !canUserViewDetails)) {
                mSitesSpinner.setEnabled(false);
                mEmployeeSelect.setEnabled(false);
                notes.setEnabled(false);
            }
        }
    }

    /**
     * Picks the publish column by user type: CSS, ESS supervisor, or any other type. Only a value
     * of exactly 1 allows viewing.
     */
    private boolean canUserViewDetails(Cursor data) {
        switch (UserManager.getUser().getUserType()) {
            case CSS:
                return (data.getInt(data.getColumnIndex("publishToCSS")) == 1);
            case ESS_SUPERVISOR:
                return (data.getInt(data.getColumnIndex("publishToSuper")) == 1);
            default:
                return (data.getInt(data.getColumnIndex("publishToESS")) == 1);
        }
    }

    /**
     * hasSignature is read first, because handleSignatureViewExists only shows a stored signature
     * when mHasSignatures is true. Each slot's current flag is passed in and replaced by the
     * returned flag.
     */
    private void setupSignatures(Cursor data) {

        mHasSignatures = data.getInt(data.getColumnIndex("hasSignature")) > 0;
        String primarySignatureFileId = data.getString(data.getColumnIndex("primarySignatureId"));
        String secondarySignatureFileId = data.getString(data.getColumnIndex("secondarySignatureId"));
        String primarySignatureDisplayName = data.getString(data.getColumnIndex("primarySignatureDisplayName"));
        String secondarySignatureDisplayName = data.getString(data.getColumnIndex("secondarySignatureDisplayName"));
        long primaryDateAdded = data.getLong(data.getColumnIndex("primarySignatureDateAdded"));
        long secondaryDateAdded = data.getLong(data.getColumnIndex("secondarySignatureDateAdded"));

        // Display primary signature
        mSignature1Exists = handleSignatureViewExists(primarySignatureFileId, primarySignatureDisplayName, R.id.tapToSign1,
                R.id.signature1ImageView, R.id.signature1DisplayName, mSignature1Exists, R.id.signature1DateAddedTextView, primaryDateAdded);

        // Display secondary signature
        mSignature2Exists = handleSignatureViewExists(secondarySignatureFileId, secondarySignatureDisplayName, R.id.tapToSign2,
                R.id.signature2ImageView, R.id.signature2DisplayName, mSignature2Exists, R.id.signature2DateAddedTextView, secondaryDateAdded);

        // The section is shown when a signature exists or the checkpoint is editable. The next
        // check runs afterwards, so with no signatures and capture off it is hidden again.
        if (mSignature1Exists || mSignature2Exists || !Permissions.checkpointIsReadOnly(mStatus)) {
            showSignatureSection();
        }
        if (!mSignature1Exists && !mSignature2Exists && !mCaptureSignatures) {
            getView().findViewById(R.id.signatureText).setVisibility(View.GONE);
            getView().findViewById(R.id.signatureSection).setVisibility(View.GONE);
        }

        // For CSS view, hide the signature slots that have no data
        if (UserManager.getUser().getUserType() == UserType.CSS) {
            handleSignatureVisibility();
        }
    }

    /**
     * Applies when capture is off or the user is CSS. With both slots empty the whole section
     * hides; with one empty slot only that slot's layout hides. Slot 1 is checked first, so only
     * one slot is hidden per call.
     */
    private void handleSignatureVisibility() {

        if (!mCaptureSignatures || (UserManager.getUser().getUserType() == UserType.CSS)) {
            if (!mSignature1Exists && !mSignature2Exists) {
                hideSignatureSection();
            } else if (!mSignature1Exists) {
                hideSignatureInput(SignatureSlot.SIGNATURE1);
            } else if (!mSignature2Exists) {
                hideSignatureInput(SignatureSlot.SIGNATURE2);
            }
        }
    }

    /**
     * Has three outcomes. A stored signature is shown when the file id is valid, the slot is not
     * yet marked, and the checkpoint has signatures. If capture is enabled, the image becomes
     * tappable for signing. Otherwise the slot's four views are hidden. The flag is returned set
     * in the first case and unchanged otherwise.
     */
    private boolean handleSignatureViewExists(String signatureFileId, String signatureDisplayName, int headerViewId,
                                              int imageViewId, int displayNameViewId, boolean signatureExists,
                                              int dateAddedTextViewId, long dateAdded) {

        ImageView imageView = (ImageView) getView().findViewById(imageViewId);
        TextView signerName = (TextView) getView().findViewById(displayNameViewId);
        TextView tapToSign = (TextView) getView().findViewById(headerViewId);
        TextView signatureDateTextView = (TextView) getView().findViewById(dateAddedTextViewId);

        if (ToolKit.isValidStringCheck(signatureFileId) && !signatureExists && mHasSignatures) {
            tapToSign.setVisibility(View.GONE);

            downloadSignature(signatureFileId, imageView);

            signerName.setText(signatureDisplayName);

            // A date of 0 counts as absent and leaves the date text empty. Any other value is
            // treated as epoch milliseconds and printed as MM/dd/yy h:mm a.
            if(dateAdded != 0) {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM/dd/yy h:mm a");
                signatureDateTextView.setText(simpleDateFormat.format(dateAdded));
            }
            signatureExists = true;

        } else if (mCaptureSignatures) {
            imageView.setOnClickListener(signatureImageOnClickListener());
        } else {
            tapToSign.setVisibility(View.GONE);
            imageView.setVisibility(View.GONE);
            signerName.setVisibility(View.GONE);
            signatureDateTextView.setVisibility(View.GONE);
        }

        return signatureExists;
    }

    /**
     * Hides the heading and the section body together, so neither is left showing alone.
     */
    private void hideSignatureSection() {
        getView().findViewById(R.id.signatureText).setVisibility(View.GONE);
        getView().findViewById(R.id.signatureSection).setVisibility(View.GONE);
    }

    /**
     * A new cursor starts before its first row, so the first moveToNext lands on row 0. Row i maps
     * to spinner position i + 1; for example, a matching site on the third row (i = 2) selects
     * position 3. With no match the selection is left unchanged.
     */
    private void setupSites(Cursor data, int siteID) {
        mSitesSpinner.setApplicable();
        mSitesAdapter.swapCursor(data);

        if (data != null) {
            int i = 0;
            while (data.moveToNext()) {
                int tmpSiteID = data.getInt(data.getColumnIndex("checkpointSiteID"));
                if (tmpSiteID == siteID) {
                    // account for "nothing selected" item in spinner
                    mSitesSpinner.setSelection(i + 1);
                    break;
                }
                i++;
            }
        }
    }

    /**
     * Scores arrive as strings and are parsed as floats. With possible "40", actual "30" and rate
     * "0.9", target points are 36, actual percent 75 and target percent 90. The difference of -15
     * shows "15% below target" with a red bar.
     */
    private void setupDetailView(Cursor data) {
        getView().findViewById(R.id.resultsSection).setVisibility(View.VISIBLE);

        if (mStatus == 1) {
            getView().findViewById(R.id.resultsData).setVisibility(View.GONE);
            getView().findViewById(R.id.noResults).setVisibility(View.VISIBLE);

        } else {
            getView().findViewById(R.id.resultsData).setVisibility(View.VISIBLE);
            getView().findViewById(R.id.noResults).setVisibility(View.GONE);

            String actualScore = data.getString(data.getColumnIndex("actualScore"));
            String possibleScore = data.getString(data.getColumnIndex("totalPossibleScore"));
            String targetRate = data.getString(data.getColumnIndex("qualityObjective"));

            ((TextView) getView().findViewById(R.id.actualPoints)).setText(actualScore);
            ((TextView) getView().findViewById(R.id.targetPoints)).setText(Integer.toString(Math.round(Float.parseFloat(possibleScore) * Float.parseFloat(targetRate))));
            ((TextView) getView().findViewById(R.id.possiblePoints)).setText(possibleScore);

            String actualPercentage;
            // The string comparison guards the division against a possible score of "0"; in that
            // case the actual percentage is shown as 0.
            if (!possibleScore.equals("0")) {
                actualPercentage = Integer.toString(Math.round(Float.parseFloat(actualScore) / Float.parseFloat(possibleScore) * 100));
            } else {
                actualPercentage = "0";
            }

            String targetPercentage = Integer.toString(Math.round(Float.parseFloat(targetRate) * 100));

            ((TextView) getView().findViewById(R.id.actualPercentage)).setText(actualPercentage + getString(R.string.percent));
            ((TextView) getView().findViewById(R.id.targetPercentage)).setText(targetPercentage + getString(R.string.percent));
            ((TextView) getView().findViewById(R.id.possiblePercentage)).setText("100" + getString(R.string.percent));

            String numDeficiencies = data.getString(data.getColumnIndex("deficiencyCount"));

            ((TextView) getView().findViewById(R.id.deficienciesLabel)).setText(numDeficiencies + " " + getString(R.string.deficiencies));

            // The deficiencies bar turns green only for a count of "0"; any other count keeps the
            // colour it already has.
            if (numDeficiencies.equalsIgnoreCase("0")) {
                getView().findViewById(R.id.deficienciesBar).setBackgroundColor(getResources().getColor(R.color.ehub_green));
            }

            // Both percentages are whole-number strings at this point, so integer parsing gives
            // the signed distance from target. Zero counts as above target.
            int deltaFromTarget = Integer.parseInt(actualPercentage) - Integer.parseInt(targetPercentage);

            if (deltaFromTarget < 0) {
                ((TextView) getView().findViewById(R.id.aboveTargetLabel)).setText(Integer.toString(Math.abs(deltaFromTarget)) + getString(R.string.percent) + " " + getString(R.string.below_target));
                getView().findViewById(R.id.targetBar).setBackgroundColor(getActivity().getResources().getColor(R.color.ehub_deficiency_red));

            } else {
                ((TextView) getView().findViewById(R.id.aboveTargetLabel)).setText(Integer.toString(deltaFromTarget) + getString(R.string.percent) + " " + getString(R.string.above_target));
                getView().findViewById(R.id.targetBar).setBackgroundColor(getActivity().getResources().getColor(R.color.ehub_green));
            }
        }
    }

    /**
     * Hides the clear button and disables the employee and site fields, then asks the host to go
     * read-only. The notes field is disabled separately in setupCheckpointDetails.
     */
    private void setReadOnly() {
        getView().findViewById(R.id.btnClearEmployee).setVisibility(View.GONE);
        mEmployeeSelect.setEnabled(false);
        mSitesSpinner.setEnabled(false);

        mCheckpointSummaryFragmentListener.setReadOnly(true);
    }

    /**
     * A null name shows the select-employee prompt. The name and number are stored and written to
     * the database at once, without waiting for save().
     */
    public void setEmployee(String employeeName, String employeeNumber) {

        if (employeeName == null) {
            mEmployeeSelect.setPrimaryText(R.string.select_employee);
        } else {
            mEmployeeSelect.setPrimaryText(employeeName);
        }

        mEmployeeName = employeeName;
        mEmployeeNumber = employeeNumber;

        databaseUpdate();
    }

    public int getCheckpointId() {
        return mCheckpointId;
    }

    /**
     * Compares as strings and treats null as no employee. Initial null with current "1042" gives
     * true, initial "1042" with current null gives true, and both null gives false.
     */
    private boolean hasEmployeeNumberChanged() {

        if ((mInitialEmployeeNumber == null) && (mEmployeeNumber == null)) {
            return false;
        } else if ((mInitialEmployeeNumber == null) && (mEmployeeNumber != null)) {
            return true;
        } else {
            return !mInitialEmployeeNumber.equals(mEmployeeNumber);
        }
    }

    /**
     * Depends only on the user's supervisor flag, not on the checkpoint's status.
     */
    private boolean canEditEmployee() {
        return UserManager.getUser().getIsSupervisor();
    }

    /**
     * The slot is chosen from the tapped view id, and any id other than signature 1 counts as slot
     * 2. Taps on a filled slot are ignored.
     */
    private View.OnClickListener signatureImageOnClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SignatureType checkpointOwner = v.getId() == R.id.signature1ImageView ? SignatureType.SIGNATURE1 : SignatureType.SIGNATURE2;

                if((checkpointOwner == SignatureType.SIGNATURE1 && mSignature1Exists) ||
                        (checkpointOwner == SignatureType.SIGNATURE2 && mSignature2Exists)) {
                    return;
                }

                CheckpointValidator validator = new CheckpointValidator(getActivity(), mCheckpointId);
                HashMap<CheckpointDetails, CheckpointResponseMethod> deficientList = validator.hasOutstandingDeficientItemsWithoutNotes();

                // A deficient item missing required notes takes priority over signing. The host
                // opens that item, whichever one the map's iterator returns first, since HashMap
                // order is undefined.
                if (validator.deficiencyNotesRequired() && deficientList.size() > 0) {
                    CheckpointDetails deficientItem = deficientList.keySet().iterator().next();
                    mCheckpointSummaryFragmentListener.openItemDetail(String.valueOf(deficientItem.getCheckpointDetailId()), deficientList.get(deficientItem), true);

                } else if (validator.checkpointNeedsSignature()
                        || getStatus() == 2) {

                    mCheckpointSummaryFragmentListener.showSignatureActivity(mCheckpointId, mTemplateDescription, checkpointOwner);

                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setMessage(getResources().getText(R.string.signatureSubmitFirst)
                            + " " + getResources().getText(R.string.confirm_submit_message));
                    builder.setTitle(R.string.confirm_submit);
                    builder.setPositiveButton(R.string.submitAndSign, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mCheckpointSummaryFragmentListener.showSignatureActivity(mCheckpointId, mTemplateDescription, checkpointOwner);
                        }
                    });
                    builder.setNegativeButton(R.string.cancel, null);

                    AlertDialog alert = builder.create();
                    alert.show();
                }
            }
        };
    }

    // region SummaryClickListener
    private class SummaryClickListener implements View.OnClickListener, AdapterView.OnItemSelectedListener {

        /**
         * Clearing only works when the checkpoint is editable and unsigned. setEmployee(null,
         * null) then resets the prompt and writes the empty employee to the database.
         */
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.btnClearEmployee) {
                if (!Permissions.checkpointIsReadOnly(getStatus()) && !hasSignatures(CheckpointSummaryFragment.this)) {
                    mEmployeeSelect.setPrimaryText(R.string.select_employee);
                    mEmployeeNumber = null;
                    setEmployee(null, null);
                }
            } else if (v.getId() == R.id.employeeSpinner) {
                // Under the same editable and unsigned conditions, employee selection is delegated
                // to the host, which reports back through setEmployee.
                if (!hasSignatures(CheckpointSummaryFragment.this) && !Permissions.checkpointIsReadOnly(getStatus())) {
                    mCheckpointSummaryFragmentListener.onSelectEmployee();
                }
            }
        }

        /**
         * Position 0 is the placeholder and leaves mSiteId unchanged. Any other position reads row
         * position - 1; for example, position 3 reads row 2. The new site reaches the database on
         * the next pause or save.
         */
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            Cursor data = mSitesAdapter.getCursor();
            if (position > 0) {
                // - 1 to account for "nothing selected" item in spinner
                data.moveToPosition(position - 1);
                mSiteId = data.getInt(data.getColumnIndex("checkpointSiteID"));
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
}
    // endregion

    public void saveCheckpoint() {
        // Saves when the checkpoint is editable; checkpointIsReadOnly already lets users with the
        // ChangeCompletedCheckpoint permission edit.
        if (!Permissions.checkpointIsReadOnly(mStatus)) {

            // Local edits and image uploads are handled by save() before the controller saves the
            // entry. The controller reports back through checkpointSaveSuccess.
            save();
            mCheckpointSaveController.saveCheckpointEntry();
        }
    }

    public void validateAndSubmit() {
        // Checks run in a fixed order: unrated items first, then deficient items missing notes,
        // then the signature requirement, and only then a plain submit.
        CheckpointValidator validator = new CheckpointValidator(getActivity(), mCheckpointId);

        HashMap<CheckpointDetails, CheckpointResponseMethod> deficientList = validator.hasOutstandingDeficientItemsWithoutNotes();

        if (!validator.allCPItemsFilledIn()) {
            Alerts.displayAlertOneButton(getActivity(), R.string.checkpoint_all_ratings_check_failure, android.R.string.ok,
                    null);

        } else if (validator.deficiencyNotesRequired() && deficientList.size() > 0) {
            // As with a signature tap, the host opens whichever deficient item the HashMap
            // iterator returns first.
            CheckpointDetails deficientItem = deficientList.keySet().iterator().next();
            mCheckpointSummaryFragmentListener.openItemDetail(String.valueOf(deficientItem.getCheckpointDetailId()), deficientList.get(deficientItem), true);

        } else if (validator.checkpointNeedsSignature()) {
            // When a signature is required, confirming opens the signature screen for slot 1, and
            // submission happens through setSignatureInfo.
            Alerts.displayAlertTwoButtons(getActivity(), R.string.confirm_submit, R.string.confirm_submit_message,
                    R.string.signAndSubmit, R.string.cancel, new Alerts.AlertTwoButtonListener() {
                        @Override
                        public void onPositiveButtonClicked() {
                            mCheckpointSummaryFragmentListener.showSignatureActivity(getCheckpointId(), mTemplateDescription, SignatureType.SIGNATURE1);
                        }

                        @Override
                        public void onNegativeButtonClicked() {
                        }
                    });
        } else {
            // Without a signature requirement, confirming submits through the controller, whose
            // result arrives in checkpointSubmitSuccess or checkpointSubmitError.
            Alerts.displayAlertTwoButtons(getActivity(), R.string.confirm_submit, R.string.confirm_submit_message,
                    R.string.submit, R.string.cancel, new Alerts.AlertTwoButtonListener() {
                        @Override
                        public void onPositiveButtonClicked() {
                            mCheckpointSaveController.submitCheckpointEntry();
                        }

                        @Override
                        public void onNegativeButtonClicked() {
                        }
                    });
        }
    }

    /**
     * Shows the new signature in its slot, marks the slot filled and hides its prompt. It then
     * submits the signature, writes local edits and marks the checkpoint as signed. Any type other
     * than the two slots returns before anything is submitted.
     */
    public void setSignatureInfo(SignatureType signatureType, String signerName, String fileUri, String dateAdded) {

        switch (signatureType) {
            case SIGNATURE1:
                ImageView signature1View = (ImageView) getView().findViewById(R.id.signature1ImageView);
                signature1View.setImageURI(Uri.parse(fileUri));
                mSignature1Exists = true;

                TextView signature1NameView = (TextView) getView().findViewById(R.id.signature1DisplayName);
                signature1NameView.setText(signerName);

                TextView signature1DateView = (TextView)getView().findViewById(R.id.signature1DateAddedTextView);
                signature1DateView.setText(dateAdded);

                getView().findViewById(R.id.tapToSign1).setVisibility(View.GONE);
                break;

            case SIGNATURE2:
                ImageView signature2View = (ImageView) getView().findViewById(R.id.signature2ImageView);
                signature2View.setImageURI(Uri.parse(fileUri));
                mSignature2Exists = true;

                TextView signature2NameView = (TextView) getView().findViewById(R.id.signature2DisplayName);
                signature2NameView.setText(signerName);

                TextView signature2DateView = (TextView)getView().findViewById(R.id.signature2DateAddedTextView);
                signature2DateView.setText(dateAdded);

                getView().findViewById(R.id.tapToSign2).setVisibility(View.GONE);
                break;

            default:
                return;
        }

        mCheckpointSaveController.submitCheckpointWithSignatureEntry(fileUri, signerName, signatureType);
        databaseUpdate();

        getModel().setCheckpointHasSignature(true, mCheckpointId);
    }

    /**
     * Read by the listeners and permission checks instead of using mStatus directly.
     */
    public int getStatus() {
        return mStatus;
    }

    /**
     * The image id is the path from its last slash to the end, so "/a/b/img1.jpg" gives
     * "/img1.jpg". The delete action computes ids for pending images the same way, which lets it
     * tell them apart from server images.
     */
    public void addImage(Uri uri) {

        // save the image's path
        String pathUri = uri.getPath();
        String saveId = uri.getPath().substring(pathUri.lastIndexOf("/"), pathUri.length());
        ImageInfoView imageInfoView = addNewImageHolderToList();

        DateTime dateTime = DateTime.now();
        imageInfoView.setDateText(dateTime.toString());

        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("MMMM dd, yyyy - h:mm a zz");
        imageInfoView.setDateText(sdf.format(date));

        // The image view is tagged with the id string, while the surrounding row is tagged with
        // the full Uri.
        imageInfoView.getImageView().setTag(saveId);
        imageInfoView.setImageId(saveId);
        imageInfoView.setTag(uri);

        Picasso.get().load(uri)
                .into(imageInfoView.getImageView());

        // The image is only queued here; it is uploaded at the next save().
        mImageUrisToUpload.add(uri);
    }

    @Override
    public void checkpointSaveDetailError() {

    }

    @Override
    public void checkpointSaveDetailSuccess() {

    }

    @Override
    public void checkpointSaveError() {

    }

    /**
     * Only a successful save is forwarded to the host. The detail and error callbacks around it do
     * nothing.
     */
    @Override
    public void checkpointSaveSuccess() {
        mCheckpointSummaryFragmentListener.onSaveComplete();
    }

    @Override
    public void checkpointSubmitError() {

    }

    /**
     * Stores the server's file id for the signed slot. It then asks the model to reload the
     * checkpoint and updates its lookup entry.
     */
    @Override
    public void checkpointSubmitWithSignatureSuccess(String signatureId, String signaturePath, SignatureType signatureType) {
        getModel().setSignatureFileId(getActivity(), signatureType, signaturePath, signatureId, getCheckpointId());
        getModel().getCheckpoint(getCheckpointId());
        getModel().updateCheckpointLookupInDatabase(getCheckpointId(), true);
    }

    /**
     * After a submit, the checkpoint and its lookup are refreshed and all deficiencies are
     * reloaded. The signature section reappears only when capture is enabled.
     */
    @Override
    public void checkpointSubmitSuccess() {
        getModel().getCheckpoint(getCheckpointId());
        getModel().updateCheckpointLookupInDatabase(getCheckpointId(), true);

        ModelModule.getModelComponent(getActivity()).provideDeficiencyModel().getAllDeficiencies(true);

        if (mCaptureSignatures) showSignatureSection();
    }

    private void showSignatureSection() {
        getView().findViewById(R.id.signatureText).setVisibility(View.VISIBLE);
        getView().findViewById(R.id.signatureSection).setVisibility(View.VISIBLE);
    }

    /**
     * The flag is cleared first. The scroll is posted so it runs after layout, and ScrollView
     * clamps the requested offset to its content.
     */
    private void scrollToSignatures() {
        mScrollToSignatures = false;
        final ScrollView scrollView = (ScrollView) getView().findViewById(R.id.scrollView);
        scrollView.post(new Runnable() {
            public void run() {
                scrollView.scrollTo(0, scrollView.getBottom());
            }
        });
    }

    /**
     * The host activity must implement this contract; onAttach casts to it and most user actions
     * on this page are routed through it.
     */
    public interface CheckpointSummaryFragmentListener {

        /**
         * The last argument is always true from this fragment, since it opens items that are
         * deficient and lack notes.
         */
        void openItemDetail(String checkpointDetailId, CheckpointResponseMethod responseMethod, boolean deficientAndSaved);

        void showSignatureActivity(int checkpointId, String templateDescription, SignatureType signatureType);

        void setReadOnly(boolean readOnly);

        void onSaveComplete();

        /**
         * Called on every checkpoint load, before any read-only decision.
         */
        void onStatusRetrieved(int status);

        void onSelectEmployee();
    }

    /**
     * New rows are appended, so they appear after any rows already present.
     */
    private ImageInfoView addNewImageHolderToList() {
        ImageInfoView imageInfoView = getImageView(true);
        LinearLayout linearLayout = (LinearLayout) getView().findViewById(R.id.llImageHolder);
        linearLayout.addView(imageInfoView);
        return imageInfoView;
    }

    /**
     * Creates an image row with vertical padding. A long press opens the delete menu only while
     * the checkpoint is editable and unsigned. It returns false, so the long click is reported as
     * not consumed.
     */
    private ImageInfoView getImageView(boolean addSpacing) {
        ImageInfoView imageInfoView = new ImageInfoView(getActivity());
        imageInfoView.getImageView().setPadding(0, (int) getResources().getDimension(R.dimen.default_vertical_spacing), 0, (int) getResources().getDimension(R.dimen.default_vertical_spacing));
        imageInfoView.setOnLongClickListener(new View.OnLongClickListener() {
                                                 @Override
                                                 public boolean onLongClick(View v) {
                                                     if (!Permissions.checkpointIsReadOnly(getStatus())
                                                             && !hasSignatures(CheckpointSummaryFragment.this)) {
                                                         Vibrator vibratorService = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);

                                                         // A 50 ms vibration confirms the long press before
                                                         // the menu opens.
                                                         vibratorService.vibrate(50);

                                                         showDeleteContextMenu(v);
                                                     }

                                                     return false;
                                                 }
                                             }
        );
        return imageInfoView;
    }

    /**
     * The pressed image is dimmed to alpha 128 of 255 while the action mode is open.
     * onDestroyActionMode restores it, whichever way the mode ends.
     */
    public void showDeleteContextMenu(final View v) {

        getActivity().startActionMode(new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                v.requestFocus();
                ((ImageInfoView) v).getImageView().setImageAlpha(128);
                MenuInflater inflater = mode.getMenuInflater();
                inflater.inflate(R.menu.image_menu, menu);
                menu.findItem(R.id.menu_rotate).setVisible(false);

                return true;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                // Returning false tells the framework the menu was not changed.
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                switch (item.getItemId()) {
                    // An image whose id matches a pending local Uri was never uploaded, so it is
                    // only dropped from the upload list. Any other id is passed to the model for
                    // deletion on the server. Either way, its row and local file are then removed.
                    case R.id.menu_delete:
                        ImageInfoView imageInfoView = (ImageInfoView) v;
                        AnalyticsManager.getInstance(getActivity()).logEvent(AnalyticsEvent.BUTTON_PRESS, "delete_image", null);

                        String imageId = imageInfoView.getImageId();

                        boolean deleteFromServer = true;
                        int removalPosition = -1;
                        for (int i = 0; i < mImageUrisToUpload.size(); i++) {
                            Uri uri = mImageUrisToUpload.get(i);
                            String pathUri = uri.getPath();
                            String saveId = uri.getPath().substring(pathUri.lastIndexOf("/"), pathUri.length());

                            if (saveId.equals(imageId)) {
                                deleteFromServer = false;
                                removalPosition = i;
                                break;
                            }
                        }

                        if (deleteFromServer) {
                            getModel().deleteImage(imageId);
                        } else {
                            mImageUrisToUpload.remove(removalPosition);
                        }

                        deleteImageHolder(CheckpointSummaryFragment.this, imageInfoView);

                        break;

                    case R.id.menu_save:
                        // Request code WRITE_EXTERNAL_STORAGE is used both here and in the fallback
                        // request, so the result can be traced back to this save.
                        if (AppPermissionUtils.CheckPermissions(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                AppPermissionUtils.WRITE_EXTERNAL_STORAGE, R.string.checkpointWriteExternalStorageRationale)) {
                            ImageInfoView imageInfo = (ImageInfoView) v;
                            AnalyticsManager.getInstance(getActivity()).logEvent(AnalyticsEvent.BUTTON_PRESS, "save_image", null);
                            // The saved bitmap is taken from the image view's drawable, so this
                            // path expects a BitmapDrawable.
                            ImageUtils.addImageToGallery(((BitmapDrawable) imageInfo.getImageView().getDrawable()).getBitmap(), getActivity());
                        } else {
                            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, AppPermissionUtils.WRITE_EXTERNAL_STORAGE);
                        }
                        break;

                    default:
                        return false;
                }

                // Ending the mode after a handled item restores the image's alpha through
                // onDestroyActionMode.
                mode.finish();
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
                ((ImageInfoView) v).getImageView().setImageAlpha(255);
            }
        });
    }

    /**
     * Deletes the local media file named by the image id and removes the row. It hides the header
     * once no rows remain, then asks the model to reload the checkpoint.
     */
    private void deleteImage(ImageInfoView imageInfoView) {
        ImageUtils.deleteMediaFile(getActivity(), String.valueOf(imageInfoView.getImageId()));
        LinearLayout linearLayout = (LinearLayout) getView().findViewById(R.id.llImageHolder);
        linearLayout.removeView(imageInfoView);

        if (linearLayout.getChildCount() <= 0) {
            getView().findViewById(R.id.imagesHeader).setVisibility(View.INVISIBLE);
        }

        getModel().getCheckpoint(mCheckpointId);

    }

    /**
     * Pending images have no stored time, so each is stamped with the current time. Their ids use
     * the same last-slash substring as addImage, so deletion can still match them.
     */
    private void displayAllLocalImages() {
        for (Uri uri :
                mImageUrisToUpload) {
            ImageInfoView imageInfoView = addNewImageHolderToList();

            Date date = new Date();
            SimpleDateFormat sdf = new SimpleDateFormat("MMMM dd, yyyy - h:mm a zz");
            imageInfoView.setDateText(sdf.format(date));
            String pathUri = uri.getPath();
            imageInfoView.setImageId(pathUri.substring(pathUri.lastIndexOf("/")));

            Picasso.get().load(uri)
                    .into(imageInfoView.getImageView());
        }
    }

    /**
     * Only one restored signature is drawn, and slot 1 takes precedence when both URIs are
     * present.
     */
    private void updateUiWithSignatures() {

        String signaturePath = null;
        ImageView signatureView = null;

        if (mSignature1FileUri != null) {
            signaturePath = mSignature1FileUri;
            signatureView = (ImageView) getView().findViewById(R.id.signature1ImageView);

        } else if (mSignature2FileUri != null) {
            signaturePath = mSignature2FileUri;
            signatureView = (ImageView) getView().findViewById(R.id.signature2ImageView);
        }

        if (signaturePath != null) {
            signatureView.setImageURI(Uri.parse(signaturePath));
        }
    }

    /**
     * Hides only one slot's layout, leaving the section heading and the other slot in place.
     */
    private void hideSignatureInput(SignatureSlot signatureSlot) {

        View signatureLayout = null;
        switch (signatureSlot) {
            case SIGNATURE1:
                signatureLayout =  getView().findViewById(R.id.signature1Section);
                break;
            case SIGNATURE2:
                signatureLayout = getView().findViewById(R.id.signature2Section);
                break;
            default:
                return;
        }

        signatureLayout.setVisibility(View.GONE);
    }

    /**
     * These static helpers expose private state to code in the same package. Some of them, such as
     * hasSignatures and deleteImageHolder, are also used by this class's own listeners.
     */
    static int peekCheckpointId(@NonNull CheckpointSummaryFragment instance) {
        return instance.mCheckpointId;
    }

    static DetailsItemView peekEmployeeSelect(@NonNull CheckpointSummaryFragment instance) {
        return instance.mEmployeeSelect;
    }

    /**
     * Sets the number without touching the displayed name or writing to the database.
     */
    static void setEmployeeNumber(@NonNull CheckpointSummaryFragment instance, String employeeNumber) {
        instance.mEmployeeNumber = employeeNumber;
    }

    static boolean hasSignatures(@NonNull CheckpointSummaryFragment instance) {
        return instance.mHasSignatures;
    }

    static boolean hasSignature1Exists(@NonNull CheckpointSummaryFragment instance) {
        return instance.mSignature1Exists;
    }

    static boolean hasSignature2Exists(@NonNull CheckpointSummaryFragment instance) {
        return instance.mSignature2Exists;
    }

    static SimpleCursorAdapter peekSitesAdapter(@NonNull CheckpointSummaryFragment instance) {
        return instance.mSitesAdapter;
    }

    /**
     * Like a spinner selection, the new site is written only by the next databaseUpdate.
     */
    static void setSiteId(@NonNull CheckpointSummaryFragment instance, int siteID) {
        instance.mSiteId = siteID;
    }

    /**
     * Routes to the private deleteImage, so the row, its local file and the checkpoint refresh are
     * all handled.
     */
    static void deleteImageHolder(@NonNull CheckpointSummaryFragment instance, ImageInfoView imageInfoView) {
        instance.deleteImage(imageInfoView);
    }

    static CheckpointSaveController peekCheckpointSaveController(@NonNull CheckpointSummaryFragment instance) {
        return instance.mCheckpointSaveController;
    }

    static CheckpointSummaryFragmentListener peekSummaryFragmentListener(@NonNull CheckpointSummaryFragment instance) {
        return instance.mCheckpointSummaryFragmentListener;
    }

    static ArrayList peekImageUrisToUpload(@NonNull CheckpointSummaryFragment instance) {
        return instance.mImageUrisToUpload;
    }

    static int peekStatus(@NonNull CheckpointSummaryFragment instance) {
        return instance.mStatus;
    }

    static String peekTemplateDescription(@NonNull CheckpointSummaryFragment instance) {
        return instance.mTemplateDescription;
    }
}
