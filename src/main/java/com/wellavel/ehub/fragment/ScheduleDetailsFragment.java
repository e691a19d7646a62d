/*
 * Shows one scheduled shift and lets a supervisor edit its date, in and out times and lunch,
 * assign, unassign or offer it, and save it with a chosen change reason. Two cursor loaders feed
 * the screen: id 1 loads the schedule row, which becomes both an untouched starting copy and an
 * editable working copy, and id 4 loads the change reasons into the spinner. Each edit goes into
 * the working copy, and whether the screen is savable is recomputed by comparing the two copies.
 * Saving passes through an optional predictability-pay validation, then an offer warning, then the
 * model update. Service replies come back through onRequestFinished, which routes them by
 * ApiAction and may chain on into offer, assign or unassign, while the host activity receives
 * toolbar, savable and navigation calls through ScheduleDetailsListener.
 */
package com.wellavel.ehub.fragment;

import android.animation.LayoutTransition;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.LoaderManager;
import android.content.ActivityNotFoundException;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.wellavel.ehub.customview.ButtonBarView;
import com.wellavel.ehub.customview.DateSelectorView;
import com.wellavel.ehub.customview.DetailsItemView;
import com.wellavel.ehub.customview.DetailsSpinnerView;
import com.wellavel.ehub.customview.TimeSelectorView;
import com.wellavel.ehub.database.EHubContract;
import com.wellavel.ehub.di.ModelComponent;
import com.wellavel.ehub.entity.EmployeeAccessibility;
import com.wellavel.ehub.entity.JobProfile;
import com.wellavel.ehub.entity.PSAssignEmployeeResponse;
import com.wellavel.ehub.entity.PsSaveValidationResult;
import com.wellavel.ehub.entity.PsValidationResult;
import com.wellavel.ehub.entity.Schedule;
import com.wellavel.ehub.interfaces.IDetailsText;
import com.wellavel.ehub.model.EmployeeModel;
import com.wellavel.ehub.model.IJobModel;
import com.wellavel.ehub.model.ISchedulesModel;
import com.wellavel.ehub.service.OnRequestFinishedListener;
import com.wellavel.ehub.service.Request;
import com.wellavel.ehub.service.Response;
import com.wellavel.ehub.service.VersionManager;
import com.wellavel.ehub.user.UserManager;
import com.wellavel.ehub.user.UserType;
import com.wellavel.ehub.util.Alerts;
import com.wellavel.ehub.util.AuthorizationProvider;
import com.wellavel.ehub.util.DeprecatedDateTrash.DateTimeFormat;
import com.wellavel.ehub.util.DeprecatedDateTrash.DateTimeUtils;
import com.wellavel.ehub.util.EntityMapper;
import com.wellavel.ehub.util.ToolKit;

import app.actions.ApiAction;
import app.actions.ScheduleType;

import java.util.List;

import javax.inject.Inject;

import org.ehub1100.eh.ui.R;
import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

/**
 * getModel() returns the ISchedulesModel typed by BaseFragment. mJobModel is injected separately
 * and handed to manageListenersForSecondaryModel in onActivityCreated. The ACTION_GET_JOB_PROFILE
 * reply that fills mJobProfile follows the request that populateView makes on it.
 */
