/*
 * Builds and drives a form for creating an action item against a job. The form has a job row, a
 * type spinner and a description, plus urgency and subtype spinners that are used only when
 * VersionManager enables urgencies. Each spinner gets data two ways: a CursorLoader on a content
 * URI, whose cursor onLoadFinished swaps into the matching adapter, and a model request whose
 * completion in onRequestFinished hides a progress bar and enables the spinner. The positive
 * button validates the form, reads the chosen IDs from the adapters' cursors and saves through the
 * model. The save reply is parsed into an ActionItem and passed to the host activity for review.
 */
package com.wellavel.ehub.fragment;

import android.app.Activity;
import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SimpleCursorAdapter;

import com.google.gson.Gson;
import com.wellavel.ehub.adapter.NothingSelectedSpinnerAdapter;
import com.wellavel.ehub.customview.ButtonBarView;
import com.wellavel.ehub.customview.DetailsEditTextView;
import com.wellavel.ehub.customview.DetailsItemView;
import com.wellavel.ehub.customview.DetailsSpinnerView;
import com.wellavel.ehub.database.EHubContract;
import com.wellavel.ehub.di.ModelComponent;
import com.wellavel.ehub.entity.ActionItem;
import com.wellavel.ehub.model.IActionItemsModel;
import com.wellavel.ehub.service.OnRequestFinishedListener;
import com.wellavel.ehub.service.Request;
import com.wellavel.ehub.service.Response;
import com.wellavel.ehub.service.VersionManager;
import com.wellavel.ehub.util.Alerts;
import com.wellavel.ehub.util.ToolKit;

import org.ehub1100.eh.ui.R;

import app.actions.ApiAction;

/**
 * The host activity must implement ActionItemCreateListener, or onAttach throws. The model behind
 * getModel() is set by dependency injection through injectComponent.
 */
