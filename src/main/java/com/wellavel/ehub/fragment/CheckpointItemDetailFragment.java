/*
 * Shows one checkpoint item's rating, N/A flag, notes and photos, and lets the user edit and save
 * them. The item row comes from a cursor loader keyed by the detail id, and photo metadata comes
 * from a separate ImageMetadataLoader. Both results build the view: populateView fills the rating
 * and notes, and imageMetadataLoaded fills the photo strip. Edits are kept in fields
 * (mNewResponseDetailId, mNotesChanged, mImageUrisToUpload) until save() runs. save() validates,
 * then uploads queued photos, writes the database row, starts a CheckpointSaveController and
 * reloads the checkpoint, in that order.
 */
package com.wellavel.ehub.fragment;

import android.Manifest;
import android.app.LoaderManager;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.core.app.ActivityCompat;

import com.squareup.picasso.Picasso;
import com.wellavel.ehub.analytics.AnalyticsEvent;
import com.wellavel.ehub.analytics.AnalyticsManager;
import com.wellavel.ehub.customview.DetailsEditTextView;
import com.wellavel.ehub.customview.ImageInfoView;
import com.wellavel.ehub.database.EHubContract;
import com.wellavel.ehub.di.ModelComponent;
import com.wellavel.ehub.entity.CheckpointResponseDetails;
import com.wellavel.ehub.entity.CheckpointResponseMethod;
import com.wellavel.ehub.entity.ImageMetadata;
import com.wellavel.ehub.model.ICheckpointModel;
import com.wellavel.ehub.user.UserManager;
import com.wellavel.ehub.util.Alerts;
import com.wellavel.ehub.util.AppPermissionUtils;
import com.wellavel.ehub.util.Checkpoints.CheckpointSaveController;
import com.wellavel.ehub.util.DeprecatedDateTrash.DateTimeUtils;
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
import app.actions.SignatureType;

/**
 * Detail view of Checkpoint Item
 */
public class CheckpointItemDetailFragment extends BaseFragment<ICheckpointModel> implements LoaderManager.LoaderCallbacks<Cursor>, ImageMetadataLoader.ImageMetadataLoaderListener, CheckpointSaveController.CheckpointSaveListener {

    /**
     * Loader ids passed to the LoaderManager; onCreateLoader and onLoadFinished only handle the
     * details id, since the metadata loader has its own callbacks object.
     */
    private static final int CHECKPOINT_DETAILS_LOADER_ID = 6;
    private static final int IMAGE_METADATA_LOADER_ID = 7;
    private static final String MODIFIED_NAME = "modified_name";
    private static final String IMAGE_ADDED_LIST = "image_added_list";
    private static final String IMAGE_DELETED_LIST = "image_deleted_list";
    private static final String IMAGE_LIST = "image_list";
    private static final String IMAGE_UPLOAD_LIST = "image_upload_list";
    /**
     * These three values come from the fragment arguments in onActivityCreated; the status id
     * decides read-only mode and whether deficient notes are enforced.
     */
    private int mCheckpointId;
    private String mCheckpointDetailId;
    private int mCheckpointStatusId;
    /**
     * Holds the notes as loaded, so the text watcher can tell an edit that was reverted back to
     * the original from a real change.
     */
    private String mNotesOriginalVal = "";
    private boolean mNotesChanged = false;
    private boolean mNotesRequired = false; // indicates a the Notes field is required for deficient items
    private boolean mHasSignatures = false; // indicates that the detail item has signatures.
    /**
     * A response id from the cursor; 0 means the item has no default, and the N/A checkbox handler
     * falls back to it when unchecked.
     */
    private int mDefaultResponseMethodDetailId = 0;
    /**
     * Stays -1 until the user picks a rating or toggles N/A; save() and databaseUpdate() read -1
     * as "response unchanged".
     */
    private int mNewResponseDetailId = -1;
    /**
     * Id of the response already stored for the item; 0 means no response was recorded yet.
     */
    private int mResponseDetailId = -1;
    private String mCurrentPhotoPath;
    private Vibrator vibe;

