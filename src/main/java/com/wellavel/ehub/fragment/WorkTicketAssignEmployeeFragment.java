/*
 * Shows a work ticket's assigned employees and, for supervisors, its crew employees, and lets
 * permitted users add or remove assignments and toggle whether crew employees are included. The
 * employee list arrives through the model's asynchronous requests and is handled in
 * onRequestFinished, which splits it into the assigned and crew lists and rebuilds the rows. The
 * ticket itself comes from a CursorLoader on the work ticket content URI and drives the
 * include-crew checkbox. A removal is only sent to the model at first, and the local assigned list
 * drops that employee once the delete request reports back. The hosting activity must implement
 * AssignEmployeeListener, which supplies the read-only state, the working ticket and the changes
 * flag.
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
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.wellavel.ehub.database.EHubContract;
import com.wellavel.ehub.di.ModelComponent;
import com.wellavel.ehub.entity.Employee;
import com.wellavel.ehub.entity.WorkTicket;
import com.wellavel.ehub.entity.WorkTicketEmployee;
import com.wellavel.ehub.model.IWorkTicketModel;
import com.wellavel.ehub.service.OnRequestFinishedListener;
import com.wellavel.ehub.service.Request;
import com.wellavel.ehub.service.Response;
import com.wellavel.ehub.user.UserManager;
import com.wellavel.ehub.util.AuthorizationProvider;
import com.wellavel.ehub.util.DeprecatedDateTrash.DateTimeFormat;
import com.wellavel.ehub.util.EntityMapper;
import com.wellavel.ehub.util.GenericListBuilder;
import com.wellavel.ehub.util.ReadOnlyHelper;
import com.wellavel.ehub.util.ToolKit;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

import org.ehub1100.eh.ui.R;

import app.actions.ApiAction;

/**
 * Lists the employees assigned to a work ticket and its crew.
 */
