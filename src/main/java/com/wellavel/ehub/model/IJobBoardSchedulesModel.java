/*
 * Declares job board shift calls: listing a job's shifts, and posting and claiming shifts. It also
 * covers a swap flow of searching, viewing details, posting, accepting, and declining or
 * cancelling swaps.
 */
package com.wellavel.ehub.model;

import com.wellavel.ehub.entity.JobBoardScheduleRequest;
import com.wellavel.ehub.entity.JobBoardSearchShiftRequest;

/**
 * IJobBoardSchedulesModel class
 */
public interface IJobBoardSchedulesModel extends IModel {

    int getJobBoardShifts(String jobNumber);

    int postShift(String employeeNumber, String jobNumber, String date, String shiftId);

    int claimShift(String employeeNumber, String jobNumber, String date, String commentDescription, String id);

    int searchSwapShifts(JobBoardSearchShiftRequest jobBoardSearchShiftRequest);

    int getSwapDetails(String scheduleId);

    int acceptSwapShift(String scheduleId, String offerId, String date);

    int declineCancelSwap(String swapId);

    /**
     * A swap post takes two schedule requests, the second one named as the offer.
     */
    int postSwapShift(JobBoardScheduleRequest jobBoardScheduleRequest, JobBoardScheduleRequest offerRequest);
}
