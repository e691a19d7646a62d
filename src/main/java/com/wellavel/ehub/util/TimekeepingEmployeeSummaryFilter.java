/*
 * Holds a date range for employee timekeeping summaries and turns it into a SQL selection with ?
 * placeholders and a matching argument list. The result is given either as a CursorLoader over the
 * summary content URI or as a QuerySelection. Each build call recomputes the selection from the
 * dates, so both dates must be set by reset or the setters first. Being Parcelable lets the filter
 * travel in a Bundle; the parcel holds the fields in one fixed order.
 */
package com.wellavel.ehub.util;

import android.content.Context;
import android.content.CursorLoader;
import android.os.Parcel;
import android.os.Parcelable;

import com.wellavel.ehub.database.EHubContract;
import com.wellavel.ehub.database.QuerySelection;
import com.wellavel.ehub.util.DeprecatedDateTrash.DateTimeFormat;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

public class TimekeepingEmployeeSummaryFilter implements Parcelable {

  public static final Parcelable.Creator<TimekeepingEmployeeSummaryFilter> CREATOR =
      new Parcelable.Creator<TimekeepingEmployeeSummaryFilter>() {
        @Override
        public TimekeepingEmployeeSummaryFilter createFromParcel(Parcel source) {
          return new TimekeepingEmployeeSummaryFilter(source);
        }

        @Override
        public TimekeepingEmployeeSummaryFilter[] newArray(int size) {
          return new TimekeepingEmployeeSummaryFilter[size];
        }
      };

  private DateTime startDate;
  private DateTime endDate;
  private String selection;
  private List<String> selectionArguments = new ArrayList<>();

  public TimekeepingEmployeeSummaryFilter() {
  }

  /**
   * Reads in the same order writeToParcel writes: start, end, selection, arguments.
   */
  protected TimekeepingEmployeeSummaryFilter(Parcel in) {
    startDate = (DateTime) in.readSerializable();
    endDate = (DateTime) in.readSerializable();
    selection = in.readString();
    selectionArguments = in.createStringArrayList();
  }

  public CursorLoader build(Context context) {
    buildSelection();
    return new CursorLoader(context, EHubContract.TimekeepingSummaryEmployeeRecords.contentUri, null, selection,
        selectionArguments.toArray(new String[selectionArguments.size()]), null);
  }

  public QuerySelection build() {
    buildSelection();
    return new QuerySelection(selection,
        selectionArguments.toArray(new String[selectionArguments.size()]));
  }

  /**
   * Adds "column op ?" and its value together, so placeholders and arguments stay in step. If the
   * value fails ToolKit.isValidStringCheck, both are skipped. The first call gives "workDate >=
   * ?"; the second gives "workDate >= ? AND workDate <= ?".
   */
  private void addAndToSelection(String column, String comparisonOperator, String value) {
    if (ToolKit.isValidStringCheck(value)) {
      selection = (!ToolKit.isValidStringCheck(selection) ?
          "" :
          selection + " AND ") + column + " " + comparisonOperator + " ?";
      selectionArguments.add(value);
    }
  }

  private void buildSelection() {
    // Cleared first so that building twice does not repeat conditions and arguments.
    selection = null;
    selectionArguments.clear();

    // Both bounds are epoch milliseconds as strings, so the range includes both ends.
    addAndToSelection("workDate", ">=", String.valueOf(startDate.getMillis()));
    addAndToSelection("workDate", "<=", String.valueOf(endDate.getMillis()));
  }

  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * Picks one of three formats by comparing day-of-year, then month. With a start on the 3rd and
   * an end on the 14th of the same month, the result is the formatted start, " - 14, ", and the
   * start year.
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

  public DateTime getEndDate() {
    return endDate;
  }

  public DateTime getStartDate() {
    return startDate;
  }

  public void reset(DateTime startMinDate, DateTime endMaxDate) {
    // The start is moved to midnight so records from earlier that day are included. The end is
    // kept exactly as given.
    this.startDate = startMinDate.withTimeAtStartOfDay();
    this.endDate = endMaxDate;
    selection = null;
    selectionArguments.clear();
  }

  public void setEndDate(DateTime endDate) {
    this.endDate = endDate;
  }

  public void setStartDate(DateTime startDate) {
    this.startDate = startDate;
  }

  /**
   * The order here must match the Parcel constructor.
   */
  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeSerializable(startDate);
    dest.writeSerializable(endDate);
    dest.writeString(selection);
    dest.writeStringList(selectionArguments);
  }
}
