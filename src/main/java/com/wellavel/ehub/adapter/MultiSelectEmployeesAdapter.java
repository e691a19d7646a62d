/*
 * Keeps the shown employees and a selection that is matched by employee number, and reports
 * changes back to the owning fragment. A tap on an employee row toggles its accent icon, adds or
 * removes that employee, then recomputes the select-all checkbox and the fragment's count; the
 * select-all row selects or clears the listed employees. The filter queries its own source list
 * and publishes matches into fullEmployeeArrayList, which also drives item count, binding and the
 * letter sections pushed to the fragment, so the selection helpers act on the filtered list.
 * Binding uses position minus one for the header, while positions given to UpdateEmployeeList are
 * mapped back through the section offsets.
 */
package com.wellavel.ehub.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.wellavel.ehub.customview.PSValidationView;
import com.wellavel.ehub.customview.SelectEmployeeDetailsView;
import com.wellavel.ehub.entity.Employee;
import com.wellavel.ehub.fragment.MultiSelectSupervisorEmployeesFragment;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.ehub1100.eh.ui.R;

/**
 * RecyclerView adapter that lists employees below a select-all header row, keeps track of the
 * selected employees and can be filtered by name or employee number.
 */
public class MultiSelectEmployeesAdapter extends RecyclerView.Adapter implements Filterable
{


	private static final int TYPE_HEADER = 0;  // Declaring Variable to Understand which View is being worked on
	private static final int TYPE_ITEM = 1;  // IF the view under inflation and population is header or Item

	/**
	 * Compared with rows by getNumber, not by object; it can hold employees that a filter has
	 * hidden from fullEmployeeArrayList.
	 */
	ArrayList<Employee> selectedEmployeeList = new ArrayList<>();
	/**
	 * Employees currently shown, in display order; the filter replaces it with its results, so its
	 * contents follow the current query.
	 */
	ArrayList<Employee> fullEmployeeArrayList = new ArrayList<>();
	/**
	 * Numbers to select whose employee has not been loaded yet; updateAdapterData drops each
	 * number once a loaded employee matches it.
	 */
	ArrayList<Integer> selectedEmployeeNumbers = new ArrayList<>();
	MultiSelectSupervisorEmployeesFragment mMultiSelectFrag;
	private Context mContext;
	private MultiSelectEmployeeFilter employeeFilter;
	private List<SimpleSectionedRecyclerViewAdapter.Section> sections;

	/**
	 * Keyed by employee number so the expanded state follows the employee rather than a recycled
	 * holder.
	 */
	private Hashtable<Integer, Boolean> mCardExpanded = new Hashtable<>();


	/**
	 * Copies the given employees but keeps the given number list itself, then selects each loaded
	 * employee whose number is in that list.
	 */
	public MultiSelectEmployeesAdapter(MultiSelectSupervisorEmployeesFragment fragment, ArrayList<Employee> employeeArrayList, ArrayList<Integer> selectedNumbers, Context context)
	{
		mMultiSelectFrag = fragment;
		this.fullEmployeeArrayList = new ArrayList<Employee>(employeeArrayList);
		mContext = context;
		selectedEmployeeNumbers = selectedNumbers;
		setSelectedEmployees(selectedEmployeeNumbers);
	}


	/**
	 * Deselect All items in the list
	 */
	public void deselectAllEmployees()
	{
		removeAllEmployees();
	}

	public void employeeSelected(Employee employee)
	{
		selectedEmployeeList.add(employee);
	}

	public void employeeUnselected(Employee employee)
	{
		removeEmployeeFromList(employee);
	}

	@Override
	public Filter getFilter()
	{
		// Created on first request from the list as it is then; later lists reach it only through
		// setOriginalList.
		if (employeeFilter == null)
			employeeFilter = new MultiSelectEmployeeFilter(this, fullEmployeeArrayList);

		return employeeFilter;
	}

	@Override
	public int getItemCount()
	{
		// One extra slot for the select-all header at position 0: 3 employees give 4 items.
		return (fullEmployeeArrayList != null ? fullEmployeeArrayList.size() + 1 : 0);
	}