    /**
     * Local photos waiting to be uploaded on save; delete and rotate search this list to tell a
     * local photo from one already on the server.
     */
    private ArrayList<Uri> mImageUrisToUpload = new ArrayList<Uri>();
    private ArrayList<String> mImagesAddedUriList = new ArrayList<String>();
    private ArrayList<String> mImageIdsDeletedList = new ArrayList<String>();
    private ArrayList<String> mImagePathList = new ArrayList<String>();
    private ImageMetadataLoader mImageMetadataLoader;

    /**
     * Appends an empty photo holder to the image strip and returns it so the caller can fill in
     * its date, id and picture.
     */
    private ImageInfoView addNewImageHolderToList() {
        ImageInfoView infoView = getImageView(true);
        LinearLayout llImages = getView().findViewById(R.id.llImageHolder);
        llImages.addView(infoView);
        return infoView;
    }

    /**
     * Removes the local media file named by the view's image id, then the view itself. INVISIBLE
     * rather than GONE keeps the header's space once the last photo is gone.
     */
    private void deleteImage(ImageInfoView imageView) {
        ImageUtils.deleteMediaFile(getActivity(), String.valueOf(imageView.getImageId()));

        LinearLayout llImages = getView().findViewById(R.id.llImageHolder);
        llImages.removeView(imageView);
        if (llImages.getChildCount() <= 0) {
            getView().findViewById(R.id.imagesHeader).setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Re-adds a holder for every queued local photo. It runs after imageMetadataLoaded clears the
     * strip, so queued photos restored from saved state reappear after the server photos. The date
     * shown is the current time, not the capture time.
     */
    private void displayAllLocalImages() {
        for (Uri uri : mImageUrisToUpload) {
            ImageInfoView addedImageView = addNewImageHolderToList();
            Date now = new Date();
            SimpleDateFormat s = new SimpleDateFormat("MMMM dd, yyyy - h:mm a zz");
            addedImageView.setDateText(s.format(now));
            String path = uri.getPath();
            // The id keeps the leading slash, e.g. "/IMG_1.jpg" for "/data/x/IMG_1.jpg". It is the
            // same form addImage and the menu handlers build, so the strings match when searching
            // the upload list.
            addedImageView.setImageId(path.substring(path.lastIndexOf("/")));
            Picasso.get().load(uri).into(addedImageView.getImageView());
        }
    }

    /**
     * Adds a holder for a server photo whose id is the numeric file id (no slash). A previously
     * stored private copy is shown directly; otherwise the full image is fetched from the user's
     * website download handler.
     */
    private void downloadImage(ImageMetadata newImage) {
        ImageInfoView infoView = getImageView(true);
        infoView.setDateText(DateTimeUtils.formatDate(newImage.getDateAdded(), "MMMM dd, yyyy - h:mm a zz"));
        infoView.getImageView().setTag(String.valueOf(newImage.getFileId()));
        infoView.setImageId(String.valueOf(newImage.getFileId()));

        File out = ImageUtils.getOutputImageFilePrivate(getActivity(), String.valueOf(newImage.getFileId()));
        // When a cached copy exists, the tag is replaced by the file Uri; otherwise it stays as
        // the file id string.
        if (out.exists()) {
            infoView.getImageView().setTag(Uri.fromFile(out));
            Picasso.get().load(out).into(infoView.getImageView()); // don't need to re-download something that is already downloaded
        } else {
            // Download the full version
            String url = "https://" + UserManager.getWebsite() + "/Services/FileDownloadHandler.ashx?fileID=" + String.valueOf(newImage.getFileId()) + "&Module=Checkpoints";

            PicassoUtil.downloadImage(getActivity(), url, infoView.getImageView());
        }

        // Add the image to the holder too.
        LinearLayout llImages = getView().findViewById(R.id.llImageHolder);
        llImages.addView(infoView);
    }

    /**
     * Builds a padded photo holder whose long press opens the image action mode. The press is
     * ignored when the checkpoint is read-only or signed, the same conditions populateView uses to
     * lock the form.
     */
    private ImageInfoView getImageView(boolean showDate) {
        ImageInfoView infoView = new ImageInfoView(getActivity());
        ImageView photoView = infoView.getImageView();
        photoView.setPadding(0, (int) getResources().getDimension(R.dimen.default_vertical_spacing), 0, (int) getResources().getDimension(R.dimen.default_vertical_spacing));
        infoView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Returning false leaves the long click unconsumed in both branches.
                if (!Permissions.checkpointIsReadOnly(mCheckpointStatusId) && !mHasSignatures) {
                    vibe.vibrate(50);
                    showDeleteContextMenu(view);
                }
                return false;
            }
        });
        return infoView;
    }

    /**
     * Packs all inputs into the argument bundle so they survive recreation. The key strings must
     * match those read in onActivityCreated, populateView, save and RatingListener.
     */
    public static CheckpointItemDetailFragment newInstance(int checkpointId, String checkpointDetailId, int checkpointStatusId, CheckpointResponseMethod checkpointResponseMethod, boolean hasSignatures, boolean missingHasDeficiencyNotes, boolean deficiencyNotesRequired) {
        CheckpointItemDetailFragment fragment = new CheckpointItemDetailFragment();
        Bundle arguments = new Bundle();
        arguments.putInt("checkpoint_id", checkpointId);
        arguments.putString("item_id", checkpointDetailId);
        arguments.putInt("status_id", checkpointStatusId);
        arguments.putParcelable("checkpointResponseMethod", checkpointResponseMethod);
        arguments.putBoolean("hasSignatures", hasSignatures);
        arguments.putBoolean("missingDeficiencyNotes", missingHasDeficiencyNotes);
        arguments.putBoolean("deficiencyNotesRequired", deficiencyNotesRequired);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_checkpoint_item_detail, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Arguments are read here rather than in onCreate because this is where the loaders that
        // need the detail id are started.
        mCheckpointId = getArguments().getInt("checkpoint_id");
        mCheckpointDetailId = getArguments().getString("item_id");
        mCheckpointStatusId = getArguments().getInt("status_id");
        mHasSignatures = getArguments().getBoolean("hasSignatures");
        mNotesRequired = getArguments().getBoolean("deficiencyNotesRequired");
        // Restores photo state saved by onSaveInstanceState. The upload list is only replaced when
        // present, so it never becomes null.
        if (savedInstanceState != null) {
            mImagesAddedUriList = savedInstanceState.getStringArrayList(IMAGE_ADDED_LIST);
            mImagePathList = savedInstanceState.getStringArrayList(IMAGE_LIST);
            mImageIdsDeletedList = savedInstanceState.getStringArrayList(IMAGE_DELETED_LIST);
            mCurrentPhotoPath = savedInstanceState.getString(MODIFIED_NAME);
            ArrayList<Uri> restoredUris = savedInstanceState.getParcelableArrayList(IMAGE_UPLOAD_LIST);
            if (restoredUris != null) {
                mImageUrisToUpload = restoredUris;
            }
        }
        // getView() is non-null here because onCreateView has already returned the inflated
        // layout.
        vibe = (Vibrator) getView().getContext().getSystemService(Context.VIBRATOR_SERVICE);

        // initLoader reuses an existing details loader after recreation. The metadata loader below
        // uses restartLoader, so it always queries again.
        getLoaderManager().initLoader(CHECKPOINT_DETAILS_LOADER_ID, null, this);

        getActivity().setProgressBarIndeterminateVisibility(true);
        // Integer.valueOf throws NumberFormatException if the item id argument is not numeric.
        mImageMetadataLoader = new ImageMetadataLoader(getActivity(), Integer.valueOf(mCheckpointDetailId), ReviewItemType.CheckpointItemDetail.getCode(), this);
        getLoaderManager().restartLoader(IMAGE_METADATA_LOADER_ID, null, mImageMetadataLoader); // request the metadata for the images for this checkpoint detail
        getModel().getCheckpoint(mCheckpointId);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Letting the scroll view take focus before its children gives the screen a focus target
        // other than the notes field.
        ScrollView scrollView = view.findViewById(R.id.svCheckpointDetail);
        scrollView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        scrollView.setFocusable(true);
        scrollView.setFocusableInTouchMode(true);
    }

    @Override
    protected void injectComponent(ModelComponent component) {
        component.inject(this);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }

    /**
     * Only the details id gets a loader: a CheckpointDetail query filtered by this detail id. Any
     * other id returns null.
     */
    @Override
    public Loader<Cursor> onCreateLoader(int loaderId, Bundle args) {
        switch (loaderId) {
            case CHECKPOINT_DETAILS_LOADER_ID:
                String where = "checkpointDetailID = ?";
                String[] params = {mCheckpointDetailId};
                return new CursorLoader(getActivity(), EHubContract.CheckpointDetail.contentUri, null, where, params, null);
        }
        return null;
    }

    /**
     * Only the first row is used; an empty cursor leaves the view unfilled.
     */
    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        switch (loader.getId()) {
            case CHECKPOINT_DETAILS_LOADER_ID:
                if (cursor.moveToFirst()) {
                    populateView(cursor);
                }
                break;
        }
    }

    /**
     * Fills the form from the details row and the response method passed in the arguments. It then
     * wires listeners and applies read-only mode. It runs each time the loader delivers a row.
     */
    private void populateView(Cursor cursor) {
        // Set Item Title
        TextView tvTitle = getView().findViewById(R.id.tvItemName);
        tvTitle.setText(cursor.getString(cursor.getColumnIndex("description")));

        // Item Rating
        RatingBar rbRating = getView().findViewById(R.id.rbItemRating);
        rbRating.setStepSize(1);

        // Get CheckpointResponseMethod
        CheckpointResponseMethod responseMethod = getArguments().getParcelable("checkpointResponseMethod");

        // One response method detail is left out of the star count. For example, a method with 5
        // details gives a bar with 4 stars and a maximum of 4.
        int numberOfRatings = responseMethod.getNumberOfResponseMedthodDetails() - 1;
        rbRating.setMax(numberOfRatings);
        rbRating.setNumStars(numberOfRatings);

        // A stored response takes priority. When none was set (0), the item's default is shown
        // instead, and if that is also 0 the bar, N/A box and rating text stay empty.
        mResponseDetailId = cursor.getInt(cursor.getColumnIndex("responseMethodDetailID"));
        mDefaultResponseMethodDetailId = cursor.getInt(cursor.getColumnIndex("defaultResponseMethodDetailID"));

        CheckBox checkboxNA = getView().findViewById(R.id.cbItemApplicable);
        int rating;
        CheckpointResponseDetails details = new CheckpointResponseDetails();

        // if no response was set, initialize with the default "response detail id" if available. If that was not available, leave a blank display
        if (mResponseDetailId == 0) {
            if (mDefaultResponseMethodDetailId != 0) {
                rating = responseMethod.getRatingForResponseMethodDetail(mDefaultResponseMethodDetailId);
                checkboxNA.setChecked(responseMethod.isResponseMethodDetailNa(mDefaultResponseMethodDetailId));
                HashMap<Integer, CheckpointResponseDetails> map = responseMethod.getCheckpointResponseDetails();
                details = map.get(mDefaultResponseMethodDetailId);
            } else {
                rating = 0;
                rbRating.setRating(0);
                checkboxNA.setChecked(false);
            }
        } else {
            rating = responseMethod.getRatingForResponseMethodDetail(mResponseDetailId);
            checkboxNA.setChecked(responseMethod.isResponseMethodDetailNa(mResponseDetailId));
            HashMap<Integer, CheckpointResponseDetails> map = responseMethod.getCheckpointResponseDetails();
            details = map.get(mResponseDetailId);
        }
        // details is null when the chosen id has no entry in the response map, and then this call
        // throws.
        if (details.isDeficient()) {
            getView().findViewById(R.id.tvDeficient).setVisibility(View.VISIBLE);
        }
        rbRating.setRating(rating);

        // Listeners are attached after the initial rating and check state are set. RatingListener
        // also ignores changes where fromUser is false.
        RatingListener ratingListener = new RatingListener();
        rbRating.setOnRatingBarChangeListener(ratingListener);
        checkboxNA.setOnClickListener(ratingListener);

        // text desc
        TextView tvRatingStatus = getView().findViewById(R.id.tvRatingStatus);
        tvRatingStatus.setText(details.getDescription());

        // Blank item notes hide the description view entirely instead of showing an empty block.
        String detailDescription = cursor.getString(cursor.getColumnIndex("itemDetailNotes"));
        if (!ToolKit.isValidStringCheck(detailDescription)) {
            getView().findViewById(R.id.description).setVisibility(View.GONE);
        } else {
            setText(R.id.description, detailDescription);
        }

        // notes
        DetailsEditTextView detailsTextView = getView().findViewById(R.id.notes);
        String notes = cursor.getString(cursor.getColumnIndex("notes"));
        detailsTextView.setPrimaryText(notes);

        // A null stored note keeps the original as "", so clearing the field counts as unchanged.
        if (notes != null) mNotesOriginalVal = notes;

        detailsTextView.getPrimaryTextView().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Typing the original text back resets the dirty flag and clears any rating-status
                // error left by a failed save.
                if (mNotesOriginalVal.equals(charSequence.toString())) {
                    mNotesChanged = false;
                    TextView tv = getView().findViewById(R.id.tvRatingStatus);
                    tv.setError(null);
                } else {
                    mNotesChanged = true;
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        // Set when the caller already knows deficient notes are missing, so the error shows as
        // soon as the item opens.
        boolean isNotesCheckRequired = getArguments().getBoolean("missingDeficiencyNotes", false);
        if (isNotesCheckRequired) {
            detailsTextView.requestFocus();
            detailsTextView.showError(getString(R.string.checkpointItemDetailDeficientNotesRequired));
        }

        // A signed item is read-only whatever its status.
        boolean readOnly = Permissions.checkpointIsReadOnly(mCheckpointStatusId);
        if (mHasSignatures) {
            readOnly = true;
        }

        detailsTextView.setEnabled(!readOnly);
        rbRating.setEnabled(!readOnly);
        checkboxNA.setEnabled(!readOnly);
    }

    /**
     * Saves only the photo lists and current photo path. Rating and notes edits are not saved
     * here; after recreation they come back from the loader.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString(MODIFIED_NAME, mCurrentPhotoPath);
        outState.putStringArrayList(IMAGE_ADDED_LIST, mImagesAddedUriList);
        outState.putStringArrayList(IMAGE_LIST, mImagePathList);
        outState.putStringArrayList(IMAGE_DELETED_LIST, mImageIdsDeletedList);
        outState.putParcelableArrayList(IMAGE_UPLOAD_LIST, mImageUrisToUpload);
    }

    /**
     * Capture the data to be saved
     *
     * @return true if the detail was saved, false if validation failed
     */
    public boolean save() {
        CheckpointResponseMethod responseMethod = getArguments().getParcelable("checkpointResponseMethod");
        HashMap<Integer, CheckpointResponseDetails> responseDetails = responseMethod.getCheckpointResponseDetails();
        // The user's pick wins; otherwise the stored response is checked. If the stored id is 0
        // and the map has no key 0, responseDetail is null and counts as "no rating".
        int detailIdToSave = mNewResponseDetailId == -1 ? mResponseDetailId : mNewResponseDetailId;
        CheckpointResponseDetails responseDetail = responseDetails.get(detailIdToSave);

        DetailsEditTextView notesTextView = getView().findViewById(R.id.notes);
        boolean hasNotes = ToolKit.isValidStringCheck(notesTextView.getPrimaryText());

        // if details were set to "Deficient" (a.k.a failed) and a note is required, ensure that a note is present
        boolean isCheckpointInProgress = mCheckpointStatusId == 2;
        // The deficient-notes rule is only enforced for status id 2, the value this code names in
        // progress. At any other status a deficient item may be saved without notes.
        if (responseDetail != null && responseDetail.isDeficient() && mNotesRequired && !hasNotes && isCheckpointInProgress) {
            notesTextView.requestFocus();
            notesTextView.showError(getString(R.string.checkpointItemDetailDeficientNotesRequired));
            return false;
        }

        // if the rating is not set, they cannot have notes
        if (hasNotes && responseDetail == null) {
            // The error on the rating status text marks where the user must act. The text watcher
            // or RatingListener clears it later.
            Alerts.displayAlertOneButton(getContext(), R.string.checkpointItemDetailRequiresRatingIfNotesAdded, android.R.string.ok, null);

            TextView tv = getView().findViewById(R.id.tvRatingStatus);
            tv.setError("");
            return false;
        } else {
            // Queued photos are handed to the model for upload before the row is written. The list
            // is not cleared here.
            for (Uri uri : mImageUrisToUpload) {
                getModel().uploadDetailImage(Integer.valueOf(mCheckpointDetailId), uri.getPath());
            }

            // Only save the data if the notes or the response were changed in some way
            // Save the checkpoint detail response to SQL
            databaseUpdate();

            // The save controller is built after databaseUpdate, which only writes when something
            // changed. This fragment's callbacks for the controller are all empty, so save()
            // returns true without waiting for the result.
            CheckpointSaveController saveController = new CheckpointSaveController(getActivity(), mCheckpointId, this);
            saveController.saveCheckpointDetail();

            // Reload the checkpoint
            getModel().getCheckpoint(mCheckpointId);

            return true;
        }
    }

    /**
     * A notes edit or a rating/N/A change marks the row dirty. mNewResponseDetailId is passed as
     * is, so a notes-only edit sends -1 as the response id.
     */
    public void databaseUpdate() {
        boolean isNotesDirtyState = mNotesChanged;
        if (mNewResponseDetailId != -1) {
            isNotesDirtyState = true;
        }
        if (isNotesDirtyState) {
            String notes = getTextForView(R.id.notes);
            getModel().updateCheckpointDetailsInDatabase(mCheckpointDetailId, mNewResponseDetailId, notes, isNotesDirtyState);
        }
    }

    /**
     * These save and submit callbacks are required by CheckpointSaveListener; this fragment reacts
     * to none of them.
     */
    @Override
    public void checkpointSaveError() {
    }

    @Override
    public void checkpointSaveSuccess() {
    }

    @Override
    public void checkpointSubmitError() {
    }

    @Override
    public void checkpointSubmitSuccess() {
    }

    @Override
    public void checkpointSubmitWithSignatureSuccess(String item, String requiredSignature, SignatureType signatureType) {
    }

    @Override
    public void checkpointSaveDetailSuccess() {
    }

    @Override
    public void checkpointSaveDetailError() {
    }

    /**
     * Called with a newly captured or chosen photo. The photo is shown at once and queued for
     * upload on the next save().
     */
    public void addImage(Uri imagePath) {
        String uri = imagePath.getPath();
        // Same slash-prefixed id form as displayAllLocalImages, so the delete and rotate handlers
        // can find this Uri in the upload list.
        String tag = uri.substring(uri.lastIndexOf("/"), uri.length());
        ImageInfoView addedImageView = addNewImageHolderToList();
        addedImageView.setDateText(DateTime.now().toString());
        Date now = new Date();
        SimpleDateFormat s = new SimpleDateFormat("MMMM dd, yyyy - h:mm a zz");
        addedImageView.setDateText(s.format(now));
        addedImageView.getImageView().setTag(imagePath);
        addedImageView.setImageId(tag);
        addedImageView.setTag(imagePath);
        Picasso.get().load(imagePath).into(addedImageView.getImageView());
        // Adding a Uri that is already queued adds a duplicate entry.
        mImageUrisToUpload.add(imagePath);
    }

    /**
     * One listener handles both the rating bar and the N/A checkbox, and both record the user's
     * choice in mNewResponseDetailId for save().
     */
    private class RatingListener implements RatingBar.OnRatingBarChangeListener, View.OnClickListener {

        @Override
        public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
            // Programmatic setRating calls in populateView and onClick arrive with fromUser false
            // and are skipped, so only user input changes the pending response.
            if (fromUser) {
                View parent = (View) ratingBar.getParent();
                TextView tvRatingStatus = parent.findViewById(R.id.tvRatingStatus);
                tvRatingStatus.setError(null);
                CheckpointResponseMethod responseMethodDetails = getArguments().getParcelable("checkpointResponseMethod");
                // The star count is mapped back to a response detail id. The N/A box is then
                // synced to whether that detail is the N/A one.
                int id = responseMethodDetails.getResponseMethodDetailIdForRating((int)rating);
                HashMap<Integer, CheckpointResponseDetails> responseDetailsHashMap = responseMethodDetails.getCheckpointResponseDetails();
                CheckpointResponseDetails details = responseDetailsHashMap.get(id);
                tvRatingStatus.setText(details.getDescription());
                mNewResponseDetailId = details.getResponseMethodDetailId();
                CheckBox cbApplicable = parent.findViewById(R.id.cbItemApplicable);
                cbApplicable.setChecked(responseMethodDetails.isResponseMethodDetailNa(mNewResponseDetailId));
                DetailsEditTextView notesTextView = getView().findViewById(R.id.notes);
                // A deficient rating shows the marker and, if notes are required and empty, moves
                // focus to the notes with an error at once. A non-deficient rating hides both.
                if (details.isDeficient()) {
                    getView().findViewById(R.id.tvDeficient).setVisibility(View.VISIBLE);
                    if (!ToolKit.isValidStringCheck(notesTextView.getPrimaryText()) && mNotesRequired) {
                        notesTextView.requestFocus();
                        notesTextView.showError(getString(R.string.checkpointItemDetailDeficientNotesRequired));
                    }
                } else {
                    getView().findViewById(R.id.tvDeficient).setVisibility(View.GONE);
                    notesTextView.hideError();
                }
            }
        }

        /**
         * Checking N/A zeroes the stars and selects the method's N/A detail. Unchecking restores
         * the item's default response, or an empty rating when the default is 0.
         */
        @Override
        public void onClick(View view) {
            View parent = (View) view.getParent();
            RatingBar rb = parent.findViewById(R.id.rbItemRating);
            TextView tvRatingStatus = parent.findViewById(R.id.tvRatingStatus);
            tvRatingStatus.setError(null);
            CheckpointResponseMethod responseMethod = getArguments().getParcelable("checkpointResponseMethod");
            CheckBox checkbox = (CheckBox) view;
            if (checkbox.isChecked()) {
                rb.setRating(0.0f);
                tvRatingStatus.setText(R.string.not_applicable);
                mNewResponseDetailId = responseMethod.getNaResponseMethodDetailId();
            } else {
                // When the default is 0, mNewResponseDetailId becomes 0, which differs from -1 and
                // so marks the row dirty in databaseUpdate.
                mNewResponseDetailId = mDefaultResponseMethodDetailId;
                String ratingString = "";
                if (mDefaultResponseMethodDetailId != 0) {
                    int rateNum = responseMethod.getRatingForResponseMethodDetail(mDefaultResponseMethodDetailId);
                    rb.setRating(rateNum);
                    HashMap<Integer, CheckpointResponseDetails> map = responseMethod.getCheckpointResponseDetails();
                    CheckpointResponseDetails details = map.get(mDefaultResponseMethodDetailId);
                    ratingString = details.getDescription();
                } else {
                    rb.setRating(0.0f);
                }
                tvRatingStatus.setText(ratingString);
            }
        }
    }

    /**
     * Opens an action mode for one photo holder, with delete, save-to-gallery and rotate actions.
     * The photo is dimmed while the mode is open.
     */
    public void showDeleteContextMenu(final View view) {
        final AppCompatActivity activity = (AppCompatActivity) getActivity();
        activity.startSupportActionMode(new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
                // Alpha 128 dims the photo while it is selected; onDestroyActionMode sets it back
                // to 255.
                view.requestFocus();
                ((ImageInfoView) view).getImageView().setImageAlpha(128);
                MenuInflater inflater = actionMode.getMenuInflater();
                inflater.inflate(R.menu.image_menu, menu);
                return true;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
                // Returning false tells the action mode the menu needs no update.
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
                int itemId = menuItem.getItemId();
                if (itemId == R.id.menu_delete) {
                    ImageInfoView imageView = (ImageInfoView) view;
                    AnalyticsManager.getInstance(getActivity()).logEvent(AnalyticsEvent.BUTTON_PRESS, "delete_image", null);
                    String tag = imageView.getImageId();
                    // A photo counts as a server photo (isAnEhub) unless its id matches the
                    // slash-prefixed tag of a queued Uri. For example, "42" never matches, while
                    // "/IMG_1.jpg" can.
                    boolean isAnEhub = true;
                    int pos = 0;
                    for (int i = 0; i < mImageUrisToUpload.size(); i++) {
                        Uri uri = mImageUrisToUpload.get(i);
                        String uriTag = uri.getPath();

                        uriTag = uriTag.substring(uriTag.lastIndexOf("/"), uriTag.length());

                        if (uriTag.equals(tag)) {
                            pos = i;
                            isAnEhub = false;
                            break;
                        }
                    }
                    // Server photos are deleted through the model; local ones are just dropped
                    // from the upload queue. Both then lose their view.
                    if (isAnEhub) {
                        getModel().deleteImage(tag);
                    } else {
                        mImageUrisToUpload.remove(pos);
                    }
                    deleteImage(imageView);
                } else if (itemId == R.id.menu_save) {
                    // On Android 13 and above the save goes ahead whatever the write-permission
                    // check returns. Below that, a failed check requests the permission with
                    // request code WRITE_EXTERNAL_STORAGE.
                    if (AppPermissionUtils.CheckPermissions(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE, AppPermissionUtils.WRITE_EXTERNAL_STORAGE, R.string.checkpointWriteExternalStorageRationale) || Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        ImageInfoView iView = (ImageInfoView) view;
                        AnalyticsManager.getInstance(getActivity()).logEvent(AnalyticsEvent.BUTTON_PRESS, "save_image", null);
                        // The cast assumes the holder currently shows a BitmapDrawable, as set by
                        // Picasso or setImage.
                        BitmapDrawable bd = (BitmapDrawable) iView.getImageView().getDrawable();
                        ImageUtils.addImageToGallery(bd.getBitmap(), getActivity());
                    } else {
                        // write permission isn't enabled
                        ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, AppPermissionUtils.WRITE_EXTERNAL_STORAGE);
                    }
                } else if (itemId == R.id.menu_rotate) {
                    ImageInfoView imgView = (ImageInfoView) view;
                    Bitmap originalBitmap = ((BitmapDrawable) imgView.getImageView().getDrawable()).getBitmap();
                    // The view turns by 90 degrees per tap. A queued local file is rotated in
                    // place through the content resolver.
                    Bitmap rotation = ImageUtils.rotateBitmap(originalBitmap, 90);
                    imgView.setImage(rotation);
                    String tagId = imgView.getImageId();
                    boolean isAnEhub = true;
                    for (Uri uri : mImageUrisToUpload) {
                        String uriTag = uri.getPath();

                        uriTag = uriTag.substring(uriTag.lastIndexOf("/"), uriTag.length());

                        if (uriTag.equals(tagId)) {
                            ImageUtils.rotateImage(getView().getContext().getContentResolver(), uri, 90);
                            isAnEhub = false;
                            break;
                        }
                    }
                    // A server photo cannot be rotated in place. The rotated bitmap is written to
                    // a new private file and queued for upload, and the server copy is deleted.
                    // The holder's id becomes the new file's slash-prefixed name, so later
                    // rotations and deletes find it in the upload list.
                    if (isAnEhub) {
                        File file = ImageUtils.getOutputImageFilePrivate(activity, null);
                        ImageUtils.copyBitmap(rotation, file);
                        String path = Uri.fromFile(file).getPath();
                        path = path.substring(path.lastIndexOf("/"));
                        imgView.setImageId(path);
                        mImageUrisToUpload.add(Uri.fromFile(file));
                        getModel().deleteImage(tagId);
                    }
                    // the action mode stays open so the image can be rotated again
                    return false;
                } else {
                    return false;
                }
                // Reached after delete or save; it closes the mode, which triggers
                // onDestroyActionMode to restore full opacity.
                actionMode.finish();
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode actionMode) {
                ((ImageInfoView) view).getImageView().setImageAlpha(255);
            }
        });
    }

    /**
     * Rebuilds the strip from scratch each time metadata arrives: server photos first, then queued
     * local photos. A null list hides the header and returns before any photo view is added.
     */
    @Override
    public void imageMetadataLoaded(List<ImageMetadata> images) {
        if (images == null) {
            getView().findViewById(R.id.imagesHeader).setVisibility(View.INVISIBLE);
            return;
        }
        LinearLayout llImages = getView().findViewById(R.id.llImageHolder);
        // Clearing first stops repeated loader deliveries from stacking duplicate holders.
        llImages.removeAllViews();
        getView().findViewById(R.id.imagesHeader).setVisibility(View.VISIBLE);
        for (ImageMetadata image : images) {
            downloadImage(image);
        }
        displayAllLocalImages();
    }

}
