/*
 * Binds eligible-employee cursor rows to EligibleEmployeeCardView cards. Each bind resets the
 * card, fills in name, number, status and borrowed flag, attaches the validation results whose
 * employee number matches, and sets the check from mChecked. A single tap updates mChecked and
 * reports one OfferedEmployee to the CardCheckedListener. setChecked does the same for a range of
 * rows at once and returns them without calling that listener.
 */
package com.wellavel.ehub.adapter;

import android.database.Cursor;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.wellavel.ehub.customview.EligibleEmployeeCardView;
import com.wellavel.ehub.entity.EligibleEmployee;
import com.wellavel.ehub.entity.OfferedEmployee;
import com.wellavel.ehub.entity.PsValidationResult;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * One card per eligible employee of the cursor, with the icons of their validation results and a
 * checkbox to pick them for an offer. Checked employees are kept by number, so the checks survive
 * scrolling and reloads.
 */
public class EligibleEmployeeAdapter extends CursorRecyclerViewAdapter<EligibleEmployeeAdapter.ViewHolder> {

    /**
     * Replaced as a whole by setValidations. Every bind scans it for the card's employee number,
     * so a new list shows from the next bind on.
     */
    private List<PsValidationResult> mValidations = new ArrayList<>();
    /**
     * Holds employee numbers rather than positions, so a check stays with the employee when the
     * cursor is swapped or reordered; adding a number twice keeps a single entry.
     */
    private final Set<Integer> mChecked = new HashSet<>();
    private CardCheckedListener mCardCheckedListener;

    interface CardCheckedListener {
        void cardChecked(boolean checked, OfferedEmployee employee);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final EligibleEmployeeCardView card;

        ViewHolder(EligibleEmployeeCardView card) {
            super(card);
            this.card = card;
        }
    }

    public EligibleEmployeeAdapter(Cursor cursor) {
        super(cursor);
    }

    public void setValidations(List<PsValidationResult> validations) {
        mValidations = validations;
    }

    void setCardCheckedListener(CardCheckedListener listener) {
        mCardCheckedListener = listener;
    }

    /**
     * Checks or unchecks the employees at the given positions of the cursor and returns them.
     */
    List<OfferedEmployee> setChecked(int fromPosition, int toPosition, boolean checked) {
        List<OfferedEmployee> employees = new ArrayList<>();
        Cursor cursor = getCursor();
        // Covers fromPosition up to but not including toPosition, and stops early where the cursor
        // has no row; for example, 2 to 5 touches rows 2, 3 and 4.
        for (int i = fromPosition; i < toPosition && cursor.moveToPosition(i); i++) {
            OfferedEmployee employee = toOfferedEmployee(EligibleEmployee.forCursor(cursor));
            if (checked) {
                mChecked.add(employee.getEmployeeNumber());
            } else {
                mChecked.remove(employee.getEmployeeNumber());
            }
            employees.add(employee);
        }
        // Rebinds every card so the boxes show the new state of mChecked.
        notifyDataSetChanged();
        return employees;
    }

    private static OfferedEmployee toOfferedEmployee(EligibleEmployee eligible) {
        OfferedEmployee employee = new OfferedEmployee();
        employee.setEmployeeNumber(eligible.getEmployeeNumber());
        employee.setFirstName(eligible.getFirstName());
        employee.setMiddleName(eligible.getMiddleName());
        employee.setLastName(eligible.getLastName());
        return employee;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        EligibleEmployeeCardView card = new EligibleEmployeeCardView(parent.getContext());
        card.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(card);
    }

    @Override
    public void onBindViewHolderCursor(ViewHolder viewHolder, Cursor cursor) {
        final EligibleEmployee eligible = EligibleEmployee.forCursor(cursor);
        final EligibleEmployeeCardView card = viewHolder.card;
        // Cards are reused, so old validations and state are cleared before this row's data goes
        // in.
        card.resetData();
        card.setEmployeeName(eligible.getFirstName() + " " + eligible.getLastName());
        card.setEmployeeNumber(String.valueOf(eligible.getEmployeeNumber()));
        card.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
        card.showIsBorrowed(eligible.getIsBorrowed());
        card.showCheckbox(true);
        card.setAssignVisibility(false);
        for (PsValidationResult validation : mValidations) {
            if (validation.getEmployeeNumber() == eligible.getEmployeeNumber()) {
                card.addValidation(validation);
            }
        }
        // The check state comes from mChecked rather than the card, so a recycled card does not
        // carry another employee's check.
        card.setChecked(mChecked.contains(eligible.getEmployeeNumber()));
        card.setOnClickListener(v -> {
            // A tap on the card turns its check over; a tap on the box has already done so.
            if (v == card) {
                card.setChecked(!card.isChecked());
            }
            // mChecked follows the card's state after the tap, and the listener receives a fresh
            // OfferedEmployee built from the bound row.
            if (card.isChecked()) {
                mChecked.add(eligible.getEmployeeNumber());
            } else {
                mChecked.remove(eligible.getEmployeeNumber());
            }
            if (mCardCheckedListener != null) {
                mCardCheckedListener.cardChecked(card.isChecked(), toOfferedEmployee(eligible));
            }
        });
    }
}