public class ActionItemCreateFragment extends BaseFragment<IActionItemsModel> implements
        OnRequestFinishedListener, LoaderManager.LoaderCallbacks<Cursor>,
        Alerts.AlertOneButtonListener, View.OnClickListener {



    // Listener interface that will be implemented by the class creating this
    // fragment.

    public interface ActionItemCreateListener {
        /**
         * Called with mode 0 each time the job row is clicked.
         */
        void onSelectJob(int mode);
        /**
         * Receives the ActionItem parsed from the save response body, only when the save returns
         * resultCode 0 and the fragment is still attached.
         */
        void startActionItemReview(ActionItem actionItem);
    }

    /**
     * Holds no cursor until the types loader delivers one. Its rows sit one position below the
     * spinner positions, because startActionItem reads row p-1 for spinner position p.
     */
    private SimpleCursorAdapter mTypesAdapter;
    /**
     * The three loader IDs must stay distinct, because onCreateLoader and onLoadFinished both
     * route by them.
     */
    private final int ACTION_ITEM_TYPES_LOADER_ID = 10;
    private final int ACTION_ITEM_URGENCY_LOADER_ID = 11;
    private final int ACTION_ITEM_SUBTYPES_LOADER_ID = 12;
    private DetailsSpinnerView mTypesSpinner;
    private SimpleCursorAdapter mSubTypeAdapter;
    private DetailsSpinnerView mSubTypeSpinner;
    private SimpleCursorAdapter mUrgencyAdapter;
    private DetailsSpinnerView mUrgencySpinner;
    private DetailsEditTextView mTvDescription;
    private String mJobNumber, mJobName;
    private ActionItemCreateListener mActionItemCreateListener;
    private ProgressBar mProgressBar, mSubTypeProgressBar, mUrgencyProgressBar;
    /**
     * Passed to GetActionItemTypes together with the job number; it starts at 1 and no code here
     * changes it.
     */
    public int mCategoryID = 1;
    private NothingSelectedSpinnerAdapter mNothingSelectedSpinnerAdapter;
    private ImageButton mClearUrgency, mClearSubType;
    private RelativeLayout mFrameUrgency, mFrameSubType;

    // ------------------------------------------------------------------------

    // event handlers

    // ------------------------------------------------------------------------
    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // An unknown loader ID returns before the swap, so adapter is never dereferenced while
        // null.
        SimpleCursorAdapter adapter = null;
        switch (loader.getId()) {
            case ACTION_ITEM_TYPES_LOADER_ID:
                adapter = mTypesAdapter;
                break;
            case ACTION_ITEM_URGENCY_LOADER_ID:
                adapter = mUrgencyAdapter;
                break;
            case ACTION_ITEM_SUBTYPES_LOADER_ID:
                adapter = mSubTypeAdapter;
                break;
            default:
                return;
        }

        // swapCursor leaves the previous cursor open; the CursorLoader that produced it owns and
        // closes it.
        adapter.swapCursor(data);
    }

    /**
     * Set once in onActivityCreated. It gates whether the urgency and subtype frames are shown,
     * loaded, reset in setJob and read in startActionItem.
     */
    private boolean isUrgencyEnabled = false;

    /**
     * initLoader reuses a loader that already exists for this ID, so a repeat call, as from
     * setJob, mainly re-issues the model request.
     */
    private void initiateGetActionItemSubTypes(){
        getLoaderManager().initLoader(ACTION_ITEM_SUBTYPES_LOADER_ID, null, this);
        getModel().GetActionItemSubTypes();
        mSubTypeProgressBar.setVisibility(View.VISIBLE);
    }

    private void initiateGetActionItemTypes() {
        getLoaderManager().initLoader(ACTION_ITEM_TYPES_LOADER_ID, null, this);
        // The model request is scoped by category and job number, but the loader queries the whole
        // types URI with no selection.
        getModel().GetActionItemTypes(mCategoryID, mJobNumber);
        mProgressBar.setVisibility(View.VISIBLE);
    }

    private void initiateGetActionItemUrgency() {
        getLoaderManager().initLoader(ACTION_ITEM_URGENCY_LOADER_ID, null, this);
        getModel().GetActionItemUrgency();
        mUrgencyProgressBar.setVisibility(View.VISIBLE);
    }

    /**
     * The bundle keys must match those read in onCreate; either value may be null, and the form
     * then asks the user to pick a job.
     */
    public static ActionItemCreateFragment newInstance(String jobNumber, String jobName) {

        ActionItemCreateFragment frag = new ActionItemCreateFragment();

        Bundle args = new Bundle();
        args.putString("job_number", jobNumber);
        args.putString("job_name", jobName);
        frag.setArguments(args);

        return frag;

    }

    /**
     * Validates, starts the saving progress and sends the save; the progress stops in
     * onRequestFinished when ACTION_SAVE_ACTION_ITEM arrives, or in onButtonClicked.
     */
    private void startActionItem() {
        if (validate() == false)
            return;

        ToolKit.startProgress(getActivity(), R.string.saving);

        Cursor cursor = mTypesAdapter.getCursor();
        // Position 0 is the placeholder entry, so the third real entry at spinner position 3 maps
        // to cursor row 2. Position 0 gives moveToPosition(-1), which leaves the position at -1,
        // so typeID becomes -1.
        cursor.moveToPosition(mTypesSpinner.getSelectedItemPosition() - 1);

        String description = mTvDescription.getPrimaryText().toString();
        int typeID = cursor.getPosition() >= 0 ? cursor.getInt(cursor.getColumnIndex("typeID")) : -1;
        int typeUrgency = -1;
        int typeSubtypeUrgency = -1;
        // With urgencies disabled, both urgency and subtype are sent as -1.
        if(isUrgencyEnabled) {
            cursor = mUrgencyAdapter.getCursor();
            // A cleared urgency spinner is back at position 0, so the cursor sits at -1 and
            // typeUrgency stays -1.
            cursor.moveToPosition(mUrgencySpinner.getSelectedItemPosition() - 1);
            if (cursor.getPosition()>=0){
                typeUrgency = cursor.getInt(cursor.getColumnIndex("urgencyID"));
            }
            cursor = mSubTypeAdapter.getCursor();
            cursor.moveToPosition(mSubTypeSpinner.getSelectedItemPosition() - 1);
            if (cursor.getPosition()>=0){
                typeSubtypeUrgency = cursor.getInt(cursor.getColumnIndex("subTypeID"));
            }
        }

        // Any negative ID is sent as -1.
        getModel().saveActionItem(mJobNumber, typeID, description, typeUrgency < 0 ? -1 :typeUrgency, typeSubtypeUrgency < 0 ? -1 : typeSubtypeUrgency);

    }

    /**
     * Checks run in order and only the first failure shows an error. Urgency and subtype are never
     * required.
     */
    private boolean validate() {
        if (mJobNumber == null) {
            DetailsItemView jobItem = (DetailsItemView) getView().findViewById(
                    R.id.selectJobItemView);
            jobItem.showError(getString(R.string.selectJobAlertTitle));
            return false;
        }

        // The placeholder counts as a missing type only when types are loaded. With an empty
        // adapter it passes, and startActionItem sends typeID -1.
        if (mTypesSpinner.getSelectedItemPosition() == 0
                && mTypesAdapter.getCount() > 0) {
            mTypesSpinner.showError(getString(R.string.selectType));
            return false;
        }

        // An empty description fails; a description of only spaces has length at least 1 and
        // passes.
        if (mTvDescription.getPrimaryText().length() < 1) {
            mTvDescription.showError(getString(R.string.enterDescription));
            return false;
        }

        return true;
    }

    @Override
    protected void injectComponent(ModelComponent component) {
        component.inject(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Read on every activity creation, so the flag follows the current VersionManager setting
        // after a restart.
        isUrgencyEnabled = VersionManager.useActionItemUrgencies();

        mFrameUrgency = (RelativeLayout)getView().findViewById(R.id.selectUrgencySpinnerLayout);
        mFrameSubType = (RelativeLayout)getView().findViewById(R.id.subtypeSpinnerLayout);

        // The frames are only ever made visible here; when urgencies are off, their visibility
        // comes from the layout.
        if(isUrgencyEnabled) {
            mFrameUrgency.setVisibility(View.VISIBLE);
            mFrameSubType.setVisibility(View.VISIBLE);
        }

        View view = getView().findViewById(R.id.scroll_view);
        view.requestFocus();

        // Looked up in the activity's view hierarchy, not the fragment's, so the host layout must
        // contain this button bar.
        final ButtonBarView buttons = (ButtonBarView) getActivity()
                .findViewById(R.id.startActionItemButton);

        buttons.setListener(new ButtonBarView.ButtonBarListener() {

            @Override
            public void onPositiveButtonClick() {
                startActionItem();
            }

            @Override
            public void onNegativeButtonClick() {

            }
        });

        DetailsItemView jobItem = (DetailsItemView) getView().findViewById(
                R.id.selectJobItemView);
        jobItem.setOnClickListener(this);

        // Shows the placeholder text while no job has been picked yet.
        if (mJobName != null)
            jobItem.setPrimaryText(mJobName);
        else
            jobItem.setPrimaryText(R.string.select_a_job);

        mTypesSpinner = (DetailsSpinnerView) getView().findViewById(
                R.id.selectTypeSpinner);
        mTypesSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
                                       long arg3) {
                // Clears the error on any selection, the placeholder included.
                mTypesSpinner.hideError();
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        mProgressBar = (ProgressBar) getView().findViewById(
                R.id.spinnerProgressBar);

        mTvDescription = (DetailsEditTextView) getView().findViewById(
                R.id.workTicketdesc);
        mTvDescription.getPrimaryTextView().addTextChangedListener(
                new TextWatcher() {

                    @Override
                    public void onTextChanged(CharSequence s, int start,
                                              int before, int count) {
                        mTvDescription.hideError();
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start,
                                                  int count, int after) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }
                });

        // Starts with a null cursor that onLoadFinished fills, and binds typeDescription to text1.
        // Flag 0 means the adapter registers no content observer of its own.
        mTypesAdapter = new SimpleCursorAdapter(getActivity(),
                R.layout.spinner_item_empty, null,
                new String[]{"typeDescription"},
                new int[]{android.R.id.text1}, 0);
        mTypesAdapter.setDropDownViewResource(R.layout.spinner_item);

        // The wrapper adds the placeholder row that the position-1 lookups in startActionItem rely
        // on.
        mTypesSpinner.setAdapter(new NothingSelectedSpinnerAdapter(mTypesAdapter, R.layout.spinner_item, getActivity()));
        mSubTypeSpinner = (DetailsSpinnerView)getView().findViewById(R.id.subtypeSpinner);
        mSubTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                    int position, long id) {
                // The cast only allows a null check. The clear button is re-enabled and made
                // opaque only when the chosen position yields a non-null item.
                if((CursorWrapper)parent.getItemAtPosition(position)!=null){
                    mClearSubType.setAlpha(1.0f);
                    mClearSubType.setEnabled(true);
                }
                mSubTypeSpinner.hideError();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        mSubTypeProgressBar = (ProgressBar) getView().findViewById(R.id.spinnerProgressBar);
        mSubTypeAdapter = new SimpleCursorAdapter(getActivity(), R.layout.spinner_item_empty, null, new String[] {"subTypeDescription"}, new int[] { android.R.id.text1 }, 0);
        mSubTypeAdapter.setDropDownViewResource(R.layout.spinner_item);
        mSubTypeSpinner.setAdapter(new NothingSelectedSpinnerAdapter(mSubTypeAdapter, R.layout.spinner_item, getActivity()));
        // Stays disabled until onRequestFinished reports ACTION_GET_ACTION_ITEM_SUBTYPES.
        mSubTypeSpinner.setEnabled(false);

        mClearSubType = (ImageButton)getView().findViewById(R.id.btnClearSubType);
        mClearSubType.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Returns the spinner to the placeholder, so startActionItem sends -1 for the
                // subtype.
                mSubTypeSpinner.setSelection(0);
                mSubTypeSpinner.setSelected(false);
                v.setEnabled(false);
                // The dimmed state is undone in onItemSelected when a non-null item is chosen.
                v.setAlpha(0.2f);

            }
        });
        // The subtype clear button starts enabled, while the urgency clear button below starts
        // disabled.
        mClearSubType.setEnabled(true);

        mUrgencySpinner = (DetailsSpinnerView) getView().findViewById(
                R.id.selectUrgencySpinner);
        mUrgencySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
                                       long arg3) {
                if((CursorWrapper)arg0.getItemAtPosition(arg2)!=null){
                    mClearUrgency.setAlpha(1.0f);
                    mClearUrgency.setEnabled(true);
                }
                mUrgencySpinner.hideError();
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        // Urgency has its own progress bar, shown by initiateGetActionItemUrgency and hidden when
        // its request finishes.
        mUrgencyProgressBar = (ProgressBar) getView().findViewById(R.id.selectUrgencySpinnerProgressBar);
        mUrgencyAdapter = new SimpleCursorAdapter(getActivity(), R.layout.spinner_item_empty, null, new String[] {"urgencyDescription"}, new int[] { android.R.id.text1 }, 0);
        mUrgencyAdapter.setDropDownViewResource(R.layout.spinner_item);
        mUrgencySpinner.setAdapter(new NothingSelectedSpinnerAdapter(mUrgencyAdapter, R.layout.spinner_item, getActivity()));
        // Stays disabled until onRequestFinished reports ACTION_GET_ACTION_ITEM_URGENCY.
        mUrgencySpinner.setEnabled(false);

        mClearUrgency = (ImageButton)getView().findViewById(R.id.btnClearUrgency);
        mClearUrgency.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mUrgencySpinner.setSelection(0);
                mUrgencySpinner.setSelected(false);
                v.setEnabled(false);
                v.setAlpha(0.2f);

            }
        });
        mClearUrgency.setEnabled(false);

        // Data loads only once a job number is known. Without one, the type spinner stays disabled
        // until setJob supplies a job and the types request finishes.
        if (ToolKit.isValidStringCheck(mJobNumber)) {
            initiateGetActionItemTypes();
            if(isUrgencyEnabled) {
                initiateGetActionItemUrgency();
                initiateGetActionItemSubTypes();
            }
        } else {
            mTypesSpinner.setEnabled(false);
        }

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            // A host that does not implement the listener fails at attach time, not at the first
            // callback.
            mActionItemCreateListener = (ActionItemCreateListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement ActionItemCreateListener.");
        }
    }

    @Override
    public void onButtonClicked() {
        // Callback from an alert's single button; it only stops any running progress.
        ToolKit.stopprogess();
    }

    @Override
    public void onClick(View v) {
        // The job row is the only view registered with this listener, so any call means the user
        // wants to pick a job.
        mActionItemCreateListener.onSelectJob(0);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Saved state takes priority over the arguments, so a job picked through setJob survives
        // recreation.
        if (savedInstanceState != null) {
            mJobName = savedInstanceState.getString("job_name");
            mJobNumber = savedInstanceState.getString("job_number");
        } else {
            mJobNumber = getArguments().getString("job_number", null);
            mJobName = getArguments().getString("job_name", null);
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // A null projection returns every column, which covers the typeID, urgencyID and subTypeID
        // reads in startActionItem. Each result is sorted by the given column.
        switch (id) {
            case ACTION_ITEM_TYPES_LOADER_ID:
                return new CursorLoader(getActivity(),
                        EHubContract.ActionItemTypes.CONTENT_URI, null,
                        null, null, "typeDescription");
            case ACTION_ITEM_URGENCY_LOADER_ID:
                return new CursorLoader(getActivity(),
                        EHubContract.ActionItemUrgency2.CONTENT_URI, null,
                        null, null, "urgencyID");
            case ACTION_ITEM_SUBTYPES_LOADER_ID:
                return new CursorLoader(getActivity(),
                        EHubContract.ActionItemSubType2.CONTENT_URI, null,
                        null, null, "subTypeDescription");
            default:
                return null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_actionitem_create, container,
                false);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> arg0) {

    }

    @Override
    public void onRequestFinished(int requestId, int resultCode,
                                  Response response, Request request, ApiAction action) {
        // resultCode is checked only for the save; the fetch cases hide the progress bar and
        // enable the spinner whatever the result.
        switch (action) {
            case ACTION_GET_ACTION_ITEM_TYPES:
                mProgressBar.setVisibility(View.GONE);
                mTypesSpinner.setEnabled(true);
                break;

            case ACTION_SAVE_ACTION_ITEM:
                ToolKit.stopprogess();
                // The review screen only opens when resultCode is 0 and the fragment is still
                // attached; the progress is stopped either way.
                if (resultCode == 0 && getActivity() != null) {
                    // The body must be JSON matching ActionItem; malformed JSON makes Gson throw
                    // JsonSyntaxException.
                    ActionItem item = new Gson().fromJson(response.getBody(), ActionItem.class);
                    mActionItemCreateListener.startActionItemReview(item);
                }
                break;
            case ACTION_GET_ACTION_ITEM_SUBTYPES:
                mSubTypeProgressBar.setVisibility(View.GONE);
                mSubTypeSpinner.setEnabled(true);
                break;
            case ACTION_GET_ACTION_ITEM_URGENCY:
                mUrgencyProgressBar.setVisibility(View.GONE);
                mUrgencySpinner.setEnabled(true);
                break;
            default:
                break;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Written under the same keys onCreate reads back.
        outState.putString("job_number", mJobNumber);
        outState.putString("job_name", mJobName);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Call only after the view exists, since it uses getView(), and with a non-null jobNumber,
     * because equals is called on it. The same job number only updates the label. A different one
     * reloads the lists and resets each spinner to its placeholder.
     */
    public void setJob(String jobName, String jobNumber) {
        DetailsItemView jobItem = (DetailsItemView) getView().findViewById(
                R.id.selectJobItemView);
        jobItem.setPrimaryText(jobName);
        jobItem.hideError();
        mJobName = jobName;

        // If mJobNumber is null and jobNumber is J1, equals returns false and the data reloads.
        if (!jobNumber.equals(mJobNumber)){
            mJobNumber = jobNumber;
            initiateGetActionItemTypes();
            mTypesSpinner.setSelection(0);
            if(isUrgencyEnabled) {
                initiateGetActionItemUrgency();
                mUrgencySpinner.setSelection(0);

                initiateGetActionItemSubTypes();
                mSubTypeSpinner.setSelection(0);
            }

        }
    }
}
