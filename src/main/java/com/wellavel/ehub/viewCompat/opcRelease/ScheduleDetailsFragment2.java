/*
 * Shows and edits one scheduled work cell. A CursorLoader reads the cell's row from the local
 * schedules provider, using the id and work date from the fragment arguments, and populateView
 * fills the screen and decides which controls can be edited. The click, date and lunch listeners
 * record edits in `changed` and `assignPending` and tell the host activity through
 * ScheduleDetailsListener. saveSchedule sends the update or assign/unassign call to the model.
 * onRequestFinished chains the replies: update, then saveHours, then assign if needed, then local
 * row updates and completion. onAttach must supply the listener, and onCreate must read the
 * arguments before the loader is built.
 */
package com.wellavel.ehub.viewCompat.opcRelease;

import android.animation.LayoutTransition;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.LoaderManager;
import android.app.TimePickerDialog;
import android.content.ContentValues;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AppCompatActivity;

import com.wellavel.ehub.database.EHubContract;
import com.wellavel.ehub.di.ModelComponent;
import com.wellavel.ehub.fragment.BaseFragment;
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
import com.wellavel.ehub.util.ToolKit;

import java.util.Calendar;
import java.util.Date;

import org.ehub1100.eh.ui.R;
import org.joda.time.DateTime;

import app.actions.ApiAction;
import app.actions.ScheduleType;

/**
 * The host activity must implement ScheduleDetailsListener. The raw LoaderCallbacks type makes the
 * loader hand back a plain Object.
 */
public class ScheduleDetailsFragment2 extends BaseFragment implements LoaderManager.LoaderCallbacks, OnRequestFinishedListener {

    /**
     * Argument keys. newInstance writes them and onCreate reads them back.
     */
    private static final String MODE = "mode";
    private static final String SCHEDULE_DETAILS_ID = "scheduleDetailsId";
    private static final String SCHEDULED_WORK_DATE = "scheduledWorkDate";

    /**
     * Used together with scheduledWorkDate as the loader's selection.
     */
    private int scheduleDetailsId;
    /**
     * Row key read from the cursor. It identifies the cell in local updates, deletes and every
     * scheduling service call.
     */
    private int cellId;
    /**
     * Starts as the row's value and is replaced by each successful update or assign reply. It is
     * passed back on the next update or assign call.
     */
    private String dateChanged;

    /**
     * Scheduled work date from the row. It is the date picker's lower bound and the reference for
     * nextDay. The date click shifts it by one day and back, which leaves its time at 23:59.
     */
    private Calendar workDate;
    /**
     * Read from the arguments; its millis are matched against the scheduledworkdate column in
     * onCreateLoader.
     */
    private DateTime scheduledWorkDate;
    /**
     * Starts from the row. It becomes true when the picked date falls after the scheduled day and
     * is sent with the update call.
     */
    private boolean nextDay;

    /**
     * Chooses the read-only rules, which model call refreshSchedules makes, and whether
     * updateCellRecord deletes the open-position row.
     */
    private ScheduleType mode;
    private String employeeNumber;
    /**
     * Gross hours, lunch included. Set in populateView and replaced by the body of an
     * ACTION_COMPUTE_HOURS reply.
     */
    private float hours = 0;
    private String jobNumber;
    private String jobDescription;
    /**
     * Set by any date, time or lunch edit. saveSchedule sends the update call only when it is
     * true.
     */
    private boolean changed = false;
    /**
     * Set when an employee is picked or removed. It makes the assign/unassign call run after the
     * update, or alone when nothing else changed.
     */
    private boolean assignPending = false;

    /**
     * The host activity, cast in onAttach. Every save-state and selection callback goes through
     * it.
     */
    private ScheduleDetailsListener listener;

    private TextView inTimeView;
    private TextView employeeView;
    private TextView outTimeView;
    private EditText lunchView;
    private TextView dateView;
    private TextView hoursView;

    /**
     * One shared watcher, attached only in the editable branch of populateView.
     */
    private LunchTextWatcher lunchWatcher = new LunchTextWatcher();

