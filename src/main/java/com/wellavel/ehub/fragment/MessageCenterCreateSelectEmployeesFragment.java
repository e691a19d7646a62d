/*
 * Lets the user pick employees as message recipients and returns their IDs to the hosting
 * activity. onActivityCreated first sets the preselected IDs, taking saved state over the
 * arguments. It then calls the model and starts or restarts loader 1, filtered either by job
 * number or, with no job, by the default query. After that it builds the sectioned RecyclerView
 * around MessageCenterCreateAdapter. Each cursor result goes through PopulateView, which maps rows
 * to Employee objects and feeds them to the adapter with the last search text, then refreshes
 * sections and the selection count. The filter methods restart the same loader with a new
 * QuerySelection bundle, while the search box filters the adapter in memory.
 */
package com.wellavel.ehub.fragment;

import android.app.Activity;
import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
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

import com.wellavel.ehub.adapter.MessageCenterCreateAdapter;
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

public class MessageCenterCreateSelectEmployeesFragment extends BaseFragment<IEmployeeModel>

        implements LoaderManager.LoaderCallbacks<Cursor>, OnRequestFinishedListener
{
    public RecyclerView mRecyclerview;
    private String mJobNumber;
    /**
     * IDs handed to the adapter when it is built; once the adapter exists, the live selection is
     * read from mAdapter.getSelectedEmployeeList() instead.
     */
    private ArrayList<Integer> mSelectedEmployeeList = new ArrayList<>();
    /**
     * Unfiltered result of the latest query, rebuilt as a new list on every load.
     */
    private ArrayList<Employee> mFullEmployeeList = new ArrayList<>();
    private MessageCenterCreateAdapter mAdapter;
    private RecipientsSelectedListener mRecipientsSelectedListener;
    private SelectRecipientsFilterFragmentListener mSelectRecipientsFilterListener;
    /**
     * Last text typed in the search view, reapplied to each new data set; null until the user
     * types.
     */
    private String previousSearchValue;
    /**
     * Wraps mAdapter to add header rows; its sections are set through updateSectionAdapterList.
     */
    private SimpleSectionedRecyclerViewAdapter mSectionedAdapter;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment MessageCenterCreateSelectEmployeesFragment.
     */
    public static MessageCenterCreateSelectEmployeesFragment newInstance(ArrayList<Integer> mSelectedEmployeeList, String jobNumber) {
        // A null list is allowed and becomes an empty list in setupSelectedEmployeeList; a null or
        // empty job number selects the supervisor query instead of a job query.
        MessageCenterCreateSelectEmployeesFragment fragment = new MessageCenterCreateSelectEmployeesFragment();
        Bundle args = new Bundle();
        args.putIntegerArrayList("employeeList", mSelectedEmployeeList);
        args.putString("job_number", jobNumber);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void injectComponent(ModelComponent component)
    {
        component.inject(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        // Defaults to null when no job was passed.
        mJobNumber = getArguments().getString("job_number", null);

        setupSelectedEmployeeList();
        // Saved state replaces the argument list rather than merging with it, so ticks made before
        // a configuration change survive; the key matches onSaveInstanceState.
        if (savedInstanceState != null && savedInstanceState.getIntegerArrayList("employeeList") != null)
        {
            mSelectedEmployeeList = savedInstanceState.getIntegerArrayList("employeeList");
        }
        setupSwipeLayout();
        // TextUtils.isEmpty treats both null and "" as no job, so newInstance(list, "") loads
        // supervisor employees.
        if(!TextUtils.isEmpty(mJobNumber)){
            filterRecyclerViewByJob(mJobNumber, false);
        }
        else {
            getSupervisorEmployees();
        }
        // Runs after the selection is final because the adapter is constructed with
        // mSelectedEmployeeList.
        setupRecyclerView();
        SetButtonBarViewListener();
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        // The activity must implement both listener interfaces; if either cast fails, a
        // ClassCastException is thrown with the activity's name.
        try
        {
            // Cache this reference for use if user selects recipients
            mRecipientsSelectedListener = (RecipientsSelectedListener) activity;

            //Cache this reference for use if user selects filter button
            mSelectRecipientsFilterListener = (SelectRecipientsFilterFragmentListener) activity;
        } catch (ClassCastException e)
        {
            throw new ClassCastException(activity.toString()
                    + " must implement MessageCenterCreateListener.");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);

    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args)
    {

        QuerySelection querySelection = new QuerySelection();
        // A null bundle comes only from initLoader in getSupervisorEmployees; the filter methods
        // always pass a bundle built by QuerySelection.toBundle().
        if (args != null)
        {
            querySelection = QuerySelection.fromBundle(args);
        }
        else
        {
            // Default query adds borrowedEmployee = 0 through andEquals, so borrowed employees are
            // left out.
            querySelection = new QuerySelection("moduleType = ?", new String[]{String.valueOf(5)});
            querySelection.andEquals("borrowedEmployee", "0");
        }
        // Setup the sort order
        final String sortOrderString = "lastName ASC, firstName ASC, middleName ASC ";

        // Setup cursor loader
        return new CursorLoader(getActivity(), EHubContract.Employee2.contentUri,
                null, querySelection.selection, querySelection.selectionArgs, sortOrderString);
    }

    @Override
    public void onCreateOptionsMenu(
            Menu menu, MenuInflater inflater)
    {
        // Place an action bar item for searching.
        super.onCreateOptionsMenu(menu, inflater);
        // findItem returns null for an id the menu lacks, so menu_search and menu_filter must be
        // in this menu.
        MenuItem searchItem = menu.findItem(R.id.menu_search);
        final SearchView searchView = (SearchView) searchItem.getActionView();
        search(searchView);

        setupSlideOutFilterButton(menu);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {

        return inflater.inflate(R.layout.fragment_message_center_create_select_employees, container, false);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data)
    {
        // Every load, including restarts from the filter methods, rebuilds the list here.
        PopulateView(data);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader)
    {
    }

    @Override
    public boolean onOptionsItemSelected(
            MenuItem item)
    {
        int itemId = item.getItemId();
        if (itemId == R.id.menu_filter)
        {
            // The listener is null until onAttach has run.
            if(mSelectRecipientsFilterListener !=  null) {
                mSelectRecipientsFilterListener.toggleFilterDrawer();
            }
            return true;
        } else
        {
            return true;
        }
    }

    @Override
    public void onRequestFinished(int requestCode, int resultCode,
                                  Response response,
                                  Request request, ApiAction action){
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState)
    {
        super.onSaveInstanceState(savedInstanceState);
        // Stores the adapter's current selection, not the initial list, so mAdapter must already
        // exist from onActivityCreated.
        savedInstanceState.putIntegerArrayList("employeeList", mAdapter.getSelectedEmployeeList());
    }

    public void resetFilter(){
        // Clearing the job makes later filterRecyclerViewByBorrowedEmployees calls use the query
        // without a job number.
        mJobNumber = null;

        // Unlike the default query, this bundle has no borrowedEmployee clause, so borrowed
        // employees are included.
        QuerySelection querySelection = new QuerySelection("moduleType = ?", new String[]{String.valueOf(5)});

        getLoaderManager().restartLoader(1, querySelection.toBundle(), this);
    }

    public void setSelectedEmployeeList(ArrayList<Integer> selectedEmployeeList){
        // Copies the given list; the adapter keeps the list it was given in setupRecyclerView, so
        // only this field is replaced.
        mSelectedEmployeeList = new ArrayList<Integer>(selectedEmployeeList);
    }


    public void setupSlideOutFilterButton(Menu menu)
    {
        MenuItem filterItem = menu.findItem(R.id.menu_filter);
        filterItem.setVisible(true);
    }

    public void updateAdapterDataAndFilter(ArrayList<Employee> values){
        // Passing previousSearchValue makes the adapter reapply the current search to the new
        // data.
        mAdapter.updateAdapterData(values, previousSearchValue);
    }

    public void updateButtonBarCount(){
        String buttonText;
        ButtonBarView buttonBar = (ButtonBarView) getView().findViewById(R.id.buttonBar);
        int employeeCount;
        // A null adapter, a null list or an empty list all give the plain label; with 3 selected
        // the label gets " (3)" appended.
        if(mAdapter == null || mAdapter.getSelectedEmployeeList() == null || mAdapter.getSelectedEmployeeList().size() <= 0){
            employeeCount = 0;
            buttonText = getString(R.string.message_select_recipients);
        }else{
            employeeCount = mAdapter.getSelectedEmployeeList().size();
            buttonText = getString(R.string.message_select_recipients) + " (" +  String.valueOf(employeeCount) + ")";
        }
        buttonBar.setPositiveButton(buttonText, 0);
    }

    public void updateSectionAdapterList(List<SimpleSectionedRecyclerViewAdapter.Section> sections){
        // toArray fills the pre-sized array and returns it as Section[] for setSections.
        SimpleSectionedRecyclerViewAdapter.Section[] dummy = new SimpleSectionedRecyclerViewAdapter.Section[sections.size()];
        mSectionedAdapter.setSections(sections.toArray(dummy));
    }

    private void PopulateView(Cursor result)
    {
        mFullEmployeeList =  new ArrayList<Employee>(EntityMapper.getAllEntities(result, Employee.class));

        TextView emptyList = (TextView) getView().findViewById(R.id.emptyList);
        // INVISIBLE hides the list rows' empty-state text while keeping its layout space.
        emptyList.setVisibility((mFullEmployeeList.size() > 0) ? View.INVISIBLE : View.VISIBLE);

        updateAdapterDataAndFilter(mFullEmployeeList);
        // Runs after the new data is set on the adapter, then the button count is refreshed from
        // the adapter's selection.
        mAdapter.setSectionAdapterSectionList();
        updateButtonBarCount();
    }

    private void SetButtonBarViewListener()
    {
        ButtonBarView buttonBar = (ButtonBarView) getView().findViewById(R.id.buttonBar);
        buttonBar.setListener(new ButtonBarView.ButtonBarListener()
        {
            @Override
            public void onNegativeButtonClick()
            {
            }

            @Override
            public void onPositiveButtonClick()
            {
                // Hands the adapter's current selection to the activity, which must implement
                // RecipientsSelectedListener (checked in onAttach).
                mRecipientsSelectedListener.recipientsSelected(mAdapter.getSelectedEmployeeList());
            }
        });
    }

    private void getSupervisorEmployees()
    {
        // initLoader reuses loader 1 if it already exists; otherwise onCreateLoader receives null
        // args and builds the default query.
        getLoaderManager().initLoader(1, null, this);
        getModel().getEmployeesBySupervisor();
    }

    private void search(SearchView searchView)
    {
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener()
        {
            @Override
            public boolean onQueryTextChange(String newText)
            {
                // Filters the adapter in memory and remembers the text so PopulateView reapplies
                // it to later loads.
                mAdapter.getFilter().filter(newText);
                previousSearchValue = newText;
                return true;
            }
            @Override
            public boolean onQueryTextSubmit(String query)
            {
                // Returning false leaves submit handling to the SearchView's default behavior.
                return false;
            }

        });
    }

    private void setupRecyclerView()
    {
        // The layout must contain a RecyclerView with id android.R.id.list.
        mRecyclerview = (RecyclerView) getView().findViewById(android.R.id.list);

        //Populate recycler view
        mAdapter = new MessageCenterCreateAdapter(this, mFullEmployeeList, mSelectedEmployeeList, getActivity());
        mRecyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerview.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));

        // Header rows use material_list_header_small_margin, with the title set in its tvHeader
        // view.
        mSectionedAdapter = new SimpleSectionedRecyclerViewAdapter(getActivity(), R.layout.material_list_header_small_margin,
                R.id.tvHeader, mAdapter);
        mRecyclerview.setAdapter(mSectionedAdapter);
    }

    private void setupSelectedEmployeeList()
    {
        // Take the preselected employees from the arguments, if any
        mSelectedEmployeeList = getArguments().getIntegerArrayList("employeeList");

        if (mSelectedEmployeeList == null)
        {
            mSelectedEmployeeList = new ArrayList<Integer>();
        }
    }

    private void setupSwipeLayout(){
        final SwipeRefreshLayout mSwipeRefreshLayout = (SwipeRefreshLayout) getView().findViewById(R.id.swipeLayout);
        // The refresh spinner cycles between the accent and primary colors.
        mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.accent), getResources().getColor(R.color.primary));
        mSwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener()
                {
                    @Override
                    public void onRefresh()
                    {
                        //refresh data
                        getModel().getEmployeesBySupervisor();
                        // The spinner stops right after the model call returns; new rows arrive
                        // later through the loader.
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                }
        );

    }

    public void filterRecyclerViewByBorrowedEmployees(boolean borrowedEmployee){
        QuerySelection querySelection;
        // Picks the base query from the current job: with no job it uses moduleType 5; with a job
        // it uses moduleType 4 plus the job number. For example, job "J1" with borrowedEmployee
        // false gives args ["4","J1"] plus borrowedEmployee = 0.
        if (TextUtils.isEmpty(mJobNumber))
        {
            querySelection = new QuerySelection("moduleType = ?", new String[]{String.valueOf(5)});

        }
        else
        {
            querySelection = new QuerySelection("moduleType = ?  AND jobNumber = ?", new String[]{String.valueOf(4), this.mJobNumber});

        }

        if(!borrowedEmployee) {

            querySelection.andEquals("borrowedEmployee", "0");
        }
        getLoaderManager().restartLoader(1, querySelection.toBundle(), this);
    }

    public void filterRecyclerViewByJob (final String jobNumber, boolean borrowedEmployee){

        // The signed-in user's user name is sent as the account id together with the job number.
        String accountId = UserManager.getUser().getUserName();
        getModel().getEmployeesFromPrimaryJob(jobNumber, accountId);

        // Remembered so later borrowed-employee filtering keeps the job query.
        this.mJobNumber = jobNumber;
        QuerySelection querySelection = new QuerySelection("moduleType = ?  AND jobNumber = ?", new String[]{String.valueOf(4), jobNumber});

        if(!borrowedEmployee) {

            querySelection.andEquals("borrowedEmployee", "0");
        }
        getLoaderManager().restartLoader(1, querySelection.toBundle(), this);
    }

    /**
     * Implemented by the host activity to open or close the filter drawer from the menu_filter
     * item.
     */
    public interface SelectRecipientsFilterFragmentListener{
            public void toggleFilterDrawer();
    }

    /**
     * Implemented by the host activity to receive the selected employee IDs from the positive
     * button.
     */
    public interface RecipientsSelectedListener
    {
        public void recipientsSelected(ArrayList<Integer> employeeList);
    }
}
