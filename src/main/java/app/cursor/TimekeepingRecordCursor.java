/*
 * Reads timekeeping rows from a database cursor. Each typed getter reads one column from whichever
 * row the cursor sits on, and toRecord gathers them into a TimekeepingRecord. Callers first
 * position the cursor with the inherited moveToFirst, moveToNext, moveToPosition or findPosition;
 * moving it changes what every getter returns. The static withFormattedDates works on a record
 * that has already been built and returns a copy with its work date and times reformatted.
 */
package app.cursor;

import android.database.Cursor;

import com.wellavel.ehub.entity.TimekeepingRecord;
import com.wellavel.ehub.util.DeprecatedDateTrash.DateTimeFormat;
import com.wellavel.ehub.util.DeprecatedDateTrash.DateTimeUtils;
import com.wellavel.ehub.util.ToolKit;

import org.joda.time.DateTimeZone;

public class TimekeepingRecordCursor extends CursorWrapper2 {
    public TimekeepingRecordCursor(Cursor cursor) {
        super(cursor);
    }

    /**
     * Formats the work date and the in and out times of a copy of the given record.
     * The work date is read as milliseconds in the record's time zone.
     *
     * @param tk the TimekeepingRecord to format
     * @return the updated copy of the TimekeepingRecord
     */
    public static TimekeepingRecord withFormattedDates(TimekeepingRecord tk) {
        TimekeepingRecord copy = new TimekeepingRecord(tk);
        // The raw work date must be a numeric string of epoch milliseconds, or Long.valueOf throws
        // NumberFormatException. The zone comes from the record's timeZoneOffset id, and
        // DateTimeZone.forID throws for an unrecognised id. A work date that fails the validity
        // check becomes null instead of being formatted.
        copy.setWorkDate(ToolKit.isValidStringCheck(copy.getWorkDate()) ? DateTimeFormat.get(DateTimeFormat.DATE_MDY,
                Long.valueOf(tk.getWorkDate()), DateTimeZone.forID(tk.getTimeZoneOffset())) : null);
        // In and out times are formatted separately through formatTime, so an invalid value on one
        // side becomes null without touching the other.
        copy.setInTime(formatTime(copy.getInTime()));
        copy.setOutTime(formatTime(copy.getOutTime()));
        return copy;
    }

    /**
     * A time string that fails the validity check returns null instead of being passed to the
     * service-call formatter.
     */
    private static String formatTime(String time) {
        return ToolKit.isValidStringCheck(time) ? DateTimeUtils.formatTimeForServiceCall(time) : null;
    }

    public int getRecordTypeId() {
        return cursor.getInt(cursor.getColumnIndex("recordTypeId"));
    }

    /**
     * Only a stored 1 counts as true, and any other value, 2 included, reads as false. The same
     * rule holds for every boolean getter in this class.
     */
    public boolean isReviewed() {
        return cursor.getInt(cursor.getColumnIndex("isReviewed")) == 1;
    }

    public boolean isReviewedByOtherUser() {
        return cursor.getInt(cursor.getColumnIndex("reviewedByOtherUser")) == 1;
    }

    public String getReviewerName() {
        return cursor.getString(cursor.getColumnIndex("reviewerName"));
    }

    public String getStatusDescription() {
        return cursor.getString(cursor.getColumnIndex("statusDescription"));
    }

    public int getSubmittedByEmployeeNumber() {
        return cursor.getInt(cursor.getColumnIndex("submittedByEmployeeNumber"));
    }

    /**
     * Copies the current row into a new record through the getters, so the 0-to-null mapping of
     * the id, approver and lunch getters carries over into the record. The work date and times
     * stay raw, ready for withFormattedDates.
     */
    public TimekeepingRecord toRecord() {
        TimekeepingRecord tk = new TimekeepingRecord();
        tk.setJobDescription(getJobDescription());
        tk.setJobNumber(getJobNumber());
        tk.setMyJob(isMyJob());
        tk.setPaid(isPaid());
        tk.setLocked(isLocked());
        tk.setEmployeeName(getEmployeeName());
        tk.setEmployeeNumber(getEmployeeNumber());
        tk.setWorkTicketNumber(getWorkTicketNumber());
        tk.setWorkDate(getWorkDate());
        tk.setTimeZoneOffset(getTimeZoneOffset());
        tk.setInTime(getInTime());
        tk.setOutTime(getOutTime());
        tk.setLunch(getLunch());
        tk.setHours(getHours());
        tk.setCategoryId(getCategoryId());
        tk.setChangeReasonId(getChangeReasonId());
        tk.setNotes(getNotes());
        tk.setStatusDescription(getStatusDescription());
        tk.setReviewed(isReviewed());
        tk.setRecordTypeId(getRecordTypeId());
        tk.setHistoryParentId(getHistoryParentId());
        tk.setLastHistoryId(getLastHistoryId());
        tk.setTkHoursId(getTkHoursId());
        tk.setApprovedByEmployeeNumber(getApprovedByEmployeeNumber());
        tk.setCategoriesDetailId(getCategoriesDetailId());
        tk.setSubmittedByEmployeeNumber(getSubmittedByEmployeeNumber());
        tk.setAllowMultiPunch(isAllowMultiPunch());
        tk.setAllowRestBreaks(isAllowRestBreaks());
        tk.setAllowOnDutyMeals(isAllowOnDutyMeals());
        tk.setTimeLocked(isTimeLocked());
        tk.setReviewedByOtherUser(isReviewedByOtherUser());
        tk.setReviewerName(getReviewerName());
        return tk;
    }

