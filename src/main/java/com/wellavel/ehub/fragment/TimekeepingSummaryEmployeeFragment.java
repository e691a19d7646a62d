/*
 * Lists the employee summary of one week. newInstance stores the week start in the arguments,
 * callModel asks the model for that week's summary, and the loader reads the stored
 * TimekeepingSummaryEmployee rows, sorted by employee name and searchable by name or number. The
 * host activity must implement TimekeepingSummaryEmployeeListener, which receives the week
 * together with the tapped employee's name and number.
 */
package com.wellavel.ehub.fragment;

import android.app.Activity;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.wellavel.ehub.adapter.TimeKeepingSummaryEmployeeAdapter;
import com.wellavel.ehub.database.EHubContract;
import com.wellavel.ehub.di.ModelComponent;

import java.util.Date;

/**
 * Every employee's hours of a pay week; a tapped employee opens their
 * records.
 */
public class TimekeepingSummaryEmployeeFragment extends TimekeepingListFragment<TimeKeepingSummaryEmployeeAdapter> {

    private static final int EMPLOYEE_SUMMARY_LOADER_ID = 73;

    public interface TimekeepingSummaryEmployeeListener {
        void onTimekeepingEmployeeSelected(Date weekStartDate, String employeeName, String employeeNumber);
    }

    private TimekeepingSummaryEmployeeListener mListener;

    public TimekeepingSummaryEmployeeFragment() {
        super(EMPLOYEE_SUMMARY_LOADER_ID);
    }

    public static TimekeepingSummaryEmployeeFragment newInstance(Date weekStartDate) {
        TimekeepingSummaryEmployeeFragment fragment = new TimekeepingSummaryEmployeeFragment();
        Bundle args = new Bundle();
        // The week is kept in the arguments, not in a field, so it survives when the system
        // recreates the fragment.
        args.putSerializable("weekStartDate", weekStartDate);
        fragment.setArguments(args);
        return fragment;
    }

    private Date getWeekStartDate() {
        // Throws NullPointerException if the fragment was made without newInstance, because
        // getArguments() is then null.
        return (Date) getArguments().getSerializable("weekStartDate");
    }

    @Override
    protected void injectComponent(ModelComponent component) {
        component.inject(this);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the host lacks the listener interface.
        mListener = (TimekeepingSummaryEmployeeListener) activity;
    }

    @Override
    protected TimeKeepingSummaryEmployeeAdapter createAdapter() {
        return new TimeKeepingSummaryEmployeeAdapter(getActivity(), null, 0);
    }

    @Override
    public int callModel() {
        return getModel().getTimekeepingEmployeeSummary(getWeekStartDate());
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // A null selection shows every stored summary row, narrowed only by any search text.
        return createLoader(args, EHubContract.TimekeepingSummaryEmployee.contentUri, null, new String[]{"employeeName", "employeeNumber"}, "employeeName");
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        Cursor cursor = (Cursor) mAdapter.getItem(position);
        // The week start comes from the arguments; the employee name and number come from the
        // tapped row's columns.
        mListener.onTimekeepingEmployeeSelected(getWeekStartDate(), cursor.getString(cursor.getColumnIndex("employeeName")),
                cursor.getString(cursor.getColumnIndex("employeeNumber")));
    }
}
