package app.validation;

import android.app.Activity;

import com.google.gson.Gson;
import com.wellavel.ehub.interfaces.IProgressUpdater;
import com.wellavel.ehub.model.EmployeeModel;
import com.wellavel.ehub.service.OnRequestFinishedListener;
import com.wellavel.ehub.service.Request;
import com.wellavel.ehub.service.Response;

import org.joda.time.DateTime;

import app.actions.ApiAction;

/**
 * Asks the server whether an employee is active on a date (IsEmployeeActive) and reports the
 * answer once. Without an employee there is nothing to check and the result is valid.
 */
public class EmployeeActiveValidator implements OnRequestFinishedListener {

    private final EmployeeModel mModel;
    private final ValidationResultListener mListener;
    private final IProgressUpdater mProgressUpdater;
    private final DateTime mDate;
    private int mRequestId = -1;

    public EmployeeActiveValidator(Activity activity, ValidationResultListener listener,
                                   IProgressUpdater progressUpdater, DateTime date) {
        mModel = new EmployeeModel(activity);
        mListener = listener;
        mProgressUpdater = progressUpdater;
        mDate = date;
    }

    public void performCheck(String employeeNumber) {
        mListener.clearValidation();
        if (employeeNumber == null || employeeNumber.length() == 0 || mDate == null) {
            mListener.onValidationResult(true);
            return;
        }
        mModel.addOnServiceRequestCompletedListener(this);
        mProgressUpdater.showProgress(true);
        mRequestId = mModel.isEmployeeActive(employeeNumber, mDate);
    }

    @Override
    public void onRequestFinished(int requestId, int resultCode, Response response, Request request, ApiAction action) {
        if (requestId != mRequestId) {
            return;
        }
        mModel.removeOnServiceRequestCompleteListener(this);
        mProgressUpdater.showProgress(false);
        // A failed call cannot tell an inactive employee, so it does not block the record.
        boolean isActive = resultCode != 0 || response == null
                || !Boolean.FALSE.equals(new Gson().fromJson(response.getBody(), Boolean.class));
        mListener.onValidationResult(isActive);
    }
}
