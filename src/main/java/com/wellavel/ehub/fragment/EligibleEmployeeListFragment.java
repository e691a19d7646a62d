/*
 * Shows the employees eligible for a schedule's job in a sectioned list and lets the user pick
 * some to offer the work to. refresh asks the schedules model to fetch eligible employees, and
 * updateView restarts the cursor loader whose SQL selection buildMainQuerySelection builds from
 * the unchecked validation filters, the schedule's own employee and the search text. When the
 * fetch finishes, onRequestFinished starts the validations loader, whose rows are pushed into the
 * adapter. The employee cursor is only swapped in while no fetch is in progress. Checkbox
 * callbacks from the sectioned adapter keep mSelectedEmployees and the offer button count in step,
 * and the offer button hands that list to the host activity.
 */
package com.wellavel.ehub.fragment;

import android.app.Activity;
import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import com.wellavel.ehub.adapter.CursorRecyclerViewAdapter;
import com.wellavel.ehub.adapter.EligibleEmployeeAdapter;
import com.wellavel.ehub.adapter.EligibleEmployeeSectionedRecyclerViewAdapter;
import com.wellavel.ehub.adapter.SimpleSectionedRecyclerViewAdapter;
import com.wellavel.ehub.customview.ButtonBarView;
import com.wellavel.ehub.database.EHubContract;
import com.wellavel.ehub.database.QuerySelection;
import com.wellavel.ehub.di.ModelComponent;
import com.wellavel.ehub.entity.OfferedEmployee;
import com.wellavel.ehub.entity.PsValidationResult;
import com.wellavel.ehub.entity.Schedule;
import com.wellavel.ehub.model.ISchedulesModel;
import com.wellavel.ehub.service.OnRequestFinishedListener;
import com.wellavel.ehub.service.Request;
import com.wellavel.ehub.service.Response;
import com.wellavel.ehub.util.AuthorizationProvider;
import com.wellavel.ehub.util.ToolKit;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.ehub1100.eh.ui.R;

import app.actions.ApiAction;
import app.actions.ValidationFilter;
import app.actions.ValidationLevel;

