package app.validation;

import android.app.Activity;
import android.view.View;

import com.google.gson.Gson;
import com.wellavel.ehub.customview.DateSelectorView;
import com.wellavel.ehub.customview.DetailsEditTextView;
import com.wellavel.ehub.customview.DetailsItemView;
import com.wellavel.ehub.customview.DetailsSpinnerView;
import com.wellavel.ehub.customview.TimeSelectorView;
import com.wellavel.ehub.customview.ValidatingSpinner;
import com.wellavel.ehub.entity.TimekeepingRecord;
import com.wellavel.ehub.interfaces.IProgressUpdater;
import com.wellavel.ehub.model.EmployeeModel;
import com.wellavel.ehub.model.JobModel;
import com.wellavel.ehub.model.WorkTicketModel;
import com.wellavel.ehub.service.OnRequestFinishedListener;
import com.wellavel.ehub.service.Request;
import com.wellavel.ehub.service.Response;

import org.ehub1100.eh.ui.R;
import org.joda.time.DateTime;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import app.actions.ApiAction;

/**
 * Checks a timekeeping record's form: the fields that must be filled, the change reason, the in and
 * out times, and, through the server, that the employee is active, the job not discontinued on the
 * work date and the work ticket valid (for the job). Server answers mark the field in error and
 * keep the record from being saved until the field changes.
 */
public class TimekeepingFormValidator implements OnRequestFinishedListener {

    private final Activity mActivity;
    private final EmployeeModel mEmployeeModel;
    private final WorkTicketModel mWorkTicketModel;
    private IProgressUpdater mProgressUpdater;

    /** Views waiting for a server answer, by request id. */
    private final Map<Integer, View> mPending = new HashMap<>();

    private boolean mJobValid = true;
    private boolean mWorkTicketValid = true;

    public TimekeepingFormValidator(Activity activity) {
        mActivity = activity;
        mEmployeeModel = new EmployeeModel(activity);
        mWorkTicketModel = new WorkTicketModel(activity);
    }

    public boolean hasProgressTracker() {
        return mProgressUpdater != null;
    }

    public void setProgressUpdater(IProgressUpdater progressUpdater) {
        mProgressUpdater = progressUpdater;
    }

    /** Forgets unanswered checks and stops listening; the answers to them are then ignored. */
    public void reset() {
        mPending.clear();
        mEmployeeModel.removeOnServiceRequestCompleteListener(this);
        mWorkTicketModel.removeOnServiceRequestCompleteListener(this);
        showProgress(false);
    }

    public void validateEmployee(String employeeNumber, DateTime workDate, DetailsItemView employee) {
        employee.hideError();
        mEmployeeModel.addOnServiceRequestCompletedListener(this);
        track(mEmployeeModel.isEmployeeActive(employeeNumber, workDate), employee);
    }

    /** A job discontinued before the work date (epoch milliseconds) cannot take time. */
    public void validateJob(DetailsItemView job, String jobNumber, String workDate) {
        Date discontinued = JobModel.getJobDiscontinueDate(mActivity, jobNumber);
        mJobValid = discontinued == null || !new Date(Long.parseLong(workDate)).after(discontinued);
        if (mJobValid) {
            job.hideError();
        } else {
            job.showError(mActivity.getString(R.string.invalid_job));
        }
    }

    public void validateWorkTicket(DetailsEditTextView workTicket, String jobNumber) {
        mWorkTicketValid = true;
        workTicket.hideError();
        String text = workTicket.getPrimaryText();
        if (text == null || text.trim().length() == 0) {
            return;
        }
        int number;
        try {
            number = Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            mWorkTicketValid = false;
            workTicket.showError(mActivity.getString(R.string.invalid_wt));
            return;
        }
        mWorkTicketModel.addOnServiceRequestCompletedListener(this);
        track(jobNumber == null ? mWorkTicketModel.isWorkTicketValid(number)
                : mWorkTicketModel.isWorkTicketValidForJob(jobNumber, number), workTicket);
    }

