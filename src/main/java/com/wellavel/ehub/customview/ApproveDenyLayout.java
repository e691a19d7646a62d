/*
 * Builds a compound view that lets a user approve or deny a timekeeping record and, on denial,
 * pick a reason and enter notes. setupSpinner must run first: it fills the status spinner with the
 * record's current status (or a blank) followed by approve and deny, and attaches the selection
 * listener. Picking deny starts an asynchronous TimekeepingDenialReasons request with this view as
 * callback. onDataReturned then fills the denial-reasons spinner and the reasons section is shown.
 * Callers read the outcome through getApproveStatus, getDeniedReason and getDenialNotes, each of
 * which looks up its child view by id on every call.
 */
package com.wellavel.ehub.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.wellavel.ehub.adapter.DeniedReasonsAdapter;
import com.wellavel.ehub.entity.TimekeepingDeniedReason;
import com.wellavel.ehub.model.OnDataReturnedListener;
import com.wellavel.ehub.model.TimekeepingDenialReasons;
import com.wellavel.ehub.model.TimekeepingModel;

import java.util.ArrayList;
import java.util.List;

import org.ehub1100.eh.ui.R;

public class ApproveDenyLayout extends RelativeLayout implements OnDataReturnedListener {
    /**
     * NONE is returned whenever the status spinner shows something other than the approve or deny
     * text, such as the first placeholder entry.
     */
    public enum ApproveStatus {
        APPROVE,
        DENY,
        NONE
    }

    public ApproveDenyLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaching to this layout is what lets the getters below find the child views with
        // findViewById.
        inflater.inflate(R.layout.approve_deny, this, true);
    }

    @NonNull
    private List<String> getStatusList(String status) {
        List<String> items = new ArrayList<>();

        // A null status becomes a single space. That entry matches neither approve nor deny, so
        // selecting it hides the reasons and yields NONE; for example, "Pending" gives ["Pending",
        // approve, deny].
        items.add(status == null ? " " : status);
        items.add(getContext().getString(R.string.approve));
        items.add(getContext().getString(R.string.deny));
        return items;
    }

    private void setupApproveDeny(@NonNull List<String> statusList) {
        DetailsSpinnerView approveDenyView = findViewById(R.id.status);

        // Create an ArrayAdapter using the status list and a default spinner layout
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), R.layout.spinner_item_empty, android.R.id.text1, statusList);
        // Specify the layout to use when the list of choices appears
        adapter.setDropDownViewResource(R.layout.spinner_item);
        // Apply the adapter to the spinner
        approveDenyView.setAdapter(adapter);
    }

    /**
     * The list comes from onDataReturned. A new adapter is set on each response, so a repeated
     * deny selection replaces the earlier reasons.
     */
    private void setupDenialReasons(@NonNull ArrayList<TimekeepingDeniedReason> denyReasons) {
        DetailsSpinnerView approveDenyView = findViewById(R.id.denialReasons);

        // Create the denial reasons adapter with a default spinner layout
        DeniedReasonsAdapter adapter = new DeniedReasonsAdapter(getContext(), R.layout.spinner_item_empty, denyReasons);
        // Apply the adapter to the spinner
        approveDenyView.setAdapter(adapter);
    }

    private void setupSpinnerListener(final ApproveDenyListener listener) {
        DetailsSpinnerView approveDenyView = findViewById(R.id.status);

        approveDenyView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String selectedType = (String) parent.getItemAtPosition(position);
                // Items are matched by their displayed text, so the comparison uses the same
                // string resources that getStatusList put into the list.
                if (selectedType.equals(getContext().getString(R.string.deny))) {
                    // A fresh model and request are made on every deny selection, and the reasons
                    // arrive later through onDataReturned. Until then the reasons section is
                    // visible but its spinner has no new data.
                    TimekeepingDenialReasons denialReasons = new TimekeepingDenialReasons(new TimekeepingModel(getContext()));
                    denialReasons.getData(ApproveDenyLayout.this);
                    findViewById(R.id.rlDenialReasons).setVisibility(VISIBLE);
                    listener.onApproveOrDenySelected();
                } else if (selectedType.equals(getContext().getString(R.string.approve))) {
                    listener.onApproveOrDenySelected();
                    findViewById(R.id.rlDenialReasons).setVisibility(GONE);
                } else {
                    findViewById(R.id.rlDenialReasons).setVisibility(GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    public ApproveStatus getApproveStatus() {
        DetailsSpinnerView approveDenyView = findViewById(R.id.status);
        String approveStatus = approveDenyView.getSpinnerSelectedItem(String.class);
        // The comparison ignores case, and anything that is neither approve nor deny, including
        // the blank placeholder, falls through to NONE.
        if (approveStatus.equalsIgnoreCase(getContext().getString(R.string.approve))) {
            return ApproveStatus.APPROVE;
        } else if (approveStatus.equalsIgnoreCase(getContext().getString(R.string.deny))) {
            return ApproveStatus.DENY;
        }

        return ApproveStatus.NONE;
    }

    public String getDenialNotes() {
        DetailsEditTextView denialNotes = findViewById(R.id.denialNotes);

        return denialNotes.getPrimaryText();
    }

    public TimekeepingDeniedReason getDeniedReason() {
        DetailsSpinnerView approveDenyView = findViewById(R.id.denialReasons);
        return approveDenyView.getSpinnerSelectedItem(TimekeepingDeniedReason.class);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onDataReturned(Object entities) {
        // The unchecked cast relies on the TimekeepingDenialReasons request started in
        // setupSpinnerListener delivering an ArrayList of TimekeepingDeniedReason.
        setupDenialReasons((ArrayList<TimekeepingDeniedReason>) entities);
    }

    public void setApproveDenySpinnerEnabled(boolean status) {
        DetailsSpinnerView approveDenyView = findViewById(R.id.status);
        approveDenyView.setEnabled(status);
    }

    public void setIsOwnRecord(boolean ownRecord) {
    }

    /**
     * The first argument is shown as the first, pre-selected spinner entry; null is turned into a
     * blank entry.
     */
    public void setupSpinner(String employeeIdDepartmentManager, ApproveDenyListener listener) {
        setupApproveDeny(getStatusList(employeeIdDepartmentManager));
        setupSpinnerListener(listener);
    }

    public interface ApproveDenyListener {
        void onApproveOrDenySelected();
    }
}
