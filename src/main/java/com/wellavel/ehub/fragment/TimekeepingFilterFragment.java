/*
 * Holds a timekeeping filter and the controls that edit it, and reports each edit to the hosting
 * activity through TimekeepingFilterListener. onCreate builds the shared mFilter from the
 * arguments written by newInstance, or restores it from saved state. onActivityCreated then wires
 * the controls to mFilter, and the loader started in onResume decides from its first row whether
 * the review checkboxes appear. Handlers write into mFilter and call the listener, and the host
 * reads the result back through getFilterSelection, getFilterSort and the date getters. Users
 * whose type is not ESS_SUPERVISOR get no group-by, employee or exception controls.
 */
package com.wellavel.ehub.fragment;

import android.app.Activity;
import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.wellavel.ehub.analytics.AnalyticsEvent;
import com.wellavel.ehub.analytics.AnalyticsManager;
import com.wellavel.ehub.customview.DateSelectorView;
import com.wellavel.ehub.database.EHubContract;
import com.wellavel.ehub.database.QuerySelection;
import com.wellavel.ehub.di.ModelComponent;
import com.wellavel.ehub.user.UserManager;
import com.wellavel.ehub.user.UserType;
import com.wellavel.ehub.util.DeprecatedDateTrash.DateTimeFormat;
import com.wellavel.ehub.util.DeprecatedDateTrash.DateTimeUtils;
import com.wellavel.ehub.util.TimekeepingFilter;

import java.util.Calendar;
import java.util.Date;

import org.ehub1100.eh.ui.R;
import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

import app.actions.TargetType;

public class TimekeepingFilterFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<Cursor> {

  private static final String DATE_FORMAT_DETAILS = "MMMM dd, yyyy";
  /**
   * The same id starts the loader in onResume and is checked in onLoadFinished, so the two must
   * stay equal.
   */
  private static final int DEFAULT_DATA_LOADER_ID = 4;

  /**
   * Current grouping, set in onCreate and changed only by the group-by radio buttons; it is saved
   * and restored with the filter.
   */
  private TargetType mMode;
  private TimekeepingFilter mFilter;
  private TimekeepingFilterListener mListener;
  /**
   * One instance serves every radio button and checkbox, so the resetting flag set on it by
   * resetFilters silences all of them at once.
   */
  private CheckedChangeListener mCheckedChangeListener = new CheckedChangeListener();


  /**
   * Only the first row is read, and only for this fragment's loader; an empty cursor leaves both
   * review checkboxes as laid out. A showReviewed of 1 shows the not-reviewed box and any other
   * value hides it, while the by-employee box follows the user's supervisor flag instead.
   */
  @Override public void onLoadFinished(Loader<Cursor> loader, Cursor data) {

    if (data.moveToFirst() && loader.getId() == DEFAULT_DATA_LOADER_ID) {
      int showReviewed = data.getInt(data.getColumnIndex("showReviewed"));
      setupNotReviewed(showReviewed == 1);
      setupNotReviewedByEmployee(UserManager.getUser().getIsSupervisor());
    }
  }

  /**
   * Routes clicks from the group-by radios and the exception and review checkboxes into mFilter by
   * view id.
   */
  private class CheckedChangeListener implements View.OnClickListener {

    private boolean isResetting = false;

