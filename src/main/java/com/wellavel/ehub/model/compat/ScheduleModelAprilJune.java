/*
 * Rebuilds a Schedule as a JSON object and posts it under newSchedule for the update-and-assign
 * action, overriding the SchedulesModel version. Each field is copied from the Schedule, and dates
 * and times go through the service-call formatters. No processor class is set on this request.
 */
package com.wellavel.ehub.model.compat;

import android.content.Context;

import com.google.gson.JsonObject;
import com.wellavel.ehub.entity.Schedule;
import com.wellavel.ehub.model.SchedulesModel;
import com.wellavel.ehub.service.RequestBuilder;
import com.wellavel.ehub.util.DeprecatedDateTrash.DateTimeFormat;
import com.wellavel.ehub.util.ToolKit;

import app.actions.ApiAction;

public class ScheduleModelAprilJune extends SchedulesModel
{
    public ScheduleModelAprilJune(Context context)
    {
        super(context);
    }


    @Override
    public int psUpdateAndAssignUnassignEmployee(Schedule scheduleToUpdate, String scheduledEmployeeNumber)
    {
        JsonObject rep = new JsonObject();
        rep.addProperty("employeeName", scheduleToUpdate.getEmployeeName());
        rep.addProperty("ScheduledWorkDate",
                        DateTimeFormat.formatForServiceCall(scheduleToUpdate.getDateTimeWithOffsetZone(
                                scheduleToUpdate.getScheduledWorkDateDateTime())));
        rep.addProperty("Hours", scheduleToUpdate.getHours());
        // An employee number that fails ToolKit.isValidStringCheck is sent as a JSON null rather
        // than left out, because Gson's addProperty stores a null string as JsonNull.
        rep.addProperty("employeeNumber",
                        (ToolKit.isValidStringCheck(scheduleToUpdate.getEmployeeNumber()))
                                ? scheduleToUpdate.getEmployeeNumber()
                                : null);
        rep.addProperty("cellID", scheduleToUpdate.getCellId());

        // In and out times are strings holding epoch milliseconds, so a valid one must parse as a
        // long. An invalid one drops its key from the body entirely.
        if (ToolKit.isValidStringCheck(scheduleToUpdate.getInTime()))
        {
            rep.addProperty("inTime", DateTimeFormat.formatForServiceCallPT(Long.valueOf(scheduleToUpdate.getInTime())));
        }
        if (ToolKit.isValidStringCheck(scheduleToUpdate.getOutTime()))
        {
            rep.addProperty("outTime", DateTimeFormat.formatForServiceCallPT(Long.valueOf(scheduleToUpdate.getOutTime())));
        }

        rep.addProperty("lunch", scheduleToUpdate.getLunch());
        // WorkDate gets the same formatted offset-zone value as ScheduledWorkDate.
        rep.addProperty("WorkDate",
                        DateTimeFormat.formatForServiceCall(scheduleToUpdate.getDateTimeWithOffsetZone(
                                scheduleToUpdate.getScheduledWorkDateDateTime())));
        rep.addProperty("DateChanged", scheduleToUpdate.getDateChanged());
        rep.addProperty("ScheduleDetailsID", scheduleToUpdate.getScheduleDetailsId());
        rep.addProperty("nextDay", scheduleToUpdate.isNextDay());

        return makeServiceCall(new RequestBuilder().action(ApiAction.ACTION_PS_UPDATE_AND_ASSIGN_UNASSIGN_EMPLOYEE)
                .url("https://DOMAIN_NAME/services/ehubservicemanager.svc/json2/PSUpdateAndAssignUnassignEmployee")
                .addJsonElementToBody("newSchedule", rep)
                .build());
    }
}
