/*
 * Shows one work ticket's details and lets the user edit its scheduling and completion fields
 * before saving them through the model. A cursor loader reads the ticket row by the ticket number
 * from the arguments; once it arrives the UI is rendered, that loader is destroyed and a second
 * loader fills the crew spinner. Two WorkTicket objects are kept: the original from the database
 * row, used for offsets, address and crew comparison, and a working copy that the listeners edit,
 * that survives recreation through the saved state, and that is sent on save. Every edit reports a
 * change to the hosting activity, which must implement the listener interface, and a finished
 * update request with status 0 closes the activity.
 */
package com.wellavel.ehub.fragment;

import android.animation.LayoutTransition;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.LoaderManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.RelativeLayout;
import android.widget.SimpleCursorAdapter;

import com.github.clans.fab.FloatingActionButton;
import com.wellavel.ehub.adapter.NothingSelectedSpinnerAdapter;
import com.wellavel.ehub.adapter.WorkTicketStatusAdapter;
import com.wellavel.ehub.analytics.AnalyticsEvent;
import com.wellavel.ehub.analytics.AnalyticsManager;
import com.wellavel.ehub.customview.DateSelectorView;
import com.wellavel.ehub.customview.DateSelectorView.DateSelectorViewListener;
import com.wellavel.ehub.customview.DetailsEditTextView;
import com.wellavel.ehub.customview.DetailsItemView;
import com.wellavel.ehub.customview.DetailsSpinnerView;
import com.wellavel.ehub.customview.SuppressWatcherEditText;
import com.wellavel.ehub.customview.TimeSelectorView;
import com.wellavel.ehub.customview.TimeSelectorView.TimeSelectorListener;
import com.wellavel.ehub.database.EHubContract;
import com.wellavel.ehub.di.ModelComponent;
import com.wellavel.ehub.entity.WorkTicket;
import com.wellavel.ehub.model.IWorkTicketModel;
import com.wellavel.ehub.service.OnRequestFinishedListener;
import com.wellavel.ehub.service.Request;
import com.wellavel.ehub.service.Response;
import com.wellavel.ehub.service.VersionManager;
import com.wellavel.ehub.user.UserManager;
import com.wellavel.ehub.user.UserType;
import com.wellavel.ehub.util.Alerts;
import com.wellavel.ehub.util.AuthorizationProvider;
import com.wellavel.ehub.util.DeprecatedDateTrash.DateTimeFormat;
import com.wellavel.ehub.util.EntityMapper;
import com.wellavel.ehub.util.ReadOnlyHelper;
import com.wellavel.ehub.util.ToolKit;

import java.util.ArrayList;
import java.util.List;

import org.ehub1100.eh.ui.R;
import org.joda.time.DateTime;

import app.actions.ApiAction;
import app.actions.WorkTicketStatus;

/**
 * Lifecycle order matters: onAttach binds the host listener, onViewCreated restores the working
 * copy, onActivityCreated starts the work ticket loader, and the loader callbacks then render the
 * ticket and start the crew loader.
 */