	//Return the view type of the item at position for the purposes of view recycling.
	@Override
	public int getItemViewType(int position)
	{
		if (isPositionHeader((position)))
		{
			return TYPE_HEADER;
		}

		return TYPE_ITEM;
	}

	public ArrayList<Employee> getSelectedEmployeeList()
	{
		return selectedEmployeeList;
	}

	/**
	 * Duplicates are dropped by Employee's equals and hashCode, and the order follows the HashSet,
	 * not the selection order.
	 */
	public ArrayList<Employee> getUniqueArrayList()
	{
		ArrayList<Employee> outputEmployeeList = new ArrayList<>();
		Set<Employee> set = new HashSet<>();

		set.addAll(selectedEmployeeList);
		outputEmployeeList.clear();
		outputEmployeeList.addAll(set);
		return outputEmployeeList;
	}

	public void notifyAdapterDataSetChanged()
	{
		// Sections are rebuilt from the current list and pushed to the fragment before the
		// refresh, so the headers match the rows.
		mMultiSelectFrag.updateSectionAdapterList(getSectionHeaderList());
		notifyDataSetChanged();
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
	{
		if (holder instanceof MultiSelectAllViewHolder)
		{
			MultiSelectAllViewHolder MHolder = (MultiSelectAllViewHolder) holder;
			MHolder.selectAllCheckboxLayout.setVisibility(View.GONE);
		}
		else
		{
			setListItemHolderProperties(holder, position);
		}

	}


	/**
	 * Create a new list item to represent a row in the RecyclerView dataset. This is called by
	 * layout manager when it needs a new view.
	 *
	 * @param parent   View parent of the list item
	 * @param viewType Type of expected view
	 * @return RecyclerView.ViewHolder
	 */
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		switch (viewType)
		{
			case TYPE_HEADER:
				// With a null root the XML root's layout params are ignored, and the RecyclerView
				// supplies its own.
				View headerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.generic_checkbox_header, null);
				MultiSelectAllViewHolder headerHolder = new MultiSelectAllViewHolder(headerView);
				return headerHolder;
			case TYPE_ITEM:
				View empMessageView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_select_emp_message, null);
				SelectEmployeeDetailsView empHeaderHolder = new SelectEmployeeDetailsView(empMessageView, this);
				return empHeaderHolder;

		}


		// getItemViewType returns only the two types above, so this is reached only for other view
		// types.
		return null;
	}

	/**
	 * Only employees in the current, possibly filtered, list are cleared, matched by number;
	 * selections outside it stay.
	 */
	public void removeAllEmployees()
	{
		for (Employee employee : fullEmployeeArrayList)
		{
			removeEmployeeFromList(employee);
		}
	}

	public void removeEmployeeFromList(Employee employee)
	{
		// The iterator allows removal during the walk, and every entry with a matching number is
		// removed, not just the first.
		Iterator<Employee> iter = selectedEmployeeList.iterator();

		while (iter.hasNext())
		{
			Employee currentSelectedEmployee = iter.next();
			if (currentSelectedEmployee.getNumber() == employee.getNumber())
			{
				iter.remove();
			}
		}
	}

	public void selectAllEmployees()
	{
		selectedEmployeeList.addAll(fullEmployeeArrayList);
		// Adding before deduplicating means employees already selected are not listed twice once
		// the set has collapsed them.
		selectedEmployeeList = getUniqueArrayList();
	}


	/**
	 * True only when both lists are non-empty and the numbers cover each other as checked below;
	 * for example, full numbers {1,2} with selected {1,2,3} gives true, and selected {1} gives
	 * false because it is shorter.
	 */
	public boolean selectedEmployeeListEqualsFullList()
	{

		if (selectedEmployeeList.size() != 0 && fullEmployeeArrayList.size() != 0)
		{
			if (selectedEmployeeList.size() > fullEmployeeArrayList.size())
			{
				for (int i = 0; i < fullEmployeeArrayList.size(); i++)
				{
					int currEmpID = fullEmployeeArrayList.get(i).getNumber();
					if (!isInSelectedEmployeeList(currEmpID))
					{
						return false;
					}

				}
				return true;
			}
			else if (selectedEmployeeList.size() == fullEmployeeArrayList.size())
			{
				for (int i = 0; i < selectedEmployeeList.size(); i++)
				{
					int currEmpID = selectedEmployeeList.get(i).getNumber();
					if (!isInFullEmployeeList(currEmpID))
					{
						return false;
					}
				}

				return true;
			}
			else
			{
				return false;
			}

		}
		else
		{
			return false;
		}
	}


	public void setSectionAdapterSectionList()
	{
		this.sections = getSectionHeaderList();
		mMultiSelectFrag.updateSectionAdapterList(sections);

	}

	public void setSelectedEmployeeList(ArrayList<Employee> selectedEmployeeIdList)
	{
		selectedEmployeeList = new ArrayList<Employee>(selectedEmployeeIdList);
	}

	/**
	 * Update the data list of the adapter
	 *
	 * @param employeeList the employees to show; ignored when null or empty
	 */
	public void swapEmployeeList(ArrayList<Employee> employeeList)
	{
		// Null or empty input leaves the list unchanged; otherwise the same list object is
		// refilled in place, and no change notification is sent here.
		if (employeeList != null && employeeList.size() != 0)
		{
			if (this.fullEmployeeArrayList != null && this.fullEmployeeArrayList.size() > 0)
			{
				this.fullEmployeeArrayList.clear();
			}

			this.fullEmployeeArrayList.addAll(employeeList);
			if (employeeFilter != null)
			{
				// The filter gets its own copy, so later changes to the caller's list do not alter
				// its source.
				employeeFilter.setOriginalList(new ArrayList<>(employeeList));
			}
		}

	}

	/**
	 * The selection must change before the header checkbox is recomputed from it and before the
	 * fragment reads its count.
	 */
	public void UpdateEmployeeList(View itemView, int position)
	{
		AddOrRemoveEmployee(itemView, position);
		updateHeaderCheckbox();
		mMultiSelectFrag.updateButtonBarCount();
	}


	public void updateAdapterData(ArrayList<Employee> employeeList, String queryText)
	{

		// Reapplies the numbers of the current selection, and the given numbers whose employees were
		// not loaded yet, to the new list, then refilters with the current query if a filter exists.
		// The filter publishes its results into fullEmployeeArrayList.
		fullEmployeeArrayList = new ArrayList<>(employeeList);
		ArrayList<Integer> currentSelectedNumbers = new ArrayList<>(selectedEmployeeNumbers);
		for (Employee selectedEmployee : selectedEmployeeList)
		{
			currentSelectedNumbers.add(selectedEmployee.getNumber());
		}
		selectedEmployeeList.clear();
		setSelectedEmployees(currentSelectedNumbers);
		// Copied so the list handed to the constructor is not modified, then reduced to numbers
		// still unmatched: with pending {7}, selected {3} and a new list holding 3 and 7, the
		// selection becomes {3,7} and pending becomes empty.
		selectedEmployeeNumbers = new ArrayList<>(selectedEmployeeNumbers);
		for (Employee selectedEmployee : selectedEmployeeList)
		{
			// Integer.valueOf makes this remove by value; a plain int would be taken as an index.
			selectedEmployeeNumbers.remove(Integer.valueOf(selectedEmployee.getNumber()));
		}
		if (employeeFilter != null)
		{
			employeeFilter.setOriginalList(employeeList);
			// Filter.filter runs asynchronously, so the refresh below first shows the unfiltered
			// list, and the filtered one follows when the results are published.
			employeeFilter.filter(queryText);
		}

		notifyAdapterDataSetChanged();
	}

	/**
	 * @param itemView The view associated with the checkbox
	 * @param position The position used by the code to retrieve the employee object
	 */
	private void AddOrRemoveEmployee(View itemView, int position)
	{
		ImageView accentImageView = (ImageView) itemView.findViewById(R.id.iconAccent);

		// The row's selected state is read from its accent icon, which is flipped first; the new
		// visibility decides whether to add or remove.
		boolean isAccentVisible = accentImageView.getVisibility() == View.VISIBLE;

		accentImageView.setVisibility((isAccentVisible ? View.INVISIBLE : View.VISIBLE));

		// position counts the header row and section headers, so the offset maps it back to a list
		// index.
		Employee tempEmployee = fullEmployeeArrayList.get(position + getSectionHeaderIndexOffSet(position));
		if (accentImageView.getVisibility() == View.VISIBLE)
		{
			// A new Employee built from the row's employee is stored; later matches rely on the
			// number, not on identity.
			employeeSelected(getNewEmployee(tempEmployee));
		}
		else
		{
			employeeUnselected(getNewEmployee(tempEmployee));
		}
	}

	private Employee getNewEmployee(Employee tempEmployee)
	{

		return new Employee(tempEmployee);
	}

	/**
	 * Counts the header row plus each section header above the position and returns the negative
	 * total. With sections at list positions 1 and 3, their header positions are 1 and 4; for
	 * position 5 both lie below it, so the offset is 1+2=3, returned as -3, and 5-3 gives index 2.
	 */
	private int getSectionHeaderIndexOffSet(int itemPosition)
	{
		int sectionHeaderOffSet = 1;

		if (itemPosition > 1)
		{
			List<SimpleSectionedRecyclerViewAdapter.Section> sections = getSectionHeaderList();
			for (SimpleSectionedRecyclerViewAdapter.Section section : sections)
			{
				if (getSectionHeaderPosition(section.firstPosition) < itemPosition)
				{
					sectionHeaderOffSet++;
				}
			}
		}

		return sectionHeaderOffSet * -1;
	}

	/**
	 * Starts a new section wherever the upper-cased first letter of the last name changes from the
	 * previous employee, at index+1 because of the header: Adams, Allen, Baker give sections
	 * (1,"A") and (3,"B"). Letters that reappear later start another section.
	 */
	private List<SimpleSectionedRecyclerViewAdapter.Section> getSectionHeaderList()
	{
		List<SimpleSectionedRecyclerViewAdapter.Section> sectionList = new ArrayList<>();
		String currentFirstLetter = "";
		for (int i = 0; i < fullEmployeeArrayList.size(); i++)
		{
			String lastName = fullEmployeeArrayList.get(i).getLastName();
			String firstLetter = ("" + lastName.charAt(0)).toUpperCase();
			if (!firstLetter.equalsIgnoreCase(currentFirstLetter))
			{
				sectionList.add(new SimpleSectionedRecyclerViewAdapter.Section(i + 1, firstLetter));
				currentFirstLetter = firstLetter;
			}
		}
		return sectionList;
	}

	/**
	 * Adds the number of sections starting at or before the position, minus one: with sections at
	 * 1 and 3, position 3 maps to 4 and position 1 stays 1.
	 */
	private int getSectionHeaderPosition(int itemPosition)
	{
		int sectionHeaderOffSet = -1;
		List<SimpleSectionedRecyclerViewAdapter.Section> sections = getSectionHeaderList();
		for (SimpleSectionedRecyclerViewAdapter.Section section : sections)
		{
			if (section.firstPosition <= itemPosition)
			{
				sectionHeaderOffSet++;
			}
		}
		itemPosition += sectionHeaderOffSet;
		return itemPosition;
	}

	private boolean hasSMSOrPushEnabled(Employee employee)
	{
		return employee.getIsPushEnabled() || employee.getIsSMSEnabled();
	}

	private boolean isEmployeeSelected(final int employeeID)
	{
		if (selectedEmployeeList != null)
		{
			for (Employee employee : selectedEmployeeList)
			{
				if (employee.getNumber() == employeeID)
				{
					return true;
				}
			}
		}
		return false;
	}


	private boolean isInFullEmployeeList(int employeeID)
	{
		boolean inFullArrayList = false;
		for (int i = 0; i < fullEmployeeArrayList.size(); i++)
		{
			if (employeeID == fullEmployeeArrayList.get(i).getNumber())
			{
				inFullArrayList = true;
				break;
			}
		}
		return inFullArrayList;
	}


	private boolean isInSelectedEmployeeList(int employeeID)
	{
		boolean inSelectedArrayList = false;
		for (int i = 0; i < selectedEmployeeList.size(); i++)
		{
			if (employeeID == selectedEmployeeList.get(i).getNumber())
			{
				inSelectedArrayList = true;
				break;
			}
		}
		return inSelectedArrayList;
	}

	private boolean isPositionHeader(int position)
	{
		return position == 0;
	}


	private void setListItemHolderProperties(RecyclerView.ViewHolder holder, int position)
	{
		if (fullEmployeeArrayList.size() > 0)
		{
			SelectEmployeeDetailsView empDetailsView = (SelectEmployeeDetailsView) holder;
			// Position 0 is the header, so row 1 shows list index 0.
			Employee employee = (fullEmployeeArrayList.get(position - 1));

			int employeeID = employee.getNumber();
			empDetailsView.setMainTextText(employee.getFirstLastName());
			empDetailsView.setSubTextText("#" + String.valueOf(employeeID));
			empDetailsView.setEmployeeNumber(employee.getNumber());
			empDetailsView.setAccentImageVisibility(isEmployeeSelected(employeeID));
			empDetailsView.setExpandCollapseVisibility(hasSMSOrPushEnabled(employee));
			empDetailsView.setSMSPushList(getEmployeeSMSPushEnabledList(employee));
			empDetailsView.setNotificationIconVisibility(hasSMSOrPushEnabled(employee));

			if (!mCardExpanded.containsKey(employeeID))
			{
				// First bind of an employee records the card as collapsed.
				mCardExpanded.put(employeeID, false);
			}

			empDetailsView.setIsCollapsed(!mCardExpanded.get(employeeID));

			if (mCardExpanded.get(employeeID))
			{
				empDetailsView.expandCard(true);
			}

		}

	}

	/**
	 * Builds zero to two views, SMS before push, and new views are created on every call.
	 */
	public List<PSValidationView> getEmployeeSMSPushEnabledList(Employee employee)
	{
		List<PSValidationView> list = new ArrayList<>();

		if (employee.getIsSMSEnabled())
		{
			PSValidationView validationView = new PSValidationView(mContext);
			validationView.setIcon(R.drawable.ic_text);
			validationView.setTitle(mContext.getString(R.string.sms_text));
			validationView.setMessage(mContext.getString(R.string.can_receive_text));
			list.add(validationView);
		}

		if (employee.getIsPushEnabled())
		{
			PSValidationView validationView = new PSValidationView(mContext);
			validationView.setIcon(R.drawable.ic_push);
			validationView.setTitle(mContext.getString(R.string.push));
			validationView.setMessage(mContext.getString(R.string.can_receive_push));
			list.add(validationView);
		}

		return list;
	}

	/**
	 * Adds loaded employees in list order; numbers with no loaded employee are ignored and stay in
	 * the caller's list.
	 */
	private void setSelectedEmployees(ArrayList<Integer> employeeNumberList)
	{
		for (int i = 0; i < fullEmployeeArrayList.size(); i++)
		{
			boolean isEmployeeSelected = false;

			Employee currEmployee = fullEmployeeArrayList.get(i);
			for (int j = 0; j < employeeNumberList.size(); j++)
			{
				if (employeeNumberList.get(j) == currEmployee.getNumber())
				{
					isEmployeeSelected = true;
					break;
				}
			}

			if (isEmployeeSelected)
			{
				selectedEmployeeList.add(currEmployee);
			}
		}
	}

	private void updateHeaderCheckbox()
	{
		// Returns null while the header row is not laid out, for example when scrolled off, and
		// then the checkbox is left as it is.
		MultiSelectAllViewHolder headerholder = (MultiSelectAllViewHolder) mMultiSelectFrag.mRecyclerview.findViewHolderForAdapterPosition(0);
		if (headerholder != null)
		{
			headerholder.checkBox.setChecked(selectedEmployeeListEqualsFullList());
		}

	}

	/**
	 * Holder for the select-all header row; its click selects or clears the currently listed
	 * employees.
	 */
	public class MultiSelectAllViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
	{
		public TextView mainText;
		public CheckBox checkBox;
		public RelativeLayout selectAllCheckboxLayout;

		public MultiSelectAllViewHolder(View itemView)
		{
			super(itemView);
			checkBox = (CheckBox) itemView.findViewById(R.id.selectAllCheckbox);
			mainText = (TextView) itemView.findViewById(R.id.checkboxHeaderText);
			selectAllCheckboxLayout = (RelativeLayout) itemView.findViewById(R.id.selectAllCheckboxLayout);
			selectAllCheckboxLayout.setOnClickListener(this);

		}

		@Override
		public void onClick(View v)
		{

			CheckBox currCheckBox = (CheckBox) v.findViewById(R.id.selectAllCheckbox);
			// The click arrives on the layout, so the checkbox is flipped here and its new state
			// decides the action.
			currCheckBox.setChecked(!currCheckBox.isChecked());

			if (currCheckBox.isChecked())
			{
				selectAllEmployees();
			}
			else
			{
				deselectAllEmployees();
			}
			// The plain refresh is enough because selecting changes no rows, and sections depend
			// only on fullEmployeeArrayList.
			notifyDataSetChanged();
			mMultiSelectFrag.updateButtonBarCount();

		}
	}

	/**
	 * Android's Filter runs performFiltering on a worker thread and publishResults on the UI
	 * thread.
	 */
	private static class MultiSelectEmployeeFilter extends Filter
	{
		private final MultiSelectEmployeesAdapter adapter;
		private ArrayList<Employee> originalList;
		private final ArrayList<Employee> filteredList;

		private MultiSelectEmployeeFilter(MultiSelectEmployeesAdapter adapter, ArrayList<Employee> originalList)
		{
			super();
			this.adapter = adapter;
			this.originalList = new ArrayList<>(originalList);
			this.filteredList = new ArrayList<>();
		}

		@Override
		protected FilterResults performFiltering(CharSequence charSequence)
		{

			// filteredList is reused between runs, so it is cleared first, and a copy of it is
			// returned so a later run cannot change the results still to be published.
			filteredList.clear();
			final FilterResults results = new FilterResults();

			// An empty query returns the whole source list.
			if (charSequence.length() == 0)
			{
				filteredList.addAll(originalList);
			}
			else
			{
				// Trimming happens only here, so a query of "   " has length 3, trims to "" and
				// matches every employee.
				final String filterPattern = charSequence.toString().toLowerCase().trim();

				for (final Employee employee : originalList)
				{
					// Matches a case-insensitive part of the name or any digits in the number:
					// "12" matches employee 3120.
					if (employee.getFirstLastName().toLowerCase().contains(filterPattern) || String.valueOf(employee.getNumber()).contains(filterPattern))
					{
						filteredList.add(employee);
					}
				}
			}
			results.values = new ArrayList<>(filteredList);
			results.count = filteredList.size();

			return results;
		}

		/**
		 * Keeps the given list itself, so updateAdapterData's caller list becomes the filter's
		 * source.
		 */
		void setOriginalList(ArrayList inputList)
		{
			originalList = inputList;
		}

		@Override
		protected void publishResults(final CharSequence contraint, final FilterResults results)
		{
			adapter.fullEmployeeArrayList.clear();
			// The adapter gets a fresh copy of the results, and the following refresh rebuilds the
			// sections from it.
			adapter.fullEmployeeArrayList = new ArrayList<>((ArrayList<Employee>) results.values);
			adapter.notifyAdapterDataSetChanged();

		}
	}

}
