/*
 * Edits one ledger item of a work ticket; the budgetAccess argument decides whether it is a budget
 * or an actual item. On creation it loads the item from the model if a ledgerItemId was given,
 * fills the form, and asks the server for budget descriptions. The spinner is filled only when
 * that answer arrives, with the item's description preselected. Save and delete each send a
 * request and keep its id. onRequestFinished matches the id to show the descriptions, show an
 * alert on failure, or leave the screen on success.
 */
package com.wellavel.ehub.fragment;

import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.wellavel.ehub.di.ModelComponent;
import com.wellavel.ehub.entity.WSTicketBudgetDescription;
import com.wellavel.ehub.entity.WSTicketLedgerItem;
import com.wellavel.ehub.model.IWorkTicketModel;
import com.wellavel.ehub.service.OnRequestFinishedListener;
import com.wellavel.ehub.service.Request;
import com.wellavel.ehub.service.Response;
import com.wellavel.ehub.util.Alerts;
import com.wellavel.ehub.util.EntityMapper;

import org.ehub1100.eh.ui.R;

import java.util.ArrayList;
import java.util.List;

import app.actions.ApiAction;
import app.actions.BudgetAccess;

/**
 * Creates or shows one budget or actual ledger item of a work ticket: budget description,
 * quantity, price, measure and whether it is billable. An existing item can be saved again or
 * deleted. The screen closes once the server confirms.
 */
public class LedgerItemDetailFragment extends BaseFragment<IWorkTicketModel> implements OnRequestFinishedListener {

    /**
     * Kept in the same order as the spinner entries, so the selected position indexes it. Empty
     * until the descriptions arrive.
     */
    private List<WSTicketBudgetDescription> mBudgetDescriptions = new ArrayList<>();
    /**
     * Null for a new item; save then builds a fresh one.
     */
    private WSTicketLedgerItem mLedgerItem;
    private int mBudgetDescriptionsRequestId;
    private int mSaveRequestId;
    private int mDeleteRequestId;

