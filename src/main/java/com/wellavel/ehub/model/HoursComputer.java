package com.wellavel.ehub.model;

import android.app.Activity;

import com.wellavel.ehub.di.ModelModule;
import com.wellavel.ehub.service.OnRequestFinishedListener;
import com.wellavel.ehub.service.Request;
import com.wellavel.ehub.service.Response;
import com.wellavel.ehub.service.VersionManager;

import app.actions.ApiAction;

/**
 * HoursComputer class
 * Computes hours through the schedules model. VersionManager.usePreRoundHoursDefaults() determines whether
 * ComputeHours or ComputeHoursByJob is called.
 */
public class HoursComputer implements OnRequestFinishedListener {

    /**
     * Shared by every caller of the singleton, and replaced on each computeHours call.
     */
    private HoursComputerListener mHoursComputerListener;

    private static HoursComputer sHoursComputer;

    /**
     * Static and set only once, from the first Activity passed to getInstance. Later activities
     * reuse it.
     */
    private static ISchedulesModel mModel;

    public interface HoursComputerListener {
        /**
         * Gets called after the service call finished successfully
         *
         * @param hours - the calculated hours
         */
        void onHoursComputed(float hours);
    }

    private HoursComputer() {
    }

    /**
     * Gets the singleton instance of the hours computer class
     *
     * @return - the hours computer instance
     */
    public static HoursComputer getInstance(Activity activity) {
        if (sHoursComputer == null) {
            sHoursComputer = new HoursComputer();
        }

        if (mModel == null) {
            mModel = ModelModule.getModelComponent(activity).provideSchedulesModel();
        }
        return sHoursComputer;
    }

    /**
     * Tell the computer to compute the hours
     *
     * @param employeeNumber                    - the employeeNumber
     * @param payWeekDate                       - the pay week date
     * @param hoursComputerListener             - the listener
     * @param activeScheduleShiftByAssignedJob  - the active schedule shift by assigned job
     *                                          if pre-round hours defaults are used:
     *                                          - server call will be one of ComputeHours where just employee number and
     *                                          pay week is passed
     *                                          Else, if job number is not null:
     *                                          - server call will be one of ComputeHoursByJob where it passes an job
     *                                          number to the backend
     */
    public void computeHours(String employeeNumber, String payWeekDate, HoursComputerListener hoursComputerListener,
                             String activeScheduleShiftByAssignedJob) {
        mHoursComputerListener = hoursComputerListener;
        // Registration happens before the request starts, so the completion callback cannot be
        // missed. It is removed again in onRequestFinished.
        mModel.addOnServiceRequestCompletedListener(this);
        if (VersionManager.usePreRoundHoursDefaults()) {
            mModel.computeHours(employeeNumber, payWeekDate);
        } else {
            // When pre-round defaults are off and no job is given, no request is sent, the
            // listener stays registered and the callback never fires.
            if (activeScheduleShiftByAssignedJob != null) {
                mModel.computeHoursByJob(employeeNumber, payWeekDate, activeScheduleShiftByAssignedJob);
            }
        }
    }

    @Override
    public void onRequestFinished(int requestId, int requestStatus, Response response, Request request,
                                  ApiAction action) {

        // Only ACTION_COMPUTE_HOURS is handled. Other actions leave this listener registered.
        switch (action) {
            case ACTION_COMPUTE_HOURS:
                mModel.removeOnServiceRequestCompleteListener(this);
                // On a non-zero status the listener is removed but never told, so callers get no
                // failure callback.
                if (requestStatus == 0) {
                    String hours = response.getBody();
                    // The body must be a plain number such as "37.5". Float.valueOf throws on
                    // non-numeric or null text.
                    mHoursComputerListener.onHoursComputed(Float.valueOf(hours));
                }
                break;
        }
    }


}
