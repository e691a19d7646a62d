/*
 * Shows one tab's list of schedule rows, read through a CursorLoader from the schedules content
 * URI, with the row filter chosen by the ScheduleType passed in the arguments. The host activity
 * must implement ScheduleListener, which receives the header text, row taps and whether any shift
 * can be acknowledged. Arguments are read in onCreate, and the adapter and loader 1 are set up in
 * onActivityCreated. Each finished load swaps the cursor, rewrites the header, logs a row-count
 * event for some modes and recomputes the accept flag. Text filtering and job filtering both
 * restart loader 1: the first with a search selection, the second with the mode's default
 * selection.
 */
package com.wellavel.ehub.fragment;

import android.app.Activity;
import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.annimon.stream.Stream;
import com.wellavel.ehub.adapter.FragmentTabAdapter;
import com.wellavel.ehub.adapter.SchedulesAdapter;
import com.wellavel.ehub.analytics.AnalyticsEvent;
import com.wellavel.ehub.analytics.AnalyticsManager;
import com.wellavel.ehub.database.EHubContract;
import com.wellavel.ehub.database.QuerySelection;
import com.wellavel.ehub.di.ModelComponent;
import com.wellavel.ehub.entity.Schedule;
import com.wellavel.ehub.interfaces.IJobFilterable;
import com.wellavel.ehub.model.ISchedulesModel;
import com.wellavel.ehub.user.UserManager;
import com.wellavel.ehub.user.UserType;
import com.wellavel.ehub.util.AuthorizationProvider;
import com.wellavel.ehub.util.DeprecatedDateTrash.DateTimeFormat;
import com.wellavel.ehub.util.EntityMapper;
import com.wellavel.ehub.util.ToolKit;

import app.actions.ScheduleType;
import app.actions.SizeBucket;

import java.util.ArrayList;
import java.util.List;

import org.ehub1100.eh.ui.R;

/**
 * This fragment is intended for use within a ViewPager.  It will
 * query and display a list of schedules
 *
 */