    /**
     * Returned as a string zone id, which withFormattedDates passes to DateTimeZone.forID.
     */
    public String getTimeZoneOffset() {
        return cursor.getString(cursor.getColumnIndex("timeZoneOffset"));
    }

    /**
     * A stored 0 becomes null, so a missing hours id stays apart from a real one. The approver,
     * history parent and last history ids use the same pattern, which means a stored 0 can never
     * come back as a real id.
     */
    public Integer getTkHoursId() {
        int hoursId = cursor.getInt(cursor.getColumnIndex("tkHoursId"));
        return hoursId == 0 ? null : hoursId;
    }

    public String getWorkDate() {
        return cursor.getString(cursor.getColumnIndex("workDate"));
    }

    public String getWorkTicketNumber() {
        return cursor.getString(cursor.getColumnIndex("workTicketNumber"));
    }

    public boolean isLocked() {
        return cursor.getInt(cursor.getColumnIndex("isLocked")) == 1;
    }

    public boolean isMyJob() {
        return cursor.getInt(cursor.getColumnIndex("isMyJob")) == 1;
    }

    public boolean isPaid() {
        return cursor.getInt(cursor.getColumnIndex("isPaid")) == 1;
    }

    public boolean isTimeLocked() {
        return cursor.getInt(cursor.getColumnIndex("isTimeLocked")) == 1;
    }

    public boolean isAllowMultiPunch() {
        return cursor.getInt(cursor.getColumnIndex("allowMultiPunch")) == 1;
    }

    public boolean isAllowOnDutyMeals() {
        return cursor.getInt(cursor.getColumnIndex("allowOnDutyMeals")) == 1;
    }

    public boolean isAllowRestBreaks() {
        return cursor.getInt(cursor.getColumnIndex("allowRestBreaks")) == 1;
    }

    public Integer getApprovedByEmployeeNumber() {
        int approved = cursor.getInt(cursor.getColumnIndex("approvedByEmployeeNumber"));
        return approved == 0 ? null : approved;
    }

    /**
     * Reads the categoryDetailId column, the same column the category cursor's getter reads.
     */
    public int getCategoriesDetailId() {
        return cursor.getInt(cursor.getColumnIndex("categoryDetailId"));
    }

    public int getCategoryId() {
        return cursor.getInt(cursor.getColumnIndex("categoryId"));
    }

    public int getChangeReasonId() {
        return cursor.getInt(cursor.getColumnIndex("changeReasonId"));
    }

    public int getId() {
        return cursor.getInt(cursor.getColumnIndex("_id"));
    }

    public String getEmployeeName() {
        return cursor.getString(cursor.getColumnIndex("employeeName"));
    }

    public String getEmployeeNumber() {
        return cursor.getString(cursor.getColumnIndex("employeeNumber"));
    }

    public Integer getHistoryParentId() {
        int parentId = cursor.getInt(cursor.getColumnIndex("historyParentId"));
        return parentId == 0 ? null : parentId;
    }

    /**
     * Hours keeps 0 as 0, unlike lunch below, which turns 0 into null.
     */
    public float getHours() {
        return cursor.getFloat(cursor.getColumnIndex("hours"));
    }

    public String getInTime() {
        return cursor.getString(cursor.getColumnIndex("inTime"));
    }

    public String getJobDescription() {
        return cursor.getString(cursor.getColumnIndex("jobDescription"));
    }

    public String getJobNumber() {
        return cursor.getString(cursor.getColumnIndex("jobNumber"));
    }

    public Integer getLastHistoryId() {
        int lastId = cursor.getInt(cursor.getColumnIndex("lastHistoryId"));
        return lastId == 0 ? null : lastId;
    }

    /**
     * A lunch of 0 becomes null. For example, 0.0 gives null while 0.5 gives 0.5.
     */
    public Float getLunch() {
        float mLunch = cursor.getFloat(cursor.getColumnIndex("lunch"));
        return mLunch == 0 ? null : mLunch;
    }

    public String getNotes() {
        return cursor.getString(cursor.getColumnIndex("notes"));
    }

    public String getOutTime() {
        return cursor.getString(cursor.getColumnIndex("outTime"));
    }
}
