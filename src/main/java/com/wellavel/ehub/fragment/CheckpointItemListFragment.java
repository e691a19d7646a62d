/*
 * Shows the items of one checkpoint section in a list whose rows can be opened, selected, or all
 * marked not applicable. onActivityCreated reads the arguments packed by newInstance, wires the
 * adapter and clicks, and starts a two-stage load: response rows are grouped into response methods
 * for the adapter, then that loader is destroyed and the detail loader started. Detail rows fill
 * the list and set up the N/A-all checkbox. The host activity must implement
 * CheckpointItemListener, which onAttach enforces.
 */
package com.wellavel.ehub.fragment;

import android.app.Activity;
import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.wellavel.ehub.adapter.CheckpointAdapter;
import com.wellavel.ehub.analytics.AnalyticsEvent;
import com.wellavel.ehub.analytics.AnalyticsManager;
import com.wellavel.ehub.database.EHubContract;
import com.wellavel.ehub.di.ModelComponent;
import com.wellavel.ehub.entity.CheckpointResponseDetails;
import com.wellavel.ehub.entity.CheckpointResponseMethod;
import com.wellavel.ehub.model.ICheckpointModel;
import com.wellavel.ehub.util.Permissions;

import java.util.HashMap;

import org.ehub1100.eh.ui.R;

/**
 * A Fragment that gets list of items attached to a particular checkpoint lookup
 */
public class CheckpointItemListFragment extends BaseFragment<ICheckpointModel> implements LoaderManager.LoaderCallbacks<Cursor> {

    // Views
    private ListView mSectionItems;

    // Adapters
    private CheckpointAdapter mCheckpointAdapter;

    // Loader IDs
    private final int CHECKPOINT_RESPONSE_LOADER_ID = 61;
    /**
     * Picked at random in onActivityCreated; every loader callback compares loader ids against it
     * to tell detail results from response results.
     */
    private int mCheckpointDetailLoaderId;

    // Listeners
    private CheckpointItemListener mCpItemListener;

    // Data
    private int mCheckpointId;


    /**
     * When true, the N/A-all checkbox starts disabled and the adapter is told signatures exist.
     */
    private boolean mHasSignatures = false;
    private boolean mSignatureRequired = false;

    /**
     * Listener for when the user selects an item from the list or views an individual item
     */
    public interface CheckpointItemListener {
        /**
         * Called on a row click with that row's checkpointDetailID column and the response method
         * the adapter holds for its position.
         */
        void onCheckpointItemSelected(String checkpointDetailId, CheckpointResponseMethod checkpointMethod);
        /**
         * Called from onHeaderClick with the checkpoint id, only when more than one area is
         * reported.
         */
        void onShowAreas(int group);
        void openItemDetail(String checkpointDetailId, CheckpointResponseMethod checkpointResponseMethod, boolean notesRequired, boolean requireSignature);
    }

    /**
     * Events triggered on this class which require the Activity to respond
     */
    private class CheckpointAdapterListener implements CheckpointAdapter.CheckpointAdapterCallbacks {

        @Override
        public ICheckpointModel getModel() {
            return CheckpointItemListFragment.this.getModel();
        }

        @Override
        public void openItemDetail(String checkpointDetailId, CheckpointResponseMethod checkpointResponseMethod, boolean notesRequired, boolean requireSignature) {
            // mCpItemListener is set in onAttach, so this needs the fragment attached.
            mCpItemListener.openItemDetail(checkpointDetailId, checkpointResponseMethod, notesRequired, requireSignature);
        }

        @Override
        public void updateCheckpointDetail(int checkpointDetailsId, int status) {
            getModel().updateCheckpointDetailsInDatabase(checkpointDetailsId, status);
        }
    }


