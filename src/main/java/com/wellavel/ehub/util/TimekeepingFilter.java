/*
 * Holds the timekeeping record filter: job, employee, date range, status text, review flags and
 * exception flags. It turns these into a SQL selection with ? placeholders for a CursorLoader or a
 * QuerySelection. The mode picks the sort order. Each build clears and rebuilds the selection. The
 * date conditions are added first, so later steps can rely on a non-null selection. Being
 * Parcelable lets the whole filter, including the last built selection, travel in a Bundle.
 */
package com.wellavel.ehub.util;

import android.content.Context;
import android.content.CursorLoader;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.wellavel.ehub.database.EHubContract;
import com.wellavel.ehub.database.QuerySelection;
import com.wellavel.ehub.util.DeprecatedDateTrash.DateTimeFormat;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

import app.actions.TargetType;

public class TimekeepingFilter implements Parcelable {

  /**
   * Both exception filters match the same column with LIKE. They differ only in the argument that
   * addOrToSelection adds for each.
   */
  private static final String MISSING_PUNCHES_SELECTION = "exceptionDescription LIKE ?";
  private static final String OVERLAPPING_TIMES_SELECTION = "exceptionDescription LIKE ?";
  public static final Parcelable.Creator<TimekeepingFilter> CREATOR =
      new Parcelable.Creator<TimekeepingFilter>() {
        @Override
        public TimekeepingFilter createFromParcel(Parcel source) {
          return new TimekeepingFilter(source);
        }

        @Override
        public TimekeepingFilter[] newArray(int size) {
          return new TimekeepingFilter[size];
        }
      };
  /**
   * Selects the sort in getSort. Null leaves the sort unset.
   */
  private TargetType mode;
  private String jobNumber;
  private String jobName;
  private String employeeNumber;
  private String employeeName;
  private DateTime startDate;
  private DateTime endDate;
  private String status;
  private boolean onlyNotReviewed;
  private boolean onlyNotReviewedByEmployee;
  private boolean onlyMissingPunches;
  private boolean onlyOverlappingTimes;

  /**
   * Result of the last buildSelection. It is kept as a field so it is also written to the parcel.
   */
  private String selection;
  private List<String> selectionArguments = new ArrayList<>();

  public TimekeepingFilter() {
  }

  /**
   * Booleans arrive as single bytes; any non-zero byte reads as true. The order must match
   * writeToParcel.
   */
  protected TimekeepingFilter(Parcel in) {
    mode = (TargetType) in.readSerializable();
    jobNumber = in.readString();
    jobName = in.readString();
    employeeNumber = in.readString();
    employeeName = in.readString();
    startDate = (DateTime) in.readSerializable();
    endDate = (DateTime) in.readSerializable();
    status = in.readString();
    onlyNotReviewed = in.readByte() != 0;
    onlyNotReviewedByEmployee = in.readByte() != 0;
    onlyMissingPunches = in.readByte() != 0;
    onlyOverlappingTimes = in.readByte() != 0;
    selection = in.readString();
    selectionArguments = in.createStringArrayList();
  }

  /**
   * Unlike the summary filter, this query also passes a sort order from getSort.
   */
  public CursorLoader build(Context context) {
    buildSelection();
    return new CursorLoader(context, EHubContract.TimekeepingRecord2.contentUri, null, selection,
        selectionArguments.toArray(new String[selectionArguments.size()]), getSort());
  }

  public QuerySelection build() {
    buildSelection();
    return new QuerySelection(selection,
        selectionArguments.toArray(new String[selectionArguments.size()]));
  }

  /**
   * Adds a condition and its argument only when the value passes ToolKit.isValidStringCheck. This
   * is how an unset job or employee number drops out of the query. The first condition has no
   * leading " AND ".
   */
  private void addAndToSelection(String column, String comparisonOperator, String value) {
    if (ToolKit.isValidStringCheck(value)) {
      selection = (!ToolKit.isValidStringCheck(selection) ?
          "" :
          selection + " AND ") + column + " " + comparisonOperator + " ?";
      selectionArguments.add(value);
    }
  }

  /**
   * Appends with += and no null check, so it must run after at least one AND condition has been
   * added. The parentheses keep the OR inside the ANDed group. With both flags set it adds " AND
   * (exceptionDescription LIKE ? OR exceptionDescription LIKE ?)" and two arguments, in the same
   * order as the placeholders.
   */
  private void addOrToSelection() {
    if (onlyMissingPunches && onlyOverlappingTimes) {
      selection += (" AND (" + MISSING_PUNCHES_SELECTION + " OR " + OVERLAPPING_TIMES_SELECTION + ")");
      selectionArguments.add("%Missing Punches%");
      selectionArguments.add("%Overlapping Times%");
    } else if (onlyMissingPunches) {
      selection += (" AND " + MISSING_PUNCHES_SELECTION);
      selectionArguments.add("%Missing Punches%");
    } else if (onlyOverlappingTimes) {
      selection += (" AND " + OVERLAPPING_TIMES_SELECTION);
      selectionArguments.add("%Overlapping Times%");
    }
  }