public class ScheduleDetailsFragment extends BaseFragment<ISchedulesModel> implements
        LoaderManager.LoaderCallbacks<Cursor>, OnRequestFinishedListener {

    public static final String VALIDATION_RESULTS = "ValidationResults";
    @Inject
    IJobModel mJobModel;
    /**
     * Gross shift hours before lunch is taken off. populateView sets it to hours plus lunch, for
     * example 7.5 + 0.5 = 8.0, an ACTION_COMPUTE_HOURS reply replaces it, and it is the upper
     * limit for lunch in LunchChangeListener.
     */
    private float mHoursWithoutLunch = 0;
    /**
     * All edits go into mWorkingCopy, while mStartingSchedule keeps the row as loaded. Equality
     * between the two decides savability in setSavable, and equality apart from the employee
     * decides assignability. Both are written to the saved instance state so unsaved edits survive
     * recreation.
     */
    private Schedule mWorkingCopy;
    private Schedule mStartingSchedule;
    private ScheduleDetailsListener mScheduleDetailsListener;
    private ScheduleType mMode;
    private int mScheduleDetailsId;
    /**
     * Mirrors the last value passed to the listener's setSavable. offerClick reads it to decide
     * whether a save must come before an offer.
     */
    private boolean mIsSavable;
    private DateTime mScheduledWorkDate;
    private EmployeeModel mEmployeeModel;
    private JobProfile mJobProfile;
    /**
     * These flags record which follow-up onSaveSuccess runs after a successful save, checked in
     * the order offer, assign, unassign. mDoAssign is cleared again in setEmployee.
     */
    private boolean mDoOffer = false;
    private boolean mDoAssign = false;
    private boolean mDoUnassign = false;
    /**
     * Spinner position restored from the saved state and applied by setupChangeReasons once the
     * reasons cursor arrives.
     */
    private int mChangeReasonIndex = 0;

    public ScheduleDetailsFragment() {
        // Required empty public constructor
    }

    /**
     * onCreate reads these arguments back. The details id and the work date's millis together
     * select the schedule row in onCreateLoader, so dateTime has to be non-null.
     */
    public static ScheduleDetailsFragment newInstance(int scheduleDetailsId, DateTime dateTime,
                                                      ScheduleType mode) {

        ScheduleDetailsFragment fragment = new ScheduleDetailsFragment();

        Bundle args = new Bundle();
        args.putInt("scheduleDetailsId", scheduleDetailsId);
        args.putSerializable("scheduledWorkDate", dateTime);
        args.putSerializable("mode", mode);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void injectComponent(ModelComponent component) {component.inject(this);}

    /**
     * onAttach has already stored the listener, so setting the toolbar title here is safe. The
     * change-reason loader is started with restartLoader, so it queries again every time the
     * activity is created instead of reusing an earlier result.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        manageListenersForSecondaryModel(mJobModel);

        mScheduleDetailsListener.setToolbarTitle(R.string.employeeSchedule);

        getModel().getScheduleReasons();

        setupChangeReasonsLoader();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Fails at attach time with a readable message rather than at the first listener call.
        try {
            mScheduleDetailsListener = (ScheduleDetailsListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement " +
                    "ScheduleDetailsListener.");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mMode = (ScheduleType) getArguments().getSerializable("mode");
        mScheduleDetailsId = getArguments().getInt("scheduleDetailsId");
        mScheduledWorkDate = (DateTime) getArguments().getSerializable("scheduledWorkDate");

        // Restores the unsaved working copy, the starting copy, the savable state and the reason
        // position. onLoadFinished then keeps these restored edits unless the database row has
        // changed.
        if (savedInstanceState != null) {
            mWorkingCopy = savedInstanceState.getParcelable("schedule");
            mStartingSchedule = savedInstanceState.getParcelable("scheduleOriginal");
            mIsSavable = savedInstanceState.getBoolean("isSavable");
            mChangeReasonIndex = savedInstanceState.getInt("changeReasonIndex");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_schedule_details, container, false);
    }

    @Override
    @SuppressLint("NewApi")
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ((RelativeLayout) view.findViewById(R.id.rlScheduleDetails)).getLayoutTransition()
                .enableTransitionType(LayoutTransition.CHANGING);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Id 1 falls into the schedule branch of onCreateLoader, because any id other than 4 loads
        // the schedule row. initLoader reuses an existing loader and its data instead of querying
        // again.
        getLoaderManager().initLoader(1, null, this);

        // The listener is added in onResume and removed in onPause on the same lazily created
        // EmployeeModel, so employee-model replies reach this fragment only while it is resumed.
        getEmployeeModel().addOnServiceRequestCompletedListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();

        getEmployeeModel().removeOnServiceRequestCompleteListener(this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Change reasons are the AcbItem2 rows whose moduleType column equals 4, passed as a
        // string selection argument.
        if (id == 4) {
            return new CursorLoader(
                    getActivity(),
                    EHubContract.AcbItem2.contentUri,
                    null,
                    "moduleType = ?",
                    new String[]{String.valueOf(4)}, null);
        } else {
            // The schedule row is matched by details id and by the scheduled work date expressed
            // as epoch millis in string form.
            return new CursorLoader(
                    getActivity(),
                    EHubContract.Schedules.contentUri,
                    null,
                    "scheduleDetailsId = ? AND scheduledworkdate = ? ",
                    new String[]{String.valueOf(mScheduleDetailsId), String.valueOf(mScheduledWorkDate.getMillis())},
                    null);
        }
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // An empty cursor leaves the screen as it is: no reasons are bound and no schedule is
        // shown.
        if (!cursor.moveToFirst()) {
            return;
        }

        if (loader.getId() == 4) {
            setupChangeReasons(cursor);
        } else {
            Schedule fromDatabase = EntityMapper.getEntity(cursor, Schedule.class);

            // Restored edits are kept only when both copies exist and the database row still
            // equals the restored starting copy. For example, after a rotation with an unsaved
            // lunch change against an unchanged row, the edit survives. If the row differs, or
            // nothing was restored, both copies are replaced and unsaved edits are lost.
            boolean preserve = mWorkingCopy != null && mStartingSchedule != null;
            boolean databaseChanged = mStartingSchedule != null && !mStartingSchedule.equals(fromDatabase);

            if (!preserve || databaseChanged) {
                mStartingSchedule = fromDatabase;
                // The working copy is mapped separately from the same cursor row rather than
                // assigned the same reference as mStartingSchedule.
                mWorkingCopy = EntityMapper.getEntity(cursor, Schedule.class);
            }

            // Employee accessibility is requested only for an assigned employee on the newer flow.
            // Its reply, handled under ACTION_GET_EMPLOYEE_ACCESSIBILITY, enables or clears the
            // employee row's click.
            if (mWorkingCopy.getEmployeeNumber() != null) {
                if (!VersionManager.usePreEmployeeAccessibility()) {
                    getEmployeeModel().getEmployeeAccessibility(mWorkingCopy.getEmployeeNumber());
                }
            }

            populateView(mWorkingCopy);

            // Only supervisors viewing an offered shift ask for the list of employees offered it.
            // The reply sets up the offered-employees row with the count.
            if (mWorkingCopy.hasBeenOffered() && UserManager.getUser().getIsSupervisor()) {
                getModel().getEmployeesForOfferedPosition(mScheduleDetailsId, mWorkingCopy.getDateTimeWithOffsetZone(mScheduledWorkDate));
            }
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putParcelable("schedule", mWorkingCopy);
        outState.putParcelable("scheduleOriginal", mStartingSchedule);
        outState.putBoolean("isSavable", mIsSavable);
        // When the view still exists, the reason position is read live from the spinner. Otherwise
        // the last known index is stored again, so it is not lost.
        View view = getView();
        outState.putInt("changeReasonIndex", view != null
                ? ((DetailsSpinnerView) view.findViewById(R.id.spReasonSelection)).getSelectedItemPosition()
                : mChangeReasonIndex);
    }

    /**
     * A shift with edits other than the employee cannot be assigned directly. The user is offered
     * save-and-assign, and mDoAssign makes onSaveSuccess call startAssign once the save succeeds.
     */
    private void assignClick() {
        if (!isScheduleInAssignableState()) {
            Alerts.displayAlertTwoButtons(getActivity(), R.string.must_save_before_assign, R.string.save_and_assign, R.string
                    .cancel, new Alerts.AlertTwoButtonListener() {
                @Override
                public void onNegativeButtonClicked() {
                }

                @Override
                public void onPositiveButtonClicked() {
                    mDoAssign = true;
                    saveSchedule();
                }
            });
        } else {
            mScheduleDetailsListener.startAssign(mWorkingCopy);
        }
    }

    /**
     * Net hours are gross minus lunch, for example 8.0 - 0.5 = 7.5, and they are written to both
     * the working copy and the hours view. The null-activity check covers replies that arrive
     * after the fragment has been detached. If reading lunch throws NumberFormatException, the
     * gross value is stored unchanged.
     */
    private void calculateHours(float hours) {

        if (getActivity() == null) {
            return;
        }

        try {
            mWorkingCopy.setHours(hours - mWorkingCopy.getLunch());

            setText(R.id.dvHours, String.valueOf(hours - mWorkingCopy.getLunch()));

        } catch (NumberFormatException e) {
            mWorkingCopy.setHours(hours);
            setText(R.id.dvHours, String.valueOf(hours));
        }
    }

    /**
     * All three conditions must hold: an employee number is present, the user is not CSS, and the
     * supervisor's security level is strictly higher. For example, levels 5 over 3 are clickable,
     * but 4 over 4 are not.
     */
    private boolean canClickEmployee(EmployeeAccessibility employeeAccessibility) {
        return ToolKit.isValidStringCheck(mWorkingCopy.getEmployeeNumber()) &&
                UserManager.getUser().getUserType() != UserType.CSS &&
                employeeAccessibility.getSupervisorSecurityLevel() > employeeAccessibility.getEmployeeSecurityLevel();
    }

    /**
     * Clearing the listener makes the row inert. When a listener is set, it reads the name and
     * number from the working copy at click time, not when the listener is set.
     */
    private void disableEmployeeClickIfNecessary(EmployeeAccessibility employeeAccessibility) {
        DetailsItemView employee = (DetailsItemView) getView().findViewById(R.id.dvEmployee);
        if (!canClickEmployee(employeeAccessibility)) {
            employee.setOnClickListener(null);
            return;
        }

        employee.setOnClickListener((View v) -> mScheduleDetailsListener.showContactInfo
                (mWorkingCopy.getEmployeeName(), mWorkingCopy.getEmployeeNumber()));
    }

    /**
     * A positive offer id means an offer already exists, so the user must confirm before
     * performSave runs. An offer id of zero or less goes straight to the save.
     */
    private void doOfferIdValidation() {
        if (mWorkingCopy.getOfferId() > 0) {
            Alerts.displayAlertTwoButtons(getActivity(), R.string.offer_cancel_warning, R.string.save_anyway, R.string.cancel, new Alerts.AlertTwoButtonListener
                    () {
                @Override
                public void onNegativeButtonClicked() {

                }

                @Override
                public void onPositiveButtonClicked() {
                    performSave();
                }
            });
        } else {
            performSave();
        }
    }

    /**
     * Created once and reused, which lets onPause remove the listener from the same instance that
     * onResume added it to.
     */
    private EmployeeModel getEmployeeModel() {
        if (mEmployeeModel == null) {
            mEmployeeModel = new EmployeeModel(getActivity());
        }
        return mEmployeeModel;
    }

    /**
     * Both time getters read the displayed text of the selectors and need the view to exist.
     */
    private String getSelectedInTime() {
        return ((TimeSelectorView) getView().findViewById(R.id.tsvInTime)).getPrimaryText();
    }

    private String getSelectedOutTime() {
        return ((TimeSelectorView) getView().findViewById(R.id.tsvOutTime)).getPrimaryText();
    }

    /**
     * With no reasons loaded, an alert is shown and false is returned, so performSave never tries
     * to read a reason row that isn't there.
     */
    private boolean isChangeReasonsPopulated() {
        if (((DetailsSpinnerView) getView().findViewById(R.id.spReasonSelection)).getSpinner().getCount() > 0) {
            return true;
        } else {
            Alerts.displayAlertOneButton(getActivity(), R.string.no_change_reason, R.string.ok, null);
            return false;
        }
    }

    /**
     * Read-only if any of these holds: either displayed time text is blank, the cell is locked,
     * the shift spans multiple cells, the user is not an ESS supervisor, or the user has the
     * read-only permission. It reads the selectors' current text, so the result depends on what
     * they show when it is called.
     */
    private boolean isReadOnly(Schedule schedule) {
        return !ToolKit.isValidStringCheck(getSelectedInTime()) || !ToolKit.isValidStringCheck(getSelectedOutTime())
                || schedule.isCellLocked() || schedule.isMultipleCells()
                || UserManager.getUser().getUserType() != UserType.ESS_SUPERVISOR
                || AuthorizationProvider.getInstance().hasPermissions(AuthorizationProvider.Screens.PS_PersonnelScheduling, AuthorizationProvider.ScreenFeatures.ReadOnly);
    }

    /**
     * Same test as isReadOnly without the multiple-cells condition. When isReadOnly is true and
     * this is false, multiple cells is the only reason the shift is read-only.
     */
    private boolean isReadOnlyWithoutMultiple(Schedule schedule) {
        return !ToolKit.isValidStringCheck(getSelectedInTime()) || !ToolKit.isValidStringCheck(getSelectedOutTime())
                || schedule.isCellLocked() || UserManager.getUser().getUserType() != UserType.ESS_SUPERVISOR || AuthorizationProvider.getInstance().hasPermissions(AuthorizationProvider.Screens.PS_PersonnelScheduling, AuthorizationProvider.ScreenFeatures.ReadOnly);
    }

    private boolean isScheduleInAssignableState() {
        return mWorkingCopy.equalsWithoutEmployee(mStartingSchedule);
    }

    /**
     * Unsaved edits must be saved before offering. The dialog sets mDoOffer so that onSaveSuccess
     * calls startOffer after the save.
     */
    private void offerClick() {
        if (mIsSavable) {
            Alerts.displayAlertTwoButtons(getActivity(),
                    R.string.must_save_before_offer,
                    R.string.save_and_offer,
                    R.string.cancel,
                    new Alerts.AlertTwoButtonListener() {
                        @Override
                        public void onNegativeButtonClicked() {
                        }

                        @Override
                        public void onPositiveButtonClicked() {
                            mDoOffer = true;
                            saveSchedule();
                        }
                    });
        } else {
            mScheduleDetailsListener.startOffer(mWorkingCopy);
        }
    }

    private void onSaveFail(PSAssignEmployeeResponse result) {
        // Without validation details a generic alert is shown. Otherwise each result becomes one
        // "title: message" line, so two results give a two-line body.
        if (result.getValidationResults() == null || result.getValidationResults().isEmpty()) {
            Alerts.displayAlertOneButton(getActivity(),
                    R.string.unable_to_save,
                    R.string.ok,
                    null);
        } else {
            List<PsSaveValidationResult> validationResults = result.getValidationResults();
            StringBuilder message = new StringBuilder();
            for (PsSaveValidationResult validationResult : validationResults) {
                message.append(validationResult.title + ": " + validationResult.message + "\n");
            }

            // The header depends on whether the working copy still has an employee number, which
            // tells an assign failure apart from an unassign failure.
            final String headerMessage;
            if (mWorkingCopy.getEmployeeNumber() != null) {
                headerMessage = getString(R.string.error_assigning);
            } else {
                headerMessage = getString(R.string.error_unassigning);
            }
            Alerts.displayAlertOneButton(getActivity(), headerMessage, message.toString(), R.string.ok, null);
        }
    }

    private void onSaveSuccess(String dateChanged) {
        // Stores the server's change date on the working copy before any follow-up runs, so a
        // later save carries the new value.
        mWorkingCopy.setDateChanged(dateChanged);

        if (mDoOffer) {
            ToolKit.stopprogess();
            mScheduleDetailsListener.startOffer(mWorkingCopy);
        } else if (mDoAssign) {
            mScheduleDetailsListener.startAssign(mWorkingCopy);
        } else if (mDoUnassign) {
            unassign();
        } else {
            ToolKit.stopprogess();

            // Destroying the schedule loader stops further row deliveries to this fragment before
            // the host is told the save is complete.
            getLoaderManager().destroyLoader(1);
            mScheduleDetailsListener.onSaveComplete();
        }
    }

    /**
     * A null original time means no time was set before, so hours are always recomputed. Otherwise
     * only a change of hour or minute counts: 09:00 to 09:30 recomputes, but picking 09:00 again
     * does nothing. The caller has already stored the new time in the working copy, and the reply
     * comes back under ACTION_COMPUTE_HOURS.
     */
    private void onTimeSelected(DateTime originalTime, DateTime changedTime) {
        boolean employeeIsOnTheSchedule = originalTime != null;
        boolean userChangedTheTime = employeeIsOnTheSchedule
                && (changedTime.getHourOfDay() != originalTime.getHourOfDay() ||
                changedTime.getMinuteOfHour() != originalTime.getMinuteOfHour());

        if (!employeeIsOnTheSchedule || userChangedTheTime) {
            if (VersionManager.usePreRoundHoursDefaults()) {
                getModel().computeHours(
                        DateTimeFormat.formatForServiceCallPT(mWorkingCopy.getInTimeAsMillis()),
                        DateTimeFormat.formatForServiceCallPT(mWorkingCopy.getOutTimeAsMillis()));
            } else {
                getModel().computeHoursByJob(
                        DateTimeFormat.formatForServiceCallPT(mWorkingCopy.getInTimeAsMillis()),
                        DateTimeFormat.formatForServiceCallPT(mWorkingCopy.getOutTimeAsMillis()),
                        mWorkingCopy.getJobNumber());
            }

            setSavable(true);
        }
    }

    private void performSave() {
        if (isChangeReasonsPopulated()) {
            ToolKit.startProgress(getActivity(), R.string.saving);
            // The reason id comes from the acbId column of the selected spinner row, which
            // isChangeReasonsPopulated has checked to exist.
            CursorWrapper cursor = ((DetailsSpinnerView) getView().findViewById(R.id.spReasonSelection))
                    .getSpinnerSelectedItem(CursorWrapper.class);
            int acbId = cursor.getInt(cursor.getColumnIndex("acbId"));

            // The multiple-record save is used only on the newer flow and only for shifts spanning
            // multiple cells. Every other case uses the single-record call.
            if (VersionManager.usePreMultipleRecordSave() || !mWorkingCopy.isMultipleCells()) {
                getModel().psUpdateAndAssignUnassignEmployee(mWorkingCopy, String.valueOf(acbId));
            } else {
                getModel().psUpdateAndAssignUnassignEmployeeMultiple(mWorkingCopy, String.valueOf(acbId));
            }
        }
    }

    private void populateView(final Schedule schedule) {
        // The job profile reply, handled under ACTION_GET_JOB_PROFILE, shows the address and sets
        // mJobProfile for the predictability-pay check.
        mJobModel.getJobProfileWithoutProcessing(schedule.getJobNumber());

        // Reapplies the restored savable state to the host. setSavable forces it to false when
        // both copies are equal.
        setSavable(mIsSavable);

        String employee;
        DetailsItemView employeeItem = (DetailsItemView) getView().findViewById(R.id.dvEmployee);

        // Without an employee number the label is just the name; with one it is the name, a space,
        // the number-sign string and the number.
        if (!ToolKit.isValidStringCheck(schedule.getEmployeeNumber())) {
            employee = schedule.getEmployeeName();
        } else {
            employee = schedule.getEmployeeName() + " "
                    + getString(R.string.numberSign)
                    + schedule.getEmployeeNumber();
        }

        // On the older accessibility flow the employee row is made inert here, because no
        // accessibility request is made.
        if (ToolKit.isValidStringCheck(mWorkingCopy.getEmployeeNumber())
                        && UserManager.getUser().getUserType() != UserType.CSS
                        && VersionManager.usePreEmployeeAccessibility()) {
            employeeItem.setOnClickListener(null);
        }

        employeeItem.setPrimaryText(employee);

        setAcknowledged(schedule, employeeItem);

        mScheduleDetailsListener.setDetailBarText(
                schedule.getJobDescription(), getString(R.string.numberSign) + schedule.getJobNumber());

        setText(R.id.dvPost, schedule.getPostDescription());

        DateSelectorView dateSelectorView = (DateSelectorView) getView().findViewById(R.id.dsvDate);
        dateSelectorView.setupDatePicker(getActivity(), mWorkingCopy.getWorkDateDateTime(), new DateSelectorView.DateSelectorViewListener() {
            @Override
            public void onDateSet(DateTime date) {
                // schedule is the same object as mWorkingCopy when called from onLoadFinished, so
                // this compares against the current working date. nextDay is true when the chosen
                // date is after the scheduled work date in UTC.
                if (!schedule.getWorkDateDateTime().isEqual(date)) {
                    mWorkingCopy.setNextDay(date.isAfter(new DateTime(schedule.getScheduledWorkDateAsMillis(), DateTimeZone.UTC)));
                    mWorkingCopy.setWorkDate(String.valueOf(date.getMillis()));
                    setSavable(true);
                }
            }
        });
        // Limits the date to the scheduled day or the day after, which matches the nextDay flag
        // set above.
        dateSelectorView.setMaxDate(schedule.getScheduledWorkDateDateTime().plusDays(1));
        dateSelectorView.setMinDate(schedule.getScheduledWorkDateDateTime());

        TimeSelectorView inTime = (TimeSelectorView) getView().findViewById(R.id.tsvInTime);
        TimeSelectorView outTime = (TimeSelectorView) getView().findViewById(R.id.tsvOutTime);

        // A missing time on a read-only shift shows a not-set label instead of opening a picker.
        if (!ToolKit.isValidStringCheck(schedule.getInTime()) && isReadOnly(schedule)) {
            inTime.setPrimaryText(R.string.not_set);
        } else {
            inTime.setupTimePickerDialog(
                    schedule.getInTimeDateTime(),
                    DateTimeZone.UTC,
                    new TimeSelectorView.TimeSelectorListener() {
                        @Override
                        public void onTimeSet(DateTime time) {
                            // The original must be read before setInTime, because schedule and
                            // mWorkingCopy are the same object on the onLoadFinished path. Reading
                            // it afterwards would make every pick look unchanged.
                            final DateTime originalTime = schedule.getInTimeDateTime();
                            mWorkingCopy.setInTime(String.valueOf(time.getMillis()));
                            onTimeSelected(originalTime, time);
                        }
                    });
        }

        if (!ToolKit.isValidStringCheck(schedule.getOutTime()) && isReadOnly(schedule)) {
            outTime.setPrimaryText(R.string.not_set);
        } else {
            outTime.setupTimePickerDialog(
                    schedule.getOutTimeDateTime(),
                    DateTimeZone.UTC,
                    new TimeSelectorView.TimeSelectorListener() {
                        @Override
                        public void onTimeSet(DateTime time) {
                            // Read before setOutTime for the same reason as the in time.
                            final DateTime originalTime = schedule.getOutTimeDateTime();
                            mWorkingCopy.setOutTime(String.valueOf(time.getMillis()));
                            onTimeSelected(originalTime, time);
                        }
                    });
        }

        IDetailsText detvLunch = (IDetailsText) getView().findViewById(R.id.detvLunch);
        // The text is set before this pass attaches its watcher. The 5-character filter allows
        // values such as "0.75".
        detvLunch.setPrimaryText(String.valueOf(schedule.getLunch()));
        detvLunch.getPrimaryTextView().addTextChangedListener(new LunchChangeListener());
        detvLunch.getPrimaryTextView().setFilters(new InputFilter[] {
                new InputFilter.LengthFilter(5)
        });

        setText(R.id.dvHours, String.valueOf(schedule.getHours()));
        // Rebuilds gross hours from the stored net hours and lunch, for example 7.5 + 0.5 = 8.0.
        mHoursWithoutLunch = schedule.getHours() + Float.valueOf(schedule.getLunch());

        // Add to calendar is offered only in MY_SCHEDULE and only when both times are set.
        if (mMode == ScheduleType.MY_SCHEDULE) {
            boolean isAddToCalEnabled = ToolKit.isValidStringCheck(schedule.getInTime())
                    && ToolKit.isValidStringCheck(schedule.getOutTime());
            mScheduleDetailsListener.setAddToCalenderEnabled(isAddToCalEnabled);
        }

        // When multiple cells is the only reason the shift is read-only, and the newer save flow
        // is active, only the date and lunch are locked. Every other case goes through the full
        // read-only handling.
        if (isReadOnly(schedule) && !isReadOnlyWithoutMultiple(schedule) && !VersionManager.usePreMultipleRecordSave()) {
            setSplitShiftReadOnly(true);
        } else {
            setReadOnly(isReadOnly(schedule), schedule.isMirroring(), schedule.isReconciled(), schedule.isCellLocked());
        }

        ButtonBarView bbvBottomButtonBar = (ButtonBarView) getView().findViewById(R.id.bbvBottomButtonBar);
        bbvBottomButtonBar.setListener(new BottomButtonBarListener());

        updateBottomButtonBar();

        setupOfferNotes(schedule.getOfferNotes());
    }

    private void refreshSchedules() {
        // The progress shown here is closed by the ToolKit.stopprogess call at the end of
        // onRequestFinished when the reply arrives.
        ToolKit.startProgress(getActivity(), R.string.loading);

        switch (mMode) {
            case JOB_SCHEDULE:
            case FILTERABLE_SCHEDULE:
                getModel().getScheduleDetails(mWorkingCopy.getJobNumber(), "");
                break;
            case EMPLOYEE_SCHEDULE:
            case MY_SCHEDULE:
                getModel().getScheduleDetails("", mWorkingCopy.getEmployeeNumber());
                break;
            case OPEN_JOB_SCHEDULE:
            case OPEN_SCHEDULE:
                // Open positions are fetched 30 days ahead when the shift has a job number and 14
                // days ahead when it does not. The list replies then call onSaveComplete.
                int daysInFuture = ToolKit.isValidStringCheck(mWorkingCopy.getJobNumber()) ? 30 : 14;
                getModel().getOpenPositionDetails(daysInFuture);
                break;
        }
    }

    private void setAcknowledged(final Schedule schedule, DetailsItemView dvEmployee) {
        if (UserManager.useScheduleAcknowledgements() && schedule.isAcknowledged()) {
            dvEmployee.setDrawableRight(ContextCompat.getDrawable(getActivity(), R.drawable.ic_accept));
        }
    }

    private void setReadOnly(boolean isReadOnly, boolean isMirroring, boolean isReconciled, boolean isLockedPayroll) {
        boolean isReadOnlyBecauseOfService = false;

        // The header is shown and editing is disabled when the shift is read-only or reconciled.
        if (isReadOnly || isReconciled) {
            isReadOnlyBecauseOfService = true;
        }
        String readOnlyText = getString(R.string.readOnly);
        // Supervisors get a reason in the header. Locked payroll takes precedence over reconciled,
        // and the default reason points to the edit option.
        if (UserManager.getUser().getIsSupervisor()) {
            readOnlyText = getString(R.string.readOnly_with_reason, getString(R.string.use_wt_edit));
            if (isLockedPayroll) {
                readOnlyText = getString(R.string.readOnly_with_reason, getString(R.string.locked_payroll));
            } else if (isReconciled) {
                readOnlyText = getString(R.string.readOnly_with_reason, getString(R.string.reconciled) + " - " + getString(R.string.use_wt_edit));
            }
        }

        View readOnlyHeader = getView().findViewById(R.id.read_only_header);

        ((TextView) readOnlyHeader.findViewById(R.id.tvTitleLeft)).setText(readOnlyText);

        readOnlyHeader.setVisibility(isReadOnlyBecauseOfService ? View.VISIBLE : View.GONE);

        ButtonBarView bbvBottomButtonBar = (ButtonBarView) getView().findViewById(R.id.bbvBottomButtonBar);
        // The button bar is hidden whenever the header is shown, so assign, unassign and offer are
        // unavailable on read-only shifts.
        bbvBottomButtonBar.setVisibility(isReadOnlyBecauseOfService ? View.GONE : View.VISIBLE);

        setViewEnabled(R.id.dsvDate, !isReadOnlyBecauseOfService);
        setViewEnabled(R.id.tsvInTime, !isReadOnlyBecauseOfService);
        setViewEnabled(R.id.tsvOutTime, !isReadOnlyBecauseOfService);
        setViewEnabled(R.id.detvLunch, !isReadOnlyBecauseOfService);
    }

    private void setSavable(boolean isSavable) {
        // An edit that is reverted, such as a time changed and then set back, makes the copies
        // equal again and turns saving off.
        if (mWorkingCopy.equals(mStartingSchedule)) {
            isSavable = false;
        }

        mScheduleDetailsListener.setSavable(isSavable);

        mIsSavable = isSavable;
    }

    /**
     * Only the date and lunch are disabled here. The times and the button bar stay usable for
     * split shifts.
     */
    private void setSplitShiftReadOnly(boolean isReadOnly) {
        View readOnlyHeader = getView().findViewById(R.id.read_only_header);

        ((TextView) readOnlyHeader.findViewById(R.id.tvTitleLeft)).setText(R.string.multiple_records_associated);

        readOnlyHeader.setVisibility(isReadOnly ? View.VISIBLE : View.GONE);

        setViewEnabled(R.id.dsvDate, !isReadOnly);
        setViewEnabled(R.id.detvLunch, !isReadOnly);
    }

    private void setupChangeReasons(Cursor cursor) {
        // Binds the cursor's description column to text1 and restores the remembered position. The
        // cursor is passed to the adapter directly, with no close here.
        SimpleCursorAdapter arrayAdapter = new SimpleCursorAdapter(
                getActivity(),
                R.layout.spinner_item_empty,
                cursor,
                new String[]{"description"},
                new int[]{android.R.id.text1},
                0);
        arrayAdapter.setDropDownViewResource(R.layout.spinner_item);
        DetailsSpinnerView spSite = (DetailsSpinnerView) getView().findViewById(R.id.spReasonSelection);
        spSite.setAdapter(arrayAdapter);
        spSite.setSelection(mChangeReasonIndex);
    }

    private void setupChangeReasonsLoader() {
        getLoaderManager().restartLoader(4, null, this);
    }

    private void setupOfferNotes(String offerNotes) {
        if (ToolKit.isValidStringCheck(offerNotes)) {

            setText(R.id.dvNotes, offerNotes);

            getView().findViewById(R.id.dvNotes).setVisibility(View.VISIBLE);
            getView().findViewById(R.id.tvOfferDetailsHeader).setVisibility(View.VISIBLE);
        }
    }

    private void setupOfferedEmployees(int numberOfOffers) {
        View offeredEmployees = getView().findViewById(R.id.offeredEmployees);

        offeredEmployees.setVisibility(numberOfOffers > 0 ? View.VISIBLE : View.GONE);

        // The plural resource is given the count both as quantity and as format argument, for
        // example "3" to choose the form and to show the number.
        setText(R.id.tvOffer, getResources().getQuantityString(R.plurals.offer_plural, numberOfOffers, numberOfOffers));

        offeredEmployees.setOnClickListener((View view) -> {
            mScheduleDetailsListener.showOfferedEmployees(mWorkingCopy.getScheduleDetailsId(),
                    mWorkingCopy.getDateTimeWithOffsetZone(mWorkingCopy.getScheduledWorkDateDateTime()),
                    mWorkingCopy.getJobNumber(),
                    mWorkingCopy.getJobDescription());
        });
    }

    /**
     * "<Open>" with a null number marks the shift as unassigned. setEmployee then turns the
     * negative button back to assign and marks the screen savable.
     */
    private void unassign() {
        setEmployee("<Open>", null);
    }

    private void updateBottomButtonBar() {

        ButtonBarView bbvBottomButtonBar = (ButtonBarView) getView().findViewById(R.id.bbvBottomButtonBar);
        // Uses the same employee-number test as BottomButtonBarListener, so the label always
        // matches the action taken.
        bbvBottomButtonBar.setNegativeButton(ToolKit.isValidStringCheck(mWorkingCopy.getEmployeeNumber()) ?
                R.string.unassign : R.string.assign, View.VISIBLE);
        bbvBottomButtonBar.setPositiveButton(R.string.offer, mWorkingCopy.isOfferable() ? View.VISIBLE : View.GONE);
    }

    private void validateSchedule() {
        getModel().psValidateShiftChange(mWorkingCopy);
    }

    public void addToCalendar() {
        Intent intent = mWorkingCopy.getAddToCalendarIntent(getActivity());

        getActivity().startActivity(intent);
    }

    /**
     * Schedules on jobs with predictability pay are checked by the server first, and the response
     * decides whether to continue. mJobProfile is set only when ACTION_GET_JOB_PROFILE arrives, so
     * until then the check is skipped.
     */
    public void saveSchedule() {
        if (VersionManager.usePredictabilityPay() && mJobProfile != null && mJobProfile.getPredictabilityPay()) {
            // The ACTION_PS_VALIDATE_SHIFT_CHANGE reply calls doOfferIdValidation, either directly
            // or after the user confirms the returned message.
            validateSchedule();
        } else {
            doOfferIdValidation();
        }
    }

    /**
     * Sets the employee on the schedule when assigning or unassigning an employee.
     */
    public void setEmployee(String employeeName, String employeeNumber) {

        // mDoAssign is cleared before the early return, so a pending save-and-assign ends even
        // when the same employee is picked again.
        mDoAssign = false;

        DetailsItemView employeeItem = (DetailsItemView) getView().findViewById(R.id.dvEmployee);
        // Picking the employee already on the shift changes nothing and does not mark the screen
        // savable.
        if (mWorkingCopy.getEmployeeNumber() != null && employeeNumber != null &&
                employeeNumber.equals(mWorkingCopy.getEmployeeNumber())) {
            return;
        }

        // The contact click is attached only for a real employee number on the newer accessibility
        // flow. Otherwise the row is made inert.
        employeeItem.setOnClickListener(
                ToolKit.isValidStringCheck(employeeNumber) && !VersionManager.usePreEmployeeAccessibility()
                        ? new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mScheduleDetailsListener.showContactInfo(
                                mWorkingCopy.getEmployeeName(), mWorkingCopy.getEmployeeNumber());
                    }
                } : null);

        mWorkingCopy.setEmployeeName(employeeName);

        mWorkingCopy.setEmployeeNumber(employeeNumber);

        setText(R.id.dvEmployee, ToolKit.isValidStringCheck(String.valueOf(employeeNumber)) ?
                employeeName + " " + getString(R.string.numberSign) + employeeNumber :
                employeeName);

        updateBottomButtonBar();

        setSavable(true);
    }

    @Override
    public void onRequestFinished(int id, int statusCode, Response response, Request request, ApiAction apiAction) {
        // Every path that reaches the final line stops the progress indicator. Replies with a
        // non-zero status are ignored apart from that.
        Gson gson = new Gson();
        switch (apiAction) {
            case ACTION_PS_VALIDATE_SHIFT_CHANGE:
                if (statusCode == 0) {
                    // Only the first result's message is shown, with a save question added. An
                    // empty array continues the save without asking.
                    PsValidationResult[] results = gson.fromJson
                            (response.getBody(),
                                    PsValidationResult[].class);
                    if (results.length > 0) {
                        String message = results[0].getMessage().concat("\n\nWould you like to save?");
                        Alerts.displayAlertTwoButtons(getActivity(), 0, message, "Yes", "No", new Alerts.AlertTwoButtonListener() {
                            @Override
                            public void onNegativeButtonClicked() {
                            }

                            @Override
                            public void onPositiveButtonClicked() {
                                doOfferIdValidation();
                            }
                        });
                    } else {
                        doOfferIdValidation();
                    }
                }
                break;
            case ACTION_GET_EMPLOYEE_ACCESSIBILITY:
                if (statusCode != 0) {
                    break;
                }

                EmployeeAccessibility employeeAccessibility = new Gson().fromJson(response.getBody(), EmployeeAccessibility.class);
                disableEmployeeClickIfNecessary(employeeAccessibility);
                break;
            case ACTION_GET_JOB_PROFILE:
                if (statusCode != 0) {
                    break;
                }

                mJobProfile = gson.fromJson(response.getBody(), JobProfile.class);
                // The address row stays hidden when the profile can't be parsed or has no valid
                // address, but mJobProfile is still updated.
                if (mJobProfile == null || !mJobProfile.hasValidJobAddress()) {
                    break;
                }

                String address = mJobProfile.formattedJobAddressMultiline();
                DetailsItemView dvAddress = (DetailsItemView) getView().findViewById(R.id.dvAddress);
                dvAddress.setPrimaryText(address);
                dvAddress.setVisibility(View.VISIBLE);

                dvAddress.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        final String geocodeUri = mJobProfile.formattedJobAddressUri();
                        // A geo: query is tried first. If no app handles it, the same encoded
                        // address is opened as a web maps search.
                        try {
                            String uri = "geo:0,0?q=" + Uri.encode(geocodeUri);
                            getActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
                        } catch (ActivityNotFoundException e) {

                            String uri = "http://www.google.com/maps?q=" + Uri.encode(geocodeUri);
                            getActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
                        }
                    }
                });

                break;
            case ACTION_GET_EMPLOYEES_FOR_OFFERED_POSITION:
                if (statusCode == 0 && getView() != null) {
                    JsonParser jsonParser = new JsonParser();
                    // The offer count is the size of the JSON array in the reply body.
                    int numberOfOffers = jsonParser.parse(response.getBody()).getAsJsonArray().size();

                    setupOfferedEmployees(numberOfOffers);
                }
                break;
            case ACTION_PS_UPDATE_AND_ASSIGN_UNASSIGN_EMPLOYEE:
            case ACTION_PS_UPDATE_AND_ASSIGN_UNASSIGN_EMPLOYEE_MULTIPLE:
                if (statusCode == 0) {

                    PSAssignEmployeeResponse result = gson.fromJson
                            (response.getBody(),
                                    PSAssignEmployeeResponse.class);

                    final String dateChanged = DateTimeUtils.cleanChangedDateResponse(result.getDateChanged());

                    // An empty cleaned change date is treated as stale data. The user is alerted,
                    // and the schedules are refreshed after the button is pressed. The early
                    // return skips the final stop call, so progress is stopped here first.
                    if (!ToolKit.isValidStringCheck(dateChanged)) {
                        ToolKit.stopprogess();

                        Alerts.displayAlertOneButton(getActivity(),
                                R.string.scheduling_out_of_date,
                                R.string.ok,
                                new Alerts.AlertOneButtonListener() {
                                    @Override
                                    public void onButtonClicked() {

                                        refreshSchedules();
                                    }
                                });

                        return;
                    }

                    if (result.getIsSuccessful()) {
                        onSaveSuccess(dateChanged);
                    } else {
                        onSaveFail(result);
                    }
                }
                break;
            case ACTION_COMPUTE_HOURS:
                if (statusCode == 0) {

                    // The server returns gross hours as a bare float, and calculateHours takes the
                    // current lunch off it.
                    mHoursWithoutLunch = gson.fromJson(response.getBody(), float.class);

                    calculateHours(mHoursWithoutLunch);
                }
                break;
            case ACTION_GET_PERSONNEL_SCHEDULE:
            case ACTION_GET_MY_SCHEDULE:
            case ACTION_GET_OPEN_POSITIONS:
                if (statusCode == 0) {
                    // These list replies follow refreshSchedules after stale data, and they close
                    // the screen like a completed save.
                    mScheduleDetailsListener.onSaveComplete();
                }
                break;
        }
        ToolKit.stopprogess();
    }

    /**
     * Contract the host activity must implement, checked in onAttach.
     */
    public interface ScheduleDetailsListener {

        void onSaveComplete();

        void setAddToCalenderEnabled(boolean isEnabled);

        void setDetailBarText(String mainText, String subText);

        void setSavable(boolean isSavable);

        void setToolbarTitle(int resourceId);

        void showContactInfo(String contactName, String contactEmployeeNumber);

        void showOfferedEmployees(int scheduleDetailsId, DateTime scheduledWorkDate, String jobNumber, String jobDescription);

        void startAssign(Schedule schedule);

        void startOffer(Schedule mWorkingCopy);
    }

    private class BottomButtonBarListener implements ButtonBarView.ButtonBarListener {

        @Override
        public void onNegativeButtonClick() {
            // Assigned shifts are unassigned at once, while open shifts go through the assignment
            // check.
            if (ToolKit.isValidStringCheck(mWorkingCopy.getEmployeeNumber())) {
                unassign();
            } else {
                assignClick();
            }
        }

        @Override
        public void onPositiveButtonClick() {
            offerClick();
        }
    }

    private class LunchChangeListener implements TextWatcher {

        @Override
        public void afterTextChanged(Editable s) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        /**
         * Input is handled in three cases. Unparsable text, such as a lone ".", returns before
         * anything changes. An empty field sets lunch to zero and net hours to gross. Any other
         * value is checked against gross hours: with gross 8.0, typing "1" gives 7.0 net hours,
         * while "9" shows an alert whose button sets the field text to 8.0.
         */
        @Override
        public void onTextChanged(CharSequence changedLunch, int start, int before, int count) {
            if (changedLunch.length() > 0) {

                float lunch;

                try {
                    lunch = Float.valueOf(changedLunch.toString());
                } catch (NumberFormatException e) {
                    return;
                }

                if (lunch > mHoursWithoutLunch) {

                    Alerts.displayAlertOneButton(getActivity(), R.string.luch_exceeds_hours, R.string.ok, new Alerts.AlertOneButtonListener() {

                        @Override
                        public void onButtonClicked() {
                            setText(R.id.detvLunch, String.valueOf(mHoursWithoutLunch));
                        }
                    });
                } else {
                    mWorkingCopy.setLunch(lunch);

                    calculateHours(mHoursWithoutLunch);
                }
            } else {
                mWorkingCopy.setLunch(0.0f);
                mWorkingCopy.setHours(mHoursWithoutLunch);
                setText(R.id.dvHours, String.valueOf(mWorkingCopy.getHours()));
            }

            // Runs for empty input and for the over-limit case too. setSavable still turns saving
            // off if the copies are equal.
            setSavable(true);
        }
    }

}