    /**
     * Runs after onCreateView since it looks views up through getView(). mCheckpointId, the
     * adapter and the detail loader id are set before initLoader because the loader callbacks read
     * them.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        final int checkpointStatus = getArguments().getInt("status_id");
        mCheckpointId = getArguments().getInt("checkpoint_id");
        mHasSignatures = getArguments().getBoolean("hasSignatures");
        mSignatureRequired = getArguments().getBoolean("requireSignature", false);
        final boolean notesRequired = getArguments().getBoolean("deficiencyNotesRequired");

        // setupNAAll may also disable this checkbox from the readOnly column; nothing in this
        // class enables it again.
        if (mHasSignatures || Permissions.checkpointIsReadOnly(checkpointStatus)) {
            getView().findViewById(R.id.naAllCheckBox).setEnabled(false);
        }

        // Starts with no cursor; rows arrive when the detail loader's cursor is swapped in.
        mCheckpointAdapter = new CheckpointAdapter(getActivity(), null, 0, checkpointStatus,
                new CheckpointAdapterListener(), mHasSignatures, notesRequired, mCheckpointId);
        setText(R.id.tvHeader, getArguments().getString("area_title"));

        // Math.random() is in [0, 1), so this rounds to an int from 0 to 1000000; for example
        // 0.4237 gives 423700.
        mCheckpointDetailLoaderId = Math.round((float)Math.random()*1000000);

        mSectionItems = (ListView) getView().findViewById(R.id.lvItemList);
        mSectionItems.setAdapter(mCheckpointAdapter);

        boolean singleArea;

        // Turned off only when the detail loader returns at least one row.
        getActivity().setProgressBarIndeterminateVisibility(true);

        // Header Click Listener
        final RelativeLayout headerView = (RelativeLayout) getView().findViewById(R.id.rlHeader);
        final ClickListener clickListener = new ClickListener();
        headerView.setOnClickListener(clickListener);
        mSectionItems.setOnItemClickListener(clickListener);

        // A missing count reads as 0, so 0 or 1 counts as a single area: the header loses its
        // background and subtitle, and onHeaderClick ignores taps.
        final int areasCount = getArguments().getInt("areas_count", 0);
        singleArea = areasCount <= 1;
        if (singleArea) {
            headerView.setBackgroundResource(android.R.color.transparent);
        }

        headerView.findViewById(R.id.subtitle)
                .setVisibility(singleArea ? View.GONE : View.VISIBLE);

        // Only the response stage starts here; onLoadFinished starts the detail loader, so the
        // adapter has its response methods before item rows are bound.
        getLoaderManager().initLoader(CHECKPOINT_RESPONSE_LOADER_ID, null, this);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host lacking CheckpointItemListener fails here, at attach time, rather than at the
            // first callback.
            mCpItemListener = (CheckpointItemListener) getActivity();
        } catch (ClassCastException e) {
            throw new ClassCastException(getActivity().toString()
                    + " must implement CheckpointItemListFragment.Callbacks");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_section_checkpoint, container, false);
    }

    /**
     * Creates a new instance of CheckpointItemListFragment.
     */
    public static CheckpointItemListFragment newInstance(String areaTitle, int areasCount, int checkpointLookupId, int sectionId,
                                                         int status, boolean hasSignatures, boolean isDeficiencyNotesRequired, boolean isSignatureRequired) {
        final CheckpointItemListFragment fragment = new CheckpointItemListFragment();
        final Bundle args = new Bundle();
        args.putString("area_title", areaTitle);
        args.putInt("checkpoint_id", checkpointLookupId);
        // Read back only in onCreateLoader, as the parentID filter of the detail query.
        args.putInt("id", sectionId);
        args.putInt("status_id", status);
        args.putInt("areas_count", areasCount);
        args.putBoolean("hasSignatures", hasSignatures);
        args.putBoolean("deficiencyNotesRequired", isDeficiencyNotesRequired);
        args.putBoolean("requireSignature", isSignatureRequired);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * areas_count defaults to 0 here, so without that argument the tap does nothing; otherwise the
     * tap is logged and the host is asked to show the areas of this checkpoint.
     */
    public void onHeaderClick() {
        if (getArguments().getInt("areas_count") > 1) {
            AnalyticsManager.getInstance(getActivity()).logEvent(AnalyticsEvent.BUTTON_PRESS, "checkpoint_item_list_navigator", null);
            mCpItemListener.onShowAreas(mCheckpointId);
        }
    }

    private class ClickListener implements View.OnClickListener, AdapterView.OnItemClickListener {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.rlHeader) {
                onHeaderClick();
            } else if (v.getId() == R.id.naAllCheckBox){
                onNAAllClick();
            }
        }

