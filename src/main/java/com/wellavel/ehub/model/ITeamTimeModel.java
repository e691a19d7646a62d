/*
 * Declares time clock calls: jobs and available or last actions, punches with location and meal
 * parameters, and server time. It also covers message history, call logs, read history and job
 * staffing summaries, and every method returns an int.
 */
package com.wellavel.ehub.model;

import com.wellavel.ehub.entity.TeamTimeMessage;

import org.joda.time.DateTime;

import app.actions.PunchAction;

public interface ITeamTimeModel extends IModel {
    int getTeamTimeJobs(PunchAction punchType);

    /**
     * A punch carries the job, coordinates with an accuracy, meal parameters and a comment, plus
     * flags for deployment, premium pay eligibility and an override value.
     */
    int punchRequest(PunchAction punchAction, String jobNumber, Double latitude, Double longitude, float accuracy,
                     String timekeepingMealParameters, String messageComment, boolean deployed,
                     boolean eligibleForPremiumPay, String punchNeedToOverride);

    int CreateActionItemForDescription(String jobNumber, String errorDescription, String punchComment,
                                       String punchType, String geolocationErrorMessage);

    int getIsTeamTimeEmployee();

    int getTeamTimeMessages(String employeeNumber, String jobFilter, PunchAction filterAction,
                            DateTime minDateFilter, int currentMessageIndex);

    int getAvailableActions();

    int getLastActions();

    int getServerTime();

    int IsEmployeeTrackable(String jobNumber);

    int CalculateTimePromptDefault(PunchAction punchType);

    int writeCallLog(String callNumber, String jobNumber, String employeeNumber, String startAction);

    int insertReadHistory(TeamTimeMessage teamTimeMessage, String jobNumber);

    int saveActionItemWithComment(TeamTimeMessage putActionItemWithComment);

    int getJobStaffSummary();

    int getJobStaffDetails(String jobNumber);
}
