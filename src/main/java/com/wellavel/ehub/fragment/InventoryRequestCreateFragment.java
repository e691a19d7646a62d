/*
 * Lets the user build an inventory request by choosing a job, a warehouse and a request type and
 * typing notes. onCreate fills mWorkingInventoryRequest from the arguments, or from the saved
 * bundle on recreation. onActivityCreated calls setJob, which sets the job label and asks the
 * model for field info. It then starts two cursor loaders, whose results fill two spinners;
 * position 0 of each spinner is a placeholder row that means nothing is chosen. Spinner picks go
 * through updateWarehouse and updateType into the request and are reported to the host activity.
 * Changing the job or the warehouse while the host holds items asks for confirmation and then
 * clears those items. The host reads the result back through getWorkingInventoryRequest and
 * isDetailsInfoValid.
 */
package com.wellavel.ehub.fragment;

import android.app.Activity;
import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.SimpleCursorAdapter;

import com.google.gson.Gson;
import com.wellavel.ehub.adapter.NothingSelectedSpinnerAdapter;
import com.wellavel.ehub.customview.DetailsEditTextView;
import com.wellavel.ehub.customview.DetailsSpinnerView;
import com.wellavel.ehub.database.EHubContract;
import com.wellavel.ehub.di.ModelComponent;
import com.wellavel.ehub.entity.InventoryFieldInfo;
import com.wellavel.ehub.entity.InventoryRequest;
import com.wellavel.ehub.entity.InventoryWarehouse;
import com.wellavel.ehub.interfaces.IValidatable;
import com.wellavel.ehub.model.IInventoryModel;
import com.wellavel.ehub.service.OnRequestFinishedListener;
import com.wellavel.ehub.service.Request;
import com.wellavel.ehub.service.Response;
import com.wellavel.ehub.util.Alerts;
import com.wellavel.ehub.util.EntityMapper;
import com.wellavel.ehub.util.ToolKit;

import java.util.List;

import org.ehub1100.eh.ui.R;

import app.actions.ApiAction;

public class InventoryRequestCreateFragment extends BaseFragment<IInventoryModel> implements LoaderManager.LoaderCallbacks<Cursor>, OnRequestFinishedListener {