    @Override public void onClick(View view) {
      // While resetFilters runs, clicks are dropped entirely, including the mode update at the end
      // of this method.
      if (isResetting) return;

      if (view.getId() == R.id.groupEmployee) {
        mMode = TargetType.EMPLOYEE;
      } else if (view.getId() == R.id.groupJob){
        mMode = TargetType.JOB;
      } else if (view.getId() == R.id.cbOverlappingTimes) {
        mFilter.setOnlyOverlappingTimes(((CheckBox) view).isChecked());
        AnalyticsManager.getInstance(getActivity())
            .logEvent(AnalyticsEvent.FILTER_CHANGED, "tk_overlapping_time", null);
      } else if (view.getId() == R.id.cbMissingPunches) {
        mFilter.setOnlyMissingPunches(((CheckBox) view).isChecked());
        AnalyticsManager.getInstance(getActivity())
            .logEvent(AnalyticsEvent.FILTER_CHANGED, "tk_missing_punches", null);
      } else if (view.getId() == R.id.cbNotReviewed) {
        mFilter.setOnlyNotReviewed(((CheckBox) view).isChecked());
        AnalyticsManager.getInstance(getActivity())
            .logEvent(AnalyticsEvent.FILTER_CHANGED, "tk_not_reviewed", null);
      } else if (view.getId() == R.id.cbNotReviewedByEmployee) {
        mFilter.setOnlyNotReviewedByEmployee(((CheckBox) view).isChecked());
        AnalyticsManager.getInstance(getActivity())
            .logEvent(AnalyticsEvent.FILTER_CHANGED, "tk_not_reviewed_by_employee", null);
      }
      // Every accepted click, checkbox or radio, ends here: the current mode is pushed to the
      // filter, the overlapping box is shown or hidden for it, and the host gets onModeChanged,
      // not onFilterChanged, plus a group-by analytics event.
      mFilter.setMode(mMode);
      setOverlappingTimesVisibility(mMode);
      mListener.onModeChanged(mMode);
      AnalyticsManager.getInstance(getActivity())
          .logEvent(AnalyticsEvent.FILTER_CHANGED, "tk_group_by", null);
    }

    public void setIsResetting(boolean resetting) {
      this.isResetting = resetting;
    }
  }

  /**
   * Subtracts thirty days through Calendar, so month and year boundaries are handled; for example
   * day 10 of a year becomes day 345 of the previous year, or day 346 if that year is a leap year.
   */
  public static Date getDateFromThirtyDaysAgo(Date date) {
    Calendar calendar = Calendar.getInstance();
    calendar.setTime(date);
    calendar.add(Calendar.DAY_OF_YEAR, -30);

    return calendar.getTime();
  }

  /**
   * The argument keys written here are the ones onCreate and resetFilters read back, so renaming a
   * key on one side breaks the other.
   */
  public static TimekeepingFilterFragment newInstance(TargetType mode, Date payweekFirstDay,
                                                      boolean largerDateRange, String jobName,
                                                      String jobNumber, String employeeName,
                                                      String employeeNumber) {
    Bundle bundle = new Bundle();

    bundle.putSerializable("mode", mode);
    bundle.putSerializable("payWeekFirstDay", payweekFirstDay);
    bundle.putBoolean("largerDateRange", largerDateRange);

    bundle.putString("job_name", jobName);
    bundle.putString("job_number", jobNumber);
    bundle.putString("employee_name", employeeName);
    bundle.putString("employee_number", employeeNumber);

    TimekeepingFilterFragment f = new TimekeepingFilterFragment();
    f.setArguments(bundle);

    return f;
  }

  private void notifyChange() {
    // Tell the host a change took place.
    mListener.onFilterChanged();
  }

  /**
   * JOB mode hides the overlapping-times box and its label and unchecks the box; any other mode,
   * including null, shows both.
   */
  private void setOverlappingTimesVisibility(TargetType mode) {

    CheckBox cbOverlappingTimes = ((CheckBox) getView().findViewById(R.id.cbOverlappingTimes));

    int visibility = mode == TargetType.JOB ? View.GONE : View.VISIBLE;
    cbOverlappingTimes.setVisibility(visibility);
    getView().findViewById(R.id.tvOverlappingTimes).setVisibility(visibility);

    if (mode == TargetType.JOB) {
      cbOverlappingTimes.setChecked(false);
    }
  }