        @Override
        public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
            // Relies on the adapter returning its cursor, already moved to the clicked position,
            // as the item, and on that cursor being a CursorWrapper.
            final CursorWrapper checkpointItem = (CursorWrapper)parent.getItemAtPosition(position);
            final String checkpointDetailId = checkpointItem.getString(checkpointItem.getColumnIndex("checkpointDetailID"));
            final CheckpointResponseMethod checkpointResponseMethod = ((CheckpointAdapter)parent.getAdapter()).getCheckpointResponseMethodForPosition(position);
            mCpItemListener.onCheckpointItemSelected(checkpointDetailId, checkpointResponseMethod);
        }
    }

    /**
     * Groups response rows into one CheckpointResponseMethod per responseMethodID, numbering each
     * method's details from 1 in cursor order. A group closes when the id changes, so one method's
     * rows must be adjacent; a repeated later id replaces the earlier map entry. Example: ids 5,
     * 5, 7 give method 5 with details 1 and 2; the third row stores 5 and restarts the count, and
     * the put after the loop stores 7 with detail 1. Callers pass only non-empty cursors.
     */
    private HashMap<Integer, CheckpointResponseMethod> addRatingsToHashMap(final Cursor ratingCursor) {

        final HashMap<Integer, CheckpointResponseMethod> ratings = new HashMap<>();

        int orderInServiceResponse = 1;
        CheckpointResponseMethod checkpointResponseMethod = new CheckpointResponseMethod();
        CheckpointResponseMethod parentMethod = null;

        while (ratingCursor.moveToNext()) {
            final CheckpointResponseDetails details = new CheckpointResponseDetails();
            details.setResponseMethodId(ratingCursor.getInt(ratingCursor.getColumnIndex("responseMethodID")));
            details.setResponseMethodDetailId(ratingCursor.getInt(ratingCursor.getColumnIndex("responseMethodDetailID")));
            details.setDescription(ratingCursor.getString(ratingCursor.getColumnIndex("responseMethodDetailDesc")));
            details.setIsDeficient((ratingCursor.getInt(ratingCursor.getColumnIndex("responseMethodIsDeficient"))) > 0);

            if (parentMethod != null && parentMethod.getId() != details.getResponseMethodId()) {
                ratings.put(parentMethod.getId(), parentMethod);
                orderInServiceResponse = 1;
                checkpointResponseMethod = new CheckpointResponseMethod();
            }

            details.setOrderInServiceResponse(orderInServiceResponse++);
            checkpointResponseMethod.addCheckpointResponseDetail(details.getResponseMethodDetailId(), details);
            checkpointResponseMethod.setId(details.getResponseMethodId());

            parentMethod = checkpointResponseMethod;
        }
        // The last group is never closed inside the loop, so it is stored here.
        ratings.put(checkpointResponseMethod.getId(), checkpointResponseMethod);

        return ratings;
    }

    /**
     * The response query filters by checkpointID in provider order; the detail query filters by
     * section (parentID) and checkpoint, sorted by checkpointDetailID. Other ids get null.
     */
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        if (id == CHECKPOINT_RESPONSE_LOADER_ID) {
            String[] args2 = new String[1];
            args2[0] = String.valueOf(mCheckpointId);
            return new CursorLoader(getActivity(), EHubContract.CheckpointResponse.CONTENT_URI, null, "checkpointID = ? ", args2, null);
        } else if (id == mCheckpointDetailLoaderId) {
            String[] args2 = new String[2];
            args2[0] = String.valueOf(getArguments().getInt("id"));
            args2[1] = String.valueOf(mCheckpointId);
            return new CursorLoader(getActivity(), EHubContract.CheckpointDetail.CONTENT_URI, null,
                    "parentID = ? AND checkpointID = ? ", args2, "checkpointDetailID");
        }
        return null;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // An empty detail result still replaces the adapter's cursor, so the list shows no rows.
        // For an empty response query the detail loader is never started.
        if (data.getCount() == 0) {
            if (loader.getId() == mCheckpointDetailLoaderId) {
                mCheckpointAdapter.swapCursor(data);
            }
            return;
        }
        if (loader.getId() == mCheckpointDetailLoaderId) {
            mCheckpointAdapter.swapCursor(data);
            getActivity().setProgressBarIndeterminateVisibility(false);

            setupNAAll(data);
        } else if (loader.getId() == CHECKPOINT_RESPONSE_LOADER_ID) {
            final HashMap<Integer, CheckpointResponseMethod> rating = addRatingsToHashMap(data);
            mCheckpointAdapter.setResponseMethods(rating);
            // Once its rows are copied into the adapter the response loader is dropped, so later
            // response changes are not redelivered, and the detail stage starts.
            getLoaderManager().destroyLoader(CHECKPOINT_RESPONSE_LOADER_ID);
            getLoaderManager().initLoader(mCheckpointDetailLoaderId, null, this);
        }

    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Only the detail cursor lives in the adapter; the null check covers a reset before the
        // adapter exists.
        if(loader.getId() == mCheckpointDetailLoaderId) {
            if (mCheckpointAdapter != null) {
                mCheckpointAdapter.swapCursor(null);
            }
        }
    }

    private void onNAAllClick() {
        final CheckBox naAll = (CheckBox) getView().findViewById(R.id.naAllCheckBox);
        // The click has already toggled the checkbox, so its new state is applied to every item.
        mCheckpointAdapter.setAllNotApplicable(naAll.isChecked());
    }

    /**
     * readOnly comes from the first detail row only; the caller guarantees one exists. When
     * editable, the checkbox routes to onNAAllClick, and each item checkbox click re-syncs it:
     * unchecking an item clears N/A-all, checking one sets it only if the adapter now reports all
     * items not applicable.
     */
    private void setupNAAll(Cursor data) {
        data.moveToFirst();
        final boolean readOnly = data.getInt(data.getColumnIndex("readOnly")) > 0;

        final CheckBox naAll = (CheckBox) getView().findViewById(R.id.naAllCheckBox);
        naAll.setChecked(mCheckpointAdapter.isAllNotApplicable());

        if (readOnly) {
            naAll.setEnabled(false);
        }
        else {
            naAll.setOnClickListener(new ClickListener());
            mCheckpointAdapter.setCheckBoxOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AnalyticsManager.getInstance(getActivity()).logEvent(AnalyticsEvent.BUTTON_PRESS, "checkpoint_na_all", null);
                    if (!((CheckBox)v).isChecked()) {
                        naAll.setChecked(false);
                    }
                    else {
                        naAll.setChecked(mCheckpointAdapter.isAllNotApplicable());
                    }
                }
            });
        }
    }

    @Override
    protected void injectComponent(final ModelComponent component) {
        component.inject(this);
    }
}