    /**
     * A null ledgerItemId opens an empty form for a new item. The ticketNumber must parse as an
     * int by the time the item is saved.
     */
    public static LedgerItemDetailFragment newInstance(String ticketNumber, BudgetAccess budgetAccess, String ledgerItemId) {
        LedgerItemDetailFragment fragment = new LedgerItemDetailFragment();
        Bundle args = new Bundle();
        args.putString("ticketNumber", ticketNumber);
        args.putSerializable("budgetAccess", budgetAccess);
        args.putString("ledgerItemId", ledgerItemId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void injectComponent(ModelComponent component) {
        component.inject(this);
    }

    private BudgetAccess getBudgetAccess() {
        return (BudgetAccess) getArguments().getSerializable("budgetAccess");
    }

    /**
     * CREATE_BUDGET and VIEW_BUDGET mark budget items; any other access saves an actual item.
     */
    private boolean isBudget() {
        BudgetAccess access = getBudgetAccess();
        return access == BudgetAccess.CREATE_BUDGET || access == BudgetAccess.VIEW_BUDGET;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_ledger_item_detail, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        String ledgerItemId = getArguments().getString("ledgerItemId");
        // Only the first row is mapped, and the cursor is closed here. With no row, mLedgerItem
        // stays null and the form stays empty.
        if (ledgerItemId != null) {
            Cursor cursor = getModel().getLedgerItem(ledgerItemId);
            if (cursor.moveToFirst()) {
                mLedgerItem = EntityMapper.getEntity(cursor, WSTicketLedgerItem.class);
            }
            cursor.close();
        }
        if (mLedgerItem != null) {
            setEditText(R.id.etLedgerQuantity, mLedgerItem.getQuantity());
            setEditText(R.id.etLedgerPrice, mLedgerItem.getPrice());
            ((EditText) getView().findViewById(R.id.etLedgerMeasure)).setText(mLedgerItem.getMeasure());
            ((CheckBox) getView().findViewById(R.id.cbLedgerBillable)).setChecked(mLedgerItem.isBillable());
        }
        // Delete is shown only for an existing item, which keeps mLedgerItem non-null inside the
        // delete handler.
        getView().findViewById(R.id.btnLedgerDelete).setVisibility(mLedgerItem != null ? View.VISIBLE : View.GONE);
        getView().findViewById(R.id.btnLedgerSave).setOnClickListener(v -> save());
        getView().findViewById(R.id.btnLedgerDelete).setOnClickListener(v ->
                mDeleteRequestId = getModel().deleteWorkTicketLedgerItem(String.valueOf(mLedgerItem.getLedgerId())));
        // Requested on every creation; the spinner stays empty until the response is handled.
        mBudgetDescriptionsRequestId = getModel().getWorkTicketBudgetDescriptions();
    }

    private void setEditText(int viewId, Float value) {
        ((EditText) getView().findViewById(viewId)).setText(value == null ? "" : String.valueOf(value));
    }

    /**
     * Empty or unparsable text gives null, which save treats as missing; for example, "2.5" gives
     * 2.5 and "abc" gives null.
     */
    private Float floatValue(int viewId) {
        String text = ((EditText) getView().findViewById(viewId)).getText().toString().trim();
        try {
            return text.isEmpty() ? null : Float.valueOf(text);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private void save() {
        Spinner descriptions = (Spinner) getView().findViewById(R.id.spLedgerBudgetDescription);
        Float quantity = floatValue(R.id.etLedgerQuantity);
        Float price = floatValue(R.id.etLedgerPrice);
        // Position -1 means nothing is selected, as happens before the descriptions load.
        if (descriptions.getSelectedItemPosition() < 0 || quantity == null || price == null) {
            Alerts.displayAlertOneButton(getActivity(), R.string.ledger_item_missing_values, R.string.ok, null);
            return;
        }
        WSTicketBudgetDescription description = mBudgetDescriptions.get(descriptions.getSelectedItemPosition());
        // An existing item is changed in place, so fields not set below, such as its ledger id,
        // keep their values.
        WSTicketLedgerItem item = mLedgerItem != null ? mLedgerItem : new WSTicketLedgerItem();
        // Throws NumberFormatException if the argument is not a decimal integer. The same number
        // is stored both as the related schedule id and as the ticket number.
        int ticketNumber = Integer.parseInt(getArguments().getString("ticketNumber"));
        item.setRelatedScheduleID(ticketNumber);
        item.setWorkTicketNumber(ticketNumber);
        item.setIsBudget(isBudget());
        item.setBudgetDescriptionId(description.getDescriptionId());
        item.setBudgetDescription(description.getDescription());
        item.setBudgetTypeId(description.getBudgetTypeId());
        item.setBudgetTypeDescription(description.getBudgetTypeDescription());
        item.setQuantity(quantity);
        item.setPrice(price);
        // The extension is derived here; for example, quantity 2.5 and price 4 give 10.0.
        item.setExtension(quantity * price);
        item.setMeasure(((EditText) getView().findViewById(R.id.etLedgerMeasure)).getText().toString());
        item.setIsBillable(((CheckBox) getView().findViewById(R.id.cbLedgerBillable)).isChecked());
        // Only the request id is kept; the outcome arrives through onRequestFinished.
        mSaveRequestId = getModel().saveWorkTicketLedgerItem(item);
    }

    private void showBudgetDescriptions(Response response) {
        mBudgetDescriptions = new Gson().fromJson(response.getBody(),
                new TypeToken<List<WSTicketBudgetDescription>>() {}.getType());
        List<String> labels = new ArrayList<>();
        int selected = 0;
        for (WSTicketBudgetDescription description : mBudgetDescriptions) {
            // Matches descriptions to the item by equals on the description id. The matching
            // entry's index becomes the selection; without a match the first entry stays selected.
            if (mLedgerItem != null && description.getDescriptionId().equals(mLedgerItem.getBudgetDescriptionId())) {
                selected = labels.size();
            }
            labels.add(description.getDescription());
        }
        Spinner spinner = (Spinner) getView().findViewById(R.id.spLedgerBudgetDescription);
        spinner.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, labels));
        spinner.setSelection(selected);
    }

    @Override
    public void onRequestFinished(int requestId, int resultCode, Response response, Request request, ApiAction action) {
        // A result code of -1, a missing response, or any status other than 200 counts as failure.
        boolean failed = resultCode == -1 || response == null || response.getHttpStatusCode() != 200;
        if (requestId == mBudgetDescriptionsRequestId) {
            // A failed description load is ignored, which leaves the spinner empty, so save then
            // always shows the missing values alert.
            if (!failed) {
                showBudgetDescriptions(response);
            }
        } else if (requestId == mSaveRequestId || requestId == mDeleteRequestId) {
            if (failed) {
                Alerts.displayAlertOneButton(getActivity(), R.string.ledger_item_save_failed, R.string.ok, null);
            } else {
                // Returns to the previous screen by popping the fragment back stack.
                getFragmentManager().popBackStack();
            }
        }
    }
}
