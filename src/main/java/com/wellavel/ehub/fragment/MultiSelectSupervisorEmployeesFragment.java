/*
 * Shows a supervisor's employees in a sectioned, searchable multi-select list and hands the
 * checked employees to the host activity when the positive button is pressed. One cursor loader,
 * id 1, reads the local employee content provider, and the filter methods restart it with a new
 * selection bundle. Each finished load replaces the adapter data, reapplies the last search text,
 * rebuilds sections and refreshes the selected count on the button. The injected employee model is
 * also asked to fetch employees, while the list itself always comes from what the loader reads.
 * onActivityCreated sets things up in a fixed order: arguments and saved selection, swipe refresh,
 * the load request, then the recycler view and button bar.
 */
package com.wellavel.ehub.fragment;

import android.app.Activity;
import android.app.LoaderManager;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.wellavel.ehub.adapter.MultiSelectEmployeesAdapter;
import com.wellavel.ehub.adapter.SimpleSectionedRecyclerViewAdapter;
import com.wellavel.ehub.customview.ButtonBarView;
import com.wellavel.ehub.database.EHubContract;
import com.wellavel.ehub.database.QuerySelection;
import com.wellavel.ehub.di.ModelComponent;
import com.wellavel.ehub.entity.Employee;
import com.wellavel.ehub.model.IEmployeeModel;
import com.wellavel.ehub.service.OnRequestFinishedListener;
import com.wellavel.ehub.service.Request;
import com.wellavel.ehub.service.Response;
import com.wellavel.ehub.user.UserManager;
import com.wellavel.ehub.util.EntityMapper;

import java.util.ArrayList;
import java.util.List;

import org.ehub1100.eh.ui.R;

import app.actions.ApiAction;

/**
 * Implements the loader callbacks for the employee cursor; the request-finished callback is empty,
 * so model responses reach the list only through the loader.
 */
public class MultiSelectSupervisorEmployeesFragment extends BaseFragment<IEmployeeModel> implements LoaderManager.LoaderCallbacks<Cursor>, OnRequestFinishedListener {

    private ArrayList<Employee> mSelectedEmployeeList = new ArrayList<>();
    /**
     * Rows of the latest load, replaced by a new list on each load; the adapter is created with
     * this list while it is still empty.
     */
    private ArrayList<Employee> mFullEmployeeList = new ArrayList<>();
    /**
     * Employee numbers that start out checked, from the arguments or from saved state; the adapter
     * receives this list when it is built.
     */
    private ArrayList<Integer> mSelectedEmployeeNumbers = new ArrayList<>();

    /**
     * Host activity, cast in onAttach, that receives the chosen employees.
     */
    private MultiEmployeesSelectedListener mRecipientsSelectedListener;

