/*
 * Lists employees for one module, filters them by name or number, and reports the chosen employee
 * to the host activity. The module type, from either newInstance variant, drives both the model
 * call and the selection built by EmployeeSelectionHelper. A cursor loader with id 1 feeds the
 * adapter: the first load builds its own selection, while doFilter restarts it with a search
 * bundle. Each finished load logs an analytics event with the row count.
 */
package com.wellavel.ehub.fragment;

import android.app.Activity;
import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.wellavel.ehub.adapter.EmployeesAdapter;
import com.wellavel.ehub.analytics.AnalyticsManager;
import com.wellavel.ehub.analytics.AnalyticsEvent;
import com.wellavel.ehub.database.EHubContract;
import com.wellavel.ehub.database.QuerySelection;
import com.wellavel.ehub.di.ModelComponent;
import com.wellavel.ehub.model.IEmployeeModel;
import com.wellavel.ehub.user.UserManager;
import com.wellavel.ehub.util.EmployeeSelectionHelper;
import com.wellavel.ehub.util.TimekeepingPermissions;
import com.wellavel.ehub.util.ToolKit;

import org.ehub1100.eh.ui.R;

import app.actions.SizeBucket;

/**
 * Page with a list of employees.
 */
public class EmployeeListFragment extends BaseListFragment<IEmployeeModel> implements LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Set in onAttach from the host activity, which must implement the listener.
     */
    private EmployeeListListener mEmplistListener;
    private EmployeesAdapter mEmployeesAdapter;

    /**
     * newInstance(true) gives 1 because moduleType is absent and reads as -1; newInstance(3) gives
     * 0 from the boolean default, then 3 from the moduleType override.
     */
    private int getModuleType() {

        int moduleType = getArguments().getBoolean("timekeepingEmployees", false) ? 1 : 0;
        
        if (getArguments().getInt("moduleType", -1) != -1) {
            moduleType = getArguments().getInt("moduleType", -1);
        }
        return moduleType;
    }

    @Override
    public int callModel() {
        // Module 2 and any other unlisted value fall back to active employees, as 0 does.
        switch (getModuleType()) {
            case 0:
                return getModel().getActiveEmployees();

            case 1:
                return getModel().getTimekeepingEmployees();

            case 3:
                    return getModel().getActiveCheckpointEmployees();

            default:
                return getModel().getActiveEmployees();
        }
    }

    @Override
    public void doFilter(String queryText) {

        // The search spans last name, first name and employee number, and the module's own
        // selection is added before the loader restarts with it.
        QuerySelection querySelection = QuerySelection.createSearch(queryText, new String[]{"lastName", "firstName", "empNumber"});

        querySelection = EmployeeSelectionHelper.addSelectionToQuerySelection(querySelection, getModuleType());

        getLoaderManager().restartLoader(1, querySelection.toBundle(), this);
    }

    public static EmployeeListFragment newInstance(int moduleType) {
        EmployeeListFragment f = new EmployeeListFragment();
        Bundle args = new Bundle();
        args.putInt("moduleType", moduleType);
        f.setArguments(args);
        return f;
    }

    public static EmployeeListFragment newInstance(boolean timekeepingEmployees) {
        EmployeeListFragment f = new EmployeeListFragment();
        Bundle args = new Bundle();
        args.putBoolean("timekeepingEmployees", timekeepingEmployees);
        f.setArguments(args);
        return f;
    }

    @Override
    protected void injectComponent(ModelComponent component) {
        component.inject(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        getListView().setTextFilterEnabled(true);

        getListView().setFastScrollEnabled(true);

        mEmployeesAdapter = new EmployeesAdapter(getActivity(), null, 0);
        mEmployeesAdapter.setDisplayHeaders(true);
        setListAdapter(mEmployeesAdapter);

        // The first load passes null args, so onCreateLoader builds the default selection rather
        // than a search.
        getLoaderManager().initLoader(1, null, this);

        setNoResultsView(getView().findViewById(R.id.emptyList));
        setEmptyTextView((TextView)  getView().findViewById(R.id.tvEmptyText));

        setEmptyTextValue(
                getString(R.string.noAvailableItemsPrefix,
                        getString(R.string.noResultsEmployees)));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            mEmplistListener = (EmployeeListListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement EmployeeListFragment.EmployeeListListener");
        }

    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        QuerySelection querySelection;

        // In this class args are non-null only on the doFilter restart, which carries a serialized
        // QuerySelection.
        if (args != null) {

            querySelection = QuerySelection.fromBundle(args);
        } else if (getArguments().getBoolean("timekeepingEmployees", false)
                && !TimekeepingPermissions.isReadOnly() && !TimekeepingPermissions.canOnlyChangeWorkTicket() && TimekeepingPermissions.canEnterOwnTime()) {

            // For timekeeping users who can enter their own time, the user is left out of the
            // list; the helper's arguments come first, then the user's number.
            querySelection = new QuerySelection(EmployeeSelectionHelper.buildSelection(getModuleType()) + " AND empNumber != ? ", EmployeeSelectionHelper.buildSelectionArgs(getModuleType()));
            querySelection.addArg(UserManager.getUser().getUserName());
        } else {

            // The exclusion branch above checks only the timekeepingEmployees argument, so lists
            // made with newInstance(int) always use this plain selection.
            querySelection = new QuerySelection(EmployeeSelectionHelper.buildSelection(getModuleType()), EmployeeSelectionHelper.buildSelectionArgs(getModuleType()));
        }

        return new CursorLoader(getActivity(), EHubContract.Employee2.CONTENT_URI, null, querySelection.selection, querySelection.selectionArgs, "lastName ASC, firstName ASC, middleName ASC ");
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);

        // The item is the cursor positioned on the clicked row, so columns are read by name from
        // it.
        CursorWrapper employee = (CursorWrapper) l.getItemAtPosition(position);

        String empNumber = employee.getString(employee.getColumnIndex("empNumber"));
        String firstName = employee.getString(employee.getColumnIndex("firstName"));
        String middleName = employee.getString(employee.getColumnIndex("middleName"));
        String lastName = employee.getString(employee.getColumnIndex("lastName"));
        int employeePk = employee.getInt(employee.getColumnIndex("_id"));

        // Stored as an integer column; only 1 counts as true.
        boolean isSecurityLevelLower = employee.getInt(employee.getColumnIndex("isSecurityLevelLower")) == 1;

        // The user's own row is treated as lower level, so their landing page keeps the restricted
        // sections.
        if (empNumber.equals(UserManager.getUser().getUserName())) {
            isSecurityLevelLower = true;
        }

        String name = ToolKit.formatName(firstName, middleName, lastName);

        mEmplistListener.onEmployeeSelected(empNumber, name, employeePk, isSecurityLevelLower);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Clears the adapter's reference before the loader releases the cursor.
        mEmployeesAdapter.swapCursor(null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {

        mEmployeesAdapter.swapCursor(data);
        int count = data.getCount();

        AnalyticsEvent event;

        // The event depends only on the boolean argument, so a list made with newInstance(int)
        // logs EMPLOYEES_QA whatever its module type.
        boolean timekeepingEmployees = getArguments().getBoolean("timekeepingEmployees", false);

        if (timekeepingEmployees) {
            event = AnalyticsEvent.EMPLOYEES_TIMEKEEPING;
        } else {
            event = AnalyticsEvent.EMPLOYEES_QA;
        }

        // Logs the count both as a size bucket label and as the raw value; it runs on every load,
        // including each filter restart.
        AnalyticsManager.getInstance(getActivity()).logEvent(event, SizeBucket.M.rangeLabel(count), (long) count);


    }

    /**
     * Implemented by the host activity; receives the employee's number, formatted name, _id and
     * security flag.
     */
    public interface EmployeeListListener {
        public void onEmployeeSelected(String empNumber, String firstLastName, int empId, boolean isSecurityLevelLower);
    }

}
