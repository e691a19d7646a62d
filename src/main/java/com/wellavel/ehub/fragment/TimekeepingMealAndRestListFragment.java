/*
 * Shows, checks and saves the meal, rest and on-duty meal punches of one timekeeping record. The
 * record and a read-only flag arrive as arguments. onActivityCreated asks the model for the
 * existing punches, starts a cursor loader for change reasons and builds one RecyclerView per
 * allowed category. Loaded punches come back through onRequestFinished and are split by punch
 * action into three lists that the adapters share by reference; each adapter edit calls back into
 * setInTime, setOutTime or delete. Every change reruns validateRecords, which rebuilds the
 * combined list, sets the error flags and isValid, and triggerSave sends that combined list only
 * when the change reason and isValid pass.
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
import android.widget.SimpleCursorAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.actions.ApiAction;
import app.actions.PunchAction;
import app.validation.TimekeepingFormValidator;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.wellavel.ehub.adapter.NothingSelectedSpinnerAdapter;
import com.wellavel.ehub.adapter.TimekeepingMealAndRestAdapter;
import com.wellavel.ehub.customview.DetailsSpinnerView;
import com.wellavel.ehub.database.EHubContract;
import com.wellavel.ehub.di.ModelComponent;
import com.wellavel.ehub.entity.TimekeepingMealAndRestRecord;
import com.wellavel.ehub.entity.TimekeepingMealAndRestRecordToSave;
import com.wellavel.ehub.entity.TimekeepingRecord;
import com.wellavel.ehub.interfaces.IProgressUpdater;
import com.wellavel.ehub.model.ITimekeepingModel;
import com.wellavel.ehub.processor.TimekeepingProcessor;
import com.wellavel.ehub.service.OnRequestFinishedListener;
import com.wellavel.ehub.service.Request;
import com.wellavel.ehub.service.Response;
import com.wellavel.ehub.util.Alerts;
import com.wellavel.ehub.util.AuthorizationProvider;
import com.wellavel.ehub.util.DeprecatedDateTrash.DateTimeFormat;
import com.wellavel.ehub.util.DeprecatedDateTrash.DateTimeHelper;
import com.wellavel.ehub.util.ToolKit;

import java.lang.reflect.Type;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.stream.Collectors;

import org.ehub1100.eh.ui.R;
import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

/**
 * Serves as the model's request listener, the loader callback for change reasons and the item
 * listener for all three adapters, so adapter callbacks are told apart only by the tab id each
 * adapter was given.
 */
