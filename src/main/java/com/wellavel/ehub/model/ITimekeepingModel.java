/*
 * Declares timekeeping calls: records for a date range, overall or for one employee, and saving
 * records with their meal and rest breaks. It also covers approving and reviewing records,
 * checking locked work dates, reference lists, and daily job and employee summaries.
 */
package com.wellavel.ehub.model;

import com.wellavel.ehub.entity.TimekeepingMealAndRestRecord;
import com.wellavel.ehub.entity.TimekeepingRecord;

import java.util.Date;
import java.util.List;

/**
 * Interface that describes a Timekeeping model
 */
public interface ITimekeepingModel extends IModel {
    int getTimekeepingRecords(Date date, Date date1);

    int markAsReviewed(Integer employeeNumber, Integer timestampValue);

    int saveTimekeepingRecord(TimekeepingRecord timekeepingRecord);

    /**
     * The parent record is passed together with its list of meal and rest break records.
     */
    int saveTimekeepingMealAndRestRecords(TimekeepingRecord timekeepingRecord, List<TimekeepingMealAndRestRecord> timekeepingMealAndRestRecords);

    int getTimekeepingMealAndRestRecords(int batchId, int detailId);

    int getTimekeepingLunchParametersForJob(String jobnumber);

    int isWorkDateLocked(Date date);

    int approveTimekeepingRecord(int batchId, Integer detailId, String timestampValue);

    int getDefaultData();

    int getChangeReasons();

    int getDeniedReasonsForTimekeeping();

    int getTimekeepingHoursDescriptions(int batchId, String employeeNumber, String timestampValue);

    int getTimekeepingRecordsForEmployee(Date date, Date date1, String employeeNumber);

    int getTimekeepingEmployeeSummary(Date selectedDate);

    int getTimekeepingJobSummary(Date selectedDate);

    int getPayWeekFirstDay();

    int GetEmployeePayCheckBatches();

    int GetTimekeepingSummaryEmployeeRecords(Date date, Date date1);

    /**
     * This is the only void method here, and it takes a batch id, while markAsReviewed takes an
     * employee number and a timestamp and returns an int.
     */
    void markAsReviewedInDatabase(int batchId);
}