public class EligibleEmployeeListFragment extends BaseRecyclerFragment<EligibleEmployeeAdapter, ISchedulesModel>
		implements LoaderManager.LoaderCallbacks<Cursor>,
		EligibleEmployeeSectionedRecyclerViewAdapter.EligibleEmployeeSectionedRecyclerViewAdapterListener,
		OnRequestFinishedListener {

	/**
	 * The hosting activity must implement this; onAttach casts the activity to it and throws a
	 * ClassCastException if it does not.
	 */
	public interface EligibleEmployeeListFragmentListener {
		void startOfferSummaryActivity(ArrayList<OfferedEmployee> employees);
		void showHeader(String description, String jobNumber);
		void toggleFilterDrawer();
	}

	private String mSearchString;
	private QuerySelection mainQuerySelection;
	/**
	 * Excludes each employee who has at least one validation row matching any of the OR-joined
	 * filter clauses placed between this prefix and WHERE_CLAUSE_POSTFIX, whose two parentheses
	 * close the inner subquery and the not in list.
	 */
	private static final String WHERE_CLAUSE_PREFIX = "employeeNumber not in(select DISTINCT employeeNumber from (select * from EligibleEmployees AS EE left join PSValidations AS V ON EE.employeeNumber = V.employeeNumber where ";
	private static final String WHERE_CLAUSE_POSTFIX = "))";
	/**
	 * A filter code is appended to this to match validation rows of that type through the V alias
	 * declared in WHERE_CLAUSE_PREFIX.
	 */
	private String PS_VALIDATION_TYPE_FILTER_STRING = "V.type = ";

	/**
	 * onCreateLoader and onLoadFinished switch on these ids to tell the employee loader from the
	 * validations loader.
	 */
	private static final int ELIGIBLE_EMPLOYEE_LOADER_ID = 0;
	private static final int VALIDATIONS_LOADER_ID = 1;

	/**
	 * Id of the latest eligible-employee request; onLoadFinished asks the model whether it is
	 * still running before showing the employee cursor.
	 */
	private int mGetEligibleEmployeeServiceId;

	private EligibleEmployeeListFragmentListener mEligibleEmployeeListFragmentListener;
	private Schedule mSchedule;
	private EligibleEmployeeAdapter mEligibleEmployeeAdapter;

	/**
	 * Static, so it is shared by every instance of the fragment and holds the value from the most
	 * recent newInstance call.
	 */
	private static ValidationFilter[] mUncheckedValues;
	/**
	 * Employees chosen for the offer, kept free of duplicates by addSelectedEmployee; its size is
	 * shown on the offer button.
	 */
	private ArrayList<OfferedEmployee> mSelectedEmployees = new ArrayList<>();
	/**
	 * Holds a SQL clause for each filter the user has unchecked; checked filters have no entry,
	 * and an empty map means no exclusion clause is added to the query.
	 */
	private HashMap<ValidationFilter, String> mUnselectedValidationWhereClauses = new HashMap<>();

	private boolean hasBorrowedEmployeesFeature = false;

	private RefreshListener mRefreshListener;

	/**
	 * The schedule and default filters go into the arguments bundle and the filters also go
	 * straight into the static field.
	 */
	public static EligibleEmployeeListFragment newInstance(Schedule schedule, ValidationFilter[] defaultUncheckedFilters) {
		EligibleEmployeeListFragment fragment = new EligibleEmployeeListFragment();
		Bundle b = new Bundle();
		b.putParcelable("schedule", schedule);
		b.putSerializable("uncheckedFilters", defaultUncheckedFilters);
		fragment.setArguments(b);
		mUncheckedValues = defaultUncheckedFilters;
		return fragment;
	}

	//------------------------------------------------------
	// LifeCycle/LifeCycle Helpers
	//------------------------------------------------------

	@Override
	protected void injectComponent(ModelComponent component) {
		component.inject(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		hasBorrowedEmployeesFeature = AuthorizationProvider.getInstance().hasPermissions(AuthorizationProvider.Screens.PS_PersonnelScheduling,
				AuthorizationProvider.ScreenFeatures.CanBorrowEmployee);
		mSchedule = getArguments().getParcelable("schedule");
		// The filters saved in the arguments are used only when the static field is null.
		if (mUncheckedValues == null) {
			mUncheckedValues = (ValidationFilter[]) getArguments().getSerializable("uncheckedFilters");
		}
		// Fills the clause map from the unchecked filters before any query is built.
		resetFilter();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			mEligibleEmployeeListFragmentListener = (EligibleEmployeeListFragmentListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement EligibleEmployeeListFragmentListener.");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_recyclerview_horizontal_padding, container, false);
		ButtonBarView bbv = (ButtonBarView) view.findViewById(R.id.bottomButtonBar);
		bbv.setVisibility(View.VISIBLE);
		// The label is the offer text plus the current count, such as "(0)" on first creation;
		// setOfferButtonNumber rewrites it as the selection changes.
		bbv.setPositiveButton(getResources().getString(R.string.offer_button) +
				" (" + String.valueOf(mSelectedEmployees.size()) + ")", 0);
		bbv.setListener(new ButtonBarView.ButtonBarListener() {
			@Override
			public void onPositiveButtonClick() {
				// With nothing selected the click does nothing.
				if (mSelectedEmployees.size() > 0) {
					mEligibleEmployeeListFragmentListener.startOfferSummaryActivity(mSelectedEmployees);
				}
			}

			@Override
			public void onNegativeButtonClick() {
			}
		});
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The adapter starts with no cursor; rows arrive through swapCursor in onLoadFinished.
		mEligibleEmployeeAdapter = new EligibleEmployeeAdapter(null);
		EligibleEmployeeSectionedRecyclerViewAdapter s =
				new EligibleEmployeeSectionedRecyclerViewAdapter(getActivity(),
						R.layout.recycler_view_header_checkbox, R.id.headerTitle, R.id.headerCB,
						mEligibleEmployeeAdapter);
		s.setCheckBoxClickedListener(this);
		// Each new cursor given to the adapter recomputes the section headers from the first row
		// of each status level in it.
		this.setAdapter(mEligibleEmployeeAdapter, s, new CursorRecyclerViewAdapter.sectionChangeListener() {
			@Override
			public void refreshSections(Cursor cursor) {
				List<EligibleEmployeeSectionedRecyclerViewAdapter.EligibleEmployeeSection> sections = getSections(cursor);
				getSectionedAdapter().setSections(sections.toArray(new SimpleSectionedRecyclerViewAdapter.Section[0]));
			}
		});
		mEligibleEmployeeListFragmentListener.showHeader(mSchedule.getJobDescription(), "#" + mSchedule.getJobNumber());
		// Starts the network fetch and the first employee load.
		refresh();
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		switch (id) {
			case ELIGIBLE_EMPLOYEE_LOADER_ID:
				// Rebuilds the selection so the loader uses the current filters and search text;
				// the args bundle is not read.
				buildMainQuerySelection();
				return new CursorLoader(getActivity(),
						EHubContract.EligibleEmployees.eligibleEmployeesAltUri,
						null,
						mainQuerySelection.selection,
						mainQuerySelection.selectionArgs,
						"status, lastName");
			case VALIDATIONS_LOADER_ID:
				return new CursorLoader(getActivity(),
						EHubContract.PsValidations.contentUri,
						null,
						null,
						null,
						null);
			default:
				return null;
		}
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		switch (loader.getId()) {
			case ELIGIBLE_EMPLOYEE_LOADER_ID:
				// A cursor delivered while the eligible-employee request is still running is
				// dropped, leaving the previous cursor in place.
				if(!getModel().isRequestInProgress(mGetEligibleEmployeeServiceId))
					getAdapter().swapCursor(data);
				break;
			case VALIDATIONS_LOADER_ID:
				// Converts all validation rows into result objects for the adapter and redraws
				// every row.
				getAdapter().setValidations(PsValidationResult.getValidationResultList(data));
				getAdapter().notifyDataSetChanged();
				break;
		}
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);

		setupSlideOutFilterButton(new SlideOutFilterListener() {
			@Override
			public void toggleFilterDrawer() {
				mEligibleEmployeeListFragmentListener.toggleFilterDrawer();
			}
		});
	}

	@Override
	public void onRequestFinished(int serviceId, int resultCode, Response response, Request request, ApiAction endpoint) {
		// Only the eligible-employee fetch is handled; other endpoints are ignored.
		if (endpoint != ApiAction.ACTION_GET_ELIGIBLE_EMPLOYEES) {
			return;
		}
		boolean success = false;
		// A result code of -1 counts as failure; any other code starts the validations loader and
		// reports success. initLoader reuses an existing loader with that id rather than creating
		// a new one.
		if (resultCode != -1) {
			getLoaderManager().initLoader(VALIDATIONS_LOADER_ID, null, this);
			success = true;
		}
		// This is null until refresh(RefreshListener) has stored a listener.
		if(mRefreshListener != null) {
			mRefreshListener.onRefreshComplete(success);
		}
	}

	//------------------------------------------------------
	// Interface Implementations
	//------------------------------------------------------

	//EligibleEmployeeSectionedRecyclerViewAdapterListener
	@Override
	public void employeeCardChecked(boolean checked, List<OfferedEmployee> offeredEmployees) {
		// Checking adds each employee once; unchecking removes all the given employees. Both paths
		// update the offer button count.
		if (checked) {
			for (int i = 0; i < offeredEmployees.size(); i++) {
				addSelectedEmployee(offeredEmployees.get(i));
			}
		} else {
			removeSelectedEmployee(offeredEmployees);
		}
	}

	//Search Listener
	@Override
	public void doFilter(String searchString) {
		// A search string that fails ToolKit.isValidStringCheck leaves only the filter part in
		// buildMainQuerySelection.
		mSearchString = searchString;
		updateView();
	}

	public void filterItemClicked(ValidationFilter filter, boolean isChecked){
		// The clause map is updated before the loader restarts, so the new query sees the change.
		buildWhereClause(filter, isChecked);
		updateView();
	}

	//------------------------------------------------------
	// Helpers
	//------------------------------------------------------

	private void updateView(){
		// Loaders need an attached activity, so calls made while detached are ignored.
		if(getActivity() == null){
			return;
		}

		buildMainQuerySelection();
		// restartLoader drops the running load and calls onCreateLoader again, which rebuilds the
		// same selection.
		getLoaderManager().restartLoader(ELIGIBLE_EMPLOYEE_LOADER_ID, mainQuerySelection.toBundle(), this);
	}

	private void buildMainQuerySelection(){

		//do nothing if not attached to an activity
		if(getActivity() == null){
			return;
		}

		String newSelectionClause = "";

		//Build the exception "where clause"
		for (Map.Entry<ValidationFilter, String> entry : mUnselectedValidationWhereClauses.entrySet()) {
			// Clauses are joined with "OR "; each stored clause already ends in a parenthesis, so
			// two unchecked default filters give "(V.type = a)OR (V.type = b)". HashMap order is
			// unspecified, so clause order may vary.
			if (!ToolKit.isValidStringCheck(newSelectionClause)) {
				newSelectionClause = entry.getValue();
			} else {
				newSelectionClause = newSelectionClause + "OR " + entry.getValue();
			}
		}

		//add the exception "where clause" to the main filter
		if(ToolKit.isValidStringCheck(newSelectionClause)){
			//build the "prefix/filter query"
			if(!ToolKit.isValidStringCheck(mSchedule.getEmployeeNumber())) {
				newSelectionClause = WHERE_CLAUSE_PREFIX + newSelectionClause + WHERE_CLAUSE_POSTFIX;
			} else{
				newSelectionClause = WHERE_CLAUSE_PREFIX + newSelectionClause + WHERE_CLAUSE_POSTFIX + " AND " + "employeeNumber" + " != " + mSchedule.getEmployeeNumber() +" ";
			}
		} else if(ToolKit.isValidStringCheck(mSchedule.getEmployeeNumber())) {
			//build the "prefix/filter query" without the filter
			newSelectionClause = "employeeNumber != " + mSchedule.getEmployeeNumber() +" ";
		}

		//add the search query if there's a search valid search string
		if(!ToolKit.isValidStringCheck(mSearchString)) {
			mainQuerySelection = new QuerySelection(newSelectionClause, null);
		}else {
			mainQuerySelection = buildSearchQuerySelection();
			//add the filter to the prefix/filter query
			if(ToolKit.isValidStringCheck(newSelectionClause)) {
				mainQuerySelection.selection = mainQuerySelection.selection + " AND (" + newSelectionClause + ")";
			}
		}
	}

	private QuerySelection buildSearchQuerySelection() {
		// Search text is matched against these columns.
		return QuerySelection.createSearch(mSearchString, new String[]{"employeeNumber",
				"firstName",
				"middleName",
				"lastName",
				"searchSatus"});
	}

	private void buildWhereClause(ValidationFilter filter, boolean isChecked){
		// Builds one parenthesised clause matching what an unchecked filter hides: Experience
		// matches rows of its type with a nonzero state, RegisteredPush and SMSEnabled match
		// employees with no row of that type, IsBorrowed matches rows whose employee has a row of
		// that type, and any other filter matches every row of its type.
		String whereClause = "(";
		switch(filter) {
			case Experience:
				whereClause += ("V.state != 0 AND " + PS_VALIDATION_TYPE_FILTER_STRING + String.valueOf(filter.getCode()));
				break;
			case RegisteredPush:
			case SMSEnabled:
				whereClause += "(EE.employeeNumber not in(select DISTINCT employeeNumber from (select * from PSValidations where PSValidations.type = " + String.valueOf(filter.getCode()) + "))) ";
				break;
			case IsBorrowed:
				whereClause += "(V.employeeNumber in(select DISTINCT employeeNumber from (select * from PSValidations where PSValidations.type = " + String.valueOf(filter.getCode()) + "))) ";
				break;
			default:
				whereClause += (PS_VALIDATION_TYPE_FILTER_STRING + String.valueOf(filter.getCode()));
				break;
		}
		whereClause += ")";
		// The clause is always built but only stored for an unchecked filter; checking removes any
		// stored clause.
		if(isChecked) {
			mUnselectedValidationWhereClauses.remove(filter);
		} else {
			mUnselectedValidationWhereClauses.put(filter, whereClause);
		}
	}

	private void addSelectedEmployee(OfferedEmployee offeredEmployee){
		// contains uses OfferedEmployee equality to keep duplicates out; the button text only
		// changes when something was added.
		if(!mSelectedEmployees.contains(offeredEmployee)) {
			mSelectedEmployees.add(offeredEmployee);
			setOfferButtonNumber(mSelectedEmployees.size());
		}
	}

	private void removeSelectedEmployee(List<OfferedEmployee> offeredEmployees){
		// removeAll drops every matching entry, and the count is refreshed even if nothing was
		// removed.
		mSelectedEmployees.removeAll(offeredEmployees);
		setOfferButtonNumber(mSelectedEmployees.size());
	}

	private void setOfferButtonNumber(int size){
		String offer = getResources().getString(R.string.offer_button) + " " + "(" + String.valueOf(size) + ")";
		// The button bar is looked up through the activity's view tree, so the fragment must be
		// attached.
		ButtonBarView bbv = (ButtonBarView) getActivity().findViewById(R.id.bottomButtonBar);
		bbv.setPositiveButton(offer, 0);
	}

	/**
	 * Sections are added in a fixed order, no warnings or errors, then warnings, then errors, each
	 * starting at its level's first row; a level absent from the cursor gets no section.
	 */
	private List<EligibleEmployeeSectionedRecyclerViewAdapter.EligibleEmployeeSection> getSections(Cursor cursor) {
		Hashtable<ValidationLevel, Integer> headerPostions = getHeaderPositions(cursor);
		List<EligibleEmployeeSectionedRecyclerViewAdapter.EligibleEmployeeSection> sections =
				new ArrayList<>();
		if(headerPostions.containsKey(ValidationLevel.NoWarningsOrErrors)) {
			sections.add(new EligibleEmployeeSectionedRecyclerViewAdapter.EligibleEmployeeSection(
					headerPostions.get(ValidationLevel.NoWarningsOrErrors),
					getResources().getString(R.string.noWarningsOrErrors),
					ValidationLevel.NoWarningsOrErrors));

		}
		if(headerPostions.containsKey(ValidationLevel.Warnings)) {
			sections.add(new EligibleEmployeeSectionedRecyclerViewAdapter.EligibleEmployeeSection(
					headerPostions.get(ValidationLevel.Warnings),
					getResources().getString(R.string.warnings),
					ValidationLevel.Warnings));
		}
		if(headerPostions.containsKey(ValidationLevel.Errors)) {
			sections.add(new EligibleEmployeeSectionedRecyclerViewAdapter.EligibleEmployeeSection(
					headerPostions.get(ValidationLevel.Errors),
					getResources().getString(R.string.errors),
					ValidationLevel.Errors));
		}

		return sections;
	}

	public Hashtable<ValidationLevel, Integer> getHeaderPositions(Cursor cursor){
		Hashtable<ValidationLevel,Integer> headerPositions = new Hashtable<>();
		// The cursor position is restored at the end so the adapter's cursor is left as it was.
		// For rows with levels A, A, B, C the map holds A at 0, B at 2 and C at 3.
		int originalPosition = cursor.getPosition();
		for (int i = 0; i < cursor.getCount(); i++) {
			cursor.moveToPosition(i);
			ValidationLevel level = ValidationLevel.fromCode(cursor.getInt(cursor.getColumnIndex("status")));
			if(!headerPositions.containsKey(level)) {
				headerPositions.put(level, i);
			}
		}
		cursor.moveToPosition(originalPosition);
		return headerPositions;
	}

	/**
	 * Rebuilds the clause map from scratch: a filter listed in mUncheckedValues gets a clause as
	 * unchecked, and every other filter counts as checked. mUncheckedValues must be non-null here.
	 */
	public void resetFilter(){
		mUnselectedValidationWhereClauses.clear();
		for(ValidationFilter f : ValidationFilter.values()){
			buildWhereClause(f, !Arrays.stream(mUncheckedValues).anyMatch(f::equals));
		}
	}

	@Override
	protected int refresh(RefreshListener refreshListener) {
		mRefreshListener = refreshListener;
		mGetEligibleEmployeeServiceId = getModel().getEligibleEmployees(
				mSchedule.getScheduleDetailsId(),
				mSchedule.getScheduledWorkDateDateTime(),
				mSchedule.getWorkDateOffset(),
				hasBorrowedEmployeesFeature,
				mSchedule.getJobNumber());
		updateView();
		return mGetEligibleEmployeeServiceId;
	}
}