  /**
   * Builds the conditions in this order: job, employee, date bounds in milliseconds, status
   * substring, review flags, then the exception group. The argument list grows in the same order
   * as the placeholders.
   */
  private void buildSelection() {
    selection = null;
    selectionArguments.clear();
    addAndToSelection("jobNumber", "=", jobNumber);
    addAndToSelection("employeeNumber", "=", employeeNumber);
    addAndToSelection("workDate", ">=", String.valueOf(startDate.getMillis()));
    addAndToSelection("workDate", "<=", String.valueOf(endDate.getMillis()));

    if (ToolKit.isValidStringCheck(status)) {
      // The status is wrapped in % for a substring match: "Open" matches any status description
      // containing "Open".
      addAndToSelection("statusDescription", "LIKE", '%' + status + '%');
    }

    if (onlyNotReviewed) {
      // Passes "0" as a string bound argument, so the check is isReviewed = '0'.
      addAndToSelection("isReviewed", "=", "0");
    }

    if (onlyNotReviewedByEmployee) {
      addAndToSelection("reviewedByOtherUser", "=", "0");
    }

    addOrToSelection();
  }

  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * The same three-way format as the summary filter: same day, same month (end day only), or
   * different months (full end date and end year).
   */
  public String getDateRange() {
    String from = DateTimeFormat.get(DateTimeFormat.DATE_LIST, startDate.getMillis());
    if (startDate.getDayOfYear() != endDate.getDayOfYear()) {
      if (startDate.getMonthOfYear() != endDate.getMonthOfYear()) {
        //different months
        return from + " - " +
            DateTimeFormat.get(DateTimeFormat.DATE_LIST, endDate.getMillis()) + ", " + endDate.getYear();
      } else {
        //same month
        return from + " - " +
            endDate.getDayOfMonth() + ", " + startDate.getYear();
      }
    }
    //same day
    return from + ", " + startDate.getYear();
  }

  public String getEmployeeName() {
    return employeeName;
  }

  public String getEmployeeNumber() {
    return employeeNumber;
  }

  public DateTime getEndDate() {
    return endDate;
  }

  public String getJobName() {
    return jobName;
  }

  public String getJobNumber() {
    return jobNumber;
  }

  public TargetType getMode() {
    return mode;
  }

  /**
   * EMPLOYEE groups rows by employee first; every other mode groups by job. A null mode returns
   * null, so the content provider's default order applies.
   */
  public String getSort() {
    String returnValue = null;

    if (mode != null) {
      switch (mode) {
        case EMPLOYEE:
          returnValue = "employeeName, workDate, inTime, jobDescription";
          break;
        default:
          returnValue = "jobDescription, workDate, inTime, employeeName";
      }
    }

    Log.d(TimekeepingFilter.class.getName(), "Sort is " + returnValue);
    return returnValue;
  }

  public DateTime getStartDate() {
    return startDate;
  }

  public String getStatus() {
    return status;
  }

  public boolean isOnlyMissingPunches() {
    return onlyMissingPunches;
  }

  public boolean isOnlyNotReviewed() {
    return onlyNotReviewed;
  }

  public boolean isOnlyOverlappingTimes() {
    return onlyOverlappingTimes;
  }

  /**
   * Clears every criterion except employeeName and mode, which keep their values. The start moves
   * to midnight of startMinDate and the end is kept as given.
   */
  public void reset(DateTime startMinDate, DateTime endMaxDate) {
    this.jobNumber = null;
    this.jobName = null;
    this.employeeNumber = null;
    this.startDate = startMinDate.withTimeAtStartOfDay();
    this.endDate = endMaxDate;
    this.status = null;
    this.onlyNotReviewed = false;
    this.onlyNotReviewedByEmployee = false;
    this.onlyMissingPunches = false;
    this.onlyOverlappingTimes = false;
    selection = null;
    selectionArguments.clear();
  }

  public void setEmployeeName(String employeeName) {
    this.employeeName = employeeName;
  }

  public void setEmployeeNumber(String employeeNumber) {
    this.employeeNumber = employeeNumber;
  }

  public void setEndDate(DateTime endDate) {
    this.endDate = endDate;
  }

  public void setJobName(String jobName) {
    this.jobName = jobName;
  }

  public void setJobNumber(String jobNumber) {
    this.jobNumber = jobNumber;
  }

  public void setMode(TargetType mode) {
    this.mode = mode;
  }

  public void setOnlyMissingPunches(boolean onlyMissingPunches) {
    this.onlyMissingPunches = onlyMissingPunches;
  }

  public void setOnlyNotReviewed(boolean onlyNotReviewed) {
    this.onlyNotReviewed = onlyNotReviewed;
  }

  public void setOnlyNotReviewedByEmployee(boolean onlyNotReviewedByEmployee) {
    this.onlyNotReviewedByEmployee = onlyNotReviewedByEmployee;
  }

  public void setOnlyOverlappingTimes(boolean onlyOverlappingTimes) {
    this.onlyOverlappingTimes = onlyOverlappingTimes;
  }

  public void setStartDate(DateTime startDate) {
    this.startDate = startDate;
  }

  public void setStatus(String status) {
    this.status = status;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeSerializable(mode);
    dest.writeString(jobNumber);
    dest.writeString(jobName);
    dest.writeString(employeeNumber);
    dest.writeString(employeeName);
    dest.writeSerializable(startDate);
    dest.writeSerializable(endDate);
    dest.writeString(status);
    // Booleans go out as 1 or 0 bytes, the same order the constructor reads them.
    dest.writeByte((byte) (onlyNotReviewed ? 1 : 0));
    dest.writeByte((byte) (onlyNotReviewedByEmployee ? 1 : 0));
    dest.writeByte((byte) (onlyMissingPunches ? 1 : 0));
    dest.writeByte((byte) (onlyOverlappingTimes ? 1 : 0));
    dest.writeString(selection);
    dest.writeStringList(selectionArguments);
  }
}
