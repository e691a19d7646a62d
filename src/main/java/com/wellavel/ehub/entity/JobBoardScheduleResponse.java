/*
 * Gson-mapped server reply to a job board schedule request, carrying a success flag, the returned
 * schedule and a list of validation results. getListWarnings and getWarning each walk that list to
 * summarise it, as text or as one ErrorCode.
 */
package com.wellavel.ehub.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import app.actions.ErrorCode;

public class JobBoardScheduleResponse
{
    @SerializedName("IsSuccessful") boolean successful;

    @SerializedName("Schedule") JobBoardSchedule schedule;

    /**
     * Transient, so Gson neither reads nor writes it; it starts as Undefined and getWarning
     * overwrites it.
     */
    private transient ErrorCode warningType = ErrorCode.Undefined;

    @SerializedName("ValidationResults") List<PsSaveValidationResult> validationResultsList;

    public boolean IsSuccessful()
    {
        return successful;
    }

    /**
     * Emits each result as "title: message" followed by a newline; an empty list gives "". A null
     * list throws NullPointerException in the loop.
     */
    public String getListWarnings()
    {
        final StringBuilder stringBuilder = new StringBuilder();
        for (PsSaveValidationResult psSaveValidationResult : validationResultsList)
        {
            stringBuilder.append(psSaveValidationResult.title).append(": ").append(psSaveValidationResult.message).append("\n");

        }
        return stringBuilder.toString();
    }

    public JobBoardSchedule getSchedule()
    {
        return schedule;
    }

    /**
     * The last non-Undefined status in the list wins; for example, [A, Undefined, B] gives B. The
     * value stays in the field, so a later call with no new status still returns it.
     */
    public ErrorCode getWarning()
    {
        for (PsSaveValidationResult psSaveValidationResult : validationResultsList)
        {
            if (psSaveValidationResult.getResultStatus() != ErrorCode.Undefined)
            {
                warningType = psSaveValidationResult.getResultStatus();
            }
        }

        return warningType;
    }
}
