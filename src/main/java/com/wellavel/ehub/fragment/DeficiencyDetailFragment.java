/*
 * Shows one deficiency review and lets the user close it or attach and delete its images. The row
 * comes from a cursor loader keyed by the row id argument and is rendered once into a working
 * copy, which is also kept in the saved instance state. Image metadata comes from a second loader
 * and is drawn into the image list. Choosing status position 1 reveals the closing notes and the
 * save action, and saving sends the notes to the model. Uploads and deletes go through the model,
 * and the resulting image list is written back to the deficiency row.
 */
package com.wellavel.ehub.fragment;

import android.animation.LayoutTransition;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.LoaderManager;
import android.app.ProgressDialog;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.squareup.picasso.Picasso;
import com.wellavel.ehub.analytics.AnalyticsEvent;
import com.wellavel.ehub.analytics.AnalyticsManager;
import com.wellavel.ehub.customview.DetailsEditTextView;
import com.wellavel.ehub.customview.DetailsItemView;
import com.wellavel.ehub.customview.DetailsSpinnerView;
import com.wellavel.ehub.customview.ImageInfoView;
import com.wellavel.ehub.database.EHubContract;
import com.wellavel.ehub.di.ModelComponent;
import com.wellavel.ehub.entity.DeficiencyReview;
import com.wellavel.ehub.entity.ImageMetadata;
import com.wellavel.ehub.model.IDeficiencyModel;
import com.wellavel.ehub.service.OnRequestFinishedListener;
import com.wellavel.ehub.service.Request;
import com.wellavel.ehub.service.Response;
import com.wellavel.ehub.user.UserManager;
import com.wellavel.ehub.util.Alerts;
import com.wellavel.ehub.util.AuthorizationProvider;
import com.wellavel.ehub.util.DeprecatedDateTrash.DateTimeUtils;
import com.wellavel.ehub.util.EntityMapper;
import com.wellavel.ehub.util.ImageMetadataLoader;
import com.wellavel.ehub.util.ImageUtils;
import com.wellavel.ehub.util.PicassoUtil;
import com.wellavel.ehub.util.ToolKit;

import app.actions.ApiAction;
import app.actions.ReviewItemType;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.ehub1100.eh.ui.R;
import org.joda.time.DateTime;

/**
 * Implements the cursor loader, request and alert callbacks itself, and also acts as the listener
 * for the image metadata loader it starts in onActivityCreated.
 */
