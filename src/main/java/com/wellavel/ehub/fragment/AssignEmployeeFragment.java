/*
 * Lists employees from the Employee2 table through one cursor loader and turns a tap into an
 * eligibility check against the shift. A tap stores the employee's name and number, starts the
 * progress spinner and asks the schedules model. onRequestFinished, heard through the base
 * fragment's registration, stops the spinner, parses the reply and reports the stored pair to the
 * host through AssignEmployeeListener. The employee model is asked once, in onActivityCreated, to
 * fetch employees.
 */
package com.wellavel.ehub.fragment;

import android.app.Activity;
import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

import com.google.gson.Gson;
import com.wellavel.ehub.database.EHubContract;
import com.wellavel.ehub.di.ModelComponent;
import com.wellavel.ehub.entity.EligibleEmployee;
import com.wellavel.ehub.entity.Schedule;
import com.wellavel.ehub.model.IEmployeeModel;
import com.wellavel.ehub.model.ISchedulesModel;
import com.wellavel.ehub.service.OnRequestFinishedListener;
import com.wellavel.ehub.service.Request;
import com.wellavel.ehub.service.Response;
import com.wellavel.ehub.util.Alerts;
import com.wellavel.ehub.util.ToolKit;

import javax.inject.Inject;

import org.ehub1100.eh.ui.R;

import app.actions.ApiAction;
import app.actions.ValidationLevel;

/**
 * Employees of the shift's job to assign to it; borrowed employees only when the filter asks for
 * them. A picked employee is first checked by the server against the shift: errors block the
 * assignment, warnings ask the user, and a clean result assigns at once.
 */
public class AssignEmployeeFragment extends BaseFragment<ISchedulesModel>
        implements LoaderManager.LoaderCallbacks<Cursor>, OnRequestFinishedListener {

    /**
     * Set by AssignEmployeeFragment_MembersInjector together with the base fragment's schedules
     * model; package visible so that injector can assign it.
     */
    @Inject
    IEmployeeModel mEmployeeModel;

    private SimpleCursorAdapter mAdapter;
    private AssignEmployeeListener mListener;
    private Schedule mSchedule;
    private boolean mShowBorrowed;
    /**
     * Name and number of the last tapped employee, kept until the eligibility reply arrives; a
     * second tap before then overwrites them.
     */
    private String mPickedName;
    private String mPickedNumber;

    public interface AssignEmployeeListener {
        void onEmployeeAssigned(String employeeName, String employeeNumber);
    }

    public static AssignEmployeeFragment newInstance(Schedule schedule) {
        AssignEmployeeFragment fragment = new AssignEmployeeFragment();
        Bundle args = new Bundle();
        args.putParcelable("schedule", schedule);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void injectComponent(ModelComponent component) {
        component.inject(this);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Fails at attach, naming the activity in the message, if the host cannot receive the
        // assignment.
        try {
            mListener = (AssignEmployeeListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement AssignEmployeeListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_assign_employee, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mSchedule = getArguments().getParcelable("schedule");
        mAdapter = new SimpleCursorAdapter(getActivity(), android.R.layout.simple_list_item_2, null,
                new String[]{"lastName", "empNumber"}, new int[]{android.R.id.text1, android.R.id.text2}, 0);
        // The first line shows first name plus last name instead of lastName alone; returning
        // false for the number column keeps its default binding.
        mAdapter.setViewBinder((view, cursor, column) -> {
            if (view.getId() == android.R.id.text1) {
                ((android.widget.TextView) view).setText(getName(cursor));
                return true;
            }
            return false;
        });
        ListView list = getView().findViewById(R.id.lvEmployees);
        list.setEmptyView(getView().findViewById(R.id.emptyList));
        list.setAdapter(mAdapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            // getItem moves the adapter's cursor to the tapped row, so the columns read next are
            // that employee's.
            Cursor cursor = (Cursor) mAdapter.getItem(position);
            mPickedName = getName(cursor);
            mPickedNumber = cursor.getString(cursor.getColumnIndex("empNumber"));
            ToolKit.startProgress(getActivity(), R.string.loading);
            getModel().getEligibleEmployee(mPickedNumber, mSchedule);
        });
        getLoaderManager().initLoader(0, null, this);
        // With a job number that passes the check, only that job's employees are requested;
        // otherwise the call without a job number is used.
        if (ToolKit.isValidStringCheck(mSchedule.getJobNumber())) {
            mEmployeeModel.getEmployees(mSchedule.getJobNumber());
        } else {
            mEmployeeModel.getEmployees();
        }
    }

    private static String getName(Cursor cursor) {
        // Joined with one space; for example, first name A and last name B give "A B".
        return cursor.getString(cursor.getColumnIndex("firstName")) + " " + cursor.getString(cursor.getColumnIndex("lastName"));
    }

    public void showBorrowedEmployees(boolean show) {
        mShowBorrowed = show;
        // restartLoader, not initLoader, so onCreateLoader runs again and the new filter takes
        // effect.
        getLoaderManager().restartLoader(0, null, this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // The loader id is ignored. Unless borrowed employees are shown, the selection keeps only
        // rows whose borrowedEmployee is 0, and rows are sorted by last name, then first name.
        return new CursorLoader(getActivity(), EHubContract.Employee2.CONTENT_URI, null,
                mShowBorrowed ? null : "borrowedEmployee = ?", mShowBorrowed ? null : new String[]{"0"}, "lastName, firstName");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        mAdapter.swapCursor(data);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        mAdapter.swapCursor(null);
    }

    @Override
    public void onRequestFinished(int requestId, int resultCode, Response response, Request request, ApiAction action) {
        if (action != ApiAction.ACTION_GET_ELIGIBLE_EMPLOYEE) {
            return;
        }
        // Stopped before the result check, so the spinner also clears when the request fails.
        ToolKit.stopprogess();
        // Any nonzero result ends here without a message.
        if (resultCode != 0) {
            return;
        }
        EligibleEmployee employee = new Gson().fromJson(response.getBody(), EligibleEmployee.class);
        int status = employee.getValidationStatus();
        // Compared against the ValidationLevel codes: any status that is neither the errors code
        // nor the warnings code falls to the last branch and assigns.
        if (status == ValidationLevel.Errors.getCode()) {
            Alerts.displayAlertOneButton(getActivity(), R.string.assign, R.string.assign_employee_blocked, R.string.ok, () -> { });
        } else if (status == ValidationLevel.Warnings.getCode()) {
            Alerts.displayAlertTwoButtons(getActivity(), R.string.assign, R.string.assign_employee_warnings, R.string.assign, R.string.cancel,
                    new Alerts.AlertTwoButtonListener() {
                        @Override
                        public void onPositiveButtonClicked() {
                            mListener.onEmployeeAssigned(mPickedName, mPickedNumber);
                        }

                        @Override
                        public void onNegativeButtonClicked() {
                        }
                    });
        } else {
            mListener.onEmployeeAssigned(mPickedName, mPickedNumber);
        }
    }
}