public class ScheduleListFragment extends BasePagerListFragment<ISchedulesModel>
        implements LoaderManager.LoaderCallbacks<Cursor>, FragmentTabAdapter.TabPageListener, IJobFilterable {
    /**
     * Bundle keys for the arguments written by newInstance; the job name and job number keys are
     * also reused for the saved instance state.
     */
    private static final String ARGUMENT_JOB_NUMBER = "job_number";
    private static final String ARGUMENT_JOB_NAME = "job_name";
    private static final String ARGUMENT_EMPLOYEE_NAME = "employee_name";
    private static final String ARGUMENT_ADAPTERMODE = "scheduleAdapterMode";
    private static final String ARGUMENT_EMPLOYEE_NUMBER = "employee_number";

    /**
     * Row count of the last finished load, set in onLoadFinished and used as the value of the
     * analytics event.
     */
    private int mCursorCount;

    /**
     * The host activity, cast in onAttach; every later call on it assumes onAttach has already
     * run.
     */
    private ScheduleListener mScheduleListener;
    /**
     * Read from the arguments in onCreate; it drives the default loader selection, the model
     * request, the search columns, the analytics bucket and acceptance.
     */
    private ScheduleType mScheduleMode;
    private SchedulesAdapter mSchedulesAdapter;
    /**
     * Read from the arguments in onActivityCreated, unlike the employee number, which is read in
     * onCreate.
     */
    private String mEmployeeName;
    private String mEmployeeNumber;
    /**
     * Job name and number come from the arguments or the saved state, and onJobFilter replaces
     * them.
     */
    private String mJobName;
    private String mJobNumber;

    /**
     * True only on the employee schedule, and only when the user has the review-acknowledgement
     * feature of the personnel scheduling screen.
     */
    private boolean canAcceptEmployeeSchedule() {
        AuthorizationProvider instance = AuthorizationProvider.getInstance();
        return (mScheduleMode == ScheduleType.EMPLOYEE_SCHEDULE &&
                instance.hasPermissions(AuthorizationProvider.Screens.PS_PersonnelScheduling, AuthorizationProvider.ScreenFeatures.ReviewScheduleAcknowledgement));
    }

    /**
     * Maps every row of the cursor to a Schedule and reports whether at least one is not an
     * offered position, starts after now and is not yet acknowledged.
     */
    private boolean hasAcceptableShift(Cursor cursor) {
        return (Stream.of(EntityMapper.getAllEntities(cursor, Schedule.class))
                .filter(schedule -> !schedule.isOfferedPosition() && schedule.startIsAfterNow() && !schedule.isAcknowledged()).count() > 0);
    }

    /**
     * Acceptance needs the acknowledgements setting on, and then one of these: the job board, the
     * user's own schedule, or an employee schedule with the review permission.
     */
    private boolean hasPermissionsAndModeForAccepting() {
        if (UserManager.useScheduleAcknowledgements()
                &&
                (mScheduleMode == ScheduleType.JOB_BOARD_SCHEDULE || mScheduleMode == ScheduleType.MY_SCHEDULE
                        || canAcceptEmployeeSchedule())) {
            return true;
        }
        return false;
    }

    /**
     * Packs the five values under the keys that onCreate and onActivityCreated read back, so they
     * survive fragment recreation.
     */
    public static ScheduleListFragment newInstance(String jobNumber, String employeeNumber,
                                                   ScheduleType scheduleMode, String employeeName, String jobName) {
        ScheduleListFragment newScheduleListFragment = new ScheduleListFragment();
        Bundle args = new Bundle();
        args.putString(ARGUMENT_JOB_NUMBER, jobNumber);
        args.putString(ARGUMENT_JOB_NAME, jobName);
        args.putString(ARGUMENT_EMPLOYEE_NUMBER, employeeNumber);
        args.putString(ARGUMENT_EMPLOYEE_NAME, employeeName);
        args.putSerializable(ARGUMENT_ADAPTERMODE, scheduleMode);
        newScheduleListFragment.setArguments(args);
        return newScheduleListFragment;
    }

    /**
     * Both the mode and permission check and at least one acceptable shift must hold, so an empty
     * cursor always gives false.
     */
    private void setAcceptable(Cursor cursor) {
        boolean isMySchedulesScreen = hasPermissionsAndModeForAccepting();
        mScheduleListener.setAcceptable(isMySchedulesScreen && hasAcceptableShift(cursor));
    }

    /**
     * Builds an ACTION_SEND plain-text intent from the rows now in the adapter, or returns null
     * when there is no adapter, no cursor or no rows. The long text goes in EXTRA_TEXT, a shorter
     * variant in shareTextShort, and the title carries the employee name.
     */
    public Intent buildShareIntent() {
        String name = null;

        if (mSchedulesAdapter != null) {
            Cursor cursor = mSchedulesAdapter.getCursor();
            if (cursor != null && cursor.getCount() > 0) {
                Intent i = new Intent(Intent.ACTION_SEND);
                i.setType("text/plain");
                StringBuilder sb = new StringBuilder();
                StringBuilder sb2 = new StringBuilder();
                // Walks every row from the first; the cursor is left positioned after the last
                // row.
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    // Keeps the first non-null employee name found, so a null name on one row is
                    // retried on the next.
                    if (name == null) {
                        name = cursor.getString(cursor.getColumnIndex("employeeName"));
                    }

                    String date = DateTimeFormat.get(DateTimeFormat.DATE_DETAIL,
                                                     cursor.getLong(cursor.getColumnIndex("workDate")));

                    sb.append(getString(R.string.share_when));
                    sb.append(date);
                    sb2.append(date);

                    // The start and end times are read as ints and formatted according to the
                    // device's time setting.
                    String intime = DateTimeFormat.getTimeUsingDeviceSetting(getActivity(), cursor.getInt(cursor.getColumnIndex("intime")));
                    String outTime = DateTimeFormat.getTimeUsingDeviceSetting(getActivity(), cursor.getInt(cursor.getColumnIndex("outtime")));
                    String hournString = intime + getString(R.string.hyphen) + outTime;

                    sb.append(hournString);
                    sb2.append(hournString);

                    String jobDescription = cursor.getString(cursor.getColumnIndex("jobdescription"));
                    String postDescription = cursor.getString(cursor.getColumnIndex("postdescription"));

                    // The long text gets the full post description, which is appended before the
                    // shortening below.
                    sb.append("\n" + getString(R.string.share_where) + jobDescription + " " + postDescription + "\n\n");
                    // Shortens the description for the short text only: a 30-character value keeps
                    // its first 12 and last 12 characters joined by a tilde, 25 in all. Values of
                    // 25 characters or fewer stay whole.
                    if (postDescription.length() > 25) {
                        postDescription = postDescription.substring(0, 12) + "~" + postDescription.substring(postDescription.length() - 12, postDescription.length());
                    }

                    sb2.append("\n");
                    sb2.append(postDescription);

                    cursor.moveToNext();
                }

                sb.append(getString(R.string.share_sent_via));
                sb2.append("\n");
                sb2.append(getString(R.string.share_sent_via));

                sb.append("\n");
                sb.append(getString(R.string.share_extra_info));


                // EXTRA_TITLE, EXTRA_TEXT and shareTextShort are the same keys
                // SimpleContactInfoFragment reads from its arguments in share mode.
                i.putExtra(Intent.EXTRA_TITLE, getString(R.string.share_schedule_for) + name);
                i.putExtra(Intent.EXTRA_TEXT, sb.toString());
                i.putExtra("shareTextShort", sb2.toString());

                return i;
            }
        }
        return null;

    }

    /**
     * Picks the model request for the mode: employee and own schedules go by employee number or
     * user name, the job board by user name, and filterable and default modes by job number, with
     * a report request for CSS users.
     */
    @Override
    public int callModel() {
        switch (mScheduleMode) {
            case EMPLOYEE_SCHEDULE:
                return getModel().getScheduleDetails("", mEmployeeNumber);
            case MY_SCHEDULE:
                return getModel().getScheduleDetails("", UserManager.getUser().getUserName());
            case JOB_BOARD_SCHEDULE:
                return getModel().getJobBoardScheduleDetails(UserManager.getUser().getUserName());
            case FILTERABLE_SCHEDULE:
                return getModel().getScheduleDetails(mJobNumber, "");
            case OPEN_SCHEDULE:
                // A valid job number widens the open-position window to 30 days; otherwise it is
                // 14.
                int numberOfDays = ToolKit.isValidStringCheck(mJobNumber) ? 30 : 14;
                return getModel().getOpenPositionDetails(numberOfDays);
            default:
                /**
                 * CSS users get their report data by job number only;
                 * the employee number does not apply.
                 */
                if (UserManager.getUser().getUserType() == UserType.CSS) {
                    return getModel().getCSSSchedulingReportData(mJobNumber);
                }
                return getModel().getScheduleDetails(mJobNumber, "");
        }
    }

    /**
     * Job number takes precedence over employee number. With job 123 the header is the job name
     * and "#123"; with only an employee number it is the employee name and the number-sign
     * resource plus the number; with neither, both strings are empty.
     */
    public void configureToolbarText() {
        String jobName = "";
        String jobIdText = "";

        if (ToolKit.isValidStringCheck(mJobNumber)) {
            jobName = mJobName;
            jobIdText = "#" + mJobNumber;
        } else if (ToolKit.isValidStringCheck(mEmployeeNumber)) {
            jobName = mEmployeeName;
            jobIdText = getResources().getString(R.string.numberSign) + mEmployeeNumber;
        }
        mScheduleListener.setHeaderText(jobName, jobIdText);
    }

    /**
     * Builds a search selection over mode-specific columns, narrows it by job or employee and by
     * mode, then restarts loader 1 with it.
     */
    @Override
    public void doFilter(String filter) {
        List<String> selectionArgsList = new ArrayList();
        QuerySelection sel;
        if (mScheduleMode == ScheduleType.JOB_BOARD_SCHEDULE) {
            sel = QuerySelection.createSearch(filter, "jobNumber",
                                              "jobdescription",
                                              "postdescription");

        } else {
            sel = QuerySelection.createSearch(filter, "employeeName",
                                              "employeeNumber",
                                              "jobNumber",
                                              "jobdescription",
                                              "postdescription",
                                              "searchableDate");
        }
        // The search arguments go into the list first, so they line up with their placeholders
        // ahead of any jobNumber or employeeNumber placeholder appended below.
        for (int i = 0; i < sel.selectionArgs.length; i++) {
            selectionArgsList.add(sel.selectionArgs[i]);
        }


        // At most one scope is added, with the job checked first. Each adds one placeholder and
        // one argument, which keeps their counts equal.
        if (ToolKit.isValidStringCheck(mJobNumber)) {
            sel.selection += " AND jobNumber = ?";
            selectionArgsList.add(mJobNumber);
        } else if (ToolKit.isValidStringCheck(mEmployeeNumber)) {
            sel.selection += " AND employeeNumber = ? ";
            selectionArgsList.add(mEmployeeNumber);
        }
        // Open schedules only list unassigned positions.
        if ((mScheduleMode == ScheduleType.OPEN_SCHEDULE || mScheduleMode == ScheduleType.OPEN_JOB_SCHEDULE)) {
            // Adds no placeholder, so no argument is needed.
            sel.selection += " AND employeeNumber is null";
        }

        if (mScheduleMode == ScheduleType.JOB_BOARD_SCHEDULE) {
            // The job board keeps only rows whose filterableDate is later than the database's
            // current time.
            sel.selection += " AND datetime(filterableDate) > datetime('now')";
        }
        // Replaces the search's own arguments with the full list before the selection is packed
        // into a bundle.
        sel.selectionArgs = selectionArgsList.toArray(new String[0]);
        // A non-null bundle makes onCreateLoader use this selection instead of the mode's default.
        getLoaderManager().restartLoader(1, sel.toBundle(), this);
    }

    @Override
    protected void injectComponent(ModelComponent component) {
        component.inject(this);
    }

    /**
     * The adapter starts with a null cursor, so the list is empty until the first load finishes.
     * initLoader reuses an existing loader 1 rather than creating a new one.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        getListView().setTextFilterEnabled(true);
        getListView().setFastScrollEnabled(true);

        mSchedulesAdapter = new SchedulesAdapter(getActivity(), null, 0, mScheduleMode);
        mSchedulesAdapter.setDisplayHeaders(true);
        setListAdapter(mSchedulesAdapter);

        getLoaderManager().initLoader(1, null, this);
        mEmployeeName = getArguments().getString(ARGUMENT_EMPLOYEE_NAME);
    }


    /**
     * On RESULT_OK it shows the string resource in the ToastMessage extra, defaulting to the
     * post-shift confirmation, then refreshes the list.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            Toast.makeText(getContext(),
                           data.getIntExtra("ToastMessage", R.string.job_board_post_shift_confirmation),
                           Toast.LENGTH_SHORT).show();
            refresh();
        }
    }

    /**
     * Fails fast with a descriptive ClassCastException when the host activity does not implement
     * ScheduleListener.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mScheduleListener = (ScheduleListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement ScheduleListener");
        }
    }

    /**
     * Mode and employee number always come from the arguments. Job number and name come from the
     * saved state on recreation, so a job picked through onJobFilter survives; absent arguments
     * default to empty strings.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mScheduleMode = (ScheduleType) getArguments().getSerializable(ARGUMENT_ADAPTERMODE);

        mEmployeeNumber = getArguments().getString(ARGUMENT_EMPLOYEE_NUMBER, "");

        if (savedInstanceState == null) {
            mJobNumber = getArguments().getString(ARGUMENT_JOB_NUMBER, "");
            mJobName = getArguments().getString(ARGUMENT_JOB_NAME, "");
        } else {
            mJobNumber = savedInstanceState.getString(ARGUMENT_JOB_NUMBER);
            mJobName = savedInstanceState.getString(ARGUMENT_JOB_NAME);
        }
    }





    /**
     * A bundle from doFilter is used as it is. A null bundle, from initLoader or onJobFilter, gets
     * the default selection for the mode.
     */
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        QuerySelection sel;
        if (args != null) {
            sel = QuerySelection.fromBundle(args);
        } else {
            sel = new QuerySelection();
            switch (mScheduleMode) {
                case EMPLOYEE_SCHEDULE:
                case MY_SCHEDULE:
                case JOB_BOARD_SCHEDULE:
                    // Personal modes match the employee's own rows or rows offered to them,
                    // meaning offerId is not 0 and offeredToMe is 1.
                    sel.selection = "employeeNumber = ? OR (offerId != ? AND offeredToMe = ?)";
                    sel.selectionArgs = new String[]{mEmployeeNumber, "0", "1"};
                    break;
                case JOB_SCHEDULE:
                case FILTERABLE_SCHEDULE:
                    sel.selection = "jobNumber = ?";
                    sel.selectionArgs = new String[]{mJobNumber};
                    break;
                case SCHEDULE_SELECTION:
                    // Selection mode hides rows whose cellLocked is 1.
                    sel.selection = "jobNumber = ? AND cellLocked != ?";
                    sel.selectionArgs = new String[]{mJobNumber, "1"};
                    break;
                case OPEN_SCHEDULE:
                    // Open schedules set a selection with no arguments.
                    sel.selection = "employeeNumber is null ";
                    break;
                case OPEN_JOB_SCHEDULE:
                    sel.selection = "employeeNumber is null AND jobNumber = ?";
                    sel.selectionArgs = new String[]{mJobNumber};
                    break;

            }
        }
        // Rows come back sorted by work date, then start time, job number, post description and
        // employee number.
        return new CursorLoader(getActivity(),
                                EHubContract.Schedules.CONTENT_URI,
                                null,
                                sel.selection,
                                sel.selectionArgs,
                                "workDate ASC, intime ASC, jobNumber ASC, postdescription, employeeNumber");
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // Assumes the inflated menu already contains menu_filter; only filterable mode shows it.
        if (mScheduleMode == ScheduleType.FILTERABLE_SCHEDULE) {
            MenuItem filterItem = menu.findItem(R.id.menu_filter);
            filterItem.setVisible(true);
        }
    }

    /**
     * The job fields are set before the restart because onCreateLoader reads mJobNumber for the
     * new default selection. The method then asks the model for the job's data, swaps the empty
     * text and hides the header.
     */
    @Override
    public void onJobFilter(String jobNumber, String jobName) {
        mJobNumber = jobNumber;
        mJobName = jobName;
        getLoaderManager().restartLoader(1, null, this);
        callModel();
        setEmptyTextValue(getString(R.string.no_available_schedules));
        getView().findViewById(R.id.header).setVisibility(View.GONE);
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // The item is the adapter's cursor positioned at the tapped row; it is mapped to a
        // Schedule and passed on with the mode.
        CursorWrapper item = (CursorWrapper) l.getItemAtPosition(position);
        mScheduleListener.onScheduleSelected(mScheduleMode, EntityMapper.getEntity(item, Schedule.class));
    }


    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Detaches the cursor so the adapter stops reading it once the loader releases it.
        mSchedulesAdapter.swapCursor(null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        mSchedulesAdapter.swapCursor(data);
        mCursorCount = data.getCount();

        configureToolbarText();
        // The three branches log the same event with the row count, and only the size bucket
        // differs: XS, L or M. Other modes log nothing.
        if (mScheduleMode == ScheduleType.EMPLOYEE_SCHEDULE) {
            AnalyticsManager.getInstance(getActivity()).logEvent(AnalyticsEvent.SCHEDULED_EMPLOYEE, SizeBucket.XS.rangeLabel(mCursorCount), (long) mCursorCount);
        } else if (mScheduleMode == ScheduleType.JOB_SCHEDULE) {
            AnalyticsManager.getInstance(getActivity()).logEvent(AnalyticsEvent.SCHEDULED_EMPLOYEE, SizeBucket.L.rangeLabel(mCursorCount), (long) mCursorCount);
        } else if (mScheduleMode == ScheduleType.OPEN_JOB_SCHEDULE) {
            AnalyticsManager.getInstance(getActivity()).logEvent(AnalyticsEvent.SCHEDULED_EMPLOYEE, SizeBucket.M.rangeLabel(mCursorCount), (long) mCursorCount);
        }
        setAcceptable(data);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Rewrites the header on every scroll callback so it shows this tab's job or employee.
        configureToolbarText();
    }

    @Override
    public void onPageSelected(int position) {
        configureToolbarText();
    }

    /**
     * Saves only the job name and number, the values onJobFilter can change; everything else comes
     * back from the arguments.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(ARGUMENT_JOB_NAME, mJobName);
        outState.putString(ARGUMENT_JOB_NUMBER, mJobNumber);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setNoResultsView(view.findViewById(R.id.emptyList));

        String noResultsMessage;
        // Filterable mode starts with a prompt to choose a job; every other mode shows the generic
        // no-results text.
        if (mScheduleMode != ScheduleType.FILTERABLE_SCHEDULE) {
            noResultsMessage = getString(R.string.noAvailableItemsPrefix, getString(R.string.noResultsSchedules));
        } else {
            noResultsMessage = getString(R.string.schedule_job_filter);
        }
        setEmptyTextValue(noResultsMessage);
    }


    /**
     * Callbacks the host activity must implement, which onAttach enforces.
     */
    public interface ScheduleListener {

        void setHeaderText(String title, String subTitle);

        void onScheduleSelected(ScheduleType mode, Schedule selectedSchedule);

        void setAcceptable(boolean isAcceptable);
    }


}