public class WorkTicketDetailsFragment extends BaseFragment<IWorkTicketModel> implements
        LoaderManager.LoaderCallbacks<Cursor>, OnRequestFinishedListener, Alerts.AlertOneButtonListener {

    /**
     * Argument key under which newInstance stores the ticket number that the work ticket loader
     * filters on.
     */
    private static final String ARG_TICKET_NUMBER = "ticketNumber";
    /**
     * Loader ids. onCreateLoader builds the crew query only for CREW_LOADER_ID and the work ticket
     * query for any other id, and onLoadFinished branches on the same values.
     */
    private static final int WORK_TICKET_LOADER_ID = 1;
    private static final int CREW_LOADER_ID = 10;
    private SuppressWatcherEditText mRequestedBy;
    private SuppressWatcherEditText mPONumber;

    /**
     * Callbacks the hosting activity must implement, or onAttach throws a ClassCastException.
     * setChangesMade is called with true on every edit to the ticket.
     */
    public interface WorkTicketDetailsFragmentListener {
        void setTitle(String projectName, String ticketNumber);

        void addAssetScreen();

        boolean isTicketReadOnly();

        void setChangesMade(boolean changesMade);
    }

    private DetailsSpinnerView mCrewSpinner;
    private SimpleCursorAdapter mCrewAdapter;
    private SuppressWatcherEditText mScheduledCrewHours;
    private SuppressWatcherEditText mCompletionNotes;
    private SuppressWatcherEditText mActualCrewHours;
    private SuppressWatcherEditText mActualScore;

    /**
     * Rebuilt from the cursor on each render. Its offsets, address and crew id serve as the
     * reference while the working copy is edited.
     */
    private WorkTicket mOriginalWorkTicket;
    /**
     * Copy the listeners edit and workTicketSaving sends. It is restored from the saved state when
     * present, so edits survive recreation.
     */
    private WorkTicket mWorkingCopyWorkTicket;

    private WorkTicketDetailsFragmentListener mWorkTicketDetailsFragmentListener;
    private String mTicketNumber;

    private DateSelectorView mScheduledDateView;

    /**
     * Id returned by the model for the pending update, matched in onRequestFinished to decide
     * whether to close the activity.
     */
    public int mWorkTicketUpdateRequestID;

    /**
     * Creates the fragment with the ticket number in its arguments, where onActivityCreated reads
     * it before starting the loader that queries by it.
     */
    public static WorkTicketDetailsFragment newInstance(String ticketNumber) {
        WorkTicketDetailsFragment frag = new WorkTicketDetailsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TICKET_NUMBER, ticketNumber);
        frag.setArguments(args);
        return frag;
    }

    @Override
    protected void injectComponent(ModelComponent component) {
        component.inject(this);
    }

    /**
     * Runs after onViewCreated, so a restored working copy is already in place when the loader
     * callbacks render the ticket.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Extract any passed in state
        Bundle b = getArguments();
        if (b != null) {
            mTicketNumber = b.getString(ARG_TICKET_NUMBER);
        }

        // Requests crews from the model. The crew spinner itself is populated only when the crew
        // loader, started after the ticket renders, delivers its cursor.
        getModel().getCrews();

        // Initialize the cursor loader
        getLoaderManager().initLoader(WORK_TICKET_LOADER_ID, null, this);

        DetailsSpinnerView statusSpinner = (DetailsSpinnerView) getActivity().findViewById(R.id.statusSpinner);
        mCrewSpinner = (DetailsSpinnerView) getActivity().findViewById(R.id.crewSpinner);
        ((DetailsItemView) getActivity().findViewById(R.id.ticketNumber)).setPrimaryText(mTicketNumber);

        statusSpinner.setAdapter(new WorkTicketStatusAdapter(getActivity()));

        // populate crew spinner with an adapter that has no cursor yet
        mCrewAdapter = new SimpleCursorAdapter(getActivity(), R.layout.spinner_item_empty, null,
                new String[]{
                        "description",
                }, new int[]{android.R.id.text1}, 0);
        // The closed spinner uses the empty item layout while the drop-down rows use spinner_item.
        // The wrapper adds a "nothing selected" entry at position 0, which shifts every crew row
        // down by one.
        mCrewAdapter.setDropDownViewResource(R.layout.spinner_item);
        mCrewSpinner.setAdapter(new NothingSelectedSpinnerAdapter(
                mCrewAdapter, R.layout.spinner_item, getActivity()));
        // Position 0 is that placeholder entry, so the spinner starts with no crew chosen until
        // onLoadFinished sets the real one.
        mCrewSpinner.setSelection(0, true);

        // A CSS user or the read-only permission disables the whole details layout. The
        // per-section checks below run only when neither applies.
        if (UserManager.getUser().getUserType() == UserType.CSS ||
                AuthorizationProvider.getInstance().hasPermissions(AuthorizationProvider.Screens.WS_WorkScheduling, AuthorizationProvider.ScreenFeatures.ReadOnly)) {
            setReadOnly((ViewGroup) getView().findViewById(R.id.detailsParentLayout));
        } else if (VersionManager.useWorkTicketsAttachments()) {
            // Otherwise the scheduling and completion fields are enabled separately, each by its
            // own "cannot edit" permission or the general read-only permission.
            setSchedulingReadOnly();

            setCompletionReadOnly();
        }

        ((FloatingActionButton) getView().findViewById(R.id.addAsset)).setOnClickListener(
                arg0 -> mWorkTicketDetailsFragmentListener.addAssetScreen());
    }

    /**
     * Enables the status spinner, crew spinner, actual hours and actual score only when the user
     * holds neither the cannot-edit-completion permission nor the general read-only one.
     */
    private void setCompletionReadOnly() {
        boolean enabled = !AuthorizationProvider.getInstance().
                hasPermissions(AuthorizationProvider.Screens.WS_WorkScheduling, AuthorizationProvider.ScreenFeatures.CannotEditCompletionInformation)
                && !AuthorizationProvider.getInstance().
                hasPermissions(AuthorizationProvider.Screens.WS_WorkScheduling, AuthorizationProvider.ScreenFeatures.ReadOnly)
                ;

        DetailsSpinnerView status = (DetailsSpinnerView) getActivity().findViewById(R.id.statusSpinner);
        DetailsEditTextView actualHours = (SuppressWatcherEditText) getView().findViewById(R.id.actualCrewHours);
        DetailsEditTextView actualScore = (SuppressWatcherEditText) getView().findViewById(R.id.actualScore);

        status.setEnabled(enabled);
        mCrewSpinner.setEnabled(enabled);
        actualHours.setEnabled(enabled);
        actualScore.setEnabled(enabled);
    }

    /**
     * Enables the crew spinner, scheduled date, start and end times and scheduled crew hours only
     * when the user holds neither the cannot-edit-scheduling permission nor the general read-only
     * one. Both this method and setCompletionReadOnly set the crew spinner. Its final state comes
     * from setCompletionReadOnly, which onActivityCreated calls second.
     */
    private void setSchedulingReadOnly() {
        boolean enabled = !AuthorizationProvider.getInstance().
                hasPermissions(AuthorizationProvider.Screens.WS_WorkScheduling, AuthorizationProvider.ScreenFeatures.CannotEditSchedulingInformation)
                && !AuthorizationProvider.getInstance().
                hasPermissions(AuthorizationProvider.Screens.WS_WorkScheduling, AuthorizationProvider.ScreenFeatures.ReadOnly)
                ;

        DetailsSpinnerView status = (DetailsSpinnerView) getActivity().findViewById(R.id.crewSpinner);
        TimeSelectorView startTime = (TimeSelectorView) getView().findViewById(R.id.startTime);
        TimeSelectorView endTime = (TimeSelectorView) getView().findViewById(R.id.endTime);
        DateSelectorView scheduledDate = (DateSelectorView) getView().findViewById(R.id.scheduledDate);
        DetailsEditTextView crewHours = (SuppressWatcherEditText) getView().findViewById(R.id.scheduledCrewHours);

        status.setEnabled(enabled);
        scheduledDate.setEnabled(enabled);
        startTime.setEnabled(enabled);
        endTime.setEnabled(enabled);
        crewHours.setEnabled(enabled);
    }

    /**
     * Binds the host activity as the listener. A host that does not implement the interface fails
     * here, with its name in the message, rather than at the first callback.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);


        try {
            mWorkTicketDetailsFragmentListener = (WorkTicketDetailsFragmentListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement WorkTicketDetailsFragmentListener");
        }
    }

    /**
     * The crew query returns AcbItem2 rows whose moduleType is 3. The work ticket query returns
     * rows whose ticketNumber equals mTicketNumber, which must be set before the loader starts.
     */
    @Override
    public Loader<Cursor> onCreateLoader(int arg0, Bundle arg1) {
        if (arg0 == CREW_LOADER_ID) {
            return new CursorLoader(getActivity(),
                    EHubContract.AcbItem2.contentUri,
                    null,
                    "moduleType = ?",
                    new String[]{String.valueOf(3)},
                    null);
        } else {
            return new CursorLoader(getActivity(),
                    EHubContract.WorkTickets.contentUri,
                    null,
                    "ticketNumber = ?",
                    new String[]{mTicketNumber},
                    null);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_workticket_detail, parent, false);
        return view;
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }

    /**
     * Builds both tickets from the current cursor row and fills every view from the working copy.
     * Listeners are attached after the initial values are set, so loading does not count as an
     * edit.
     */
    private void workTicketUiRender(Cursor data) {

        // Recreated from the cursor each time, unlike the working copy.
        mOriginalWorkTicket = EntityMapper.getEntity(data, WorkTicket.class);

        //the working copy may already have been restored from the saved instance state
        if (mWorkingCopyWorkTicket == null) {
            mWorkingCopyWorkTicket = EntityMapper.getEntity(data, WorkTicket.class);
        }

        // The job description always comes from the database row, even when the working copy was
        // restored, so the title set below matches stored data.
        mWorkingCopyWorkTicket.setJobDescription(mOriginalWorkTicket.getJobDescription());

        String pound = getString(R.string.numberSign);

        // The on-hold banner is only ever shown here, never hidden. The hold value is compared
        // case-insensitively to "true".
        if (mWorkingCopyWorkTicket.getHold().equalsIgnoreCase("true")) {
            RelativeLayout hold = (RelativeLayout) getView().findViewById(R.id.onHoldLayout);
            hold.setVisibility(View.VISIBLE);
        }

        mWorkTicketDetailsFragmentListener.setTitle(mWorkingCopyWorkTicket.getJobDescription(), mWorkingCopyWorkTicket.getJobNumber());

        // Prefixes the ticket number with the number sign string.
        setText(R.id.ticketNumber, pound + mWorkingCopyWorkTicket.getTicketNumber());
        // Render the first part up top

        DetailsItemView etvTask = (DetailsItemView) getView().findViewById(R.id.etvTask);
        String taskName = mWorkingCopyWorkTicket.getTaskName();
        String workDescription = mWorkingCopyWorkTicket.getWorkDescription();
        String additionalWorkDescription = mWorkingCopyWorkTicket.getAdditionalWorkDescription();

        // Builds the task text as the task name, then ": " and the work description, then a new
        // line and the additional description. With task "A", description "B" and additional "C"
        // the row shows "A: B" over "C". The additional part is left out when the user has the
        // cannot-view-additional-description permission.
        if (workDescription != null) {
            taskName += (": " + workDescription);
        }
        if (additionalWorkDescription != null &&
                !AuthorizationProvider.getInstance().
                        hasPermissions(AuthorizationProvider.Screens.WS_WorkScheduling, AuthorizationProvider.ScreenFeatures.CannotViewAdditionalDescription))
        {
            taskName += ('\n' + additionalWorkDescription);
        }
        etvTask.setPrimaryText(taskName);
        DetailsSpinnerView statusSpinner = (DetailsSpinnerView) getActivity().findViewById(R.id.statusSpinner);
        // Must run before the status is parsed, since it replaces a status id that matches no
        // WorkTicketStatus with "0" and the open label.
        compensateForUnknownStatuses();
        // The working copy's status is used, with the original's as the fallback when it is null.
        // The spinner position is the adapter's position for the matching status.
        int statusId = Integer.parseInt((mWorkingCopyWorkTicket.getStatusId() != null ? mWorkingCopyWorkTicket : mOriginalWorkTicket).getStatusId());
        WorkTicketStatusAdapter wtSpinner = (WorkTicketStatusAdapter) statusSpinner.getAdapter();
        statusSpinner.setSelection(wtSpinner.getPosition(WorkTicketStatus.fromId(statusId)));

        // The host can force read-only after the ticket loads, on top of the permission checks in
        // onActivityCreated.
        if (mWorkTicketDetailsFragmentListener.isTicketReadOnly()) {
            setReadOnly((ViewGroup) getView().findViewById(R.id.detailsParentLayout));
        }

        // A status id of 0 is kept as null in the working copy
        if (mWorkingCopyWorkTicket.getStatusId() != null && Integer.parseInt(mWorkingCopyWorkTicket.getStatusId()) == 0) {
            mWorkingCopyWorkTicket.setStatusId(null);
        }

        if (VersionManager.useWorkTicketsAttachments()) {
            setupProjectNameAndAddress();
        }

        // The status listener is attached in a posted runnable, after the selection above has been
        // set. Position 0 clears the status, and any other position stores the selected
        // WorkTicketStatus id as a string; either way the ticket is marked changed.
        statusSpinner.post(() -> statusSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View v, int position,
                                       long id) {
                if (position == 0) {
                    mWorkingCopyWorkTicket.setStatusId(null);
                } else {
                    WorkTicketStatus wts = (WorkTicketStatus) parent.getItemAtPosition(position);
                    String statusId = String.valueOf(wts.id);
                    mWorkingCopyWorkTicket.setStatusId(statusId);
                }
                setWTChanged(true);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        }));

        mScheduledDateView = (DateSelectorView) getView().findViewById(R.id.scheduledDate);
        // Picking a date only marks the ticket changed. The chosen date is read back from this
        // view in populateWorkingCopyFromUi.
        mScheduledDateView.setupDatePicker(getActivity(), mWorkingCopyWorkTicket.getScheduleDateDateTime(), mWorkingCopyWorkTicket.getScheduleDateOffset(), new DateSelectorViewListener() {
            @Override
            public void onDateSet(DateTime dt) {
                setWTChanged(true);
            }
        });

        ((TimeSelectorView) getView().findViewById(R.id.startTime)).setupTimePickerDialog(
                ToolKit.isValidStringCheck(mWorkingCopyWorkTicket.getStartTime()) ?
                        mWorkingCopyWorkTicket.getStartTimeDateTime() : null,
                ToolKit.isValidStringCheck(mWorkingCopyWorkTicket.getStartTimeOffset()) ?
                        mWorkingCopyWorkTicket.getStartTimeOffset() : mWorkingCopyWorkTicket.getScheduleDateOffset(),
                new TimeSelectorListener() {
                    // Stores the picked start time as epoch milliseconds in string form, or null
                    // when cleared, and populateWorkingCopyFromUi later converts it with the
                    // offset. The picker's offset falls back to the schedule date offset when the
                    // ticket has no valid start offset.
                    @Override
                    public void onTimeSet(DateTime dt) {
                        setWTChanged(true);
                        mWorkingCopyWorkTicket.setStartTime(dt == null ? null : String.valueOf(dt.getMillis()));
                    }
                });

        ((TimeSelectorView) getView().findViewById(R.id.endTime)).setupTimePickerDialog(
                ToolKit.isValidStringCheck(mWorkingCopyWorkTicket.getEndTime()) ?
                        mWorkingCopyWorkTicket.getEndTimeDateTime() : null,
                ToolKit.isValidStringCheck(mWorkingCopyWorkTicket.getEndTimeOffset()) ?
                        mWorkingCopyWorkTicket.getEndTimeOffset() : mWorkingCopyWorkTicket.getScheduleDateOffset(),
                new TimeSelectorListener() {
                    // Same as the start time, for the end time.
                    @Override
                    public void onTimeSet(DateTime dt) {
                        setWTChanged(true);
                        mWorkingCopyWorkTicket.setEndTime(dt == null ? null : String.valueOf(dt.getMillis()));
                    }
                });

        // The literal text "null" is treated like a missing value and leaves the field empty, as
        // for actual hours below.
        mScheduledCrewHours = (SuppressWatcherEditText) getView().findViewById(R.id.scheduledCrewHours);
        String crewHours = mWorkingCopyWorkTicket.getScheduledCrewHours();
        if (crewHours != null && !crewHours.equalsIgnoreCase("null"))
            mScheduledCrewHours.setTextNoWatchers(crewHours);
        mScheduledCrewHours.addTextChangedListener(editTextWatcher);
        // A focus change pads the number to two decimal places, so "3" becomes "3.00".
        mScheduledCrewHours.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focused) {
                decimalFormatter(view);
            }

        });

        mActualCrewHours = (SuppressWatcherEditText) getView().findViewById(R.id.actualCrewHours);
        String actualHours = mWorkingCopyWorkTicket.getActualCrewHours();
        if (actualHours != null && !actualHours.equalsIgnoreCase("null"))
            mActualCrewHours.setTextNoWatchers(actualHours);
        mActualCrewHours.addTextChangedListener(editTextWatcher);
        mActualCrewHours.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focused) {
                decimalFormatter(view);
            }

        });

        mActualScore = (SuppressWatcherEditText) getView().findViewById(R.id.actualScore);
        // The quality score is shown only when ToolKit accepts it as a valid string.
        if (ToolKit.isValidStringCheck(mWorkingCopyWorkTicket.getQualityScore()))
            mActualScore.setTextNoWatchers(mWorkingCopyWorkTicket.getQualityScore());
        mActualScore.addTextChangedListener(editTextWatcher);
        mActualScore.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focused) {
                decimalFormatter(view);
            }

        });

        mCompletionNotes = (SuppressWatcherEditText) getView().findViewById(R.id.completionNotes);
        // Completion notes are filled even when hidden below, so they are still read back on save.
        mCompletionNotes.setTextNoWatchers(mWorkingCopyWorkTicket.getCompletedNotes());
        mCompletionNotes.addTextChangedListener(editTextWatcher);
        // Hidden rather than disabled when the user may not view completion notes.
        if (AuthorizationProvider.getInstance().
                hasPermissions(AuthorizationProvider.Screens.WS_WorkScheduling, AuthorizationProvider.ScreenFeatures.CannotViewCompletionNotes)) {
            mCompletionNotes.setVisibility(View.GONE);
        }

        mPONumber = (SuppressWatcherEditText) getView().findViewById(R.id.PONumber);
        mPONumber.setTextNoWatchers(mWorkingCopyWorkTicket.getPONumber());
        mPONumber.addTextChangedListener(editTextWatcher);

        mRequestedBy = (SuppressWatcherEditText) getView().findViewById(R.id.requestedBy);
        mRequestedBy.setTextNoWatchers(mWorkingCopyWorkTicket.getRequestedBy());
        mRequestedBy.addTextChangedListener(editTextWatcher);

        // PO number and requested-by are shown only when
        // VersionManager.usePreRequestedByAndPONumberInWorkTicket returns false.
        if (!VersionManager.usePreRequestedByAndPONumberInWorkTicket()) {
            mPONumber.setVisibility(View.VISIBLE);
            mRequestedBy.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Applies the same rule to both copies. A null status counts as "0", and an id with no
     * WorkTicketStatus is replaced by "0" with the open status label. Integer.parseInt throws on a
     * non-numeric id.
     */
    private void compensateForUnknownStatuses() {
        String statusId = mOriginalWorkTicket.getStatusId() == null ? "0" : mOriginalWorkTicket.getStatusId();
        WorkTicketStatus wts = WorkTicketStatus.fromId(Integer.parseInt(statusId));
        if (wts == null) {
            mOriginalWorkTicket.setStatusId("0");
            mOriginalWorkTicket.setStatusDesc(getString(WorkTicketStatus.OPEN.labelResId));
        }
        String wstatusId = mWorkingCopyWorkTicket.getStatusId() == null ? "0" : mWorkingCopyWorkTicket.getStatusId();
        WorkTicketStatus wwts = WorkTicketStatus.fromId(Integer.parseInt(wstatusId));
        if (wwts == null) {
            mWorkingCopyWorkTicket.setStatusId("0");
            mWorkingCopyWorkTicket.setStatusDesc(getString(WorkTicketStatus.OPEN.labelResId));
        }
    }

    /**
     * Handles the two loaders in sequence. The ticket cursor renders the UI and hands over to the
     * crew loader, and the crew cursor fills and selects the crew spinner.
     */
    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        int crewLoaderId = loader.getId();

        if (crewLoaderId == CREW_LOADER_ID) {
            // Hands the cursor to the adapter and also walks it here to find the working copy's
            // crew.
            mCrewAdapter.swapCursor(data);
            List<String> someCrewIds = new ArrayList<>();

            // Stays 0, the placeholder, when no row's acbId equals the working copy's crew id,
            // which includes a null crew id.
            int newCrewIndex = 0;

            data.moveToFirst();
            while (!data.isAfterLast()) {
                String crewId = data.getString(data.getColumnIndex("acbId"));
                someCrewIds.add(crewId);
                if (crewId.equals(mWorkingCopyWorkTicket.getCrewId())) {
                    // +1 for the "nothing selected" entry at position 0
                    newCrewIndex = data.getPosition() + 1;
                    break;
                }
                data.moveToNext();
            }

            // Set the current crew here
            mCrewSpinner.setOnItemSelectedListener(null);
            // The listener is removed first, so this programmatic selection does not write back
            // into the working copy.
            mCrewSpinner.setSelection(newCrewIndex);

            // Reattached after the posted delay. A selection whose acbId differs from the original
            // ticket's crew marks a change, and the crew id is stored in the working copy either
            // way; a null item leaves it untouched.
            mCrewSpinner.post(new Runnable() {
                @Override
                public void run() {
                    mCrewSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                            CursorWrapper w = (CursorWrapper) parent.getItemAtPosition(position);
                            if (w != null) {
                                String crewId = w.getString(w.getColumnIndex("acbId"));
                                if (!crewId.equals(mOriginalWorkTicket.getCrewId())) {
                                    setWTChanged(true);
                                }
                                mWorkingCopyWorkTicket.setCrewId(crewId);
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {
                            mWorkingCopyWorkTicket.setCrewId(null);
                        }
                    });
                }
            });

        } else if (loader.getId() == WORK_TICKET_LOADER_ID) {
            // An empty cursor leaves the ticket loader running and the crew loader unstarted.
            // Rendering happens once: the ticket loader is destroyed afterwards so later data
            // changes do not re-render over edits. Only then is the crew loader started, because
            // its callback needs the working copy's crew id.
            if (data.getCount() > 0) {
                data.moveToFirst(); // We're only using index 0
                workTicketUiRender(data);
                getLoaderManager().destroyLoader(WORK_TICKET_LOADER_ID);
                getLoaderManager().initLoader(CREW_LOADER_ID, null, this);
            }
        }
    }

    /**
     * Returns the hours between two epoch-millisecond times, truncated to whole minutes. A start
     * of 60 minutes and an end of 120 gives 1.0. An end at or before the start is pushed one day
     * on, so a start of 120 and an end of 60 gives (1500 − 120) / 60 = 23.0.
     */
    private float durationCalculation(long startTime, long endTime) {
        // Convert both dates to minutes
        long smin = startTime / 60000;
        long fmin = endTime / 60000;

        // Account for next-day crossing
        if (smin >= fmin) {
            fmin += 24 * 60;
        }
        // Identical inputs would otherwise count a full 24 hours after the adjustment above, so
        // they return 0.
        if (startTime == endTime) {
            smin = 0;
            fmin = 0;
        }
        return ((fmin - smin) / 60f);
    }

    /**
     * The progress indicator is stopped for any finished request. Only the update this fragment
     * sent closes the activity, and only when it ends with status 0.
     */
    @Override
    public void onRequestFinished(int requestId, int statusCode, Response response, Request originalRequest, ApiAction requestAction) {
        ToolKit.stopprogess();
        if (requestId == mWorkTicketUpdateRequestID) {
            if (statusCode == 0) {
                getActivity().finish();
            }
        }
    }

    /**
     * Dismissing the one-button alert also stops the progress indicator.
     */
    @Override
    public void onButtonClicked() {
        ToolKit.stopprogess();
    }

    /**
     * Copies the current field values into the working copy before storing it under "workTicket",
     * which onViewCreated reads back. With no view, nothing is stored.
     */
    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);

        if (getView() != null) {
            populateWorkingCopyFromUi();
            bundle.putParcelable("workTicket", mWorkingCopyWorkTicket);
        }
    }

    /**
     * Restoring the working copy here, before onActivityCreated starts the loader, lets
     * workTicketUiRender keep it instead of rebuilding it from the cursor.
     */
    @SuppressLint("NewApi")
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        RelativeLayout v = (RelativeLayout) view.findViewById(R.id.detailsParentLayout);
        // Animate layout changes inside the details layout
        v.getLayoutTransition().enableTransitionType(LayoutTransition.CHANGING);

        if (savedInstanceState != null) {
            mWorkingCopyWorkTicket = savedInstanceState.getParcelable("workTicket");
        }

        // The add-asset button is shown only for ESS base or supervisor users with the asset
        // tracking permission, when VersionManager.usePreAssetTracking is false.
        boolean hasPermission = AuthorizationProvider.getInstance().hasPermissions
                (AuthorizationProvider.Screens.FA_Asset_Tracking);
        if ((UserManager.getUser().getUserType() == UserType.ESS_BASE || UserManager.getUser().getUserType() == UserType.ESS_SUPERVISOR) &&
                hasPermission && !VersionManager.usePreAssetTracking()) {
            ((FloatingActionButton) getView().findViewById(R.id.addAsset)).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns the field itself, so callers see later edits made through the listeners.
     */
    public WorkTicket getWorkingCopyWorkTicket() {
        return mWorkingCopyWorkTicket;
    }

    /**
     * Starts the progress indicator, fills the working copy from the fields and sends it;
     * onRequestFinished stops the progress and matches the returned id. Before the ticket has
     * rendered, the view fields and working copy are still null: the NullPointerException is
     * caught and the progress stopped with nothing sent.
     */
    public void workTicketSaving(Context context) {
        ToolKit.startProgress(context, R.string.saving);
        try {
            populateWorkingCopyFromUi();
        } catch (NullPointerException e) {
            e.printStackTrace();
            ToolKit.stopprogess();
            return;
        }
        mWorkTicketUpdateRequestID = getModel().updateWorkTicket(mWorkingCopyWorkTicket);
    }

    /**
     * Any text change in the watched fields marks the ticket changed. It is added only after each
     * field's initial text is set.
     */
    private TextWatcher editTextWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            setWTChanged(true);
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * Pads a numeric field to two decimals and returns the resulting text. "5" and "5." become
     * "5.00" and "5.5" becomes "5.50", while "5.55", longer fractions and empty text are left as
     * they are.
     */
    private String decimalFormatter(View view) {
        String str = getTextForView(view.getId());
        if (!str.equals("")) {
            String str2;
            int ind = str.indexOf(".");
            if (ind > -1 && (str.length() - ind == 2)) {
                str2 = str + "0";
                str = str2;
            } else if (ind > -1 && (str.length() - ind == 1)) {
                str2 = str + "00";
                str = str2;
            } else if (ind <= -1) {
                str2 = str + ".00";
                str = str2;
            }
            setText(view.getId(), str);
        }
        return getTextForView(view.getId());
    }

    /**
     * Copies every editable field into the working copy and converts start, end and schedule date
     * to service format, using offsets from the original ticket. The duration is computed from the
     * converted start and end, and is "0" unless both are present.
     */
    private void populateWorkingCopyFromUi() {
        // Only actual crew hours is null-checked. The other fields are dereferenced directly,
        // which is why workTicketSaving catches NullPointerException.
        if (mActualCrewHours != null) {
            decimalFormatter(mActualCrewHours);
            mWorkingCopyWorkTicket.setActualCrewHours(
                    mActualCrewHours.getPrimaryText());
        }
        decimalFormatter(mActualScore);
        mWorkingCopyWorkTicket.setQualityScore(mActualScore.getPrimaryText());
        // A lone dot is stored as ".00".
        if (mWorkingCopyWorkTicket.getQualityScore().equalsIgnoreCase(".")) {
            mWorkingCopyWorkTicket.setQualityScore(".00");
        }
        mWorkingCopyWorkTicket.setCompletedNotes(mCompletionNotes.getPrimaryText());


            // The start offset is the original ticket's start offset, or its schedule date offset
            // when that is not valid. The end time below follows the same rule.
            if (ToolKit.isValidStringCheck(mWorkingCopyWorkTicket.getStartTime())) {
                String startTimeOffset = ToolKit.isValidStringCheck(mOriginalWorkTicket.getStartTimeOffset()) ?
                        mOriginalWorkTicket.getStartTimeOffset() : mOriginalWorkTicket.getScheduleDateOffset();
                mWorkingCopyWorkTicket.setStartTime(DateTimeFormat.formatForServiceCall(
                        mWorkingCopyWorkTicket.getStartTimeAsMillis(), startTimeOffset));
            }

            if (ToolKit.isValidStringCheck(mWorkingCopyWorkTicket.getEndTime())) {
                String endTimeOffset = ToolKit.isValidStringCheck(mOriginalWorkTicket.getEndTimeOffset()) ?
                        mOriginalWorkTicket.getEndTimeOffset() : mOriginalWorkTicket.getScheduleDateOffset();
                mWorkingCopyWorkTicket.setEndTime(DateTimeFormat.formatForServiceCall(
                        mWorkingCopyWorkTicket.getEndTimeAsMillis(), endTimeOffset));
            }

            mWorkingCopyWorkTicket.setDuration((ToolKit.isValidStringCheck(mWorkingCopyWorkTicket.getStartTime()) && ToolKit.isValidStringCheck(mWorkingCopyWorkTicket.getEndTime())) ?
                    String.valueOf(durationCalculation(mWorkingCopyWorkTicket.getStartTimeAsMillis(), mWorkingCopyWorkTicket.getEndTimeAsMillis())) : "0");
            decimalFormatter(mScheduledCrewHours);
            mWorkingCopyWorkTicket.setScheduledCrewHours(mScheduledCrewHours.getPrimaryText());
            // The schedule date is always taken from the date view, whether or not it was changed.
            mWorkingCopyWorkTicket.setScheduleDate(DateTimeFormat.formatForServiceCall(
                    mScheduledDateView.getSelectedDate().getMillis(), mOriginalWorkTicket.getScheduleDateOffset()));
            mWorkingCopyWorkTicket.setPONumber(
                    mPONumber.getPrimaryText());
            mWorkingCopyWorkTicket.setRequestedBy(
                    mRequestedBy.getPrimaryText());

    }

    /**
     * Shows the read-only marker and disables every view in the group, then re-enables the task
     * row alone.
     */
    private void setReadOnly(ViewGroup v) {
        View readOnly = getView().findViewById(R.id.read_only);
        readOnly.setVisibility(View.VISIBLE);
        ReadOnlyHelper.setAllViewsEnabled(v, false);
        View viewTaskItem = v.findViewById(R.id.etvTask);
        viewTaskItem.setEnabled(true);
    }

    /**
     * Every edit path goes through here to tell the host activity that unsaved changes exist.
     */
    private void setWTChanged(boolean b) {
        mWorkTicketDetailsFragmentListener.setChangesMade(b);
    }

    private void setupProjectNameAndAddress() {
        DetailsItemView projectName = (DetailsItemView) getActivity().findViewById(R.id.projectName);
        projectName.setPrimaryText(mOriginalWorkTicket.getProjectName());
        projectName.setVisibility(View.VISIBLE);

        DetailsItemView address = (DetailsItemView) getActivity().findViewById(R.id.address);
        address.setVisibility(View.VISIBLE);
        String newLine = ToolKit.isValidStringCheck(mOriginalWorkTicket.getScheduleJobAddress2()) ? '\n' + mOriginalWorkTicket.getScheduleJobAddress2() : "";
        address.setPrimaryText(mOriginalWorkTicket.getScheduleJobAddress1() + newLine + '\n'
                + mOriginalWorkTicket.getScheduleJobCity() + ", " + mOriginalWorkTicket.getScheduleJobState() + ' ' + mOriginalWorkTicket.getScheduleJobZip());
        address.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                AnalyticsManager.getInstance(getActivity()).
                        logEvent(AnalyticsEvent.BUTTON_PRESS, "show_location", null);
                // Concatenation turns missing parts into the text "null", which the replace below
                // removes before the query is encoded.
                String address = mOriginalWorkTicket.getScheduleJobAddress1() + " " + mOriginalWorkTicket.getScheduleJobAddress2() + " " +
                        mOriginalWorkTicket.getScheduleJobCity() + " " + mOriginalWorkTicket.getScheduleJobState() + " " + mOriginalWorkTicket.getScheduleJobZip();
                address = address.replace("null", ""); // strip missing address parts
                try {
                    String uri = "geo:0,0?q=" + Uri.encode(address);
                    getActivity().startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse(uri)));
                } catch (ActivityNotFoundException e) {
                    // When no app handles the geo URI, the same query is opened as a web map URL
                    // instead.
                    String uri = "http://www.google.com/maps?q=" + Uri.encode(address);
                    getActivity().startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse(uri)));
                }
            }
        });
    }
}
