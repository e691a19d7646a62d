package com.wellavel.ehub.customview;

import android.view.View;

import com.wellavel.ehub.adapter.MultiSelectEmployeesAdapter;

import org.ehub1100.eh.ui.R;

/**
 * The message center's employee row, used by MultiSelectEmployeesAdapter: a tap on the row
 * selects or unselects the employee there.
 */
public class SelectEmployeeDetailsView extends MessageCenterSelectEmployeeDetailsView {

    private MultiSelectEmployeesAdapter mMultiSelectAdapter;

    public SelectEmployeeDetailsView(View itemView, MultiSelectEmployeesAdapter adapter) {
        super(itemView, null);
        mMultiSelectAdapter = adapter;
    }

    @Override
    public void onClick(View view) {
        // Only taps on the employeeList view toggle the selection, passing the row's adapter
        // position. Any other view keeps the parent's click handling.
        if (view.getId() == R.id.employeeList) {
            mMultiSelectAdapter.UpdateEmployeeList(view, getAdapterPosition());
        } else {
            super.onClick(view);
        }
    }
}