public class WorkTicketAssignEmployeeFragment extends
        BaseFragment<IWorkTicketModel> implements
        LoaderManager.LoaderCallbacks<Cursor>,OnRequestFinishedListener {

    /**
     * Matched against each employee's type after lowercasing it, so these constants must stay
     * lowercase; an employee whose type is neither value lands in no list.
     */
    private static final String CREW = "crew";
    private static final String ASSIGNED = "assigned";

    /**
     * Callbacks the hosting activity must provide; onAttach casts the activity to this type and
     * fails with ClassCastException otherwise.
     */
    public interface AssignEmployeeListener {
        void startAddEmployeeActivity(ArrayList<Integer> assignedEmployeeNumbers);
        boolean isTicketReadOnly();
        WorkTicket getWorkingWorkTicket();
        boolean getChangesMade();
        void setChangesMade(boolean changesMade);
    }

    /**
     * Key under which the ticket CursorLoader is registered with the LoaderManager and recognised
     * again in onLoadFinished.
     */
    private static final int WORKTICKET_ASSIGN_LOADER_ID = 2345;
    private AssignEmployeeListener mListener;
    /**
     * When true, rows get no remove button or click handler and the add button is hidden; it is
     * decided once in onActivityCreated.
     */
    private boolean viewOnly = false;


    private String mTicketNumber;
    /**
     * Assigned employees backing the row views; the list is re-sorted in place by employee number
     * each time rows are rebuilt, so row tags index into that sorted order.
     */
    private ArrayList<WorkTicketEmployee> mAssignedWorkTicketEmployees = new ArrayList<>();
    /**
     * Crew employees from the latest assigned-employees response; stays empty until that response
     * arrives.
     */
    private ArrayList<WorkTicketEmployee> mCrewEmployees = new ArrayList<>();
    /**
     * Ticket row read by the loader; null until onLoadFinished maps a row, after which the
     * checkbox handler updates it and sends it to the model.
     */
    private WorkTicket mWorkTicket;

    /**
     * Stores the ticket number under the "ticketNumber" argument key, which onActivityCreated
     * reads back, so both places must use the same key.
     */
    public static WorkTicketAssignEmployeeFragment newInstance(String ticketNumber) {
        WorkTicketAssignEmployeeFragment fragment = new WorkTicketAssignEmployeeFragment();
        Bundle bundle = new Bundle();

        bundle.putString("ticketNumber", ticketNumber);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Lets the component supply this fragment's model.
     */
    @Override
    protected void injectComponent(ModelComponent modelComponent) {
        modelComponent.inject(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mTicketNumber = getArguments().getString("ticketNumber");
        // Starts the asynchronous fetch; its result reaches onRequestFinished as
        // ACTION_WORK_TICKET_GET_ASSIGNED_EMPLOYEES.
        getModel().getAssignedEmployees(mTicketNumber);
        // The read-only permission or a read-only ticket puts the whole layout into read-only
        // mode.
        viewOnly = AuthorizationProvider.getInstance().hasPermissions(AuthorizationProvider.Screens.WS_WorkScheduling, AuthorizationProvider.ScreenFeatures.ReadOnly);
        viewOnly = viewOnly || mListener.isTicketReadOnly();
        if (viewOnly) {

            setReadOnly();
        } else {
            // Otherwise the layout stays enabled, but lacking the change permission still sets
            // viewOnly, which hides the add and remove controls.
            viewOnly = !AuthorizationProvider.getInstance().hasPermissions(AuthorizationProvider.Screens.WS_WorkScheduling, AuthorizationProvider.ScreenFeatures.CanChangeWTAssignedEmployees);
        }

        // Runs after mTicketNumber is set because onCreateLoader uses it in the selection
        // arguments.
        getLoaderManager().initLoader(WORKTICKET_ASSIGN_LOADER_ID, null, this);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // This makes sure that the container activity has implemented
        // the callback interface. If not, it throws an exception
        try {
            mListener = (AssignEmployeeListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement " + AssignEmployeeListener.class.getName());
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_workticket_assign,
                container,
                false);
    }

    /**
     * Dispatches completed model requests by action; actions not listed here are ignored.
     */
    @Override
    public void  onRequestFinished(int requestId,
                                         int resultCode,
                                         Response response,
                                         Request request,
                                         ApiAction action) {
        String json = "";

        // Backend query error
        if (resultCode == -1) {
            // Whichever action failed, lists and views are left unchanged.
            return;
        }

        switch(action) {
            // The employee to remove is read from the delete request's own JSON body, so a body of
            // {"employeeNumber": 42} removes employee 42 from the local list.
            case ACTION_WORK_TICKET_DELETE_ASSIGNED_EMPLOYEE:
                json = request.getBody();

                JsonParser parser = new JsonParser();
                JsonObject jsonEmployeeNumber = (JsonObject) parser.parse(json);

                int employeeNumber = jsonEmployeeNumber.get("employeeNumber").getAsInt();
                removeEmployeeFromWorkTicketEmployeeList(employeeNumber);
                break;

            // Assigned rows are rebuilt first; crew rows are built only for supervisors, while the
            // checkbox decides whether their container is shown.
            case ACTION_WORK_TICKET_GET_ASSIGNED_EMPLOYEES:
                parseEmployees(response);

                updateEmployeeListUsingWorkTicketEmployee();
                if (UserManager.getUser().getIsSupervisor()){
                    setCrewEmployees();
                }
                setupAddEmployeeButton();
                break;

            // After a ticket update, such as the one the include-crew checkbox sends, the employee
            // list is fetched again only while no crew employees are held.
            case ACTION_UPDATE_WORKTICKET:
                if (mCrewEmployees.size() == 0) {
                    getModel().getAssignedEmployees(mTicketNumber);
                }
                break;
        }
    }

    /**
     * Removes the first assigned employee with the given number and rebuilds the rows so their
     * tags match the new positions, showing the no-results text when none remain; an unknown
     * number changes nothing.
     */
    private void removeEmployeeFromWorkTicketEmployeeList(int employeeNumber) {
        for (int i = 0; i < mAssignedWorkTicketEmployees.size(); i++) {

            WorkTicketEmployee workTicketEmployee = mAssignedWorkTicketEmployees.get(i);
            if (workTicketEmployee.getEmployeeNumber() == employeeNumber) {
                mAssignedWorkTicketEmployees.remove(workTicketEmployee);
                updateEmployeeListUsingWorkTicketEmployee();
                if (mAssignedWorkTicketEmployees.size() <= 0) {
                    View currentOFragment = getView();
                    TextView noResults = (TextView) currentOFragment.findViewById(R.id.noResults);
                    noResults.setVisibility(View.VISIBLE);
                }
                break;
            }
        }
    }

    /**
     * Replaces both lists from the JSON array body; type matching ignores case, so "Crew" and
     * "CREW" both go to the crew list.
     */
    private void parseEmployees(Response response) {
        Type itemsListType;// Split the returned employees into the assigned and crew lists
        itemsListType = new TypeToken<ArrayList<WorkTicketEmployee>>() {}.getType();
        Gson gson = new Gson();
        gson.serializeNulls();
        ArrayList<WorkTicketEmployee> workTicketEmployees = gson.fromJson(response.getBody(), itemsListType);
        mAssignedWorkTicketEmployees = new ArrayList<>();
        mCrewEmployees = new ArrayList<>();
        for (int i=0; i < workTicketEmployees.size(); i ++){
            WorkTicketEmployee workTicketEmployee = workTicketEmployees.get(i);
            switch (workTicketEmployee.getType().toLowerCase(Locale.ROOT)){
                case ASSIGNED:
                    mAssignedWorkTicketEmployees.add(workTicketEmployee);
                    break;
                case CREW:
                    mCrewEmployees.add(workTicketEmployee);

            }
        }
    }

    /**
     * Adds one row per crew employee, showing the name and the "#"-prefixed number; these rows get
     * no click or remove handlers.
     */
    protected void setCrewEmployees(){
        LinearLayout containerView = getView().findViewById(R.id.crewEmployees);
        LayoutInflater inflater;
        GenericListBuilder builder;
        for (int i = 0; i < mCrewEmployees.size() ; i++) {
            WorkTicketEmployee workTicketEmployee = mCrewEmployees.get(i);
            inflater = LayoutInflater.from(getActivity());
            View headerView = inflater.inflate(R.layout.list_item, null);

            builder = new GenericListBuilder(headerView);
            headerView.setTag(i);
            builder.setTopLeft(workTicketEmployee.getEmployeeName())
                    .setTopRight("#" + String.valueOf(workTicketEmployee.getEmployeeNumber()));

            containerView.addView(builder.getBuilderView());
        }
    }

    /**
     * Takes the complete desired assignment list, first sending add and delete requests for the
     * differences, then replacing the local list and rebuilding the rows. The diff must run before
     * setWorkTicketEmployeeByEmployee, which overwrites the list it compares against.
     */
    public void setEmployeeList(ArrayList<Employee> employees) {
        UpdateDeleteEmployees(employees);
        setWorkTicketEmployeeByEmployee(employees);
        updateEmployeeListUsingWorkTicketEmployee();
        if (employees.size() > 0) {
            // A non-empty list clears any error shown on the header and stops the header taking
            // focus.
            TextView tv = (TextView) getView().findViewById(R.id.header);
            tv.setError(null);
            tv.setFocusableInTouchMode(false);
            tv.setFocusable(false);

            View parentView = getView();
            TextView noResults =  (TextView) parentView.findViewById(R.id.noResults);
            noResults.setVisibility(View.GONE);
        } else {
            // An empty selection shows the no-employees text.
            mAssignedWorkTicketEmployees = new ArrayList<>();
            TextView noResults =  (TextView) getView().findViewById(R.id.noResults);
            noResults.setVisibility(View.VISIBLE);
            noResults.setText(R.string.no_employees_assigned);
        }
    }

    /**
     * Wraps each Employee in a new WorkTicketEmployee, replacing rather than merging the assigned
     * list.
     */
    private void setWorkTicketEmployeeByEmployee(ArrayList<Employee> employees) {
        mAssignedWorkTicketEmployees = new ArrayList<>();
        for (int i = 0; i < employees.size(); i ++) {
            Employee employee = employees.get(i);
            WorkTicketEmployee workTicketEmployee = new WorkTicketEmployee(employee);
            mAssignedWorkTicketEmployees.add(workTicketEmployee);
        }
    }

    /**
     * Clears and rebuilds every assigned row from mAssignedWorkTicketEmployees, showing the
     * no-results text only when the list is empty.
     */
    protected void updateEmployeeListUsingWorkTicketEmployee() {
        LinearLayout containerView = getView().findViewById(R.id.assignedEmployees);
        containerView.removeAllViews();
        TextView noResults =  (TextView) getView().findViewById(R.id.noResults);
        noResults.setText(R.string.no_employees_assigned);
        noResults.setVisibility(mAssignedWorkTicketEmployees.size() > 0 ? View.GONE : View.VISIBLE);
        LayoutInflater inflater;
        GenericListBuilder builder;

        // Sorts ascending by employee number, so 12, 4, 9 becomes 4, 9, 12; sorting before the
        // rows are built makes each row's tag i equal its list index.
        Collections.sort(mAssignedWorkTicketEmployees, new Comparator<WorkTicketEmployee>() {
            @Override
            public int compare(WorkTicketEmployee employee1, WorkTicketEmployee employee2) {
                return employee1.getEmployeeNumber() < employee2.getEmployeeNumber() ? -1 :
                        employee1.getEmployeeNumber() > employee2.getEmployeeNumber() ? 1 : 0;
            }
        });

        for (int i = 0; i < mAssignedWorkTicketEmployees.size() ; i++) {
            WorkTicketEmployee workTicketEmployee = mAssignedWorkTicketEmployees.get(i);
            inflater = LayoutInflater.from(getActivity());
            View headerView = inflater.inflate(R.layout.list_item_generic_with_icon, null);

            LinearLayout contentLayout = (LinearLayout) headerView.findViewById(R.id.list_item_layout);
            // Forces each row to the single-line height dimension.
            contentLayout.getLayoutParams().height = (int)getResources().getDimension( R.dimen.list_single_line_height);

            builder = new GenericListBuilder(headerView);

            headerView.setTag(i);
            builder.setTopLeft(workTicketEmployee.getEmployeeName())
                    .setTopRight("#" + workTicketEmployee.getEmployeeNumber());

            if (!viewOnly) {

                // The remove button reads the row's tag at click time and asks the model to delete
                // that employee; the row stays until the delete response arrives.
                builder.setActionButton(R.drawable.ic_x, view1 -> {
                    int newI = (int) headerView.getTag();
                    removeItem(mAssignedWorkTicketEmployees.get(newI));
                });
                // Tapping a row opens the add-employee screen with the current assigned numbers,
                // the same as the add button does.
                builder.getBuilderView().setOnClickListener(view -> mListener.startAddEmployeeActivity(getAssignedEmployeeNumbersFromWorkTicketEmployee()));

            }
            containerView.addView(builder.getBuilderView());
        }


    }

    /**
     * Only sends the delete request; the local list changes in onRequestFinished when the request
     * completes with a result code other than -1.
     */
    public void removeItem(WorkTicketEmployee workTicketEmployee) {
        mModel.deleteAssignedEmployee(mTicketNumber, workTicketEmployee.getEmployeeNumber());
    }

    /**
     * Compares the desired list with the current assigned list by employee number and requests the
     * differences, additions first. With 3 and 5 assigned and 5 and 7 desired, it adds 7 and
     * deletes 3; an empty desired list deletes every assigned employee. Both scans are nested
     * loops, so the cost grows with the product of the two list sizes.
     */
    public void UpdateDeleteEmployees(ArrayList<Employee> empList) {
        boolean hasEmployee = false;
        ArrayList<Integer> addWorkTicketEmployees = new ArrayList();
        ArrayList<Integer> deleteWorkTicketEmployees = new ArrayList();

        // Find what should be added
        for (int j = 0; j < empList.size(); j++) {
            Employee employee = empList.get(j);

            hasEmployee = false;

            for (int i = 0; i < mAssignedWorkTicketEmployees.size(); i++) {
                WorkTicketEmployee workTicketEmployee = mAssignedWorkTicketEmployees.get(i);

                if (workTicketEmployee.getEmployeeNumber() == employee.getNumber()) {
                    hasEmployee = true;
                }
            }

            if (!hasEmployee) {
                addWorkTicketEmployees.add(employee.getNumber());
            }
        }

        // Find what should be deleted
        for (int i = 0; i < mAssignedWorkTicketEmployees.size(); i++) {
            WorkTicketEmployee workTicketEmployee = mAssignedWorkTicketEmployees.get(i);

            hasEmployee = false;
            // Check whether empList still contains this employee
            for (int j = 0; j < empList.size(); j++) {
                Employee employee = empList.get(j);
                if (workTicketEmployee.getEmployeeNumber() == employee.getNumber()) {
                    hasEmployee = true;
                }
            }
            if (!hasEmployee) {
                deleteWorkTicketEmployees.add(workTicketEmployee.getEmployeeNumber());
            }
        }

        for (int employeeNumber : addWorkTicketEmployees) {
            mModel.addAssignedEmployee(mTicketNumber, employeeNumber);
        }

        for (int employeeNumber : deleteWorkTicketEmployees) {
            mModel.deleteAssignedEmployee(mTicketNumber, employeeNumber);
        }
    }

    /**
     * Returns a new list of the assigned numbers in the list's current order, which is sorted once
     * rows have been built.
     */
    private ArrayList<Integer> getAssignedEmployeeNumbersFromWorkTicketEmployee() {
        ArrayList<Integer> employeeNumbers = new ArrayList();
        for (int i = 0; i < mAssignedWorkTicketEmployees.size(); i++) {
            WorkTicketEmployee workTicketEmployee = mAssignedWorkTicketEmployees.get(i);
            employeeNumbers.add(workTicketEmployee.getEmployeeNumber());
        }

        return employeeNumbers;
    }

    /**
     * Hides the add button in view-only mode, and otherwise makes it open the add-employee screen
     * with the numbers already assigned.
     */
    private void setupAddEmployeeButton() {
        ImageButton addItemButton = (ImageButton) getView().findViewById(R.id.addItem);
        setVisibility(addItemButton, !viewOnly);
        if (!viewOnly) {
            addItemButton.setOnClickListener(view -> mListener.startAddEmployeeActivity(getAssignedEmployeeNumbersFromWorkTicketEmployee()));
        }
    }

    /**
     * Shows the read-only marker and disables every view under parentLayout; it needs the view to
     * exist, which holds in onActivityCreated.
     */
    private void setReadOnly() {
        View parentView = getView();
        parentView.findViewById(R.id.read_only).setVisibility(View.VISIBLE);
        ReadOnlyHelper.setAllViewsEnabled((ViewGroup) getView().findViewById(R.id.parentLayout), false);
    }

    /**
     * Hidden views use GONE, so they take no layout space.
     */
    private void setVisibility(View view, boolean isVisible) {
        view.setVisibility(isVisible ?  View.VISIBLE : View.GONE);
    }

    /**
     * Through the shared default case, every loader id gets the same query: work tickets whose
     * ticketNumber equals mTicketNumber.
     */
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle bundle) {
        CursorLoader cursoLoader;
        switch (id) {
            case WORKTICKET_ASSIGN_LOADER_ID:
            default:
                cursoLoader = new CursorLoader(getActivity(),
                        EHubContract.WorkTickets.contentUri,
                        null,
                        "ticketNumber = ?",
                        new String[] { mTicketNumber },
                        null);
                break;
        }
        return cursoLoader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor c) {
        switch (loader.getId()) {
            case WORKTICKET_ASSIGN_LOADER_ID:
                int rows = c.getCount();
                if (rows <= 0) {
                    return;
                }

                c.moveToFirst();
                mWorkTicket = EntityMapper.getEntity(c, WorkTicket.class);
                setCrewCheckBox();
                break;
        }
    }

    /**
     * Shows the saved include-crew value and wires the checkbox to send each change to the model
     * as a ticket update.
     */
    private void setCrewCheckBox(){
        CheckBox checkBox = getView().findViewById(R.id.chkIncludeCrew);
        checkBox.setChecked(mWorkTicket.getIncludeCrewEmployees());
        setCrewView(mWorkTicket.getIncludeCrewEmployees());

        checkBox.setOnClickListener(view -> {

            // The changes flag is read before the update so it can be restored: if it was false
            // before the click, it is set back to false afterward.
            boolean changesMade = mListener.getChangesMade();

            formatWorkTicketForUpdate(mWorkTicket);
            WorkTicket workTicket = mListener.getWorkingWorkTicket();

            setCrewView(checkBox.isChecked());
            // A status id of "0", in any case, is sent as null.
            if (mWorkTicket.getStatusId() != null && mWorkTicket.getStatusId().equalsIgnoreCase("0")) {
                mWorkTicket.setStatusId(null);
            }
            // The new value goes to both the listener's working ticket and the loaded ticket, but
            // only the loaded ticket is sent to the model.
            workTicket.setIncludeCrewEmployees(checkBox.isChecked());
            mWorkTicket.setIncludeCrewEmployees(checkBox.isChecked());
            getModel().updateWorkTicket(mWorkTicket);
            if (!changesMade) {
                mListener.setChangesMade(false);
            }
        });
    }

    private void setCrewView(boolean visible){
        LinearLayout crewEmps = getView().findViewById(R.id.crewEmployees);
        if (visible){
            crewEmps.setVisibility(View.VISIBLE);
        }else {
            crewEmps.setVisibility(View.GONE);
        }
    }

    /**
     * Rewrites the start and end times into the service-call format, using each time's own offset
     * or, when that is blank, the schedule date offset. If either time is blank, the duration
     * becomes "0", and the schedule date is reformatted in every case.
     */
    private void formatWorkTicketForUpdate(WorkTicket workTicket) {
        String timeZone;

        if (ToolKit.isValidStringCheck(workTicket.getStartTime())) {
            if (ToolKit.isValidStringCheck(workTicket.getStartTimeOffset())) {
                timeZone = workTicket.getStartTimeOffset();
            } else {
                timeZone = workTicket.getScheduleDateOffset();
            }

            workTicket.setStartTime(DateTimeFormat.formatForServiceCall(workTicket.getStartTimeAsMillis(), timeZone));
        }

        if (ToolKit.isValidStringCheck(workTicket.getEndTime())) {
            if (ToolKit.isValidStringCheck(workTicket.getEndTimeOffset())) {
                timeZone = workTicket.getEndTimeOffset();
            } else {
                timeZone = workTicket.getScheduleDateOffset();
            }

            workTicket.setEndTime(DateTimeFormat.formatForServiceCall(workTicket.getEndTimeAsMillis(), timeZone));
        }

        if (!ToolKit.isValidStringCheck(workTicket.getStartTime()) || !ToolKit.isValidStringCheck(workTicket.getEndTime())) {
            workTicket.setDuration("0");
        }

        mWorkTicket.setScheduleDate(DateTimeFormat.formatForServiceCall(mWorkTicket.getScheduleDateAsMillis(), workTicket.getScheduleDateOffset()));
    }

    private String decimalFormatter(View view) {
        int indexOfDecimal;
        String value = getTextForView(view.getId());
        if (!value.equals("")) {
            indexOfDecimal = value.indexOf(".");
            if (indexOfDecimal > -1) {
                if (value.length() - indexOfDecimal == 2) {

                    value = value.concat("0");
                } else if (value.length() - indexOfDecimal == 1)
                    value = value.concat("00");
            } else if (indexOfDecimal <= -1) {
                value = value.concat(".00");
            }
            setText(view.getId(), value);
        }

        return getTextForView(view.getId());
    }

    @Override
    public void onLoaderReset(Loader<Cursor> arg0)
    {
    }
}