    /** The job changed: the ticket entered so far is checked against the new job. */
    public void validateWorkTicketForJob(Activity activity, DetailsEditTextView workTicket, String jobNumber) {
        validateWorkTicket(workTicket, jobNumber);
    }

    /**
     * Employee, job and work date are required, and no server check may have failed. The employee
     * is held back while its error shows: a new work date re-checks it and clears that error.
     */
    public boolean validateRecord(View v, TimekeepingRecord record) {
        boolean valid = true;
        if (isEmpty(record.getEmployeeNumber())) {
            ((DetailsItemView) v.findViewById(R.id.selectEmployee)).showError(mActivity.getString(R.string.tk_employee_required));
            valid = false;
        }
        if (isEmpty(record.getJobNumber())) {
            ((DetailsItemView) v.findViewById(R.id.selectJob)).showError(mActivity.getString(R.string.tk_job_required));
            valid = false;
        }
        if (isEmpty(record.getWorkDate())) {
            ((DateSelectorView) v.findViewById(R.id.startDate)).showError(mActivity.getString(R.string.tk_work_date_required));
            valid = false;
        }
        return valid && ((DetailsItemView) v.findViewById(R.id.selectEmployee)).getPrimaryTextView().getError() == null
                && mJobValid && mWorkTicketValid && mPending.isEmpty();
    }

    /** Position 0 is the "nothing selected" entry; an enabled spinner needs a real reason. */
    public boolean validateChangeReason(ValidatingSpinner changeReason) {
        if (changeReason.isEnabled() && changeReason.getSelectedItemPosition() <= 0) {
            changeReason.showError(mActivity.getString(R.string.tk_change_reason_required));
            return false;
        }
        changeReason.hideError();
        return true;
    }

    /** An out time needs an in time, and the two may not be the same. */
    public boolean validateTimes(TimeSelectorView inTime, TimeSelectorView outTime, TimekeepingRecord record) {
        inTime.hideError();
        outTime.hideError();
        if (isEmpty(record.getInTime()) && !isEmpty(record.getOutTime())) {
            inTime.showError(mActivity.getString(R.string.tk_in_time_required));
            return false;
        }
        if (!isEmpty(record.getInTime()) && record.getInTime().equals(record.getOutTime())) {
            outTime.showError(mActivity.getString(R.string.tk_out_time_same_as_in));
            return false;
        }
        return true;
    }

    /** The hours description must be chosen when the list offers one. */
    public boolean validateSelections(View v) {
        DetailsSpinnerView hoursDescription = (DetailsSpinnerView) v.findViewById(R.id.selectHoursDescription);
        if (hoursDescription.isEnabled() && hoursDescription.getAdapter() != null
                && hoursDescription.getAdapter().getCount() > 0
                && hoursDescription.getSpinnerSelectedItem(Object.class) == null) {
            hoursDescription.showError(mActivity.getString(R.string.tk_hours_description_required));
            return false;
        }
        hoursDescription.hideError();
        return true;
    }

    @Override
    public void onRequestFinished(int requestId, int resultCode, Response response, Request request, ApiAction action) {
        View view = mPending.remove(requestId);
        if (view == null) {
            return;
        }
        if (mPending.isEmpty()) {
            showProgress(false);
        }
        // Only a plain "false" from the server marks the field; a failed call does not.
        if (resultCode != 0 || response == null
                || !Boolean.FALSE.equals(new Gson().fromJson(response.getBody(), Boolean.class))) {
            return;
        }
        if (action == ApiAction.ACTION_IS_EMPLOYEE_ACTIVE) {
            ((DetailsItemView) view).showError(mActivity.getString(R.string.tk_employee_inactive));
        } else {
            mWorkTicketValid = false;
            ((DetailsEditTextView) view).showError(mActivity.getString(R.string.invalid_wt));
        }
    }

    private void track(int requestId, View view) {
        mPending.put(requestId, view);
        showProgress(true);
    }

    private void showProgress(boolean show) {
        if (mProgressUpdater != null) {
            mProgressUpdater.showProgress(show);
        }
    }

    private static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }
}
