/*
 * Wraps an EligibleEmployeeAdapter in the sectioned adapter and adds a checkbox to each
 * EligibleEmployeeSection title. setSections records those sections by sectionedPosition. When a
 * bound row is one of them, its checkbox shows the section's stored check. A click stores the new
 * state, asks the base adapter to check or uncheck the section's rows, and passes the affected
 * employees to the listener. Card taps in the base adapter reach the same listener as one-item
 * lists.
 */
package com.wellavel.ehub.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.wellavel.ehub.entity.OfferedEmployee;

import java.util.Collections;
import java.util.List;

import app.actions.ValidationLevel;

/**
 * Eligible employees under a title row per validation level, each title with a checkbox that
 * picks or drops every employee of its section. Checks on single cards and on titles both reach
 * the listener as the employees they concern.
 */
public class EligibleEmployeeSectionedRecyclerViewAdapter extends SimpleSectionedRecyclerViewAdapter {

    private final int mCheckBoxResourceId;
    private final EligibleEmployeeAdapter mBaseAdapter;
    /**
     * Keyed by sectionedPosition so onBindViewHolder can find a title by the position it binds;
     * only EligibleEmployeeSection entries are kept.
     */
    private final SparseArray<EligibleEmployeeSection> mSectionsByPosition = new SparseArray<>();
    private EligibleEmployeeSectionedRecyclerViewAdapterListener mListener;

    public interface EligibleEmployeeSectionedRecyclerViewAdapterListener {
        void employeeCardChecked(boolean checked, List<OfferedEmployee> offeredEmployees);
    }

    public static class EligibleEmployeeSection extends SimpleSectionedRecyclerViewAdapter.Section {
        public final ValidationLevel level;
        /**
         * The title checkbox state lives on the section object, so it survives rebinds and starts
         * unchecked for each new section.
         */
        boolean checked;

        public EligibleEmployeeSection(int firstPosition, CharSequence title, ValidationLevel level) {
            super(firstPosition, title);
            this.level = level;
        }
    }

    public EligibleEmployeeSectionedRecyclerViewAdapter(Context context, int sectionResourceId, int textResourceId,
                                                        int checkBoxResourceId, EligibleEmployeeAdapter baseAdapter) {
        super(context, sectionResourceId, textResourceId, baseAdapter);
        mCheckBoxResourceId = checkBoxResourceId;
        mBaseAdapter = baseAdapter;
        // The lambda reads mListener when a card is tapped, so a listener set later with
        // setCheckBoxClickedListener still receives card checks.
        mBaseAdapter.setCardCheckedListener((checked, employee) -> {
            if (mListener != null) {
                mListener.employeeCardChecked(checked, Collections.singletonList(employee));
            }
        });
    }

    public void setCheckBoxClickedListener(EligibleEmployeeSectionedRecyclerViewAdapterListener listener) {
        mListener = listener;
    }

    @Override
    public void setSections(Section[] sections) {
        super.setSections(sections);
        // Cleared first so titles from an earlier set of sections don't linger.
        mSectionsByPosition.clear();
        for (Section section : sections) {
            if (section instanceof EligibleEmployeeSection) {
                mSectionsByPosition.put(section.sectionedPosition, (EligibleEmployeeSection) section);
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        final EligibleEmployeeSection section = mSectionsByPosition.get(position);
        // No section at this position means an ordinary card row, which needs nothing beyond the
        // wrapped binding.
        if (section == null) {
            return;
        }
        final CheckBox checkBox = holder.itemView.findViewById(mCheckBoxResourceId);
        checkBox.setChecked(section.checked);
        checkBox.setOnClickListener(v -> {
            section.checked = checkBox.isChecked();
            // firstPosition and endOf are used as positions in the base adapter's cursor, which
            // setChecked walks.
            List<OfferedEmployee> employees = mBaseAdapter.setChecked(section.firstPosition, endOf(section), section.checked);
            if (mListener != null) {
                mListener.employeeCardChecked(section.checked, employees);
            }
        });
    }

    /**
     * The section runs up to the first row of the next one, or to the end of the list.
     */
    private int endOf(EligibleEmployeeSection section) {
        // Starts at the base item count and lowers it to the nearest first row after this section.
        // With sections starting at 0, 4 and 9 among 12 rows, the section at 4 ends at 9 and the
        // section at 9 ends at 12.
        int end = mBaseAdapter.getItemCount();
        for (int i = 0; i < mSectionsByPosition.size(); i++) {
            int first = mSectionsByPosition.valueAt(i).firstPosition;
            if (first > section.firstPosition && first < end) {
                end = first;
            }
        }
        return end;
    }
}