    /**
     * Loader ids serve both as initLoader keys and as the switch keys in onCreateLoader and
     * onLoadFinished, so they must differ.
     */
    private static final int    WAREHOUSE_LOADER = 0;
    private static final int    TYPE_LOADER = 1;
    /**
     * The request being built. A warehouseId or typeId of -1 means not chosen yet. onCreate
     * replaces this object with the parcel when restoring state.
     */
    private InventoryRequest    mWorkingInventoryRequest = new InventoryRequest();
    /**
     * The host activity, set in onAttach. Jobs are selected and items counted and cleared through
     * it.
     */
    private InventoryRequestCreateListener mListener;
    /**
     * The first warehouse row flagged as default. It is kept across recreation; when it is already
     * non-null, onLoadFinished skips the scan for it.
     */
    private InventoryWarehouse  mDefaultWarehouse;
    /**
     * Both flags are set by onLoadFinished from the cursor counts and by onRequestFinished from
     * the field-info lists. isDetailsInfoValid treats a true flag as an error even when the
     * spinner shows a choice.
     */
    private boolean             noWarehousesAvailable = false;
    private boolean             noInvRequestTypesAvailable = false;
    /**
     * Handles the job button. If the host holds any items, changing the job would discard them, so
     * the user must confirm; "yes" clears the items and then opens job selection, and "no" leaves
     * everything as it was. With zero items, job selection opens straight away.
     */
    private View.OnClickListener jobClickedListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            clearErrors(v);
            if(v.getId() == R.id.jobSelect) {
                if(mListener.getItemCount() > 0) {
                    Alerts.displayAlertTwoButtons(getActivity(), R.string.change_job_popup_title, R.string.change_job_message_text, R.string.yes, R.string.no, new Alerts.AlertTwoButtonListener() {
                        @Override
                        public void onPositiveButtonClicked() {
                            onJobChange();
                            mListener.selectJob();
                        }

                        @Override
                        public void onNegativeButtonClicked() { }
                    });
                }
                else {
                    mListener.selectJob();
                }
            }
        }
    };

    /**
     * Contract the host activity must implement; onAttach rejects any activity that does not.
     */
    public interface InventoryRequestCreateListener {
        void selectJob();
        void selectedWarehouse();
        void selectedRequestType();
        void returnToPreviousScreen();
        void clearAllItems();
        int getItemCount();
    }

    /**
     * The arguments are read by onCreate on a fresh start; onViewCreated also reads job_name from
     * them for the label.
     */
    public static InventoryRequestCreateFragment newInstance(String jobNumber, String jobName) {

        InventoryRequestCreateFragment f = new InventoryRequestCreateFragment();

        // Supply the job as arguments.
        Bundle args = new Bundle();
        args.putString("job_number", jobNumber);
        args.putString("job_name", jobName);

        f.setArguments(args);

        return f;
    }

    @Override
    protected void injectComponent(ModelComponent component) {
        component.inject(this);
    }

    /**
     * Only views that implement IValidatable have their error hidden; any other view is ignored.
     */
    private void clearErrors(View view) {
        if(view instanceof IValidatable) {
            IValidatable validatableView = (IValidatable)view;
            validatableView.hideError();
        }
    }

    /**
     * Whenever the job is changed all items are removed from the request.
     */
    private void onJobChange() {
        removeAllItemsFromInventoryRequest();
    }

    /**
     * Items are not held here; the host owns and clears them.
     */
    private void removeAllItemsFromInventoryRequest() {
        mListener.clearAllItems();
    }

    /**
     * Position 0 is the placeholder row, so the method returns early and typeId stays -1 until a
     * real type is picked. Otherwise it notifies the host and copies typeID and typeDescription
     * from the selected cursor row into the request.
     */
    private void updateType() {
        DetailsSpinnerView invTypeSpinner = (DetailsSpinnerView) getView().findViewById(R.id.spTypeSelection);
        if(invTypeSpinner.getSelectedItemPosition() == 0) {
            return;
        }

        mListener.selectedRequestType();
        CursorWrapper type = invTypeSpinner.getSpinnerSelectedItem(CursorWrapper.class);
        mWorkingInventoryRequest.setTypeId(type.getInt(type.getColumnIndex("typeID")));
        mWorkingInventoryRequest.setType(type.getString(type.getColumnIndex("typeDescription")));
    }

    /**
     * Stores the picked warehouse straight away when the host has no items, the id is unchanged,
     * or no warehouse was set (-1). Otherwise it asks first. Example: with 3 items, current
     * warehouse 5 and a pick of 7, the dialog opens; "yes" clears the items and stores 7, and "no"
     * moves the spinner back to the row for 5.
     */
    private void updateWarehouse() {
        DetailsSpinnerView warehouseSpinner = (DetailsSpinnerView) getView().findViewById(R.id.spWarehouseSelection);
        if(warehouseSpinner.getSelectedItemPosition() == 0) {
            return;
        }

        mListener.selectedWarehouse();
        // final so the dialog callback can read the chosen row when "yes" is pressed.
        final CursorWrapper cursorWrapper = warehouseSpinner.getSpinnerSelectedItem(CursorWrapper.class);
        int warehouseId = cursorWrapper.getInt(cursorWrapper.getColumnIndex("warehouseID"));
        if(mListener.getItemCount() <= 0 || warehouseId == mWorkingInventoryRequest.getWarehouseId() || mWorkingInventoryRequest.getWarehouseId() == -1) {
            mWorkingInventoryRequest.setWarehouseId(cursorWrapper.getInt(cursorWrapper.getColumnIndex("warehouseID")));
            mWorkingInventoryRequest.setWarehouse(cursorWrapper.getString(cursorWrapper.getColumnIndex("warehouseDescription")));
            return;
        }

        final DetailsSpinnerView finalWarehouseSpinner = warehouseSpinner;
        Alerts.displayAlertTwoButtons(getActivity(), R.string.change_warehouse_popup_title, R.string.change_warehouse_message_text,
                R.string.yes, R.string.no, new Alerts.AlertTwoButtonListener() {
                    @Override
                    public void onPositiveButtonClicked() {
                        removeAllItemsFromInventoryRequest();
                        mWorkingInventoryRequest.setWarehouseId(cursorWrapper.getInt(cursorWrapper.getColumnIndex("warehouseID")));
                        mWorkingInventoryRequest.setWarehouse(cursorWrapper.getString(cursorWrapper.getColumnIndex("warehouseDescription")));
                    }

                    @Override
                    public void onNegativeButtonClicked() {
                        // Moves the spinner back to the row of the warehouse still stored. If the
                        // spinner reports this as a new selection, updateWarehouse sees the
                        // unchanged id and stores it without prompting again.
                        int warehouseSpinnerPosition = ToolKit.calculateSpinnerPositionForNothingSelectedAdapter(mWorkingInventoryRequest.getWarehouseId(),
                                "warehouseID", ((NothingSelectedSpinnerAdapter)finalWarehouseSpinner.getAdapter()).getAdapter());
                        finalWarehouseSpinner.setSelection(warehouseSpinnerPosition);
                    }
                }
        );
    }

    /**
     * Validates required fields and spawns error messages for each invalid element.
     * @return true if all fields are valid otherwise false.
     */
    private boolean validate() {
        // Every check runs even after a failure, so all invalid fields show their messages
        // together.
        boolean result = true;
        if(ToolKit.isValidStringCheck(mWorkingInventoryRequest.getJobNumber()) == false) {
            setValidationMessage(R.id.jobSelect, R.string.selectJobAlertTitle);
            result = false;
        }
        if(mWorkingInventoryRequest.getWarehouseId() == -1) {
            setValidationMessage(R.id.spWarehouseSelection, R.string.selectWarehouseValidationMessage);
            result = false;
        }
        if(mWorkingInventoryRequest.getTypeId() == -1) {
            setValidationMessage(R.id.spTypeSelection, R.string.selectTypeValidationMessage);
            result = false;
        }
        return result;
    }

    /**
     * Returns -1 while no type has been chosen.
     */
    public int getTypeId() { return mWorkingInventoryRequest.getTypeId(); }

    /**
     * Returns -1 while no warehouse has been chosen.
     */
    public int getWarehouseId() { return mWorkingInventoryRequest.getWarehouseId(); }

    /**
     * Copies the current notes text into the request on every call and returns the fragment's own
     * request object, so changes the caller makes to it also change this fragment's state. The
     * view must exist.
     */
    public InventoryRequest getWorkingInventoryRequest() {
        //Obtain the notes entered for the request.
        DetailsEditTextView etNotes = (DetailsEditTextView) getView().findViewById(R.id.etNotes);
        String notes = etNotes.getPrimaryText();
        mWorkingInventoryRequest.setNotes(notes);

        return mWorkingInventoryRequest;
    }

    /**
     * Checks the spinners' positions rather than the request's ids, and checks both spinners so
     * that both errors can show at once. An empty list from the loader or from the field info also
     * fails, even when something is selected.
     */
    public boolean isDetailsInfoValid() {
        //Allows the fragment to perform error checking on fields and display to the user.
        DetailsSpinnerView warehouseSpinner = (DetailsSpinnerView) getView().findViewById(R.id.spWarehouseSelection);
        DetailsSpinnerView invTypeSpinner = (DetailsSpinnerView) getView().findViewById(R.id.spTypeSelection);
        boolean result = true;
        // Position 0 is the placeholder row.
        int selPosition = warehouseSpinner.getSelectedItemPosition();
        if(selPosition == 0 || noWarehousesAvailable) {
            warehouseSpinner.showError(getResources().getString(R.string.error_choose_warehouse));
            result = false;
        }
        selPosition = invTypeSpinner.getSelectedItemPosition();
        if(selPosition == 0 || noInvRequestTypesAvailable) {
            invTypeSpinner.showError(getResources().getString(R.string.error_select_type));
            result = false;
        }
        return result;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // setJob also starts the field-info request, so the result may come back while the loaders
        // are still running. The job is the request's own (a picked one survives an item's page).
        setJob(mWorkingInventoryRequest.getJobNumber(), mWorkingInventoryRequest.getJobName());

        // initLoader reuses an existing loader with the same id after recreation and redelivers
        // its data instead of querying again.
        getLoaderManager().initLoader(WAREHOUSE_LOADER, null, this);
        getLoaderManager().initLoader(TYPE_LOADER, null, this);

        //This line prevents the first field with error to have focus and so show the keyboard.
        getView().findViewById(R.id.linearLayout).requestFocus();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Fails at attach time with a clear message rather than at the first listener call.
            mListener = (InventoryRequestCreateListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement " + InventoryRequestCreateListener.class.getName());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Force the keyboard to hide on activity start.
        getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // On recreation the whole request (job, warehouse, type) comes from the bundle written by
        // onSaveInstanceState, and the arguments are not read. The warehouse key is optional
        // because it is only saved when a default was found.
        if (savedInstanceState != null) {
            //Get saved state to work with.
            mWorkingInventoryRequest = savedInstanceState.getParcelable("inventoryRequest");
            if(savedInstanceState.containsKey("warehouse")) {
                mDefaultWarehouse = savedInstanceState.getParcelable("warehouse");
            }
        }
        else {
            // Fresh start: empty texts and -1 ids mark warehouse and type as not chosen, and the
            // job comes from the arguments.
            mWorkingInventoryRequest.setWarehouse("");
            mWorkingInventoryRequest.setWarehouseId(-1);
            mWorkingInventoryRequest.setType("");
            mWorkingInventoryRequest.setTypeId(-1);
            mWorkingInventoryRequest.setJobNumber(getArguments().getString("job_number"));
            mWorkingInventoryRequest.setJobName(getArguments().getString("job_name"));
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Both loaders read their whole table with no filter, sorted by description. An unknown id
        // returns null.
        switch (id) {
            case WAREHOUSE_LOADER:
                return new CursorLoader(getActivity(), EHubContract.InventoryWarehouses.contentUri, null, null, null, "warehouseDescription");
            case TYPE_LOADER:
                return new CursorLoader(getActivity(), EHubContract.InventoryTypes.contentUri, null, null, null, "typeDescription");
            default:
                break;
        }
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_inventoryrequest_create, container, false);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) { }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        int warehouseSpinnerPosition = 0;
        int itemTypeSpinnerPosition = 0;
        int id = loader.getId();
        int layout = R.layout.spinner_item;
        SimpleCursorAdapter adapter;
        NothingSelectedSpinnerAdapter finalAdapter;
        DetailsSpinnerView spinner;
        switch (id) {
            case WAREHOUSE_LOADER:
                // The closed spinner uses the empty item layout and the drop-down uses
                // spinner_item. The wrapper adds the placeholder row at position 0.
                adapter = new SimpleCursorAdapter(getActivity(),
                        R.layout.spinner_item_empty, cursor, new String[]{"warehouseDescription"}, new int[]{android.R.id.text1}, 0);

                adapter.setDropDownViewResource(layout);
                finalAdapter = new NothingSelectedSpinnerAdapter(adapter, R.layout.spinner_item, getActivity());
                spinner = (DetailsSpinnerView)getView().findViewById(R.id.spWarehouseSelection);
                spinner.hideError();
                spinner.setAdapter(finalAdapter);

                // With no rows the spinner shows a "none available" text and the method returns
                // before any selection or listener is set, so picks on this spinner are not
                // reported.
                if(cursor.getCount() == 0) {
                    spinner.setPrimaryText(getResources().getText(R.string.no_warehouses).toString());
                    noWarehousesAvailable = true;
                    return;
                }
                else {
                    noWarehousesAvailable = false;
                }
                //We now want to set the default selection to the current Warehouse in context if there is one.
                if(mWorkingInventoryRequest.getWarehouseId() == -1) {
                    // Runs before the listener is attached, so it handles whatever position the
                    // new adapter shows.
                    updateWarehouse();
                    if(mDefaultWarehouse == null) {
                        // Scans the rows in description order and stops at the first one marked
                        // default; later defaults are ignored.
                        cursor.moveToFirst();
                        for(int i = 0; i < cursor.getCount(); i++) {
                            cursor.moveToPosition(i);
                            InventoryWarehouse warehouse = EntityMapper.getEntity(cursor, InventoryWarehouse.class);
                            if(warehouse.isDefault()) {
                                mDefaultWarehouse = warehouse;
                                break;
                            }
                        }
                        if(mDefaultWarehouse != null) {
                            // The position is looked up against the inner cursor adapter by the
                            // warehouseID column.
                            warehouseSpinnerPosition = ToolKit.calculateSpinnerPositionForNothingSelectedAdapter(mDefaultWarehouse.getId(), "warehouseID", adapter);

                            spinner.setSelection(warehouseSpinnerPosition);
                        }
                    }
                }
                else {
                    // A warehouse was already chosen (for example, restored after recreation), so
                    // the spinner is moved back to its row.
                    warehouseSpinnerPosition = ToolKit.calculateSpinnerPositionForNothingSelectedAdapter(mWorkingInventoryRequest.getWarehouseId(), "warehouseID", adapter);
                    spinner.setSelection(warehouseSpinnerPosition);
                }
                final DetailsSpinnerView spWarehouseSelection = spinner;
                // Attached after the initial setSelection. Every reported pick hides the error and
                // goes through updateWarehouse, including its confirmation step.
                spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        spWarehouseSelection.hideError();
                        updateWarehouse();
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) { }
                });
                break;

            case TYPE_LOADER:
                adapter = new SimpleCursorAdapter(getActivity(),
                        R.layout.spinner_item_empty, cursor, new String[]{"typeDescription"}, new int[]{android.R.id.text1}, 0);
                adapter.setDropDownViewResource(layout);
                finalAdapter = new NothingSelectedSpinnerAdapter(adapter, R.layout.spinner_item, getActivity());
                spinner = (DetailsSpinnerView)getView().findViewById(R.id.spTypeSelection);
                spinner.setAdapter(finalAdapter);

                if(cursor.getCount() == 0) {
                    spinner.setPrimaryText(getResources().getText(R.string.no_inv_item_type_available).toString());
                    noInvRequestTypesAvailable = true;
                    return;
                }
                else {
                    noInvRequestTypesAvailable = false;
                }

                // Types have no default lookup: only a type already stored is restored, and
                // otherwise updateType runs.
                if(mWorkingInventoryRequest.getTypeId() != -1) {
                    itemTypeSpinnerPosition = ToolKit.calculateSpinnerPositionForNothingSelectedAdapter(mWorkingInventoryRequest.getTypeId(), "typeID", adapter);
                    spinner.setSelection(itemTypeSpinnerPosition);
                }
                else {
                    updateType();
                }

                final DetailsSpinnerView spTypeSelection = spinner;
                // Every reported type pick hides the error and copies the type into the request.
                spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        spTypeSelection.hideError();
                        updateType();
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) { }
                });
                break;
        }
    }

    @Override
    public void onRequestFinished(int requestCode, int httpCode, Response response, Request request, ApiAction action) {
        // Only the field-info reply is handled; every other action is ignored.
        if(action == ApiAction.ACTION_GET_INVENTORY_REQUEST_FIELD_INFO) {
            Gson gson = new Gson();
            InventoryFieldInfo invReqFieldInfo = gson.fromJson(response.getBody(), InventoryFieldInfo.class);
            // Gson returns null for an empty body. With no field info the screen cannot be filled,
            // so the user is sent back.
            if(invReqFieldInfo == null) {
                mListener.returnToPreviousScreen();
                return;
            }

            List<InventoryWarehouse> warehouses = invReqFieldInfo.getWarehouses();
            if(warehouses != null) {
                // A null or empty list sets the flag. Example: a reply with 2 warehouses and 0
                // types gives false and true, so the next check sends the user back.
                noWarehousesAvailable = invReqFieldInfo.getWarehouses().size() > 0 ? false : true;
            } else {
                noWarehousesAvailable = true;
            }
            if(invReqFieldInfo.getTypes() != null) {
                noInvRequestTypesAvailable = invReqFieldInfo.getTypes().size() > 0 ? false : true;
            } else {
                noInvRequestTypesAvailable = true;
            }

            if(noWarehousesAvailable == true || noInvRequestTypesAvailable == true) {
                mListener.returnToPreviousScreen();
            }

        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The request is always saved; the default warehouse only when one was found, matching the
        // containsKey check in onCreate.
        outState.putParcelable("inventoryRequest", mWorkingInventoryRequest);
        if(mDefaultWarehouse != null) {
            outState.putParcelable("warehouse", mDefaultWarehouse);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        String text;
        // setJob in onActivityCreated, which runs after this method, sets the label again.
        boolean jobSelected = ToolKit.isValidStringCheck(mWorkingInventoryRequest.getJobNumber());

        View btn = view.findViewById(R.id.jobSelect);
        btn.setOnClickListener(jobClickedListener);
        if(jobSelected) {
            text = getArguments().getString("job_name", "") + " " + getString(R.string.numberSign) + mWorkingInventoryRequest.getJobNumber();
        }
        else {
            text = getResources().getString(R.string.select_a_job);
        }
        setText(R.id.jobSelect, text);
    }

    /**
     * Stores the job, shows either the placeholder label (for an invalid number) or name plus
     * number, and then always asks the model for field info. The field-info request is made even
     * when no job is set.
     */
    public void setJob(String jobNumber, String jobName) {
        mWorkingInventoryRequest.setJobNumber(jobNumber);
        mWorkingInventoryRequest.setJobName(jobName);
        if(ToolKit.isValidStringCheck(jobNumber) == false) {
            setText(R.id.jobSelect, getResources().getString(R.string.select_a_job));
        } else {
            setText(R.id.jobSelect, jobName + " " + getString(R.string.numberSign) + jobNumber);
        }

        getModel().getInventoryRequestFieldInfo();
    }
}
