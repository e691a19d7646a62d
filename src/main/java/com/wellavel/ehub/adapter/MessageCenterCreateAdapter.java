/*
 * Drives the employee picker for composing a message. Row 0 is a select-all checkbox, and rows
 * 1..n show fullEmployeeArrayList, whose employee numbers are toggled in selectedEmployeeList.
 * Section headers come from the first letter of each last name and are handed to the owning
 * fragment through updateSectionAdapterList. Clicks arrive in that sectioned position space, so
 * AddOrRemoveEmployee subtracts the header rows before indexing. A lazily created filter keeps its
 * own search base, narrows it by name or number, and replaces fullEmployeeArrayList with the
 * result; sections are then rebuilt and the view refreshed. Select-all, deselect-all and the
 * header checkbox act only on the employees currently in fullEmployeeArrayList.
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

import com.wellavel.ehub.customview.MessageCenterSelectEmployeeDetailsView;
import com.wellavel.ehub.customview.PSValidationView;
import com.wellavel.ehub.entity.Employee;
import com.wellavel.ehub.fragment.MessageCenterCreateSelectEmployeesFragment;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.ehub1100.eh.ui.R;

public class MessageCenterCreateAdapter extends RecyclerView.Adapter implements Filterable
{
    /**
     * Owning fragment; its RecyclerView, section list and button bar count are updated from here.
     */
    MessageCenterCreateSelectEmployeesFragment messageSelectFrag;

    /**
     * Expanded state keyed by employee number, so a card keeps its state when its holder is
     * recycled or rebound to another position; a missing key is filled with false on first bind.
     */
    private Hashtable<Integer, Boolean> mCardExpanded = new Hashtable<>();
    private Context mContext;
    /**
     * Employees currently shown, in display order. It is replaced by the filtered result after
     * each search, and index i is adapter position i + 1.
     */
    ArrayList<Employee> fullEmployeeArrayList = new ArrayList<>();
    /**
     * Employee numbers chosen so far. It can hold numbers of employees hidden by a search, and
     * after selectAllEmployees it is a new list rather than the one passed in.
     */
    ArrayList<Integer> selectedEmployeeList = new ArrayList<>();

    private List<SimpleSectionedRecyclerViewAdapter.Section> sections;
    private MessageCenterEmployeeFilter employeeFilter;

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;

    /**
     * Copies the employee list but keeps the caller's selected list itself, so selections made
     * here appear in that list until selectAllEmployees or setSelectedEmployeeList replaces it.
     */
    public MessageCenterCreateAdapter(MessageCenterCreateSelectEmployeesFragment messageSelectFrag, ArrayList<Employee> fullEmployeeList, ArrayList<Integer> selectedEmployeeList, Context context)
    {
        this.messageSelectFrag = messageSelectFrag;
        this.fullEmployeeArrayList = new ArrayList<>(fullEmployeeList);
        this.selectedEmployeeList = selectedEmployeeList;
        this.mContext = context;
    }

    /**
     * Toggles the accent icon first and then reads its new visibility to decide between adding and
     * removing. The position is in the sectioned list, so header rows are subtracted before
     * indexing fullEmployeeArrayList.
     */
    private void AddOrRemoveEmployee(View view, int position)
    {
        ImageView accentIcon = (ImageView) view.findViewById(R.id.iconAccent);
        accentIcon.setVisibility(accentIcon.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
        // With last names Adams, Allen and Baker, position 5 gets offset -3 and index 2 (Baker),
        // and position 2 gets offset -2 and index 0 (Adams).
        Employee employee = fullEmployeeArrayList.get(position + getSectionHeaderIndexOffSet(position));
        if (accentIcon.getVisibility() == View.VISIBLE) employeeSelected(getNewEmployee(employee));
        else employeeUnselected(getNewEmployee(employee));
    }

    /**
     * Passes a new Employee built from the row's entry; employeeSelected and employeeUnselected
     * read only its number.
     */
    private Employee getNewEmployee(Employee employee)
    {
        return new Employee(employee);
    }

    // Negative count of header rows (select-all plus section headers) before the given position
    private int getSectionHeaderIndexOffSet(int position)
    {
        // Starts at 1 for the select-all row. Positions 0 and 1 skip the loop, so they always get
        // -1.
        int offSet = 1;
        if (position > 1)
        {
            for (SimpleSectionedRecyclerViewAdapter.Section header : getSectionHeaderList())
            {
                // Each header is compared at its sectioned position from getSectionHeaderPosition,
                // so headers after the clicked row are not counted. For Adams, Allen and Baker the
                // headers sit at 1 and 4, and position 5 counts both, giving -3.
                if (getSectionHeaderPosition(header.firstPosition) < position) offSet++;
            }
        }
        return offSet * -1;
    }

    /**
     * Builds one section per run of equal upper-cased first letters, so the list must be sorted by
     * last name; a letter that reappears after another starts a new section. firstPosition is i +
     * 1 because row 0 is select-all. Each last name must be non-empty for charAt(0). The list is
     * recomputed on every call, including once per header inside getSectionHeaderIndexOffSet.
     */
    private List<SimpleSectionedRecyclerViewAdapter.Section> getSectionHeaderList()
    {
        List<SimpleSectionedRecyclerViewAdapter.Section> sections = new ArrayList<>();

        String currentLetter = "";
        for (int i = 0; i < fullEmployeeArrayList.size(); i++)
        {
            String firstLetterofLastName = fullEmployeeArrayList.get(i).getLastName().charAt(0) + "";
            firstLetterofLastName = firstLetterofLastName.toUpperCase();

            if (!firstLetterofLastName.equalsIgnoreCase(currentLetter))
            {
                sections.add(new SimpleSectionedRecyclerViewAdapter.Section(i + 1, firstLetterofLastName));
                currentLetter = firstLetterofLastName;
            }
        }
        return sections;
    }

    /**
     * Maps a section's firstPosition to its sectioned row by adding the number of headers starting
     * at or before it, minus one. For sections at 1 and 3, 1 maps to 1 and 3 maps to 4.
     */
    private int getSectionHeaderPosition(int actualPosition)
    {
        int offSet = -1;
        for(SimpleSectionedRecyclerViewAdapter.Section header : getSectionHeaderList())
        {
            if (header.firstPosition <= actualPosition) offSet++;
        }
        return actualPosition + offSet;
    }

    /**
     * Drives both the expand arrow and the notification icon in setListItemHolderProperties.
     */
    private boolean hasSMSOrPushEnabled(Employee employee)
    {
        return employee.getIsPushEnabled() || employee.getIsSMSEnabled();
    }

    /**
     * A null selected list counts as nothing selected.
     */
    private boolean isEmployeeSelected(int empNumber)
    {
        if (selectedEmployeeList != null)
            for (Integer employeeNumber : selectedEmployeeList)
                if (employeeNumber == empNumber) return true;
        return false;
    }

    private boolean isInFullEmployeeList(int empId)
    {
        for (int index = 0; index < fullEmployeeArrayList.size(); index++)
            if (empId == fullEmployeeArrayList.get(index).getNumber()) return true;
        return false;
    }

    private boolean isInSelectedEmployeeList(int empId)
    {
        for (int index = 0; index < selectedEmployeeList.size(); index++)
            if (empId == (selectedEmployeeList.get(index))) return true;
        return false;
    }

    /**
     * Only position 0 is a header in this adapter; section headers are not rows of this adapter.
     */
    private boolean isPositionHeader(int position)
    {
        return position == 0;
    }

    /**
     * Binds the employee at position - 1 because row 0 is select-all. These are this adapter's own
     * positions, unlike the sectioned positions handled in AddOrRemoveEmployee. Does nothing while
     * the list is empty.
     */
    private void setListItemHolderProperties(final RecyclerView.ViewHolder holder, int position)
    {
        if (fullEmployeeArrayList.size() > 0)
        {
            MessageCenterSelectEmployeeDetailsView holderV = (MessageCenterSelectEmployeeDetailsView) holder;

            Employee emp = fullEmployeeArrayList.get(position - 1);
            int employeeNumber = emp.getNumber();
            holderV.setMainTextText(emp.getFirstLastName());
            holderV.setSubTextText("#" + employeeNumber);
            holderV.setEmployeeNumber(emp.getNumber());

            holderV.setAccentImageVisibility(isEmployeeSelected(employeeNumber));
            holderV.setExpandCollapseVisibility(hasSMSOrPushEnabled(emp));
            // New status views are built on every bind.
            holderV.setSMSPushList(getEmployeeSMSPushEnabledList(emp));
            holderV.setNotificationIconVisibility(hasSMSOrPushEnabled(emp));

            // Restores the card state by employee number. expandCard is called only for expanded
            // cards; collapsed ones rely on setIsCollapsed.
            if (!mCardExpanded.containsKey(employeeNumber)) mCardExpanded.put(employeeNumber, false);
            holderV.setIsCollapsed(!mCardExpanded.get(employeeNumber));

            if(mCardExpanded.get(employeeNumber))
                holderV.expandCard(true);
        }
    }

    /**
     * The select-all holder is looked up at adapter position 0 and is null when that row is not
     * bound. In that case onBindViewHolder sets the checkbox when the row is bound again.
     */
    private void updateHeaderCheckbox()
    {
        SelectAllViewHolder holder = (SelectAllViewHolder) messageSelectFrag.mRecyclerview.findViewHolderForAdapterPosition(0);
        if (holder != null)  holder.checkBox.setChecked(selectedEmployeeListEqualsFullList());
    }

    /**
     * Entry point for row clicks. The selection is updated first so that the header checkbox and
     * the fragment's count both read the new state.
     */
    public void UpdateEmployeeList(View view, int position)
    {
        AddOrRemoveEmployee(view, position);
        updateHeaderCheckbox();
        messageSelectFrag.updateButtonBarCount();
    }

    public void deselectAllEmployees()
    {
        removeAllEmployees();
    }

    /**
     * Appends without checking, so a number can appear more than once. removeEmployeeFromList
     * removes every copy, and selectAllEmployees collapses repeats.
     */
    public void employeeSelected(Employee e)
    {
        selectedEmployeeList.add(e.getNumber());
    }

    public void employeeUnselected(Employee e) { removeEmployeeFromList(e); }

    /**
     * A null list gives an empty list.
     */
    public ArrayList<Integer> getEmployeeNumbers(ArrayList<Employee> fullEmployeeList)
    {
        ArrayList<Integer> employeeNumberList = new ArrayList<Integer>();
        if (fullEmployeeList != null)
            for (Employee e: fullEmployeeList)
                employeeNumberList.add(e.getNumber());
        return employeeNumberList;
    }

    /**
     * Returns zero, one or two status views, SMS first and then push, each built with the
     * adapter's context.
     */
    public List<PSValidationView> getEmployeeSMSPushEnabledList(Employee employee)
    {
        List<PSValidationView> list = new ArrayList<>();

        if (employee.getIsSMSEnabled())
        {
            PSValidationView view = new PSValidationView(mContext);

            view.setIcon(R.drawable.ic_text);
            view.setTitle(mContext.getString(R.string.sms_text));
            view.setMessage(mContext.getString(R.string.can_receive_text));

            list.add(view);
        }

        if (employee.getIsPushEnabled())
        {
            PSValidationView view = new PSValidationView(mContext);

            view.setIcon(R.drawable.ic_push);
            view.setTitle(mContext.getString(R.string.push));
            view.setMessage(mContext.getString(R.string.can_receive_push));

            list.add(view);
        }

        return list;
    }

    /**
     * Created once, on first use, with a copy of the list shown at that moment. If a search has
     * already narrowed the list, that narrowed list stays the search base until updateAdapterData
     * resets it.
     */
    @Override
    public Filter getFilter()
    {
        if(employeeFilter == null)
            employeeFilter = new MessageCenterEmployeeFilter(this, fullEmployeeArrayList);
        return employeeFilter;
    }

    /**
     * One extra row for select-all; a null list gives zero rows.
     */
    @Override
    public int getItemCount()
    {
        return this.fullEmployeeArrayList != null ?
                fullEmployeeArrayList.size() + 1 : 0;
    }

    @Override
    public int getItemViewType(int position)
    {
        if (isPositionHeader(position))
        {
            return TYPE_HEADER;
        }
        return TYPE_ITEM;
    }

    /**
     * Returns the live list, not a copy.
     */
    public ArrayList<Integer> getSelectedEmployeeList()
    {
        return selectedEmployeeList;
    }

    /**
     * Order is not kept because the numbers pass through a HashSet.
     */
    public ArrayList<Integer> getUniqueArrayList()
    {
        ArrayList<Integer> listNoDups = new ArrayList<Integer>();
        Set<Integer> hashSet = new HashSet<Integer>();

        hashSet.addAll(selectedEmployeeList);
        listNoDups.clear();
        listNoDups.addAll(hashSet);
        return listNoDups;

    }

    /**
     * Sections are pushed to the fragment before notifying, so the headers match the rows being
     * rebound.
     */
    public void notifyAdapterDataSetChanged()
    {
        messageSelectFrag.updateSectionAdapterList(getSectionHeaderList());
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position)
    {
        if(holder instanceof SelectAllViewHolder)
        {
            SelectAllViewHolder tempHolder = (SelectAllViewHolder) holder;
            tempHolder.checkBox.setChecked(selectedEmployeeListEqualsFullList());
        }
        else
        {
           setListItemHolderProperties(holder, position);
        }
    }

    /**
     * The second parameter is the view type from getItemViewType, despite its name. Each item
     * holder gets a listener that records expand and collapse in mCardExpanded under the holder's
     * current employee number.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position)
    {
        RecyclerView.ViewHolder holder = null;
        switch(position)
        {
            case TYPE_HEADER:
            {
                View selectAllView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.generic_checkbox_header, null);
                holder = new SelectAllViewHolder(selectAllView);
                break;
            }
            case TYPE_ITEM:
            {
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_select_emp_message, null);
                final MessageCenterSelectEmployeeDetailsView itemView;
                itemView = new MessageCenterSelectEmployeeDetailsView(view, this);

                itemView.listenForExpandCollapse(new MessageCenterSelectEmployeeDetailsView.MessageCenterExpandCollapseListener()
                {
                    @Override
                    public void didCollapse()
                    {
                        mCardExpanded.put(itemView.getEmployeeNumber(), false);
                    }

                    @Override
                    public void didExpand()
                    {
                        mCardExpanded.put(itemView.getEmployeeNumber(), true);
                    }
                });

                holder = itemView;
                break;
            }
        }
        return holder;
    }

    /**
     * Removes only the numbers of employees currently shown, so selections hidden by a search stay
     * selected.
     */
    public void removeAllEmployees()
    {
        for (Employee e: fullEmployeeArrayList)
            removeEmployeeFromList(e);
    }

    /**
     * Removes every occurrence of the number through the iterator, which allows removal during the
     * loop without ConcurrentModificationException.
     */
    public void removeEmployeeFromList(Employee e)
    {
        Iterator<Integer> selectedEmployees = selectedEmployeeList.iterator();
        while (selectedEmployees.hasNext())
        {
            Integer employeeID = selectedEmployees.next();
            if (employeeID == e.getNumber())
            {
                selectedEmployees.remove();
            }
        }
    }

    /**
     * Adds every shown number and then replaces selectedEmployeeList with a new de-duplicated
     * list. This drops repeats, loses the earlier order, and detaches any list passed to the
     * constructor.
     */
    public void selectAllEmployees()
    {
        selectedEmployeeList.addAll(getEmployeeNumbers(fullEmployeeArrayList));
        selectedEmployeeList = getUniqueArrayList();
    }

    /**
     * An empty selection or an empty list gives false. When more numbers are selected than shown,
     * as after a search, it only checks that every shown employee is selected: shown {1, 2} with
     * selected {1, 2, 7} gives true. Otherwise the sizes must match and every selected number must
     * be shown.
     */
    public boolean selectedEmployeeListEqualsFullList()
    {
        if(selectedEmployeeList.size() == 0) return false;
        if(fullEmployeeArrayList.size() == 0) return false;

        if (selectedEmployeeList.size() > fullEmployeeArrayList.size())
        {
            for (int index = 0; index < fullEmployeeArrayList.size(); index++)
                if (!isInSelectedEmployeeList(fullEmployeeArrayList.get(index).getNumber())) return false;
            return true;
        }
        else
        {
            if (selectedEmployeeList.size() != fullEmployeeArrayList.size()) return false;
            for (int index = 0; index < selectedEmployeeList.size(); index++)
                if (!isInFullEmployeeList(selectedEmployeeList.get(index))) return false;
            return true;
        }
    }

    /**
     * Caches the sections and pushes them to the fragment without notifying the adapter.
     */
    public void setSectionAdapterSectionList()
    {
        sections = getSectionHeaderList();
        messageSelectFrag.updateSectionAdapterList(sections);
    }

    /**
     * Stores a copy, so later changes to the caller's list are not seen here.
     */
    public void setSelectedEmployeeList(ArrayList<Integer> selectedEmployeeList)
    {
        this.selectedEmployeeList = new ArrayList<>(selectedEmployeeList);
    }

    /**
     * Ignores a null or empty list, so it cannot clear the adapter. Otherwise it refills the
     * existing list object in place and leaves refreshing to the caller.
     */
    public void swapEmployeeList(ArrayList<Employee> fullEmployeeArrayList)
    {
        if (fullEmployeeArrayList == null || fullEmployeeArrayList.size() == 0) return;

        if (this.fullEmployeeArrayList != null && this.fullEmployeeArrayList.size() > 0)
        this.fullEmployeeArrayList.clear();

        this.fullEmployeeArrayList.addAll(fullEmployeeArrayList);
    }

    /**
     * Shows the new list at once. If a filter exists, it makes the caller's list the search base
     * and reruns the query. Filter.filter works asynchronously, so publishResults replaces the
     * list and refreshes again once filtering ends.
     */
    public void updateAdapterData(ArrayList<Employee> fullEmployeeArrayList, String query)
    {
        this.fullEmployeeArrayList = new ArrayList<>(fullEmployeeArrayList);
        if (employeeFilter != null)
        {
            MessageCenterEmployeeFilter.setOriginalList(employeeFilter, fullEmployeeArrayList);
            employeeFilter.filter(query);
        }
        notifyAdapterDataSetChanged();
    }

    /**
     * Header row holder. A click on the whole layout toggles the checkbox and selects or deselects
     * every shown employee.
     */
    public class SelectAllViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        public RelativeLayout selectAllCheckboxLayout;
        public CheckBox checkBox;
        public TextView mainText;

        public SelectAllViewHolder(View view)
        {
            super(view);
            checkBox = (CheckBox) view.findViewById(R.id.selectAllCheckbox);
            mainText = (TextView) view.findViewById(R.id.checkboxHeaderText);
            selectAllCheckboxLayout = (RelativeLayout) view.findViewById(R.id.selectAllCheckboxLayout);
            selectAllCheckboxLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(View view)
        {
            // The checkbox is flipped by hand because the click lands on the surrounding layout.
            CheckBox checkBox = (CheckBox) view.findViewById(R.id.selectAllCheckbox);
            checkBox.setChecked(!checkBox.isChecked());
            if(checkBox.isChecked())
                selectAllEmployees();
            else
                deselectAllEmployees();
            // Plain notifyDataSetChanged is enough here because the employee list, and so the
            // sections, are unchanged; only the selection marks change.
            MessageCenterCreateAdapter.this.notifyDataSetChanged();
            messageSelectFrag.updateButtonBarCount();
        }
    }

    /**
     * Searches originalList rather than the adapter's shown list, so each new query starts from
     * the full set and not from the previous result.
     */
    private static class MessageCenterEmployeeFilter extends Filter
    {
        private final MessageCenterCreateAdapter adapter;

        /**
         * Not final because setOriginalList swaps it from updateAdapterData; that list is held as
         * passed, not copied.
         */
        private ArrayList<Employee> originalList;
        private final ArrayList<Employee> filteredList;

        private MessageCenterEmployeeFilter(MessageCenterCreateAdapter adapter, ArrayList<Employee> originalList)
        {
            super();
            this.adapter = adapter;
            this.originalList = new ArrayList<>(originalList);
            this.filteredList = new ArrayList<>();
        }

        static void setOriginalList(MessageCenterEmployeeFilter filter, ArrayList originalList)
        {
            filter.originalList = originalList;
        }

        /**
         * Runs on the Filter's worker thread. An empty query keeps everything. Otherwise the query
         * is lowercased and trimmed and matched as a substring of the lowercased name or of the
         * employee number, so "12" matches #3120.
         */
        @Override
        protected FilterResults performFiltering(CharSequence searchString)
        {

            // A copy of filteredList is returned each time, so a later filtering run cannot
            // change what the adapter shows.
            this.filteredList.clear();
            final FilterResults results = new FilterResults();

            if(searchString.length() == 0)
            {
                this.filteredList.addAll(originalList);
            }
            else
            {
                final String filterPattern = searchString.toString().toLowerCase().trim();

                for (final Employee employee : originalList)
                {
                    if (employee.getFirstLastName().toLowerCase().contains(filterPattern) || (String.valueOf(employee.getNumber()).contains(filterPattern)))
                        this.filteredList.add(employee);
                }

            }
            results.values = new ArrayList<>(this.filteredList);
            results.count = this.filteredList.size();
            return results;
        }

        /**
         * Runs on the UI thread. It stores a copy of the results as the shown list and rebuilds
         * sections through notifyAdapterDataSetChanged. The unchecked cast relies on
         * performFiltering putting an ArrayList of Employee into values.
         */
        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence searchString, FilterResults results)
        {
            adapter.fullEmployeeArrayList.clear();
            adapter.fullEmployeeArrayList = new ArrayList<>((ArrayList<Employee>) results.values);
            adapter.notifyAdapterDataSetChanged();
        }
    }
}