public class TimekeepingMealAndRestListFragment extends BaseFragment<ITimekeepingModel>
        implements OnRequestFinishedListener, LoaderManager.LoaderCallbacks<Cursor>, TimekeepingMealAndRestAdapter.MealAndRestItemListener {

    /**
     * Host activity, cast in onAttach; it is told of each edit through isModified and receives the
     * parsed save result.
     */
    private TimekeepingMealAndRestListener mListener;
    /**
     * The adapters hold the same list objects as the record fields below, so the lists are changed
     * in place and then notified, never replaced; the rest and on-duty adapters stay null when the
     * record does not allow that category.
     */
    private TimekeepingMealAndRestAdapter mMealsAdapter;
    private TimekeepingMealAndRestAdapter mRestsAdapter;
    private TimekeepingMealAndRestAdapter mOnDutyMealsAdapter;
    /**
     * True only when the user lacks the CannotEditPunches feature and the record is not read-only;
     * it decides whether the add menu shows and is passed to each adapter.
     */
    private boolean mCanEditPunches;
    private RecyclerView mMealsRecyclerView;
    private RecyclerView mRestsRecyclerView;
    private RecyclerView mOnDutyMealsRecyclerView;
    private TimekeepingFormValidator mValidationHelper;

    /**
     * Loader id matched in onCreateLoader and onLoadFinished.
     */
    private final int CHANGE_REASON_LOADER_ID = 0;
    /**
     * Tab ids given to each adapter and passed back to setInTime, setOutTime and delete to pick
     * the list to change.
     */
    private final int MEAL = 0;
    private final int BREAK = 1;
    private final int ON_DUTY_MEALS = 2;

    /**
     * Result of the last validateRecords run; it stays false until records are loaded and
     * validated, so a save before then shows the error alert.
     */
    private boolean isValid = false;
    /**
     * These flags are recomputed by each validateRecords call and read by showHideErrorMessages.
     */
    private boolean maxMealBreaks = false;
    private boolean maxRestBreaks = false;
    private boolean arePunchesOverlappingEachOther = false;
    private boolean arePunchesOutOfShift = false;
    private boolean hasEmptyTimeValues = false;
    private boolean isPunchOverlappingItself = false;

    private TimekeepingRecord mTkRecord;
    private DetailsSpinnerView mChangeReason;
    private boolean mIsReadOnly;
    /**
     * Stays null unless the notes contain a split-shift phrase; when set, the out-of-shift checks
     * are skipped.
     */
    private String splitShift;

    /**
     * Meal, rest and on-duty records, joined in that order by validateRecords; triggerSave sends
     * this list, so it matches the last validation.
     */
    private List<TimekeepingMealAndRestRecord> mRecords = new LinkedList<>();
    /**
     * Per-category lists shared with the adapters; saved records marked for deletion stay here,
     * flagged, until the save.
     */
    private List<TimekeepingMealAndRestRecord> mMealRecords = new LinkedList<>();
    private List<TimekeepingMealAndRestRecord> mRestRecords = new LinkedList<>();
    private List<TimekeepingMealAndRestRecord> mOnDutyMealsRecords = new LinkedList<>();

    /**
     * Stores the record and the read-only flag under the keys that onCreate reads back.
     */
    public static TimekeepingMealAndRestListFragment newInstance(TimekeepingRecord workingCopy, boolean isReadOnly) {
        TimekeepingMealAndRestListFragment fragment = new TimekeepingMealAndRestListFragment();

        Bundle args = new Bundle();
        args.putParcelable("workingCopy", workingCopy);
        args.putBoolean("tkReadOnly", isReadOnly);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_meal_and_rest_list, container, false);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The cast fails for hosts that do not implement the listener, and the rethrown exception
        // names the interface they need.
        try {
            mListener = (TimekeepingMealAndRestListFragment.TimekeepingMealAndRestListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement " + TimekeepingMealAndRestListFragment.TimekeepingMealAndRestListener.class.getName());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mTkRecord = getArguments().getParcelable("workingCopy");
            mIsReadOnly = getArguments().getBoolean("tkReadOnly");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Starts the request for existing punches; its result is handled in onRequestFinished,
        // which notifies the adapters created by setupRecyclerView.
        getModel().getTimekeepingMealAndRestRecords(mTkRecord.getTkHoursId(), mTkRecord.getHistoryParentId());

        getLoaderManager().initLoader(CHANGE_REASON_LOADER_ID, null, this);

        // hasPermissions is true when the user has the CannotEditPunches feature, so the next line
        // inverts it and also blocks edits on read-only records.
        mCanEditPunches = AuthorizationProvider.getInstance().
                hasPermissions(AuthorizationProvider.Screens.TK_Timekeeping, AuthorizationProvider.ScreenFeatures.CannotEditPunches);
        mCanEditPunches = !mCanEditPunches && !mIsReadOnly;

        // Order matters here: the add buttons use the adapters and mCanEditPunches, and
        // setUpIsSplitShift sets splitShift, which validation reads.
        setupRecyclerView();
        setUpAddButton();
        setUpIsSplitShift();
    }

    @Override
    public Loader<Cursor> onCreateLoader(int loaderId, Bundle arg1) {
        if (loaderId == CHANGE_REASON_LOADER_ID) {
            // Queries AcbItem2 rows whose moduleType is 0, with all columns and the provider's
            // default sort order.
            return new CursorLoader(getActivity(),
                    EHubContract.AcbItem2.contentUri,
                    null,
                    "moduleType = ?",
                    new String[]{String.valueOf(0)},
                    null);
        } else {
            // No other loader id is started by this fragment.
            return null;
        }
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // An empty cursor leaves the change-reason spinner without an adapter, but the view is
        // still looked up so that edits can show it.
        if (cursor.getCount() == 0) {
            mChangeReason = getView().findViewById(R.id.changeReason);
            return;
        }
        if(loader.getId() == CHANGE_REASON_LOADER_ID) {
            setupChangeReasons(cursor);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> arg0) {
    }

    /**
     * Binds the description column into the spinner through a wrapper that adds a nothing-selected
     * entry at position 0, and writes the chosen row's acbId into the working record.
     */
    private void setupChangeReasons(Cursor cursor) {
        mChangeReason = getView().findViewById(R.id.changeReason);

        SimpleCursorAdapter mAdapter = new SimpleCursorAdapter(getActivity(),
                R.layout.spinner_item_empty,
                cursor, 
                new String[]{"description"},
                new int[]{android.R.id.text1}, 0);

        NothingSelectedSpinnerAdapter nothingAdapter = new NothingSelectedSpinnerAdapter(mAdapter,
                R.layout.spinner_item_empty,
                getActivity());

        mAdapter.setDropDownViewResource(R.layout.spinner_item);
        mChangeReason.setAdapter(nothingAdapter);
        // Starts with no selection, so the placeholder shows until the user picks a reason.
        mChangeReason.setSelection(Spinner.INVALID_POSITION);
        mChangeReason.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Any selection clears the spinner's error display.
                mChangeReason.hideError();

                // Position 0 is the nothing-selected placeholder and has no cursor row behind it,
                // so only later positions set a reason id.
                if( mTkRecord != null
                        && position != 0) {
                    // The item is read as a cursor on the chosen row, and its acbId column becomes
                    // the record's change reason.
                    CursorWrapper cw = (CursorWrapper) parent.getItemAtPosition(position);
                    int reason = cw.getInt(cw.getColumnIndex("acbId"));
                    mTkRecord.setChangeReasonId(reason);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Stops the progress indicator for both requests before dispatching on the action; any other
     * action falls through and does nothing.
     */
    @Override
    public void onRequestFinished(int requestId, int resultCode, Response response, Request request, ApiAction action) {
        ToolKit.stopprogess();

        // A result code of -1 ends handling right after the progress spinner is
        // stopped.
        if (resultCode == -1) {
            return;
        }

        switch (action) {

            case ACTION_GET_TIMEKEEPING_MEAL_AND_REST:
                // A null result from the parser skips the list updates and validation, so isValid
                // stays as it was.
                Collection<TimekeepingMealAndRestRecord> queriedRecords = TimekeepingProcessor.parseMealAndRestRecords(response);
                if (queriedRecords != null) {
                    //Use stream to split the lists into separate ones

                    mMealRecords.addAll(queriedRecords.stream()
                            .filter(record -> record.getPunchActionId() == PunchAction.START_LUNCH_BREAK.getId() || record.getPunchActionId() == PunchAction.END_LUNCH_BREAK.getId())
                            .collect(Collectors.toList()));
                    mMealsAdapter.notifyDataSetChanged();

                    if (mTkRecord.getAllowRestBreaks()) {
                        mRestRecords.addAll(queriedRecords.stream()
                                .filter(record -> record.getPunchActionId() == PunchAction.START_REST_BREAK.getId() || record.getPunchActionId() == PunchAction.END_REST_BREAK.getId())
                                .collect(Collectors.toList()));
                        mRestsAdapter.notifyDataSetChanged();
                    }

                    if (mTkRecord.getAllowOnDutyMeals()) {
                        mOnDutyMealsRecords.addAll(queriedRecords.stream()
                                .filter(record -> record.getPunchActionId() == PunchAction.START_ON_DUTY_MEAL.getId() || record.getPunchActionId() == PunchAction.END_ON_DUTY_MEAL.getId())
                                .collect(Collectors.toList()));
                        mOnDutyMealsAdapter.notifyDataSetChanged();
                    }
                    // The empty-list placeholders and validation run after all three lists are
                    // filled, so the first validation sees every category.
                    showHideEmptyLists();
                    validateRecords();
                }
                break;
            case ACTION_SAVE_TIMEKEEPING_MEAL_AND_REST_RECORDS:
                // The save response body is parsed with Gson into a save entity whose fields are
                // strings. Each field is converted before it goes to the host: a null TKHoursId
                // passes through as null, parseBoolean gives false for null or any text other than
                // true, and parseInt or parseFloat throw on text that is not a number.
                Type mealAndRestRecordToSaveType = new TypeToken<TimekeepingMealAndRestRecordToSave>() {}.getType();
                TimekeepingMealAndRestRecordToSave toSave = new Gson().fromJson(response.getBody(), mealAndRestRecordToSaveType);
                TimekeepingMealAndRestListFragment.this.mListener.returnResult(
                        Integer.parseInt(toSave.getTKHoursHistoryId()),
                        toSave.getTKHoursId() == null ? null : Integer.parseInt(toSave.getTKHoursId()),
                        Float.parseFloat(toSave.getLunch()),
                        Float.parseFloat(toSave.getHours()),
                        Boolean.parseBoolean(toSave.getHasBeenApproved()));
        }
    }

    /**
     * Called by an adapter with a row position in the list that tabId picks; each edit marks the
     * host as modified and reveals the change-reason spinner before updating the record and
     * revalidating.
     */
    @Override
    public void setInTime(String inTime, int position, int tabId) {
        mListener.isModified();
        // mChangeReason is assigned in onLoadFinished, so this expects the change-reason loader to
        // have delivered first.
        mChangeReason.setVisibility(View.VISIBLE);
        switch (tabId) {
            case MEAL:
                mMealRecords.get(position).setInTime(inTime);
                break;
            case BREAK:
                mRestRecords.get(position).setInTime(inTime);
                break;
            case ON_DUTY_MEALS:
                mOnDutyMealsRecords.get(position).setInTime(inTime);
                break;
        }
        validateRecords();
    }

    /**
     * Same flow as setInTime, for the out time.
     */
    @Override
    public void setOutTime(String outTime, int position, int tabId) {
        mListener.isModified();
        mChangeReason.setVisibility(View.VISIBLE);
        switch (tabId) {
            case MEAL:
                mMealRecords.get(position).setOutTime(outTime);
                break;
            case BREAK:
                mRestRecords.get(position).setOutTime(outTime);
                break;
            case ON_DUTY_MEALS:
                mOnDutyMealsRecords.get(position).setOutTime(outTime);
                break;
        }
        validateRecords();
    }

    /**
     * Records with id 0 were never saved and are removed outright. Saved records are only flagged
     * as deleting, so they stay in mRecords and are sent with the save, while validation and the
     * empty-list checks skip them.
     */
    @Override
    public void delete(int position, int tabId) {
        mListener.isModified();
        mChangeReason.setVisibility(View.VISIBLE);
        switch (tabId) {
            case MEAL:
                if( mMealRecords.get(position).getId() == 0) {
                    mMealRecords.remove(position);
                } else {
                    mMealRecords.get(position).setDeleting(true);
                }
                mMealsAdapter.notifyDataSetChanged();
                break;
            case BREAK:
                if( mRestRecords.get(position).getId() == 0) {
                    mRestRecords.remove(position);
                } else {
                    mRestRecords.get(position).setDeleting(true);
                }
                mRestsAdapter.notifyDataSetChanged();
                break;
            case ON_DUTY_MEALS:
                if( mOnDutyMealsRecords.get(position).getId() == 0) {
                    mOnDutyMealsRecords.remove(position);
                } else {
                    mOnDutyMealsRecords.get(position).setDeleting(true);
                }
                mOnDutyMealsAdapter.notifyDataSetChanged();
                break;
        }
        showHideEmptyLists();
        validateRecords();
    }

    /**
     * A category counts as empty when all of its records are flagged as deleting; for example, one
     * saved meal marked for deletion shows the meal placeholder. Empty lists also lose their
     * divider decorations, removed at index 0 until none remain.
     */
    private void showHideEmptyLists() {
        View view = getView().findViewById(R.id.empty_list_meals);
        if( mMealRecords.stream().anyMatch(record -> !record.isDeleting())) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
            while (mMealsRecyclerView.getItemDecorationCount() > 0) {
                mMealsRecyclerView.removeItemDecorationAt(0);
            }
        }

        // The rest and on-duty views are touched only when allowed, because their recycler views
        // are set up only then.
        if( mTkRecord.getAllowRestBreaks()) {
            view = getView().findViewById(R.id.empty_list_rests);
            if (mRestRecords.stream().anyMatch(record -> !record.isDeleting())) {
                view.setVisibility(View.GONE);
            } else {
                view.setVisibility(View.VISIBLE);
                while (mRestsRecyclerView.getItemDecorationCount() > 0) {
                    mRestsRecyclerView.removeItemDecorationAt(0);
                }
            }
        }

        if( mTkRecord.getAllowOnDutyMeals()) {
            view = getView().findViewById(R.id.empty_list_on_duty_meals);
            if (mOnDutyMealsRecords.stream().anyMatch(record -> !record.isDeleting())) {
                view.setVisibility(View.GONE);
            } else {
                view.setVisibility(View.VISIBLE);
                while (mOnDutyMealsRecyclerView.getItemDecorationCount() > 0) {
                    mOnDutyMealsRecyclerView.removeItemDecorationAt(0);
                }
            }
        }
    }

    /**
     * When empty times are present, only the empty-times error is shown and the other error views
     * keep their earlier visibility; otherwise each flag toggles its own view.
     */
    private void showHideErrorMessages() {
        View view;
        if (hasEmptyTimeValues) {
            view = getView().findViewById(R.id.empty_times_error);
        } else {
            getView().findViewById(R.id.empty_times_error).setVisibility(View.GONE);

            if (maxMealBreaks) {
                getView().findViewById(R.id.max_meals_error).setVisibility(View.VISIBLE);
            } else {
                getView().findViewById(R.id.max_meals_error).setVisibility(View.GONE);
            }

            if (maxRestBreaks) {
                getView().findViewById(R.id.max_rests_error).setVisibility(View.VISIBLE);
            } else {
                getView().findViewById(R.id.max_rests_error).setVisibility(View.GONE);
            }

            if (arePunchesOverlappingEachOther) {
                getView().findViewById(R.id.punches_overlap_error).setVisibility(View.VISIBLE);
            } else {
                getView().findViewById(R.id.punches_overlap_error).setVisibility(View.GONE);
            }

            if (arePunchesOutOfShift) {
                getView().findViewById(R.id.out_of_shift_error).setVisibility(View.VISIBLE);
            } else {
                getView().findViewById(R.id.out_of_shift_error).setVisibility(View.GONE);
            }

            // in_out_error is handled last: when shown it reuses the shared setVisibility below,
            // otherwise the method returns after hiding it.
            if (isPunchOverlappingItself) {
                view = getView().findViewById(R.id.in_out_error);
            } else {
                getView().findViewById(R.id.in_out_error).setVisibility(View.GONE);
                return;
            }
        }
        view.setVisibility(View.VISIBLE);
    }

    /**
     * Rebuilds the combined list, then checks the counts, empty times, each punch against itself
     * and the shift, and each pair of punches against each other.
     */
    private void validateRecords() {

        mRecords.clear();
        mRecords.addAll(mMealRecords);
        mRecords.addAll(mRestRecords);
        mRecords.addAll(mOnDutyMealsRecords);

        // More than three active meals or more than five active rests is an error; for example,
        // four meals with one flagged deleting count as three and pass. On-duty meals have no
        // count limit here.
        maxMealBreaks = mMealRecords.stream()
                .filter(mealBreakRecord -> !mealBreakRecord.isDeleting())
                .count() > 3;
        maxRestBreaks = mRestRecords.stream()
                .filter(restBreakRecord -> !restBreakRecord.isDeleting())
                .count() > 5;
        // The other flags are reset, then set again by the loops below.
        arePunchesOverlappingEachOther = false;
        arePunchesOutOfShift = false;
        hasEmptyTimeValues = false;
        isPunchOverlappingItself = false;

        // Punch and shift times are built in the record's zone and moved onto the work date, which
        // is held as epoch milliseconds in a string.
        DateTimeZone zone = DateTimeZone.forID(mTkRecord.getTimeZoneOffset());
        DateTime mTkRecordWorkDate = new DateTime(Long.valueOf(mTkRecord.getWorkDate()), zone);
        // A shift bound is null when the record lacks that time, and CheckLunchTime then skips
        // that side.
        DateTime ShiftStart = generateShiftPunchTimeWithOffset(mTkRecord.getInTime(), mTkRecordWorkDate, zone);
        DateTime ShiftEnd = generateShiftPunchTimeWithOffset(mTkRecord.getOutTime(), mTkRecordWorkDate, zone);

        for(int index = 0; index < mRecords.size(); index++) {
            TimekeepingMealAndRestRecord mr = mRecords.get(index);
            if( mr.isDeleting()) continue;
            // A punch missing either time stops the loop; flags set by earlier punches stay, and
            // isValid is recomputed as false below.
            if( mr.getInTime() == null || mr.getOutTime() == null ) {
                hasEmptyTimeValues = true;
                isValid = false;
                break;
            }

            DateTime MRStart = generateMRPunchTimeWithOffset(mr.getInTime(), mTkRecordWorkDate, zone);
            DateTime MREnd = generateMRPunchTimeWithOffset(mr.getOutTime(), mTkRecordWorkDate, zone);

            // This out-of-shift test runs for every punch outside a split shift, whether or not
            // the punch overlaps itself.
            if((splitShift == null || splitShift.isEmpty()) && CheckLunchTime(MRStart, MREnd, ShiftStart, ShiftEnd)) {
                arePunchesOutOfShift = true;
            }

            // A punch whose out time comes before its in time on the clock overlaps itself, for
            // example in at 13:00 and out at 12:30.
            if(CheckPunchOverlapping(MRStart, MREnd, true)) {
                isPunchOverlappingItself = true;
            } else if ((splitShift == null || splitShift.isEmpty()) && CheckLunchTime(MRStart, MREnd, ShiftStart, ShiftEnd)) {
                arePunchesOutOfShift = true;
            }

            // Each later active record is compared once with this one, so every unordered pair is
            // checked; a later record with a missing time shows the errors and returns at once.
            for (int j = index + 1; j < mRecords.size(); j++) {
                TimekeepingMealAndRestRecord mr2 = mRecords.get(j);
                if( mr2.isDeleting()) continue;
                if( mr2.getInTime() == null || mr2.getOutTime() == null ) {
                    hasEmptyTimeValues = true;
                    isValid = false;
                    showHideErrorMessages();
                    return;
                }
                DateTime MR2Start = generateMRPunchTimeWithOffset(mr2.getInTime(), mTkRecordWorkDate, zone);
                DateTime MR2End = generateMRPunchTimeWithOffset(mr2.getOutTime(), mTkRecordWorkDate, zone);

                // The clauses match when the second punch starts before this one ends and ends
                // after it, starts before this one and ends after its start, starts inside it, or
                // ends inside it. Equal times give a difference of 0, so 12:00–12:30 and
                // 12:30–12:45 only touch and pass, while a meal from 12:00 to 12:30 and a rest
                // from 12:15 to 12:25 match the third clause.
                if( CheckPunchOverlapping(MREnd, MR2Start, true) && CheckPunchOverlapping(MR2End, MREnd, false)
                        || CheckPunchOverlapping(MRStart, MR2Start, false) && CheckPunchOverlapping(MR2End, MRStart, true)
                        || CheckPunchOverlapping(MR2Start, MRStart, false) && CheckPunchOverlapping(MREnd, MR2Start, true)
                        || CheckPunchOverlapping(MR2End, MRStart, true) && CheckPunchOverlapping(MREnd, MR2End, false)) {
                    arePunchesOverlappingEachOther = true;
                }

            }

        }

        showHideErrorMessages();

        // isValid is true only when no flag is set; the early return above skips this line and
        // sets isValid to false itself.
        isValid = !hasEmptyTimeValues
                && !maxMealBreaks
                && !maxRestBreaks
                && !arePunchesOverlappingEachOther
                && !arePunchesOutOfShift
                && !isPunchOverlappingItself;
    }

    /**
     * True when the punch starts before the shift starts, ends after it ends, ends before it
     * starts, or starts after it ends. With an 08:00–17:00 shift, a meal from 07:30 to 08:15 has a
     * start of 450 minutes against 480, a wrapped difference of 1410, so it is out of shift.
     */
    private boolean CheckLunchTime(DateTime mrStart, DateTime mrEnd, DateTime tkStart, DateTime tkEnd) {
        return  tkStart != null && CheckPunchOverlapping(tkStart, mrStart, true) ||
                tkEnd != null && CheckPunchOverlapping(mrEnd, tkEnd, true) ||
                tkStart != null && CheckPunchOverlapping(tkStart, mrEnd, true) ||
                tkEnd != null && CheckPunchOverlapping(mrStart, tkEnd, true);
    }

    // Minutes from start to end on a 24-hour clock; more than half a day means end comes before start
    private boolean CheckPunchOverlapping(DateTime start, DateTime end, Boolean strict) {
        // Only hours and minutes count, so dates and seconds are ignored, and adding 1440 before
        // the modulo keeps the difference non-negative. For example, start 12:30 (750) and end
        // 12:00 (720) give 1410, which is true; start 12:00 and end 12:30 give 30, which is false.
        int startSeconds = start.getHourOfDay() * 60 + start.getMinuteOfHour();
        int endSeconds = end.getHourOfDay() * 60 + end.getMinuteOfHour();
        int diff = (endSeconds - startSeconds + 1440) % 1440;
        // Strictness matters only at exactly 720 minutes apart, where strict gives false and
        // non-strict gives true; equal times give 0 and are false either way.
        return strict ? diff > 720 : diff >= 720;
    }

    /**
     * Checks the change reason first, then isValid, then starts the progress indicator and asks
     * the model to save the record with mRecords, including records flagged for deletion;
     * onRequestFinished stops the indicator.
     */
    public void triggerSave() {
        if (!getValidationHelper().validateChangeReason(((DetailsSpinnerView) getView().findViewById(R.id.changeReason)).getSpinner())) {
            return;
        }
        if (!isValid) {
            Alerts.displayAlertOneButton(getActivity(), getString(R.string.meal_and_rest_save_error_title),
                    getString(R.string.meal_and_rest_save_error_content),
                    android.R.string.ok,
                    null);
            return;
        }
        ToolKit.startProgress(getActivity(), R.string.saving);

        getModel().saveTimekeepingMealAndRestRecords(mTkRecord, mRecords);
    }

    /**
     * Parses the punch time to milliseconds, places it in the zone and keeps its clock time while
     * moving it onto the work date; a null time gives null.
     */
    private DateTime generateMRPunchTimeWithOffset(String time, DateTime date, DateTimeZone DTZ) {
        DateTime punchTime;
        if(time != null) {
            punchTime = new DateTime(DateTimeHelper.formatDateIntoMillis(time), DTZ);
            return punchTime != null ? punchTime.withYear(date.getYear()).withMonthOfYear(date.getMonthOfYear()).withDayOfMonth(date.getDayOfMonth()) : null;
        }
        return null;
    }

    /**
     * Shift times are parsed by the offset-aware formatter with the zone's id, then moved onto the
     * work date like punch times; a null time or a null parse result gives null.
     */
    private DateTime generateShiftPunchTimeWithOffset(String time, DateTime date, DateTimeZone DTZ) {
        DateTime punchTime;
        if(time != null) {
            punchTime = DateTimeFormat.getDateTimeWithOffsetForTime(time, DTZ.toString());
            return punchTime != null ? punchTime.withYear(date.getYear()).withMonthOfYear(date.getMonthOfYear()).withDayOfMonth(date.getDayOfMonth()) : null;
        }
        return null;
    }

    /**
     * Creates the validator once per fragment and attaches a progress updater only when none is
     * set, so its progress goes to this fragment's indeterminate indicator.
     */
    private TimekeepingFormValidator getValidationHelper() {
        if (mValidationHelper == null) {
            mValidationHelper = new TimekeepingFormValidator(getActivity());
        }
        if (!mValidationHelper.hasProgressTracker()) {
            mValidationHelper.setProgressUpdater(new IProgressUpdater() {
                @Override
                public void showProgress(boolean show) {
                    showProgressIndeterminate(show);
                }
            });
        }
        return mValidationHelper;
    }

    /**
     * The meal list is always set up, while the rest and on-duty lists, with their headers and
     * placeholders, appear only when the record allows them. Each adapter gets its list, tab id,
     * edit flag and the record's zone offset.
     */
    private void setupRecyclerView()
    {
        mMealsRecyclerView = getView().findViewById(R.id.mealItems);
        mMealsAdapter = new TimekeepingMealAndRestAdapter(this, mMealRecords, MEAL, mCanEditPunches, mTkRecord.getTimeZoneOffset());
        mMealsRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mMealsRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        mMealsRecyclerView.setAdapter(mMealsAdapter);

        if( mTkRecord.getAllowRestBreaks()) {
            getView().findViewById(R.id.empty_list_rests).setVisibility(View.VISIBLE);
            getView().findViewById(R.id.restsHeader).setVisibility(View.VISIBLE);
            mRestsRecyclerView = getView().findViewById(R.id.restItems);
            mRestsRecyclerView.setVisibility(View.VISIBLE);
            mRestsAdapter = new TimekeepingMealAndRestAdapter(this, mRestRecords, BREAK, mCanEditPunches, mTkRecord.getTimeZoneOffset());
            mRestsRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            mRestsRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
            mRestsRecyclerView.setAdapter(mRestsAdapter);
        }

        if( mTkRecord.getAllowOnDutyMeals()) {
            getView().findViewById(R.id.empty_list_on_duty_meals).setVisibility(View.VISIBLE);
            getView().findViewById(R.id.onDutyMealsHeader).setVisibility(View.VISIBLE);
            mOnDutyMealsRecyclerView = getView().findViewById(R.id.onDutyMealsItems);
            mOnDutyMealsRecyclerView.setVisibility(View.VISIBLE);
            mOnDutyMealsAdapter = new TimekeepingMealAndRestAdapter(this, mOnDutyMealsRecords, ON_DUTY_MEALS, mCanEditPunches, mTkRecord.getTimeZoneOffset());
            mOnDutyMealsRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            mOnDutyMealsRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
            mOnDutyMealsRecyclerView.setAdapter(mOnDutyMealsAdapter);
        }

    }

    private void setUpAddButton() {
        FloatingActionMenu addMenu = getView().findViewById(R.id.fam_add);

        // Without edit rights the whole add menu is hidden, though the listeners below are still
        // attached.
        if (!mCanEditPunches) {
            addMenu.setVisibility(View.GONE);
        }

        FloatingActionButton addLunch = (FloatingActionButton) getView().findViewById(R.id.add_lunch);
        addLunch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.isModified();
                TimekeepingMealAndRestRecord newRecord = new TimekeepingMealAndRestRecord();
                // A new record keeps id 0 until it is saved, so delete removes it instead of
                // flagging it.
                newRecord.setPunchActionId(41);
                mMealRecords.add(newRecord);
                mMealsAdapter.notifyDataSetChanged();
                showHideEmptyLists();
                // Each add revalidates at once, so a new row shows the empty-times error until
                // both of its times are set.
                validateRecords();
                addMenu.close(true);
            }
        });

        FloatingActionButton addRest = (FloatingActionButton) getView().findViewById(R.id.add_rest);

        // The rest button is hidden and gets no listener when rest breaks are not allowed, since
        // mRestsAdapter is null then.
        if( !mTkRecord.getAllowRestBreaks()) {
            addRest.setVisibility(View.GONE);
        } else {
            addRest.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.isModified();
                    TimekeepingMealAndRestRecord newRecord = new TimekeepingMealAndRestRecord();
                    newRecord.setPunchActionId(31);
                    mRestRecords.add(newRecord);
                    mRestsAdapter.notifyDataSetChanged();
                    showHideEmptyLists();
                    validateRecords();
                    addMenu.close(true);
                }
            });
        }

        FloatingActionButton addOnDutyMeals = (FloatingActionButton) getView().findViewById(R.id.add_on_duty_meals);

        // Hidden without a listener for the same reason, since mOnDutyMealsAdapter is null when
        // on-duty meals are not allowed.
        if( !mTkRecord.getAllowOnDutyMeals()) {
            addOnDutyMeals.setVisibility(View.GONE);
        } else {
            addOnDutyMeals.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.isModified();
                    TimekeepingMealAndRestRecord newRecord = new TimekeepingMealAndRestRecord();
                    newRecord.setPunchActionId(83);
                    mOnDutyMealsRecords.add(newRecord);
                    mOnDutyMealsAdapter.notifyDataSetChanged();
                    showHideEmptyLists();
                    validateRecords();
                    addMenu.close(true);
                }
            });
        }

    }

    /**
     * Looks for either split-shift phrase in the notes, keeps the matched phrase as banner text
     * and shows it; with neither phrase, splitShift stays null and nothing is shown.
     */
    private void setUpIsSplitShift() {
        if( mTkRecord.getNotes() != null && mTkRecord.getNotes().contains("This record is part of a split shift")) {
            splitShift = "This record is part of a split shift";
        } else if (mTkRecord.getNotes() != null && mTkRecord.getNotes().contains("This record was split")) {
            splitShift = "This record was split";
        } else {
            return;
        }
        TextView tv = getView().findViewById(R.id.split_shift);
        tv.setText(splitShift);
        tv.setVisibility(View.VISIBLE);
    }

    /**
     * Interface for callbacks to an activity that hosts this fragment that may want to respond to
     * changes in the list view.
     */
    public interface TimekeepingMealAndRestListener {
        /**
         * Called before every edit, add or delete of a punch.
         */
        void isModified();

        /**
         * Receives the values parsed from the save response.
         */
        void returnResult(int TKHoursHistoryId, Integer TKHoursId, float lunch, float hours, boolean hasBeenApproved);
    }

    @Override
    protected void injectComponent(ModelComponent modelComponent) {
        modelComponent.inject(this);
    }

}
