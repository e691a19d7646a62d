/*
 * Shows an in-memory list of OfferedEmployee objects in the same single-item row layout as
 * OfferedEmployeeAdapter: formatted name on the left, number sign plus employee number on the
 * right. Unlike the cursor version, every row gets a click listener with no user or permission
 * check. A tap reports the name and employee number to the shared OfferedEmployeeAdapterListener.
 */
package com.wellavel.ehub.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.wellavel.ehub.entity.OfferedEmployee;
import com.wellavel.ehub.util.ToolKit;

import java.util.ArrayList;

import org.ehub1100.eh.ui.R;

public class OfferedEmployeeReviewAdapter extends RecyclerView.Adapter<MaterialSingleItemListViewHolder> {
    private ArrayList<OfferedEmployee> mOfferedEmployees;
    private OfferedEmployeeAdapter.OfferedEmployeeAdapterListener mListener;

    public OfferedEmployeeReviewAdapter(ArrayList<OfferedEmployee> offeredEmployees, OfferedEmployeeAdapter.OfferedEmployeeAdapterListener listener) {
        mOfferedEmployees = offeredEmployees;
        mListener = listener;
    }

    @Override
    public void onBindViewHolder(MaterialSingleItemListViewHolder viewHolder, int position) {
        final OfferedEmployee offeredEmployee = mOfferedEmployees.get(position);
        // The row's list position is stored as the item view's tag.
        viewHolder.itemView.setTag(position);

        final String name = ToolKit.formatName(offeredEmployee.getFirstName(), offeredEmployee.getMiddleName(), offeredEmployee.getLastName());
        viewHolder.mTextLeft.setText(name);

        final String employeeNumberWithPound = viewHolder.mTextRight.getContext().getString(R.string.numberSign) + offeredEmployee.getEmployeeNumber();
        viewHolder.mTextRight.setText(employeeNumberWithPound);

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // String.valueOf turns whatever getEmployeeNumber returns into the string the
                // listener expects.
                mListener.showContactInfo(name, String.valueOf(offeredEmployee.getEmployeeNumber()));
            }
        });
    }

    @Override
    public MaterialSingleItemListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MaterialSingleItemListViewHolder holder = MaterialSingleItemListViewHolder.inflate(parent);
        holder.setClickable(false);
        return holder;
    }

    @Override
    public int getItemCount() {
        // One row per list entry; the list is held by reference, not copied.
        return mOfferedEmployees.size();
    }
}