public class DeficiencyDetailFragment extends BaseFragment<IDeficiencyModel> implements
        OnRequestFinishedListener, LoaderManager.LoaderCallbacks<Cursor>, Alerts.AlertOneButtonListener,
        ImageMetadataLoader.ImageMetadataLoaderListener {

    /**
     * The host activity, cast in onAttach; it receives the header text when the row is rendered.
     */
    private OpenDeficiencyDetailFragmentListener mListener;
    private String mDeficiencyID;
    private String mModifiedFilePath;
    /**
     * Holds the id the model returns for the close request; onPause stops progress whenever this
     * is not -1.
     */
    public int mRequestID;
    /**
     * Content-provider row id used to build the single-row cursor uri; the deficiency id is a
     * separate value used for server calls and the images update.
     */
    private Long mRowID;
    /**
     * Read by onCreateOptionsMenu to show the save item; it is set only through showSaveButton.
     */
    private boolean mShowSave;
    ProgressDialog progressDialog;
    /**
     * Filled from the cursor or from saved state; its image list is what gets written back to the
     * database after uploads and deletes.
     */
    private DeficiencyReview mWorkingCopy;
    private DetailsEditTextView mDeficiencyDetailSavedNotes;
    /**
     * Counts renders so that only the first cursor delivery is drawn.
     */
    public int mCounter = 0;
    /**
     * Kept apart from the cursor loader's id 1 so the two loaders do not replace each other.
     */
    private static int IMAGE_METADATA_LOADER_ID = 10;
    private LinearLayout mImageHolder;

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // Later cursor deliveries to this instance are ignored, so a reload does not reset the
        // spinner selection.
        if (mCounter == 0) {
            openDeficiencyUiRender(cursor);
            mCounter++;
        }
    }

    private boolean canUserCloseDeficiencies() {
        // True unless the user holds CannotCloseDeficiency on the open deficiency screen; the same
        // check gates the save and camera items.
        return !AuthorizationProvider.getInstance().hasPermissions(
                AuthorizationProvider.Screens.OD_OpenDeficiency,
                AuthorizationProvider.ScreenFeatures.CannotCloseDeficiency);
    }

    /**
     * Appends an empty image row to the image list and returns it for the caller to fill.
     */
    private ImageInfoView addNewImageHolderToList() {
        ImageInfoView imageInfoView = getImageView();
        ((LinearLayout) getView().findViewById(R.id.llImageHolder)).addView(imageInfoView);

        return imageInfoView;
    }


    /**
     * Builds one image row from server metadata, using the file id both as the image id and as the
     * picture's tag.
     */
    private void downloadImage(ImageMetadata imageMetadata) {
        ImageInfoView imageInfoView = getImageView();

        imageInfoView.setDateText(DateTimeUtils.formatDate(imageMetadata.getDateAdded(), "MMMM dd, yyyy - h:mm a zz"));
        imageInfoView.setImageId(String.valueOf(imageMetadata.getFileId()));

        File imageFile = ImageUtils.getOutputImageFilePrivate(getActivity(), String.valueOf(imageMetadata.getFileId()));

        // The file id is the tag that a delete sends to the server. A cached private copy is
        // preferred over the network.
        imageInfoView.getImageView().setTag(String.valueOf(imageMetadata.getFileId()));
        if (imageFile.exists()) {
            Picasso.get().load(imageFile).into(imageInfoView.getImageView());
        } else {
            // Otherwise the picture is fetched from the user's website by its file id.
            String url = "https://" + UserManager.getWebsite() + "/Services/FileDownloadHandler.ashx?fileID=" + String.valueOf(imageMetadata.getFileId()) + "&Module=Checkpoints";
            PicassoUtil.downloadImage(getActivity(), url, imageInfoView.getImageView());
        }

        LinearLayout imageHolder = (LinearLayout) getView().findViewById(R.id.llImageHolder);
        imageHolder.addView(imageInfoView);
    }

    /**
     * Each row gets padding equal to the default vertical spacing dimension, above and below the
     * picture.
     */
    private ImageInfoView getImageView() {
        ImageInfoView imageView = new ImageInfoView(getActivity());
        final int defaultImageVerticalPadding = (int) getResources().getDimension(R.dimen.default_vertical_spacing);
        imageView.getImageView().setPadding(0, defaultImageVerticalPadding, 0, defaultImageVerticalPadding);
        return imageView;
    }

    /**
     * GONE takes the header out of the layout, unlike the INVISIBLE used when metadata is null.
     */
    private void setImagesVisibility(boolean visible) {
        getView().findViewById(R.id.imagesHeader).setVisibility(
                visible ? View.VISIBLE : View.GONE);
    }

    private void showSaveButton(boolean visible) {
        // Turning save on is still limited to users allowed to close; turning it off always clears
        // it.
        if (visible)
            mShowSave = (canUserCloseDeficiencies());
        else
            mShowSave = visible;

        // Rebuilds the options menu so that onCreateOptionsMenu reads the new mShowSave.
        getActivity().invalidateOptionsMenu();
    }

    private void startUploading(Uri uri) {
        // The dialog is dismissed in onRequestFinished when the upload request returns.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.show();
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage(getActivity().getResources().getString(R.string.uploading));
        progressDialog.setIndeterminate(true);
        // mDeficiencyID was built with Integer.toString in onActivityCreated, so parsing it gives
        // back the original int.
        getModel().uploadImage(Integer.parseInt(mDeficiencyID), uri.getPath());

    }


    public interface OpenDeficiencyDetailFragmentListener {
        void setHeaderText(String code, String name);
    }

    /**
     * The argument keys must match the ones read in onActivityCreated; param1 is the deficiency id
     * and param2 the content row id.
     */
    public static DeficiencyDetailFragment newInstance(int param1, Long param2) {
        DeficiencyDetailFragment fragment = new DeficiencyDetailFragment();
        Bundle args = new Bundle();
        args.putInt("deficiencyid", param1);
        args.putLong("rowId", param2);
        fragment.setArguments(args);
        return fragment;
    }


    public void addImage(Uri uri) {
        String uriImage = uri.getPath();
        // For a path "/a/b/c.jpg", pos is 4 and image becomes "/c.jpg", keeping the leading slash.
        int pos = uri.getPath().lastIndexOf("/");
        String image = uri.getPath().substring(pos, uriImage.length());

        ImageInfoView imageInfoView = addNewImageHolderToList();
        imageInfoView.setDateText(DateTime.now().toString());
        Date now = new Date();
        // Uses the same pattern as downloadImage, so local and downloaded rows show their dates
        // alike.
        SimpleDateFormat format = new SimpleDateFormat("MMMM dd, yyyy - h:mm a zz");
        String date = format.format(now);
        imageInfoView.setDateText(date);

        // The path tag lets onRequestFinished find this picture with findViewWithTag when the
        // upload returns.
        imageInfoView.getImageView().setTag(uriImage);
        imageInfoView.setImageId(image);
        // The row itself is tagged with the full uri, separate from the picture's path tag.
        imageInfoView.setTag(uri);

        Picasso.get().load(uri).into(imageInfoView.getImageView());

        // The upload starts right after the local preview is shown; nothing here removes the row
        // if the upload fails.
        startUploading(uri);
    }

    public DeficiencyDetailFragment() {
    }

    private void openDeficiencyUiRender(Cursor cursor) {
        // An empty cursor leaves every view untouched.
        if (!cursor.moveToFirst()) {
            return;
        }

        // A copy restored in onCreate takes precedence over the database row, so the working copy
        // survives recreation.
        if (mWorkingCopy == null) {
            mWorkingCopy = EntityMapper.getEntity(cursor, DeficiencyReview.class);
        }
        String numberSign = getResources().getString(R.string.numberSign);
        String openingParenthesis = getResources().getString(R.string.opening_parenthesis);
        String notes = mWorkingCopy.getNotes();
        // The notes view stays hidden when the notes are null or empty.
        if (notes != null && notes.length() > 0) {
            getView().findViewById(R.id.notes).setVisibility(View.VISIBLE);
            ((DetailsItemView) getView().findViewById(R.id.notes)).setPrimaryText(notes);

        }

        String jobDescription = mWorkingCopy.getJobDescription();
        // Keeps the text before the opening parenthesis when the description contains one.
        int index = jobDescription.indexOf(openingParenthesis);
        // If the description begins with the parenthesis string, the header code becomes empty.
        if (index >= 0) {
            jobDescription = jobDescription.substring(0, index);
        }

        // Passes the job description as the code and the number sign string followed by the job
        // number as the name.
        mListener.setHeaderText(jobDescription, numberSign + mWorkingCopy.getJobNumber());

        setText(R.id.score, mWorkingCopy.getScore());
        setText(R.id.createdDate, DateTimeUtils.detailScreenformatDateForDisplay(mWorkingCopy.getCreatedDate()));
        setText(R.id.createdBy, mWorkingCopy.getPerformedByName() + " " + numberSign + mWorkingCopy.getPerformedByID());

        String item = mWorkingCopy.getItem();
        String itemDetails = mWorkingCopy.getItemDetails();
        // Example: item "Floor" with details "Stained" shows "Floor: Stained"; with null details
        // it shows only "Floor".
        if (itemDetails != null) {
            item = item + ": " + itemDetails;
        }
        setText(R.id.deficiencyDescription, item.toString());

        String site = mWorkingCopy.getSiteDescription();

        // A site equal to "NoSite" is never shown; any other value must also pass
        // isValidStringCheck.
        if (!site.equals("NoSite")) {
            if (ToolKit.isValidStringCheck(site)) {
                getView().findViewById(R.id.site).setVisibility(View.VISIBLE);
                setText(R.id.site, site);
            }
        }

        String location1 = mWorkingCopy.getS1();
        // Each section row is revealed only when its value is non-null.
        if (location1 != null) {
            getView().findViewById(R.id.section1).setVisibility(View.VISIBLE);
            setText(R.id.section1, location1);
        }

        String location2 = mWorkingCopy.getS2();
        if (location2 != null) {
            getView().findViewById(R.id.section2).setVisibility(View.VISIBLE);
            setText(R.id.section2, location2);
        }

        setText(R.id.area, mWorkingCopy.getArea());

        DetailsSpinnerView spiner = (DetailsSpinnerView) getView().findViewById(R.id.statusSpinner);
        DetailsItemView closedNotes = (DetailsItemView) getView().findViewById(R.id.closedNotes);
        // Spinner positions are the status id minus one: status 1 selects position 0 and status 2
        // selects position 1.
        spiner.setSelection(mWorkingCopy.getDeficiencyStatusId() - 1);
        // Status 2 locks the spinner and shows the stored closing notes.
        if (mWorkingCopy.getDeficiencyStatusId() == 2) {
            spiner.setEnabled(false);
            closedNotes.setVisibility(View.VISIBLE);
            closedNotes.setPrimaryText(mWorkingCopy.getDeficiencyNotes());
        }
    }

    private boolean isValidForSaving() {
        // The notes field becomes visible only when the spinner listener picks position 1 for a
        // status-1 deficiency.
        boolean hasForm = getView().findViewById(R.id.deficiencySavedNotes).getVisibility() == View.VISIBLE;

        boolean validForSaving = false;

        // When notes are required and blank, an alert is shown and saving is refused even though
        // the form is visible.
        if (mWorkingCopy.isDeficiencyCloseNotesRequired() && !ToolKit.isValidStringCheck(mDeficiencyDetailSavedNotes.getPrimaryText())) {
            Alerts.displayAlertOneButton(getActivity(), R.string.deficiency_notes_required_title, R.string.deficiency_notes_required_message, R.string.ok,
                    null);
        } else {
            validForSaving = hasForm;
        }

        return validForSaving;
    }

    public void deficiencySaving() {
        if (isValidForSaving()) {
            // The progress indicator is stopped in onPause, which also runs when a successful
            // close finishes the activity.
            ToolKit.startProgress(getActivity(), R.string.saving);
            mRequestID = callModel();
        }
    }

    public int callModel() {

        Bundle args = new Bundle();
        String politeNotes = null;
        // Null text leaves the notes null; non-null text, even empty text, is passed on as it is.
        if (mDeficiencyDetailSavedNotes.getPrimaryText() != null) {
            politeNotes = mDeficiencyDetailSavedNotes.getPrimaryText();
        }

        args.putString("id", mDeficiencyID);
        args.putString("deficiencyNotes", politeNotes);
        // Returns the request id that deficiencySaving stores in mRequestID.
        return getModel().closeDeficiency(mDeficiencyID, politeNotes);
    }

    public void deleteContextMenu(final View view) {

        // Opens a delete action mode for the long-pressed picture; view must be an ImageView
        // because onDestroyActionMode casts it.
        getActivity().startActionMode(new ActionMode.Callback() {
            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
                // Ending the mode restores a white background and a transparent colour filter on
                // the picture.
                view.setBackgroundColor(Color.WHITE);
                ((ImageView) view).setColorFilter(getResources().getColor(
                        android.R.color.transparent));
            }

            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                mode.getMenuInflater().inflate(R.menu.delete, menu);
                return true;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, final MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.menu_delete:
                        AnalyticsManager.getInstance(getActivity()).logEvent(AnalyticsEvent.BUTTON_PRESS, "delete_image", null);
                        
                        // The picture's parent row is removed from the image list before the tag
                        // check, so a picture that was never sent disappears too.
                        ViewGroup v = (ViewGroup) view.getParent();

                        mImageHolder.removeView(v);

                        if (view.getTag() == null) {
                            // image hasn't been uploaded yet
                            view.setVisibility(View.GONE);
                            return false;
                        }

                        // The tag holds either the server file id or the path returned by an
                        // upload, and that same string is removed from the working copy's images.
                        getModel().openDeficiencyDetailsImageDelete(view.getTag().toString());
                        mWorkingCopy.getImages().remove(view.getTag().toString());
                        // Writes the remaining images back to this deficiency's row.
                        databaseOperation(ToolKit.ArrayListToString(mWorkingCopy.getImages()), mDeficiencyID);

                        mode.finish();
                }
                return false;
            }
        });
    }

    /**
     * Updates the images column of every row whose deficiencyID equals id.
     */
    private void databaseOperation(String imageNames, String id) {
        ContentValues values = new ContentValues();
        String selection = "deficiencyID = ?";
        String[] selectionArgs = {id};
        values.put("images", imageNames);

        getActivity().getContentResolver().update(EHubContract.DeficiencyReviews.contentUri,
                values, selection, selectionArgs);

        // An empty list hides the images header.
        if (imageNames.isEmpty()) {
            setImagesVisibility(false);
        }
    }

    @Override
    public void imageMetadataLoaded(List<ImageMetadata> imageMetadata) {
        // Null metadata hides the header but keeps its space in the layout.
        if (imageMetadata == null) {
            getView().findViewById(R.id.imagesHeader).setVisibility(View.INVISIBLE);
        } else {
            LinearLayout imageHolder = (LinearLayout) getView().findViewById(R.id.llImageHolder);
            // Existing rows are cleared first so a repeated delivery does not duplicate pictures;
            // an empty list leaves the header visible with no rows.
            imageHolder.removeAllViews();
            getView().findViewById(R.id.imagesHeader).setVisibility(View.VISIBLE);
            for (ImageMetadata metadata : imageMetadata) {
                downloadImage(metadata);
            }
        }
    }


    public void initializingViews() {

        try {
            mDeficiencyDetailSavedNotes = (DetailsEditTextView) getView().findViewById(
                    R.id.deficiencySavedNotes);
            final DetailsSpinnerView spiner = (DetailsSpinnerView) getView().findViewById(
                    R.id.statusSpinner);

            // The spinner choices come from the deficiecystatus array, whose positions map to
            // status id minus one.
            ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getActivity(),
                    R.array.deficiecystatus, R.layout.spinner_textview);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spiner.setAdapter(adapter);
            // Users who may not close deficiencies see the status but cannot change it.
            if (!canUserCloseDeficiencies()) {
                spiner.setEnabled(false);
            }

            spiner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    spiner.setSelection(position);

                    // Position 1 reveals the notes and the save item only for a status-1
                    // deficiency; any other position hides both.
                    if (position == 1) {
                        if (mWorkingCopy != null && mWorkingCopy.getDeficiencyStatusId() == 1) {
                            getView().findViewById(R.id.deficiencySavedNotes)
                                    .setVisibility(View.VISIBLE);
                            showSaveButton(true);
                        }
                    } else {
                        getView().findViewById(R.id.deficiencySavedNotes).setVisibility(View.GONE);
                        showSaveButton(false);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> arg0) {
                }
            });

            // The images header starts hidden; databaseOperation and imageMetadataLoaded change it
            // later.
            setImagesVisibility(false);
            mImageHolder = (LinearLayout) getView().findViewById(R.id.llImageHolder);


        } catch (IndexOutOfBoundsException ex) {
            // Only index errors from view setup are caught; they are logged and the fragment
            // carries on.
            ex.printStackTrace();
        }

    }


    @Override
    protected void injectComponent(ModelComponent component) {
        component.inject(this);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Only the modified path is restored here; the working copy is restored in onCreate.
        if (savedInstanceState != null) {
            mModifiedFilePath = savedInstanceState.getString("ModifiedFilePath");
        }
        if (getArguments() != null) {
            mDeficiencyID = Integer.toString(getArguments().getInt("deficiencyid"));
            mRowID = getArguments().getLong("rowId");
            Log.i("Team", "Open Deficiency:" + mDeficiencyID + "rowId:" + mRowID);
        }

        // Views and the spinner adapter are set up before the loaders start, because the render
        // sets the spinner selection.
        initializingViews();
        // initLoader reuses an existing cursor load for id 1 if there is one.
        getLoaderManager().initLoader(1, null, this);
        ImageMetadataLoader imageLoader = new ImageMetadataLoader(getActivity(), Integer.valueOf(mDeficiencyID), ReviewItemType.Deficiency.getCode(), this);
        // restartLoader discards any earlier metadata load, so images are fetched afresh each time
        // the activity is created.
        getLoaderManager().restartLoader(IMAGE_METADATA_LOADER_ID, null, imageLoader);

    }


    @Override
    public void onAttach(Activity activity) {
        // Enables onCreateOptionsMenu for this fragment.
        setHasOptionsMenu(true);
        super.onAttach(activity);
        try {
            // An activity that does not implement the listener fails here with a message naming
            // it.
            mListener = (OpenDeficiencyDetailFragmentListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OpenDeficiencyDetailFragmentListener");
        }
    }

    @Override
    public void onButtonClicked() {
        // Called when the one-button alert is dismissed, and ends any progress shown.
        ToolKit.stopprogess();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            // Restored before the loaders run, so openDeficiencyUiRender uses it instead of the
            // cursor row.
            mWorkingCopy = savedInstanceState.getParcelable("deficiency");
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int arg0, Bundle arg1) {
        // Only loader 1 is created through this callback; the uri selects the one row by mRowID.
        Uri data = ContentUris.withAppendedId(EHubContract.DeficiencyReviews.contentUri, mRowID);
        return new CursorLoader(getActivity(), data, null, null, null, null);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_deficiency, menu);

        // Save shows only after showSaveButton(true) has run for a user allowed to close.
        menu.findItem(R.id.menu_save).setVisible(mShowSave);

        if (!canUserCloseDeficiencies()) {
            // Hides the camera item from users who cannot close deficiencies.
            menu.findItem(R.id.camera).setVisible(false);
        }

        // Picking existing images is hidden when the user holds CannotUploadExistingImages.
        menu.findItem(R.id.submenu_select_image).setVisible(!AuthorizationProvider.getInstance().hasPermissions(
                AuthorizationProvider.Screens.OD_OpenDeficiency,
                AuthorizationProvider.ScreenFeatures.CannotUploadExistingImages));

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_deficiency_detail, container, false);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> arg0) {
    }

    @Override
    public void onPause() {
        super.onPause();
        // The initial value 0 also passes this test, so progress is stopped on every pause unless
        // mRequestID is -1.
        if (mRequestID != -1) {
            ToolKit.stopprogess();
        }
    }

    @Override
    public void onRequestFinished(int requestId, int resultCode, Response response, Request request, ApiAction apiAction) {
        // A reply that arrives after the fragment has detached is dropped.
        if (getActivity() == null) {
            return;
        }

        if (apiAction.equals(ApiAction.ACTION_CLOSE_OPEN_DEFICIENCY)) {
            // Result code 0 finishes the host activity; any other code leaves the screen open.
            if (resultCode == 0) {
                getActivity().finish();
            }
        }
        else if (apiAction.equals(ApiAction.ACTION_UPLOAD_QA_PICTURE)){
            String uri = request.getImageUri();
            // Finds the picture by the uri string it was tagged with in addImage.
            ImageView tv = (ImageView) getView().findViewWithTag(uri);

            if (resultCode == 0) {
                String imagePath = response.getBody();

                if (tv != null) {
                    // Retagging with the server path lets a later delete send that path.
                    tv.setTag(imagePath);
                }

                // Appends the new path and saves the whole list to the row.
                mWorkingCopy.getImages().add(imagePath);

                String imagesString = ToolKit.ArrayListToString(mWorkingCopy.getImages());
                databaseOperation(imagesString, mDeficiencyID);
            }

            // The dialog is dismissed on success and on failure alike.
            if (progressDialog != null){
                progressDialog.dismiss();
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys match the ones read in onCreate and onActivityCreated.
        outState.putString("ModifiedFilePath", mModifiedFilePath);
        outState.putParcelable("deficiency", mWorkingCopy);
    }

    @SuppressLint("NewApi")
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ViewGroup parentLayout = (ViewGroup) view.findViewById(R.id.detailsParentLayout);
        // CHANGING transitions animate the layout as rows are shown or hidden; the parent layout
        // must already have a LayoutTransition, or getLayoutTransition returns null.
        parentLayout.getLayoutTransition().enableTransitionType(LayoutTransition.CHANGING);
    }
}
