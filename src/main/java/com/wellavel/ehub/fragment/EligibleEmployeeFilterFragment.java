/*
 * Presents eligible-employee filter checkboxes and forwards each toggle to the host activity,
 * which must implement EligibleEmployeeFilterFragmentListener. Each checkbox gets a FilterListener
 * bound to one ValidationFilter value, so a click reports that filter and the box's new state. The
 * borrowed-employees box is shown and wired only when the user holds the borrow permission, which
 * onCreateView reads before setupListeners runs. reset restores every box to its default on the
 * view kept in mFilterView, then tells the host to reset its filter.
 */
package com.wellavel.ehub.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.wellavel.ehub.customview.DetailsCheckboxView;
import com.wellavel.ehub.util.AuthorizationProvider;

import org.ehub1100.eh.ui.R;

import app.actions.ValidationFilter;

public class EligibleEmployeeFilterFragment extends Fragment {
    /**
     * Set in onAttach; reset and every FilterListener call it, so they rely on the fragment being
     * attached.
     */
    private EligibleEmployeeFilterFragmentListener mListener;
    private View mFilterView;
    /**
     * Must be set before setupListeners runs, because that method reads it to decide whether the
     * borrowed box is shown and wired.
     */
    private boolean hasBorrowedEmployeesFeature = false;

    public static EligibleEmployeeFilterFragment newInstance() {
        EligibleEmployeeFilterFragment fragment = new EligibleEmployeeFilterFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;

    }

    private void setupListeners(View view) {

        view.findViewById(R.id.cbAvailability).setOnClickListener(new FilterListener(ValidationFilter.Availability));

        view.findViewById(R.id.cbClassType).setOnClickListener(new FilterListener(ValidationFilter.ClassType));

        view.findViewById(R.id.cbCompliance).setOnClickListener(new FilterListener(ValidationFilter.Compliance));

        view.findViewById(R.id.cbExperience).setOnClickListener(new FilterListener(ValidationFilter.Experience));

        view.findViewById(R.id.cbOverlapping).setOnClickListener(new FilterListener(ValidationFilter.Overlap));

        view.findViewById(R.id.cbOvertime).setOnClickListener(new FilterListener(ValidationFilter.Overtime));

        view.findViewById(R.id.cbTargetPay).setOnClickListener(new FilterListener(ValidationFilter.TargetPay));

        view.findViewById(R.id.cbPreviouslyOffered).setOnClickListener(new FilterListener(ValidationFilter.PreviouslyOffered));

        view.findViewById(R.id.cbSMS).setOnClickListener(new FilterListener(ValidationFilter.SMSEnabled));

        view.findViewById(R.id.cbPush).setOnClickListener(new FilterListener(ValidationFilter.RegisteredPush));

        view.findViewById(R.id.cbMinimumWage).setOnClickListener(new FilterListener(ValidationFilter.MinimumWage));

        view.findViewById(R.id.btnClearFilter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reset();
            }
        });

        // Without the permission this box keeps its layout visibility and gets no listener, so
        // clicks on it report nothing to the host.
        DetailsCheckboxView borrow = (DetailsCheckboxView) view.findViewById(R.id.cbBorrowedEmployees);
        if (hasBorrowedEmployeesFeature) {
            borrow.setVisibility(View.VISIBLE);
            borrow.setOnClickListener(new FilterListener(ValidationFilter.IsBorrowed));
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mListener = (EligibleEmployeeFilterFragmentListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement EligibleEmployeeFilterFragmentListener");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Read on each view creation, so the permission is checked again whenever the view is
        // rebuilt.
        hasBorrowedEmployeesFeature = AuthorizationProvider.getInstance()
                .hasPermissions(AuthorizationProvider.Screens.PS_PersonnelScheduling,
                    AuthorizationProvider.ScreenFeatures.CanBorrowEmployee);

        mFilterView = inflater.inflate(R.layout.filter_search_for_eligible_employee, container, false);
        setupListeners(mFilterView);

        return mFilterView;
    }

    /**
     * Needs onCreateView to have run, since it reads boxes from mFilterView; it checks the eleven
     * standard filters and unchecks the borrowed filter, even when that box is not shown.
     */
    public void reset() {
        ((DetailsCheckboxView) mFilterView.findViewById(R.id.cbAvailability)).setChecked(true);

        ((DetailsCheckboxView) mFilterView.findViewById(R.id.cbClassType)).setChecked(true);

        ((DetailsCheckboxView) mFilterView.findViewById(R.id.cbCompliance)).setChecked(true);

        ((DetailsCheckboxView) mFilterView.findViewById(R.id.cbExperience)).setChecked(true);

        ((DetailsCheckboxView) mFilterView.findViewById(R.id.cbOverlapping)).setChecked(true);

        ((DetailsCheckboxView) mFilterView.findViewById(R.id.cbOvertime)).setChecked(true);

        ((DetailsCheckboxView) mFilterView.findViewById(R.id.cbTargetPay)).setChecked(true);

        ((DetailsCheckboxView) mFilterView.findViewById(R.id.cbPreviouslyOffered)).setChecked(true);

        ((DetailsCheckboxView) mFilterView.findViewById(R.id.cbSMS)).setChecked(true);

        ((DetailsCheckboxView) mFilterView.findViewById(R.id.cbPush)).setChecked(true);

        ((DetailsCheckboxView) mFilterView.findViewById(R.id.cbMinimumWage)).setChecked(true);

        ((DetailsCheckboxView) mFilterView.findViewById(R.id.cbBorrowedEmployees)).setChecked(false);

        // The host is told once, after all boxes are set, instead of once per filter through
        // filterItemClicked.
        mListener.resetFilter();
    }

    /**
     * filterItemClicked receives one filter and whether its box is now checked; resetFilter is
     * called only at the end of reset.
     */
    public interface EligibleEmployeeFilterFragmentListener {

        void filterItemClicked(ValidationFilter validationType, boolean enabled);

        void resetFilter();

    }

    /**
     * One instance per checkbox, each fixed to its filter value when created.
     */
    private class FilterListener implements View.OnClickListener {
        private ValidationFilter mValidationType;

        public FilterListener(ValidationFilter validationType) {
            mValidationType = validationType;
        }

        @Override
        public void onClick(View v) {
            // Every view given a FilterListener must be a CheckBox; Android toggles a CheckBox
            // before calling its click listener, so isChecked gives the state after the click.
            CheckBox rb = (CheckBox) v;
            mListener.filterItemClicked(mValidationType, rb.isChecked());

        }
    }
}
