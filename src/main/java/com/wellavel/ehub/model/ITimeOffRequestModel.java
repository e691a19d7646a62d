/*
 * Declares time-off calls: an employee's requests in a date range filtered by absence type, one
 * request by id, settings, and hourly benefits with optional zero-hour filtering. It also covers
 * creating, editing and cancelling records and loading absence reasons.
 */
package com.wellavel.ehub.model;

import com.wellavel.ehub.entity.EmployeeTimeOffRecord;

import org.joda.time.DateTime;

/**
 * Interface that describes TimeOffRequest model methods
 */
public interface ITimeOffRequestModel extends IModel {

    int getTimeOffRequests(String employeeNumber, DateTime start, DateTime end, int absenceType);

    int getTimeOffRequest(int absenceRequestId);

    int getTimeOffSettings();

    int getTimeOffRequestHourlyBenefits(String employeeNumber, boolean filterZeroHours);

    int createTimeOffRecord(EmployeeTimeOffRecord timeOff);

    int cancelTimeOffRequest(String employeeNumber, int absenceRequestId);

    int editTimeOffRecord(EmployeeTimeOffRecord timeOff);

    int getAbsenceReasons(int auPurpose);
}
