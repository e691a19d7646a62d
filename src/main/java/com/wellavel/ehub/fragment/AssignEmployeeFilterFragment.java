/*
 * Shows a filter panel for employee assignment with a borrowed-employees checkbox and reports each
 * click on it to the host Activity. onAttach requires the Activity to implement
 * AssignEmployeeFilterFragmentListener. The click handler passes the checkbox's checked state to
 * filterItemClicked.
 */
package com.wellavel.ehub.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import org.ehub1100.eh.ui.R;

public class AssignEmployeeFilterFragment extends Fragment {
    private AssignEmployeeFilterFragmentListener mListener;
    private View mFilterView;

    /**
     * @return A new instance of fragment AssignEmployeeFilterFragment.
     */
    public static AssignEmployeeFilterFragment newInstance() {
        AssignEmployeeFilterFragment fragment = new AssignEmployeeFilterFragment();
        // The arguments bundle stays empty; nothing in this fragment reads arguments.
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onAttach(Activity a) {
        super.onAttach(a);
        try {
            // Without the listener, clicks could not be reported, so a failed cast is rethrown
            // with a message naming the interface.
            mListener = (AssignEmployeeFilterFragmentListener) a;
        } catch (ClassCastException e) {
            throw new ClassCastException(a.toString() + " must implement AssignEmployeeFilterFragmentListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mFilterView = inflater.inflate(R.layout.filter_search_for_assign_employee, container, false);
        // Only this checkbox gets a listener. Its state is read inside onClick, after the toggle,
        // so the Activity receives the new value.
        mFilterView.findViewById(R.id.cbBorrowedEmployeesAssign).setOnClickListener(new AssignEmployeeFilterListener());
        return mFilterView;
    }

    private class AssignEmployeeFilterListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            mListener.filterItemClicked(((CheckBox) view).isChecked());
        }
    }

    public interface AssignEmployeeFilterFragmentListener {
        /**
         * Call to inform activity the data filter has been applied.
         */
        void filterItemClicked(boolean isChecked);
    }
}
