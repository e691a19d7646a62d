package com.wellavel.ehub.entity;

import com.google.gson.annotations.SerializedName;
import com.wellavel.ehub.util.DeprecatedDateTrash.DateTimeFormat;

/**
 * One side of a job board swap as the service takes it: the shift by its details id and work date,
 * with the change stamp the shift had when it was read, so the server can tell a changed shift.
 */
public class JobBoardScheduleRequest
{
    @SerializedName("jobNumber") private String jobNumber;
    @SerializedName("scheduleDetailsID") private String scheduleDetailsId;
    @SerializedName("workDate") private String workDate;
    @SerializedName("originalDateChanged") private String originalDateChanged;

    public JobBoardScheduleRequest(JobBoardSchedule schedule)
    {
        jobNumber = schedule.getJobNumber();
        // The service takes the id as a string.
        scheduleDetailsId = String.valueOf(schedule.getScheduleDetailsId());
        // The work date is moved into the shift's offset zone before it is formatted for the call.
        workDate = DateTimeFormat.formatForServiceCall(schedule.getDateTimeWithOffsetZone(schedule.getWorkDateDateTime()));
        // Sent back unchanged so the server can tell whether the shift changed since it was read.
        originalDateChanged = schedule.getDateChanged();
    }
}