    /**
     * The raw callback receives an Object; it is cast to Cursor and forwarded to the typed
     * overload.
     */
    @Override
    public void onLoadFinished(Loader arg0, Object arg1) {
        onLoadFinished(arg0, (Cursor) arg1);
    }

    public void onLoadFinished(Loader arg0, Cursor arg1) {
        populateView(arg1);
    }

    /**
     * Shows serviceHours minus the number typed as lunch; for example 8.0 and "0.5" show "7.5". An
     * empty or non-numeric lunch makes Float.valueOf throw NumberFormatException, and then
     * serviceHours is shown unchanged.
     */
    private void calculateHours(float serviceHours) {
        try {
            hoursView.setText(String.valueOf(serviceHours - Float.valueOf(lunchView.getText().toString())));
        } catch (NumberFormatException e) {
            hoursView.setText(String.valueOf(serviceHours));
        }
    }

    /**
     * Uses only the first row. On an empty cursor nothing is filled, so the view fields other than
     * employeeView stay unassigned.
     */
    private void populateView(Cursor data) {
        if (data.getCount() > 0) {

            // A new cursor sits before the first row, so it must be moved before any column is
            // read.
            data.moveToFirst();

            employeeNumber = data.getString(data.getColumnIndex("employeeNumber"));
            cellId = data.getInt(data.getColumnIndex("cellID"));
            dateChanged = data.getString(data.getColumnIndex("dateChanged"));
            jobNumber = data.getString(data.getColumnIndex("jobNumber"));
            jobDescription = data.getString(data.getColumnIndex("jobdescription"));
            // Integer flags from the row; any value above zero counts as true.
            boolean cellLocked = data.getInt(data.getColumnIndex("cellLocked")) > 0 ? true : false;
            boolean multipleCells = data.getInt(data.getColumnIndex("multipleCells")) > 0 ? true : false;

            ScheduleClickListener scheduleClickListener = new ScheduleClickListener();

            // With no employee number the cell shows the name alone and hides the remove icon.
            // Otherwise the text becomes name, space, number sign, number, which updateCellRecord
            // later strips back off.
            if (!ToolKit.isValidStringCheck(employeeNumber)) {
                getView().findViewById(R.id.ivRemoveEmployee).setVisibility(View.GONE);
                employeeView.setText(data.getString(data.getColumnIndex("employeeName")));
            } else {
                String employeeString = data.getString(data.getColumnIndex("employeeName")) + " " + getString(R.string.numberSign) + data.getString(data.getColumnIndex("employeeNumber"));
                employeeView.setText(employeeString);
            }

            View headLayout = getView().findViewById(R.id.header);
            TextView headerLine1 = (TextView) headLayout.findViewById(R.id.tvTitleLeft);
            headerLine1.setText(data.getString(data.getColumnIndex("jobdescription")));

            TextView headerLine2 = (TextView) headLayout.findViewById(R.id.tvTitleRight);
            // A local string prefixed with the number sign, used only for the header; the
            // jobNumber field keeps the raw value.
            String jobNumber = getString(R.string.numberSign) + data.getString(data.getColumnIndex("jobNumber"));
            headerLine2.setText(jobNumber);

            //postDescription
            TextView postDescription = (TextView) getView().findViewById(R.id.tvPostDescription);
            String postDescriptionText = data.getString(data.getColumnIndex("postdescription"));
            postDescription.setText(postDescriptionText);


            //dateSelector
            dateView = (TextView) getView().findViewById(R.id.tvDateSelector);
            // The workDate millis are formatted for display. addToCalendar and the date click
            // parse this text back with the pattern "MMMM dd, yyyy".
            String fullDate = DateTimeFormat.get(DateTimeFormat.DATE_DETAIL, data.getLong(data.getColumnIndex("workDate")));
            dateView.setText(fullDate);

            //The scheduled work date bounds the date picker's min and max days
            workDate = Calendar.getInstance();
            workDate.setTime(new Date(data.getLong(data.getColumnIndex("scheduledworkdate"))));

            nextDay = data.getInt(data.getColumnIndex("nextDay")) > 0;

            //inTimeSelector
            boolean inTimeExists = !data.isNull(data.getColumnIndex("intime"));
            inTimeView = (TextView) getView().findViewById(R.id.tvInTimeSelector);
            inTimeView.setText(inTimeExists ? (DateTimeFormat.getTimeUsingDeviceSetting(getActivity(), data.getLong(data.getColumnIndex("intime")))) : getString(R.string.select_time));

            //outTimeSelector
            boolean outTimeExists = !data.isNull(data.getColumnIndex("outtime"));
            outTimeView = (TextView) getView().findViewById(R.id.tvOutTimeSelector);
            outTimeView.setText(outTimeExists ? (DateTimeFormat.getTimeUsingDeviceSetting(getActivity(), data.getLong(data.getColumnIndex("outtime")))) : getString(R.string.select_time));

            //etLunch
            lunchView = (EditText) getView().findViewById(R.id.etLunch);
            // May be null or empty; hours adds it only when ToolKit accepts it as a valid string.
            String lunch = data.getString(data.getColumnIndex("lunch"));
            lunchView.setText(lunch);

            //tvHoursValue
            hoursView = (TextView) getView().findViewById(R.id.tvHoursValue);
            // The stored, lunch-deducted hours, shown as they are.
            hoursView.setText(data.getString(data.getColumnIndex("hours")));

            // hours holds the gross service hours, lunch included, so that calculateHours can
            // subtract whatever lunch is typed later. For example, 7.5 stored hours with a lunch
            // of 0.5 gives 8.0. An empty or null lunch counts as 0.
            hours = data.getFloat(data.getColumnIndex("hours")) + (ToolKit.isValidStringCheck(lunch) ? Float.valueOf(lunch) : 0);

            // Three cases. A non-supervisor viewing their own schedule gets every control
            // disabled, and save is enabled only when both times exist. A cell missing either time
            // is made non-clickable. Only the remaining case wires up the click listeners and the
            // lunch watcher.
            if (mode == ScheduleType.MY_SCHEDULE && UserManager.getUser().getUserType() != UserType.ESS_SUPERVISOR) {
                dateView.setEnabled(false);
                inTimeView.setEnabled(false);
                employeeView.setEnabled(false);
                outTimeView.setEnabled(false);
                lunchView.setEnabled(false);

                getView().findViewById(R.id.ivRemoveEmployee).setVisibility(View.GONE);
                if (inTimeExists && outTimeExists) {
                    listener.setSaveEnabled(true);
                } else {
                    listener.setSaveEnabled(false);
                }

            } else if (!inTimeExists || !outTimeExists) {
                dateView.setClickable(false);
                inTimeView.setClickable(false);
                employeeView.setClickable(false);
                outTimeView.setClickable(false);
                getView().findViewById(R.id.ivRemoveEmployee).setClickable(false);
                lunchView.setEnabled(false);
            } else {
                dateView.setClickable(true);
                inTimeView.setClickable(true);
                employeeView.setClickable(true);
                outTimeView.setClickable(true);
                lunchView.setClickable(true);

                dateView.setOnClickListener(scheduleClickListener);
                inTimeView.setOnClickListener(scheduleClickListener);
                employeeView.setOnClickListener(scheduleClickListener);
                outTimeView.setOnClickListener(scheduleClickListener);
                // The watcher is attached after lunchView.setText above, so filling the field on
                // load does not mark the cell changed.
                lunchView.addTextChangedListener(lunchWatcher);
            }

            //Security - make schedule details read-only if user doesn't have the right permissions
            if (!inTimeExists || !outTimeExists || cellLocked || multipleCells
                    || UserManager.getUser().getUserType() != UserType.ESS_SUPERVISOR
                    || AuthorizationProvider.getInstance().hasPermissions(AuthorizationProvider.Screens.PS_PersonnelScheduling, AuthorizationProvider.ScreenFeatures.ReadOnly)) {
                setReadOnly(true);
            } else {
                setReadOnly(false);

                // Shows the open label, clears the employee number and sets assignPending, so the
                // next save sends assign/unassign with an empty number.
                View.OnClickListener removeEmployeeListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        employeeView.setText(R.string.scheduling_open);
                        employeeNumber = "";
                        listener.onSaveStarted();
                        listener.setSavable(true);
                        assignPending = true;
                    }
                };

                getView().findViewById(R.id.ivRemoveEmployee).setOnClickListener(removeEmployeeListener);
            }
        }

    }

    /**
     * The DateTime and ScheduleType are stored as Serializable, and onCreate casts them back.
     */
    public static ScheduleDetailsFragment2 newInstance(int scheduleDetailsId, DateTime scheduledWorkDate, ScheduleType mode) {
        ScheduleDetailsFragment2 fragment = new ScheduleDetailsFragment2();

        Bundle args = new Bundle();
        args.putInt(SCHEDULE_DETAILS_ID, scheduleDetailsId);
        args.putSerializable(SCHEDULED_WORK_DATE, scheduledWorkDate);
        args.putSerializable(MODE, mode);
        fragment.setArguments(args);

        return fragment;
    }

    public ScheduleDetailsFragment2() {
        // Required empty public constructor
    }

    /**
     * Reloads the list that matches the mode: job modes by job number, employee modes by employee
     * number, open modes by open-position details. The spinner started here is stopped in
     * onRequestFinished on the three get actions.
     */
    private void refreshSchedules() {
        ToolKit.startProgress(getActivity(), R.string.loading);
        switch (mode) {
            case JOB_SCHEDULE:
            case FILTERABLE_SCHEDULE:
                ((ISchedulesModel) getModel()).getScheduleDetails(jobNumber, "");
                break;
            case MY_SCHEDULE:
            case EMPLOYEE_SCHEDULE:
                ((ISchedulesModel) getModel()).getScheduleDetails("", employeeNumber);
                break;
            case OPEN_JOB_SCHEDULE:
            case OPEN_SCHEDULE:
                // A job number gives a 30-day window; without one it is 14 days.
                int days = ToolKit.isValidStringCheck(jobNumber) ?
                        30 :
                        14;
                ((ISchedulesModel) getModel()).getOpenPositionDetails(days);
        }
    }

    /**
     * Writes the displayed employee and the new changed date to this cell's local row. The display
     * suffix is removed first, so "Name #42" with number 42 is stored as "Name". With an empty
     * number the text, such as the open label, is stored as shown.
     */
    private void updateCellRecord(String changedDate) {
        ContentValues values = new ContentValues();

        String employeeName = employeeView.getText().toString();
        String numberSuffix = " " + getString(R.string.numberSign) + employeeNumber;
        if (ToolKit.isValidStringCheck(employeeNumber) && employeeName.endsWith(numberSuffix)) {
            employeeName = employeeName.substring(0, employeeName.length() - numberSuffix.length());
        }
        values.put("employeeName", employeeName);
        values.put("employeeNumber", employeeNumber);
        values.put("dateChanged", changedDate);

        getActivity().getContentResolver().update(EHubContract.Schedules.CONTENT_URI, values, "cellID = " + cellId, null);
        // In the open modes, once an employee is assigned, the cell's row whose moduleType is 1 is
        // deleted from the local provider.
        if ((mode == ScheduleType.OPEN_JOB_SCHEDULE
                || mode == ScheduleType.OPEN_SCHEDULE)
                && ToolKit.isValidStringCheck(employeeNumber)) {
            String selection = "moduleType = 1 AND cellID = " + cellId;
            getActivity().getContentResolver().delete(EHubContract.Schedules.CONTENT_URI, selection, null);
        }
    }

    /**
     * Toggles the read-only banner, the employee label text and the enabled state of the editors.
     * It dims the remove icon to 0.2 alpha; whether a click works depends on populateView
     * attaching the handler.
     */
    private void setReadOnly(boolean readOnly) {
        View readOnlyBar = getView().findViewById(R.id.read_only_header);
        TextView readOnlyTextLeft = (TextView) readOnlyBar.findViewById(R.id.tvTitleLeft);
        readOnlyTextLeft.setText(R.string.readOnly);
        readOnlyBar.setVisibility(readOnly ? View.VISIBLE : View.GONE);
        setText(R.id.tvSelectEmployee, getString(readOnly ? R.string.employee : R.string.employee_optional));

        getView().findViewById(R.id.tvEmployeeSelector).setEnabled(!readOnly);

        dateView.setEnabled(!readOnly);
        inTimeView.setEnabled(!readOnly);
        outTimeView.setEnabled(!readOnly);
        lunchView.setEnabled(!readOnly);

        getView().findViewById(R.id.ivRemoveEmployee).setAlpha(readOnly ? 0.2f : 1.0f);
    }

    /**
     * Stores the hours text on screen, which is net of lunch, into the cell's row. It runs only
     * after an update reply carrying a valid changed date.
     */
    private void saveHours() {
        ContentValues values = new ContentValues();
        values.put("hours", hoursView.getText().toString());
        getActivity().getContentResolver().update(EHubContract.Schedules.CONTENT_URI, values, "cellID = ?", new String[]{String.valueOf(cellId)});
    }

    @Override
    protected void injectComponent(ModelComponent component) {
        component.inject(this);
    }

    /**
     * Depends on onCreate having set scheduleDetailsId and scheduledWorkDate. The date is matched
     * as epoch millis.
     */
    @Override
    public Loader onCreateLoader(int id, Bundle args) {
        return new CursorLoader(getActivity(), EHubContract.Schedules.CONTENT_URI, null, "scheduleDetailsId = ? AND scheduledworkdate = ? ", new String[]{String.valueOf(scheduleDetailsId), String.valueOf(scheduledWorkDate.getMillis())}, null);
    }

    @Override
    public void onLoaderReset(Loader arg0) {

    }

    /**
     * Apart from the three get actions, which always stop the spinner, each action is handled only
     * when status is 0.
     */
    @Override
    public void onRequestFinished(int sourceId, int status, Response result, Request request, ApiAction action) {
        switch (action) {
            case ACTION_GET_MY_SCHEDULE:
            case ACTION_GET_OPEN_POSITIONS:
            case ACTION_GET_PERSONNEL_SCHEDULE:
                ToolKit.stopprogess();
                if (status == 0) {
                    listener.onSaveComplete();
                }
                break;
            // The reply body is parsed as gross hours and kept in `hours`. Later lunch edits
            // subtract from this value, and calculateHours shows the net result now.
            case ACTION_COMPUTE_HOURS:
                if (status == 0) {
                	hours = Float.valueOf(result.getBody());
                    calculateHours(hours);
                }
                break;
            // A usable changed date is stored, the hours are saved, and then either the pending
            // assign call is chained or the save completes. An unusable date means the cell is out
            // of date: an alert is shown, and its OK button reloads the schedules.
            case ACTION_PERSONNEL_SCHEDULING_UPDATE:
                if (status == 0) {
                    String passwordChangedDate = DateTimeUtils.cleanChangedDateResponse(result.getBody());
                    if (ToolKit.isValidStringCheck(passwordChangedDate)) {
                        dateChanged = passwordChangedDate;
                        saveHours();
                        if (assignPending) {
                            ((ISchedulesModel) getModel()).personnelSchedulingAssignUnassign(cellId, passwordChangedDate, employeeNumber);
                        } else {
                            ToolKit.stopprogess();
                            listener.onSaveComplete();
                        }
                    } else {
                        ToolKit.stopprogess();
                        Alerts.displayAlertOneButton(getActivity(), R.string.scheduling_out_of_date, R.string.ok, new Alerts.AlertOneButtonListener() {
                            @Override
                            public void onButtonClicked() {
                                refreshSchedules();
                            }
                        });
                    }
                }
                break;
            // The new changed date is stored and written to the local row with the employee
            // fields, then the save completes.
            case ACTION_PERSONNEL_SCHEDULING_ASSIGN_UNASSIGN:
                if (status == 0) {
                    String passwordChangedDate = DateTimeUtils.cleanChangedDateResponse(result.getBody());
                    dateChanged = passwordChangedDate;
                    updateCellRecord(passwordChangedDate);
                    ToolKit.stopprogess();
                    listener.onSaveComplete();
                }
        }
    }


    /**
     * An edited cell sends times in service format, the raw lunch text and nextDay; the spinner
     * runs only on this path. A cell with only an employee change sends assign/unassign directly.
     * With neither, only onSaveStarted is called.
     */
    public void saveSchedule() {
        listener.onSaveStarted();
        if (changed) {
            String inTime = DateTimeUtils.formatTimeForServiceCall(inTimeView.getText().toString());
            String outTime = DateTimeUtils.formatTimeForServiceCall(outTimeView.getText().toString());
            ((ISchedulesModel) getModel()).personnelSchedulingUpdate(cellId, dateChanged, inTime, outTime, lunchView.getText().toString(), nextDay);
            ToolKit.startProgress(getActivity(), R.string.saving);
        } else if (assignPending) {
            ((ISchedulesModel) getModel()).personnelSchedulingAssignUnassign(cellId, dateChanged, employeeNumber);
        }

    }

    /**
     * Builds an ACTION_EDIT calendar intent from the displayed text. It takes the day from
     * dateView and the hour and minute from the time fields. Any exception from parsing or from
     * starting the activity is caught and printed, and no calendar screen opens.
     */
    public void addToCalendar() {
        try {
            // Intent to create calendar event
            Intent intent = new Intent(Intent.ACTION_EDIT);
            intent.setType("vnd.android.cursor.item/event");

            intent.putExtra(CalendarContract.Events.TITLE, getString(R.string.scheduled_to_work));    // event title
            intent.putExtra(CalendarContract.Events.EVENT_LOCATION, jobDescription);  // job description

            // Setup date and start / end times
            Calendar dateSelectorCalendar = Calendar.getInstance();
            dateSelectorCalendar.setTime(DateTimeUtils.convertingStringtoDate(dateView.getText().toString(), "MMMM dd, yyyy"));

            Calendar dateSelectorCalendarEnd = Calendar.getInstance();
            dateSelectorCalendarEnd.setTime(DateTimeUtils.convertingStringtoDate(dateView.getText().toString(), "MMMM dd, yyyy"));

            Calendar inTimeCalendar = Calendar.getInstance();
            inTimeCalendar.setTime(DateTimeUtils.convertingStringtoDate(inTimeView.getText().toString(), DateTimeUtils.timeFormat(getActivity()).toLocalizedPattern()));

            Calendar outTimeCalendar = Calendar.getInstance();
            outTimeCalendar.setTime(DateTimeUtils.convertingStringtoDate(outTimeView.getText().toString(), DateTimeUtils.timeFormat(getActivity()).toLocalizedPattern()));

            dateSelectorCalendar.set(Calendar.HOUR_OF_DAY, inTimeCalendar.get(Calendar.HOUR_OF_DAY));
            dateSelectorCalendar.set(Calendar.MINUTE, inTimeCalendar.get(Calendar.MINUTE));
            intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, dateSelectorCalendar.getTimeInMillis());    // start time

            dateSelectorCalendarEnd.set(Calendar.HOUR_OF_DAY, outTimeCalendar.get(Calendar.HOUR_OF_DAY));
            dateSelectorCalendarEnd.set(Calendar.MINUTE, outTimeCalendar.get(Calendar.MINUTE));
            intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, dateSelectorCalendarEnd.getTimeInMillis());    // end time

            intent.putExtra(CalendarContract.Events.AVAILABILITY, CalendarContract.Events.AVAILABILITY_BUSY);    // available or busy

            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts the loader with id 1. employeeView is looked up here because setEmployee and the
     * remove handler use it; the other views are found in populateView. A non-supervisor viewing
     * their own schedule has all employee controls hidden.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        getLoaderManager().initLoader(1, null, this);
        employeeView = (TextView) getView().findViewById(R.id.tvEmployeeSelector);

        if (mode == ScheduleType.MY_SCHEDULE && UserManager.getUser().getUserType() != UserType.ESS_SUPERVISOR) {
            employeeView.setVisibility(TextView.GONE);
            getView().findViewById(R.id.ivRemoveEmployee).setVisibility(View.GONE);
            getView().findViewById(R.id.tvSelectEmployee).setVisibility(View.GONE);
        }

        ((AppCompatActivity)(getActivity())).getSupportActionBar().setTitle(R.string.employeeSchedule);
    }

    /**
     * Assumes the root layout declares a LayoutTransition. getLayoutTransition returns null when
     * the layout has none.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        RelativeLayout rootLayout = (RelativeLayout) view.findViewById(R.id.rlScheduleDetails);
        //Animate changes of the layout
        LayoutTransition transition = rootLayout.getLayoutTransition();
        transition.enableTransitionType(LayoutTransition.CHANGING);
    }

    /**
     * Called by the host after an employee is chosen. An empty number hides the remove icon;
     * otherwise the "name #number" form is shown.
     */
    public void setEmployee(String employeeName, String employeeNumber) {
        this.employeeNumber = employeeNumber;

        if (!ToolKit.isValidStringCheck(employeeNumber)) {
            employeeView.setText(employeeName);
            getView().findViewById(R.id.ivRemoveEmployee).setVisibility(View.GONE);
        } else {
            employeeView.setText(employeeName + " " + getString(R.string.numberSign) + employeeNumber);
            getView().findViewById(R.id.ivRemoveEmployee).setVisibility(View.VISIBLE);
        }

        submitScheduleEdits();
    }

    /**
     * With an employee number, the current times, in service format, and the lunch text go to the
     * host's saveDetails. Without one, the host is only told the cell can be saved.
     */
    private void submitScheduleEdits() {
        if (ToolKit.isValidStringCheck(employeeNumber)) {
            String currentInTime = DateTimeUtils.formatTimeForServiceCall(inTimeView.getText().toString());
            String currentOutTime = DateTimeUtils.formatTimeForServiceCall(outTimeView.getText().toString());
            String currentLunch = lunchView.getText().toString();
            listener.saveDetails(employeeNumber, cellId, currentInTime, currentOutTime, currentLunch, nextDay);
        } else {
            listener.setSavable(true);
        }
    }

    /**
     * Sends each click to the date picker, the time picker or employee selection, depending on the
     * clicked view's id.
     */
    private class ScheduleClickListener implements View.OnClickListener {

        @Override
        public void onClick(final View view) {
            final String currentValue = ((TextView) view).getText().toString();
            if (view.getId() == R.id.tvDateSelector) {
                // `changed` is set as soon as the picker opens, before any date is picked.
                changed = true;
                Date date = DateTimeUtils.convertingStringtoDate(currentValue, "MMMM dd, yyyy");

                final Calendar c = Calendar.getInstance();
                c.setTime(date);

                DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), new DatePickedListener(currentValue), c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
                // The picker allows the scheduled day through 23:59 of the next day. workDate is
                // moved forward for the maximum and back a day, so it stays on the scheduled day
                // but now at 23:59.
                datePickerDialog.getDatePicker().setMinDate(workDate.getTimeInMillis());
                workDate.add(Calendar.DAY_OF_MONTH, 1);
                workDate.set(Calendar.HOUR_OF_DAY, 23);
                workDate.set(Calendar.MINUTE, 59);
                datePickerDialog.getDatePicker().setMaxDate(workDate.getTimeInMillis());
                workDate.add(Calendar.DAY_OF_MONTH, -1);

                datePickerDialog.show();
            } else if (view.getId() == R.id.tvInTimeSelector || view.getId() == R.id.tvOutTimeSelector) {
                changed = true;
                Date date = DateTimeUtils.convertingStringtoDate(currentValue, DateTimeUtils.timeFormat(getActivity()).toLocalizedPattern());

                Calendar c = Calendar.getInstance();
                c.setTime(date);

                // timeHandled lets the body run at most once for each dialog.
                TimePickerDialog time = new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {

                    boolean timeHandled = false;

                    @Override
                    public void onTimeSet(TimePicker arg0, int hourOfDay,
                                          int minute) {
                        if (!timeHandled) {
                            String newTime = DateTimeUtils.formatTime(getActivity(), hourOfDay, minute);
                            ((TextView) view).setText(newTime);
                            // Only a real change asks the model to compute hours from both
                            // displayed times. The version flag chooses the plain call or the one
                            // that also takes the job number. The reply arrives as
                            // ACTION_COMPUTE_HOURS.
                            if (!newTime.equals(currentValue)) {
                                if (VersionManager.usePreRoundHoursDefaults()) {
                                    ((ISchedulesModel) getModel()).computeHours(DateTimeUtils.formatTimeForServiceCall(inTimeView.getText().toString()), DateTimeUtils.formatTimeForServiceCall(outTimeView.getText().toString()));
                                } else {
                                    ((ISchedulesModel) getModel()).computeHoursByJob(DateTimeUtils.formatTimeForServiceCall(inTimeView.getText().toString()), DateTimeUtils.formatTimeForServiceCall(outTimeView.getText().toString()), jobNumber);
                                }
                                changed = true;
                                listener.setSavable(true);
                            }
                            timeHandled = true;
                        }

                    }
                }, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), false);

                time.show();
            } else if (view.getId() == R.id.tvEmployeeSelector) {
                // The host shows the employee chooser and reports back through setEmployee.
                assignPending = true;
                listener.onSelectEmployee();
            }
        }

    }

    /**
     * Marks the cell changed on every lunch edit and keeps the hours field in step with the typed
     * lunch.
     */
    private class LunchTextWatcher implements TextWatcher {

        @Override
        public void afterTextChanged(Editable s) {
            changed = true;
            listener.setSavable(true);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // For example, with hours 8.0, typing "1" shows 7.0 and clearing the field shows 8.0
            // again.
            if (s.length() > 0) {
                calculateHours(hours);
            } else {
                hoursView.setText(String.valueOf(hours));
            }
        }
    }

    /**
     * Keeps the date shown when the picker opened, so a save is offered only for a real change.
     * dateHandled makes onDateSet act once.
     */
    private class DatePickedListener implements DatePickerDialog.OnDateSetListener {

        private String originalDate;
        private boolean dateHandled = false;

        public DatePickedListener(String currentValue) {
            this.originalDate = currentValue;
        }

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            if (!dateHandled) {
                String newDate = DateTimeUtils.formatDateForDisplay(year, monthOfYear, dayOfMonth);
                Calendar test = Calendar.getInstance();
                test.setTime(DateTimeUtils.convertingStringtoDate(newDate, "MMMM dd, yyyy"));

                // The parsed date falls at the start of its day and workDate sits at 23:59 of the
                // scheduled day. So the next day compares greater and sets nextDay, while the
                // scheduled day itself compares smaller and clears it.
                if (test.compareTo(workDate) == 1) {
                    nextDay = true;
                } else {
                    nextDay = false;
                }

                dateView.setText(newDate);

                dateHandled = true;

                if (!originalDate.equals(newDate)) {
                    changed = true;
                    listener.setSavable(true);
                }
            }

        }

    }

    /**
     * Implemented by the host activity. The fragment reports selection and save state through it
     * and never drives the save buttons directly.
     */
    public static interface ScheduleDetailsListener {
        public void onSelectEmployee();

        public void saveDetails(String newEmployeeNumber, int cellId, String inTime, String outTime, String lunch, boolean isNextDay);

        public void setSavable(boolean savable);

        public void setSaveEnabled(boolean saveEnabled);

        public void onSaveStarted();

        public void onSaveComplete();
    }

    /**
     * Fails fast with a clear message when the host activity does not implement the listener.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            listener = (ScheduleDetailsListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement ScheduleDetailsListener.");
        }
    }

    /**
     * Reads the arguments written by newInstance. They must be present before onCreateLoader runs.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mode = (ScheduleType) getArguments().getSerializable(MODE);
        scheduleDetailsId = getArguments().getInt(SCHEDULE_DETAILS_ID);
        scheduledWorkDate = (DateTime) getArguments().getSerializable(SCHEDULED_WORK_DATE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the view to the container
        // itself.
        return inflater.inflate(R.layout.fragment_schedule_details_compat, container, false);
    }
}