  /**
   * Resets every control and the filter first, then sends a single onFilterChanged to the host.
   */
  private void setupClear() {
    getView().findViewById(R.id.clearButton).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        resetFilters();
        mListener.onFilterChanged();
      }
    });
  }

  /**
   * The clicked view's id chooses which pair of filter fields to null, job or employee; any other
   * id only blanks the text view before notifying.
   */
  private void setupClearButton(int buttonId, int viewToClearId) {
    ImageView button = (ImageView) getView().findViewById(buttonId);
    button.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        if (view.getId() == R.id.clearJob) {
          mFilter.setJobNumber(null);
          mFilter.setJobName(null);
          AnalyticsManager.getInstance(getActivity())
              .logEvent(AnalyticsEvent.FILTER_CHANGED, "tk_job_clear", null);
        } else if (view.getId() == R.id.clearEmployee) {
          mFilter.setEmployeeNumber(null);
          mFilter.setEmployeeName(null);
          AnalyticsManager.getInstance(getActivity())
              .logEvent(AnalyticsEvent.FILTER_CHANGED, "tk_employee_clear",
                  null);
        }
        setText(viewToClearId, "");
        notifyChange();
      }
    });
  }

  private void setupDates() {

    DateSelectorView startDateSelector = ((DateSelectorView) getView().findViewById(R.id.dsvStart));
    DateSelectorView endDateSelector = ((DateSelectorView) getView().findViewById(R.id.dsvEnd));

    // A picked start date is moved to midnight UTC of that day, matching how onCreate sets the
    // start.
    startDateSelector.setupDatePicker(getActivity(), mFilter.getStartDate(), selectedView -> {
      mFilter.setStartDate(
          new DateTime(selectedView, DateTimeZone.UTC).withTimeAtStartOfDay());
      notifyChange();
      AnalyticsManager.getInstance(getActivity())
          .logEvent(AnalyticsEvent.FILTER_CHANGED, "tk_start_date", null);
    });

    endDateSelector.setupDatePicker(getActivity(), mFilter.getEndDate(), selectedView -> {
      DateTime selectedViewDT = new  DateTime(selectedView, DateTimeZone.UTC);
      // The end is set to 23:59:59 and 59 ms UTC of the picked day, the same time of day onCreate
      // and resetFilters use.
      mFilter.setEndDate(selectedViewDT.withTime(23, 59, 59, 59));
      notifyChange();
      AnalyticsManager.getInstance(getActivity())
          .logEvent(AnalyticsEvent.FILTER_CHANGED, "tk_end_date", null);
    });

    // Both pickers refuse dates earlier than thirty days before now; no maximum is set here.
    Date thirtyDaysAgo = getDateFromThirtyDaysAgo(DateTime.now().toDate());

    startDateSelector.setMinDate(new DateTime(thirtyDaysAgo.getTime()));
    endDateSelector.setMinDate(new DateTime(thirtyDaysAgo.getTime()));

    startDateSelector.setPrimaryText(DateTimeFormat.get(DateTimeFormat.DATE_ABBRV_MONTH, mFilter.getStartDate()));
    endDateSelector.setPrimaryText(DateTimeFormat.get(DateTimeFormat.DATE_ABBRV_MONTH, mFilter.getEndDate()));
  }

  private void setupEmployeeSelection() {

    TextView tvSelectEmployee = (TextView) getView().findViewById(R.id.tvSelectEmployee);

    // Non-supervisors get no employee picker at all, and the early return leaves no click or clear
    // listeners on it.
    if (UserManager.getUser().getUserType() != UserType.ESS_SUPERVISOR) {
      tvSelectEmployee.setVisibility(View.GONE);
      getView().findViewById(R.id.tvEmployee).setVisibility(View.GONE);
      getView().findViewById(R.id.clearEmployee).setVisibility(View.GONE);
      return;
    }

    tvSelectEmployee.setText(mFilter.getEmployeeName());
    tvSelectEmployee.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        mListener.selectEmployee();
        AnalyticsManager.getInstance(getActivity())
            .logEvent(AnalyticsEvent.FILTER_CHANGED, "tk_employee_number", null);
      }
    });
    setupClearButton(R.id.clearEmployee, R.id.tvSelectEmployee);
  }

  /**
   * For non-supervisors the overlapping-times and missing-punches controls are hidden and never
   * get a listener.
   */
  private void setupExceptions() {

    if (UserManager.getUser().getUserType() != UserType.ESS_SUPERVISOR) {
      getView().findViewById(R.id.tvOverlappingTimes).setVisibility(View.GONE);
      getView().findViewById(R.id.tvMissingPunches).setVisibility(View.GONE);
      getView().findViewById(R.id.cbOverlappingTimes).setVisibility(View.GONE);
      getView().findViewById(R.id.cbMissingPunches).setVisibility(View.GONE);
      return;
    }

    ((CheckBox) getView().findViewById(R.id.cbOverlappingTimes)).setOnClickListener(
        mCheckedChangeListener);
    // Runs after the listener is attached so that JOB mode hides and unchecks the box from the
    // start.
    setOverlappingTimesVisibility(mMode);
    ((CheckBox) getView().findViewById(R.id.cbMissingPunches)).setOnClickListener(
        mCheckedChangeListener);
  }

  /**
   * Runs from onActivityCreated, after onCreateView, so getView() is not null; the review
   * checkboxes are set up later, when the loader delivers.
   */
  private void setupFilter() {

    setupGroupBy();
    setupJobSelection();
    setupEmployeeSelection();
    setupDates();
    setupStatus();
    setupExceptions();
    setupClear();
  }

  private void setupGroupBy() {

    RadioButton groupEmployee = (RadioButton) getView().findViewById(R.id.groupEmployee);
    RadioButton groupJob = (RadioButton) getView().findViewById(R.id.groupJob);

    // The radio group is hidden for non-supervisors, so for them mMode keeps the value it was
    // given in onCreate.
    if (UserManager.getUser().getUserType() != UserType.ESS_SUPERVISOR) {
      getView().findViewById(R.id.groups).setVisibility(View.GONE);
      getView().findViewById(R.id.tvGroupBy).setVisibility(View.GONE);
      return;
    }

    // mMode must not be null here, since switching on a null enum throws NullPointerException;
    // other enum values check neither button.
    switch (mMode) {
      case EMPLOYEE:
        groupEmployee.setChecked(true);
        break;
      case JOB:
        groupJob.setChecked(true);
        break;
    }

    groupEmployee.setOnClickListener(mCheckedChangeListener);
    groupJob.setOnClickListener(mCheckedChangeListener);
  }

  private void setupJobSelection() {

    TextView tvSelectJob = (TextView) getView().findViewById(R.id.tvSelectJob);
    // Unlike the employee picker, the job picker is shown for every user type.
    tvSelectJob.setText(mFilter.getJobName());
    tvSelectJob.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        mListener.selectJob();
        AnalyticsManager.getInstance(getActivity())
            .logEvent(AnalyticsEvent.FILTER_CHANGED, "tk_job_number", null);
      }
    });
    setupClearButton(R.id.clearJob, R.id.tvSelectJob);
  }

  /**
   * When hidden, the box also loses its listener, so it cannot change the filter.
   */
  private void setupNotReviewed(boolean reviewExists) {

    CheckBox cbNotReviewed = (CheckBox) getView().findViewById(R.id.cbNotReviewed);
    TextView tvNotReviewed = (TextView) getView().findViewById(R.id.tvNotReviewed);

    cbNotReviewed.setVisibility(reviewExists ? View.VISIBLE : View.GONE);
    tvNotReviewed.setVisibility(reviewExists ? View.VISIBLE : View.GONE);
    cbNotReviewed.setOnClickListener(reviewExists ? mCheckedChangeListener : null);
  }

  private void setupNotReviewedByEmployee(boolean visible) {

    CheckBox cbNotReviewedByEmployee = (CheckBox) getView().findViewById(R.id.cbNotReviewedByEmployee);
    TextView tvNotReviewedByEmployee = (TextView) getView().findViewById(R.id.tvNotReviewedByEmployee);

    cbNotReviewedByEmployee.setVisibility(visible ? View.VISIBLE : View.GONE);
    tvNotReviewedByEmployee.setVisibility(visible ? View.VISIBLE : View.GONE);
    cbNotReviewedByEmployee.setOnClickListener(visible ? mCheckedChangeListener : null);
  }

  /**
   * The selected spinner item's string is stored as the filter status as is.
   */
  private void setupStatus() {

    Spinner spStatus = (Spinner) getView().findViewById(R.id.spStatus);
    spStatus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        String status = (String) parent.getItemAtPosition(position);
        mFilter.setStatus(status);
        notifyChange();
        AnalyticsManager.getInstance(getActivity())
            .logEvent(AnalyticsEvent.FILTER_CHANGED, "tk_status", null);
      }

      @Override public void onNothingSelected(AdapterView<?> parent) {
        // Nothing to do.
      }
    });
  }

  /**
   * The only getter that tolerates being called before onCreate; it returns an empty string while
   * mFilter is null.
   */
  public String getDateRange() {
    return mFilter == null ? "" : mFilter.getDateRange();
  }

  /**
   * This getter and the three below need onCreate to have run, because they dereference mFilter.
   */
  public DateTime getEndDate() {
    return mFilter.getEndDate();
  }

  /**
   * Builds the query selection from whatever the controls have written into mFilter so far.
   */
  public QuerySelection getFilterSelection() {
    return mFilter.build();
  }

  public String getFilterSort() {
    return mFilter.getSort();
  }

  public DateTime getStartDate() {
    return mFilter.getStartDate();
  }

  @Override protected void injectComponent(ModelComponent component) {
    // This fragment does not need injection.
  }

  @Override public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    setupFilter();
  }

  /**
   * Fails at attach time with a message naming the activity class if the host does not implement
   * the listener.
   */
  @Override public void onAttach(Activity activity) {
    super.onAttach(activity);
    try {
      mListener = (TimekeepingFilterListener) activity;
    } catch (ClassCastException e) {
      throw new ClassCastException(
          activity.getClass().getName() + " must implement " + TimekeepingFilterListener.class.getName());
    }
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Saved state takes precedence; the filter comes back from the parcel as it was saved, not
    // rebuilt from the arguments.
    if (savedInstanceState != null) {
      mMode = (TargetType) savedInstanceState.getSerializable("mode");
      mFilter = savedInstanceState.getParcelable("filter");
    } else {
      mMode = (TargetType) getArguments().getSerializable("mode");
      mFilter = new TimekeepingFilter();
      mFilter.setMode(mMode);
      mFilter.setJobName(getArguments().getString("job_name"));
      mFilter.setJobNumber(getArguments().getString("job_number"));
      mFilter.setEmployeeName(getArguments().getString("employee_name"));
      mFilter.setEmployeeNumber(getArguments().getString("employee_number"));

      Date firstDay = (Date) getArguments().getSerializable("payWeekFirstDay");
      Date lastWeeksFirstDay = DateTimeUtils.getPreviousPayweekFirstDay(firstDay);
      boolean largerRange = getArguments().getBoolean("largerDateRange", false);

      // With largerDateRange the range starts one pay week earlier, at the previous pay week's
      // first day; both choices begin at midnight UTC.
      mFilter.setStartDate(
          new DateTime(largerRange ? lastWeeksFirstDay : firstDay, DateTimeZone.UTC).withTimeAtStartOfDay());
      // The end defaults to the current day in UTC, at 23:59:59 and 59 ms.
      mFilter.setEndDate(new DateTime(DateTimeZone.UTC).withTime(23, 59, 59, 59));
    }
  }

  @Override public Loader<Cursor> onCreateLoader(int id, Bundle args) {
    // The id and args are ignored; every column of DefaultData2 is queried with no selection or
    // sort.
    return new CursorLoader(getActivity(), EHubContract.DefaultData2.contentUri, null, null, null, null);
  }

  @Override public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
    return layoutInflater.inflate(R.layout.filter_timekeeping, container, false);
  }

  @Override public void onLoaderReset(Loader<Cursor> loader) {
    // Nothing to do
  }

  @Override public void onResume() {
    super.onResume();
    // initLoader reuses an existing loader with this id, so on a later resume the existing result
    // is delivered again instead of querying anew.
    getLoaderManager().initLoader(DEFAULT_DATA_LOADER_ID, null, this);
  }

  /**
   * Mode and filter are stored under the keys onCreate reads back.
   */
  @Override public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putSerializable("mode", mMode);
    outState.putParcelable("filter", mFilter);
  }

  /**
   * Restores the dates from onCreate and clears every control, with the click listener muted until
   * the end so none of these view changes reaches mFilter.
   */
  public void resetFilters() {
    mCheckedChangeListener.setIsResetting(true);
    Date firstDay = (Date) getArguments().getSerializable("payWeekFirstDay");
    Date lastWeeksFirstDay = DateTimeUtils.getPreviousPayweekFirstDay(firstDay);
    boolean largerRange = getArguments().getBoolean("largerDateRange", false);

    DateSelectorView dsvStart = (DateSelectorView) getView().findViewById(R.id.dsvStart);
    DateSelectorView dsvEnd = (DateSelectorView) getView().findViewById(R.id.dsvEnd);

    // The start text is rebuilt from the date's sortable string using DATE_FORMAT_DETAILS, not the
    // abbreviated-month format that setupDates uses.
    String detailStartDateString = DateTimeUtils.detailScreenformatDateForDisplay(
        DateTimeUtils.formatDateForSQLiteSorting(largerRange ? lastWeeksFirstDay : firstDay), DATE_FORMAT_DETAILS);
    dsvStart.setPrimaryText(detailStartDateString);
    Date now = new Date();
    String detailEndDateString = DateTimeUtils.detailScreenformatDateForDisplay(
        DateTimeUtils.formatDateForSQLiteSorting(now), DATE_FORMAT_DETAILS);
    dsvEnd.setPrimaryText(detailEndDateString);

    ((TextView) getView().findViewById(R.id.tvSelectJob)).setText(null);
    ((TextView) getView().findViewById(R.id.tvSelectEmployee)).setText(null);
    ((Spinner) getView().findViewById(R.id.spStatus)).setSelection(0);
    ((CheckBox) getView().findViewById(R.id.cbNotReviewed)).setChecked(false);
    ((CheckBox) getView().findViewById(R.id.cbNotReviewedByEmployee)).setChecked(false);
    ((CheckBox) getView().findViewById(R.id.cbMissingPunches)).setChecked(false);
    ((CheckBox) getView().findViewById(R.id.cbOverlappingTimes)).setChecked(false);

    // As in onCreate, the reset dates are built in UTC, from the start of the first day to the
    // end of today.
    mFilter.reset(
        new DateTime(largerRange ? lastWeeksFirstDay : firstDay, DateTimeZone.UTC).withTimeAtStartOfDay(),
        new DateTime(DateTimeZone.UTC).withTime(23, 59, 59, 59));
    // Listeners are live again only once the filter reset has finished; the host is not told here,
    // so the clear button calls onFilterChanged itself.
    mCheckedChangeListener.setIsResetting(false);
    AnalyticsManager.getInstance(getActivity())
        .logEvent(AnalyticsEvent.FILTER_CHANGED, "tk_clear_filters", null);
  }

  /**
   * Called by the host after an employee is picked: the name is only shown, while only the number
   * goes into the filter.
   */
  public void setEmployee(String name, String number) {
    ((TextView) getView().findViewById(R.id.tvSelectEmployee)).setText(name);
    mFilter.setEmployeeNumber(number);
    notifyChange();
  }

  /**
   * Same as setEmployee, for the job: the name is shown and the number is stored.
   */
  public void setJob(String name, String number) {
    ((TextView) getView().findViewById(R.id.tvSelectJob)).setText(name);
    mFilter.setJobNumber(number);
    notifyChange();
  }

  /**
   * This interface must be implemented by activities that contain this
   * fragment to allow an interaction in this fragment to be communicated
   * to the activity.
   */
  public interface TimekeepingFilterListener {
    void onFilterChanged();

    /**
     * Receives the grouping after each accepted click from the shared click listener, even if the
     * mode did not change.
     */
    void onModeChanged(TargetType mMode);

    void selectEmployee();

    void selectJob();
  }
}