    public RecyclerView mRecyclerview;
    private SimpleSectionedRecyclerViewAdapter mSectionedAdapter;
    private MultiSelectEmployeesAdapter mAdapter;
    /**
     * Last text typed into the search view, or null before any typing; reapplied after every load
     * so a reload keeps the filter.
     */
    private String previousSearchValue;
    /**
     * Job the current query is limited to; null or empty means the supervisor-wide module type 5
     * query.
     */
    private String mJobNumber;
    /**
     * Base label of the positive button, to which updateButtonBarCount appends the selected count.
     */
    private String mButtonBarText;

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // Called for every load of loader 1, including restarts from the filter and reset methods.
        PopulateView(data);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }

    @Override
    public void onRequestFinished(int requestId, int resultCode, Response response, Request request, ApiAction action) {
    }

    public interface MultiEmployeesSelectedListener {
        void recipientsSelected(ArrayList<Employee> employeeList);
    }

    /**
     * Maps each cursor row to an Employee, shows the empty-list text only when there are no rows,
     * and pushes the rows into the adapter before rebuilding sections, so headers match the new
     * data. Needs both the view and mAdapter to exist.
     */
    private void PopulateView(Cursor data) {
        mFullEmployeeList = new ArrayList<>(EntityMapper.getAllEntities(data, Employee.class));

        TextView tv = (TextView) getView().findViewById(R.id.emptyList);
        // INVISIBLE rather than GONE keeps the text's layout space when rows exist.
        tv.setVisibility(mFullEmployeeList.size() > 0 ? View.INVISIBLE : View.VISIBLE);

        updateAdapterDataAndFilter(mFullEmployeeList);
        mAdapter.setSectionAdapterSectionList();

        updateButtonBarCount();
    }

    /**
     * Starts loader 1 without arguments, so onCreateLoader uses module type 5 without borrowed
     * employees; if loader 1 already exists, initLoader keeps its existing selection.
     */
    private void getSupervisorEmployees() {
        getLoaderManager().initLoader(1, null, this);
        getModel().getEmployeesBySupervisor();
    }

    /**
     * selectedEmployees may be null, which setupSelectedEmployeeList turns into an empty list; an
     * empty or null jobNumber selects the supervisor-wide list.
     */
    public static MultiSelectSupervisorEmployeesFragment newInstance(ArrayList<Integer> selectedEmployees, String jobNumber, String buttonBarText) {
        MultiSelectSupervisorEmployeesFragment fragment = new MultiSelectSupervisorEmployeesFragment();
        Bundle args = new Bundle();
        args.putIntegerArrayList("employeeList", selectedEmployees);
        args.putString("job_number", jobNumber);
        args.putString("buttonBarText", buttonBarText);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu is not called and the search view never gets its
        // listener.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_message_center_create_select_employees, container, false);
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        MenuItem item = menu.findItem(R.id.menu_search);

        // The menu_search item must carry a SearchView as its action view, or this cast fails.
        SearchView searchView = (SearchView) item.getActionView();
        search(searchView);
        // setupSlideOutFilterButton shows the filter item and the next line hides it again, so the
        // item ends up hidden on this screen.
        setupSlideOutFilterButton(menu);
        menu.findItem(R.id.menu_filter).setVisible(false);
    }

    private void search(SearchView searchView) {
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit to the SearchView's default handling; filtering
                // already happens on each text change.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // filter recycler view when text is changed
                mAdapter.getFilter().filter(newText);
                // Stored so PopulateView can reapply the same filter after the next load.
                previousSearchValue = newText;
                return true;
            }
        });
    }

    /**
     * An empty string keeps the layout's own positive label and stores the default
     * select-recipients text as the base for the count; any other value, null included, is set on
     * the button and stored.
     */
    private void setButtonBarView(String buttonBarText) {
        View view = getView();
        ButtonBarView buttonBarView = (ButtonBarView) view.findViewById(R.id.buttonBar);

        if (!"".equals(buttonBarText)) {
            mButtonBarText = buttonBarText;
            buttonBarView.setPositiveButton(buttonBarText, 0);
        } else {
            mButtonBarText = getResources().getString(R.string.message_select_recipients);
        }

        buttonBarView.setListener(new ButtonBarView.ButtonBarListener() {
            @Override
            public void onPositiveButtonClick() {
                // Sends the adapter's current selection, not mSelectedEmployeeList.
                mRecipientsSelectedListener.recipientsSelected(mAdapter.getSelectedEmployeeList());
            }

            @Override
            public void onNegativeButtonClick() {
                // do nothing
            }
        });

    }

    /**
     * Wraps the item adapter in a sectioned adapter whose headers use the small-margin header
     * layout, and attaches the wrapper. Must run after setupSelectedEmployeeList so the adapter
     * gets the final numbers list, and before any load finishes, because PopulateView uses
     * mAdapter.
     */
    private void setupRecyclerView() {
        mRecyclerview = (RecyclerView) getView().findViewById(android.R.id.list);

        mAdapter = new MultiSelectEmployeesAdapter(this, mFullEmployeeList, mSelectedEmployeeNumbers, this.getActivity());
        mRecyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerview.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));

        // Sectioned Adapter
        mSectionedAdapter = new SimpleSectionedRecyclerViewAdapter(this.getActivity(),
                R.layout.material_list_header_small_margin, R.id.tvHeader, mAdapter);

        mRecyclerview.setAdapter(mSectionedAdapter);

    }

    private void setupSelectedEmployeeList() {
        // A null argument list becomes empty so the adapter always receives a list.
        mSelectedEmployeeNumbers = getArguments().getIntegerArrayList("employeeList");
        if (mSelectedEmployeeNumbers == null) mSelectedEmployeeNumbers = new ArrayList<>();
    }

    private void setupSwipeLayout() {
        // Declared final because the refresh listener captures it.
        final SwipeRefreshLayout mSwipeRefreshLayout = (SwipeRefreshLayout) getView().findViewById(R.id.swipeLayout);
        mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.accent), getResources().getColor(R.color.primary));

        mSwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // Only asks the model to fetch again; the spinner stops at once instead of
                        // waiting for a result, and the loader keeps its current selection.
                        getModel().getEmployeesBySupervisor();
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                }
        );
    }

    /**
     * Clears the job filter and reloads module type 5 rows without a borrowed-employee condition,
     * so borrowed employees are included, unlike the argument-less default in onCreateLoader.
     */
    public void resetFilter() {
        mJobNumber = null;
        QuerySelection querySelection = new QuerySelection("moduleType = ?", new String[]{String.valueOf(5)});
        getLoaderManager().restartLoader(1, querySelection.toBundle(), this);
    }

    public void setupSlideOutFilterButton(Menu menu) {
        menu.findItem(R.id.menu_filter).setVisible(true);
    }

    /**
     * Asks the model for the job's primary employees for the current user, remembers the job for
     * later borrowed-employee toggles and reloads module type 4 rows of that job. Example: job
     * "J1" with p_includeFloaters false selects moduleType = 4 AND jobNumber = J1, plus the
     * borrowedEmployee equals 0 condition from andEquals.
     */
    public void filterRecyclerViewByJob(String jobNumber, boolean p_includeFloaters) {
        getModel().getEmployeesFromPrimaryJob(jobNumber, UserManager.getUser().getUserName());

        mJobNumber = jobNumber;
        QuerySelection querySelection = new QuerySelection(
                "moduleType = ?  AND jobNumber = ?",
                new String[]{String.valueOf(4),jobNumber});

        if(!p_includeFloaters) {
            querySelection.andEquals("borrowedEmployee", "0");
        }

        getLoaderManager().restartLoader(1, querySelection.toBundle(), this);
    }

    /**
     * Keeps whichever job filter is active and only changes whether borrowed employees are
     * included; unlike the job filter, it does not call the model.
     */
    public void filterRecyclerViewByBorrowedEmployees(boolean p_includeFloaters) {
        QuerySelection querySelection;

        // Module type 5 is used when mJobNumber is null or empty; otherwise the job branch is
        // queried.
        if (TextUtils.isEmpty(mJobNumber)) {
            querySelection = new QuerySelection(
                    "moduleType = ?",
                    new String[]{String.valueOf(5)});
        } else {
            querySelection = new QuerySelection(
                    "moduleType = ?  AND jobNumber = ?",
                    new String[]{String.valueOf(4),
                            mJobNumber});
        }

        if(!p_includeFloaters) {
            querySelection.andEquals("borrowedEmployee", "0");
        }

        getLoaderManager().restartLoader(1, querySelection.toBundle(), this);
    }

    public void updateAdapterDataAndFilter(ArrayList<Employee> list) {
        // previousSearchValue may be null when nothing has been typed yet.
        mAdapter.updateAdapterData(list, previousSearchValue);
    }

    public void updateSectionAdapterList(List<SimpleSectionedRecyclerViewAdapter.Section> sectionsList) {
        // Copies the list into a sized array because setSections takes an array.
        SimpleSectionedRecyclerViewAdapter.Section[] sectionArray = new SimpleSectionedRecyclerViewAdapter.Section[sectionsList.size()];
        mSectionedAdapter.setSections(sectionsList.toArray(sectionArray));
    }

    public void setSelectedEmployeeList(ArrayList<Employee> employeeList) {
        mSelectedEmployeeList = new ArrayList<>(employeeList);
    }

    /**
     * Example: base text "Send" with 3 selected gives "Send (3)"; with none selected, or before
     * the adapter exists, just "Send".
     */
    public void updateButtonBarCount() {
        View view = getView();
        ButtonBarView buttonBarView = (ButtonBarView) view.findViewById(R.id.buttonBar);

        String buttonBarString = mAdapter != null
                && mAdapter.getSelectedEmployeeList() != null
                && mAdapter.getSelectedEmployeeList().size() > 0
                ?
                mButtonBarText + " (" + String.valueOf(mAdapter.getSelectedEmployeeList().size()) + ")" :
                mButtonBarText;

        buttonBarView.setPositiveButton(buttonBarString, 0);
    }

    @Override
    public void onSaveInstanceState(Bundle outstate) {
        super.onSaveInstanceState(outstate);
        // This is saved under the same key as the argument but as parcelables; onActivityCreated
        // reads it back as employee numbers.
        outstate.putParcelableArrayList("employeeList", mAdapter.getSelectedEmployeeList());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Defaults to null when the argument is absent.
        mJobNumber = getArguments().getString("job_number", null);
        setupSelectedEmployeeList();
        // Saved state wins over the arguments: the restored employees replace the argument numbers
        // with their own numbers, so the adapter rechecks what was checked when state was saved.
        ArrayList<Employee> saved = savedInstanceState != null ? savedInstanceState.getParcelableArrayList("employeeList") : null;
        if (saved != null) {
            mSelectedEmployeeNumbers = new ArrayList<>();
            for (Employee employee : saved) {
                mSelectedEmployeeNumbers.add(employee.getNumber());
            }
        }
        setupSwipeLayout();

        // With a job from the arguments the first load is limited to that job and includes
        // borrowed employees; otherwise the default supervisor query runs.
        if (!TextUtils.isEmpty(mJobNumber)) {
            filterRecyclerViewByJob(mJobNumber, true);
        } else {
            getSupervisorEmployees();
        }

        setupRecyclerView();
        // Set last, reading the label straight from the arguments.
        setButtonBarView(getArguments().getString("buttonBarText"));
    }

    @Override
    protected void injectComponent(ModelComponent component) {
        component.inject(this);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host must implement the selection listener; any other activity fails here with a
            // ClassCastException.
            mRecipientsSelectedListener = (MultiEmployeesSelectedListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement MessageCenterCreateListener.");
        }
    }

    /**
     * With a bundle, the selection comes from QuerySelection.fromBundle as written by the filter
     * methods; with none, module type 5 rows without borrowed employees. All columns are
     * requested, ordered by last, first, then middle name.
     */
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        QuerySelection querySelection = new QuerySelection();

        if (args != null) {
            querySelection = QuerySelection.fromBundle(args);
        } else {
            querySelection = new QuerySelection("moduleType = ?", new String[]{String.valueOf(5)});
            querySelection.andEquals("borrowedEmployee", "0");
        }

        Context context = getActivity();
        Uri uri = EHubContract.Employee2.CONTENT_URI;
        String orderBy = "lastName ASC, firstName ASC, middleName ASC ";

        return new CursorLoader(context,
                uri,
                null,
                querySelection.selection,
                querySelection.selectionArgs,
                orderBy);
    }
}
