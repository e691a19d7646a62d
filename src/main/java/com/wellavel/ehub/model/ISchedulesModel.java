/*
 * Declares staff scheduling calls for positions and shifts: schedule and open-position details,
 * and finding and validating eligible employees. It also covers offering, passing, claiming and
 * accepting positions, inserting and updating shifts, assigning or unassigning employees, and
 * computing hours. Most calls return an int, while the offer-tracking methods return void or a
 * boolean.
 */
package com.wellavel.ehub.model;

import com.wellavel.ehub.entity.OfferedEmployee;
import com.wellavel.ehub.entity.Schedule;

import java.util.List;

import org.joda.time.DateTime;

/**
 * ISchedulesModel class, a model for an StaffScheduling where the general scheduling module
 */

public interface ISchedulesModel extends IModel {

    int getScheduleDetail(int positionId, DateTime shiftDate, String shiftTypeCode);

    int validateEmployee(String employeeNumber, int empCapId, String displayName, String jobNumber,
                         String effectiveDate, boolean bAllJobMode);

    int getEligibleEmployees(int jobId, DateTime shiftDate, String typeCode, boolean inactive,
                             String searchString);

    int getEmployeesForOfferedPosition(int positionId, DateTime shiftDate);

    int getEligibleEmployee(String count, Schedule newSchedule);

    int acceptSchedule(String scheduleId);

    int claimPosition(int scheduleId);

    int getScheduleReasons();

    int psValidateShiftChange(Schedule newSchedule);

    /**
     * This variant takes all selected employees in one string, where
     * psUpdateAndAssignUnassignEmployee takes a single assigned employee.
     */
    int psUpdateAndAssignUnassignEmployeeMultiple(Schedule newSchedule, String selectedEmployees);

    int getScheduleDetails(String scheduleId, String openForAll);

    int insertShift(int positionId, String shiftTypeCode, Schedule newSchedule, String employeeNumber,
                    int positionIndex);

    int passPosition(int offerId);

    int offerPosition(int scheduleId, DateTime shiftDate, String shiftTypeCode, List<OfferedEmployee> selectedEmployees);

    int getOpenPositionDetails(int scheduleId);

    int getJobBoardScheduleDetails(String scheduleId);
    /**
     * The offer-tracking methods from here on return void or a boolean rather than an int.
     */
    void insertOfferId(int offerId, DateTime shiftDate, int typeId);
    boolean checkForOffersToMe();
    void clearOfferedToMe(int offerId, DateTime shiftDate);
    void updateOfferInfo(int offerId, DateTime shiftDate, int empCapId, boolean bPassed, int StatusId, String offeredTo);
    int psUpdateAndAssignUnassignEmployee(Schedule newSchedule, String assignedEmployee);

    int personnelSchedulingAssignUnassign(int shiftId, String shiftDate, String empCapId);

    int personnelSchedulingUpdate(int positionId, String empCapId, String shiftDate, String shiftTypeCode,
                                  String jobNumber, boolean largestPositionIndex);

    /**
     * HoursComputer calls this when VersionManager.usePreRoundHoursDefaults() is true, passing its
     * pay week date as effectiveDate. It reads the body of the finished ACTION_COMPUTE_HOURS
     * response as a float number of hours.
     */
    int computeHours(String employeeNumber, String effectiveDate);
    /**
     * HoursComputer calls this only when pre-round defaults are off and a job number is present;
     * otherwise it issues no request.
     */
    int computeHoursByJob(String employeeNumber, String effectiveDate, String jobNumber);

    /**
     * Gets the css scheduling report data
     *
     * @param jobNumber - the job number
     */
    int getCSSSchedulingReportData(String jobNumber);

    /**
     * Determines whether a shift is overlapping
     */
    int isScheduleOverlapping(Schedule newSchedule, String positionIdList);
}
