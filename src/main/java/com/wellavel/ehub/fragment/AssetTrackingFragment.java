/*
 * Lets the user record an asset being assigned to or returned from a job. A barcode is entered or
 * scanned, its details are fetched through the model, and Save or Add More submits it. Control
 * runs from the button listeners, which set addMore and request asset info before saving, to
 * onRequestFinished, which fills the detail fields through setupAssetDetails, validates with
 * isValidAsset and then calls assignOrReturnAsset. validBarcodeID and barcodeDetails hold the last
 * lookup result for that validation. The host Activity must implement AssetTrackingJobWTListener,
 * which picks jobs and work tickets and is told to finish after a plain Save succeeds.
 */
package com.wellavel.ehub.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.wellavel.ehub.customview.ButtonBarView;
import com.wellavel.ehub.customview.DetailsEditTextView;
import com.wellavel.ehub.customview.DetailsItemView;
import com.wellavel.ehub.customview.DetailsSpinnerView;
import com.wellavel.ehub.di.ModelComponent;
import com.wellavel.ehub.entity.Asset;
import com.wellavel.ehub.model.IAssetTrackingModel;
import com.wellavel.ehub.service.OnRequestFinishedListener;
import com.wellavel.ehub.service.Request;
import com.wellavel.ehub.service.Response;
import com.wellavel.ehub.util.Alerts;

import java.lang.reflect.Type;

import org.ehub1100.eh.ui.R;

import app.actions.ApiAction;

public class AssetTrackingFragment extends BaseFragment<IAssetTrackingModel> implements OnRequestFinishedListener {

    /**
     * Spinner positions, with Assign as the first item and Return as the second, matching the
     * array in setupSpinner; they are compared against getSelectedItemPosition.
     */
    static final short ASSIGN = 0;
    static final short RETURN = 1;
    /**
     * JSON key read from the request body in setupAssetDetails to recover the barcode that was
     * looked up.
     */
    private static final String BARCODE_ID = "BarcodeId";
    private String mJobNumber;
    private String mJobName;
    private String mWorkTicketNumber;
    /**
     * Asset parsed from the latest asset-info response; null when the response body did not yield
     * one, in which case the Return check in isValidAsset is not applied.
     */
    private Asset barcodeDetails;
    AssetTrackingJobWTListener mListener;
    /**
     * Set by the button listeners before the pre-save lookup. True keeps the screen open and
     * clears the fields after saving; false lets finishAsset run once the success alert is
     * dismissed.
     */
    private boolean addMore;
    /**
     * Barcode id taken from the last successful lookup request, or empty when the lookup failed or
     * carried no usable id; both isValidAsset and the pre-save branch depend on it.
     */
    private String validBarcodeID = "";

    public AssetTrackingFragment() {

    }

    /**
     * @param jobNumber job number
     * @param jobName job name
     * @return A new instance of fragment AssetTrackingFragment.
     */
    public static AssetTrackingFragment newInstance(String jobNumber, String jobName) {
        // Only job arguments are set, so onCreate leaves mWorkTicketNumber null and the work
        // ticket row shows its prompt.
        AssetTrackingFragment fragment = new AssetTrackingFragment();
        Bundle args = new Bundle();
        args.putString("job_number", jobNumber);
        args.putString("job_name", jobName);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * @param ticketNumber the ticket number
     * @param jobNumber job number
     * @param jobName job name
     * @return an instance of an AssetTrackingFragment
     */
    public static AssetTrackingFragment newInstance(final String ticketNumber, final String jobNumber, final String jobName) {
        // The ticketNumber key makes onCreate load a work ticket, which setupWorkTicketField then
        // shows as #number.
        final AssetTrackingFragment fragment = new AssetTrackingFragment();
        final Bundle args = new Bundle();
        args.putString("ticketNumber", ticketNumber);
        args.putString("job_number", jobNumber);
        args.putString("job_name", jobName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void injectComponent(final ModelComponent modelComponent) {
        modelComponent.inject(this);
    }

    private void setupBarcodeField() {
        final DetailsEditTextView barcode = (DetailsEditTextView) getView().findViewById(R.id.tvBarcode);
        // Pressing the keyboard's Next action starts a lookup; returning false does not consume
        // the action, so the default Next handling still happens.
        barcode.setEditorActionListener((textView, actionId, keyEvent) -> {
            if (actionId == EditorInfo.IME_ACTION_NEXT) {
               lookupBarcodeDetails();
            }
            return false;
        });
    }

    /**
     * Sets up the Job Field
     */
    private void setupJobField() {
        final DetailsItemView jobSelect = (DetailsItemView) getView().findViewById(R.id.jobSelect);
        // With no preset job the prompt text is shown, and isValidAsset treats that prompt as no
        // job chosen.
        if(TextUtils.isEmpty(mJobNumber)) {
            setText(R.id.jobSelect, getString(R.string.select_a_job));
        } else {
            setJobText(mJobNumber, mJobName);
        }

        // Job picking is delegated to the host Activity through the listener captured in onAttach.
        jobSelect.setOnClickListener(view -> mListener.selectJob());
    }

    /**
     * Sets up the Save and Add More Buttons
     */
    private void setupSaveAndAddMore() {
        final ButtonBarView saveOrAddMore = (ButtonBarView)
                getView().findViewById(R.id.btnSaveOrAddAnother);

        // Add More and Save differ only in the addMore flag. Both clear the detail fields and
        // alert on an empty barcode; otherwise they request asset info so that validation and
        // saving continue in onRequestFinished.
        saveOrAddMore.setNegativeButtonListener(view -> {
            addMore = true;
            if (TextUtils.isEmpty(getTextForView(R.id.tvBarcode))) {
                setText(R.id.tvDescription, "");
                setText(R.id.tvAssignedTo, "");
                Alerts.displayAlertOneButton(getActivity(),
                        getString(R.string.invalid_barcode_title),
                        getString(R.string.invalid_barcode),
                        android.R.string.ok, null);
            } else {
                getModel().getAssetInfoBeforeSave(getTextForView(R.id.tvBarcode));
            }
        });

        saveOrAddMore.setPositiveButtonListener(view -> {
            addMore = false;
            if (TextUtils.isEmpty(getTextForView(R.id.tvBarcode))) {
                setText(R.id.tvDescription, "");
                setText(R.id.tvAssignedTo, "");
                Alerts.displayAlertOneButton(getActivity(),
                        getString(R.string.invalid_barcode_title),
                        getString(R.string.invalid_barcode),
                        android.R.string.ok, null);
            } else {
                getModel().getAssetInfoBeforeSave(getTextForView(R.id.tvBarcode));
            }
        });
    }

    /**
     * Sets up the Work Ticket Field
     */
    private void setupWorkTicketField() {
        final DetailsItemView workTicketSelect = (DetailsItemView)
                getView().findViewById(R.id.wtSelect);
        // When a ticket was passed in, the job text is set too, since both come from the same
        // arguments.
        if(TextUtils.isEmpty(mWorkTicketNumber)) {
            setText(R.id.wtSelect, getString(R.string.select_a_workticket));
        } else {
            setText(R.id.wtSelect, "#" + mWorkTicketNumber);
            setJobText(mJobNumber, mJobName);
        }

        // Passes the current job to the host; mJobNumber may still be null if no job has been
        // chosen yet.
        workTicketSelect.setOnClickListener(view -> mListener.selectWorkTicket(mJobNumber, mJobName));
    }

    /**
     *  This method is used to show or hide job/work ticket field when user selects Assign or Return
     * @param show true to show fields, false to hide fields
     */
    private void showOrHideJobAndWT(boolean show) {
        final DetailsItemView jobSelect = (DetailsItemView)
                getView().findViewById(R.id.jobSelect);
        final DetailsItemView wtSelect = (DetailsItemView)
                getView().findViewById(R.id.wtSelect);
        // GONE rather than INVISIBLE, so the hidden rows take no space in the layout.
        final int visibility = show ? View.VISIBLE : View.GONE;
        jobSelect.setVisibility(visibility);
        wtSelect.setVisibility(visibility);
    }

    /**
     * Builds an Asset from the current form fields and the stored job number, then submits it
     * through the model with the action code for the spinner choice. It reads the fields directly,
     * so it must run before they are cleared, as the add-more branch of onRequestFinished does.
     */
    public void assignOrReturnAsset() {
        final Asset asset = new Asset();
        asset.JobNumber = mJobNumber;
        asset.BarcodeId = getTextForView(R.id.tvBarcode);
        asset.Notes = getTextForView(R.id.tvNotes);
        asset.Usage = getTextForView(R.id.tvUsageInfo);
        final String wtViewText = getTextForView(R.id.wtSelect);
        // The work ticket is sent as null while the row still shows the prompt text; otherwise the
        // stored mWorkTicketNumber is used.
        asset.WorkTicketNumber = TextUtils.equals(wtViewText, getString(R.string.select_a_workticket))
                ? null : mWorkTicketNumber;
        final DetailsSpinnerView spinner = (DetailsSpinnerView) getView()
                .findViewById(R.id.spAction);
        final int selectedItem = spinner.getSelectedItemPosition();
        // the service expects 1 for assign and 2 for return
        final short action = selectedItem == ASSIGN ? (short) 1 : (short) 2;
        getModel().assetTrackingSave(asset, action);
    }

    /**
     * Checks if the barcode in the Barcode textEditView is valid and returns true if valid, false
     * if not valid.
     * @return true if barcode is valid
     */
    public boolean isValidAsset() {
        // Checks run in order, and the first failure shows one alert and returns false. The
        // entered barcode, ignoring case, must be contained in validBarcodeID. For Assign, a real
        // job must be selected. For Return, the looked-up asset's check-in job number must be
        // non-empty and must not contain the text null. Example: Return with an empty
        // CheckinJobNumber shows the return error alert.
        final DetailsSpinnerView spinner = (DetailsSpinnerView)
                getView().findViewById(R.id.spAction);
        String title;
        String message;
        Activity activity = getActivity();
        if (!validBarcodeID.toLowerCase().contains(getTextForView(R.id.tvBarcode).toLowerCase())) {
            title = getString(R.string.invalid_barcode_title);
            message = getString(R.string.asset_id_not_found_first) + " "
                    + getTextForView(R.id.tvBarcode) + " "
                    + getString(R.string.asset_id_not_found_second);
        } else if (spinner.getSelectedItemPosition() == ASSIGN) {
            final DetailsItemView jobSelect = (DetailsItemView)
                    getView().findViewById(R.id.jobSelect);
            // The job row counts as unset when it is empty or still shows the select-a-job prompt.
            if (TextUtils.isEmpty(jobSelect.getPrimaryText()) || TextUtils.equals(jobSelect.getPrimaryText(), getString(R.string.select_a_job))) {
                title = getString(R.string.invalid_job);
                message = getString(R.string.selectJobAlertMessage);
            } else {
                    return true;
            }
        } else if (barcodeDetails != null && (TextUtils.isEmpty(barcodeDetails.CheckinJobNumber)
                || barcodeDetails.CheckinJobNumber.toLowerCase().contains("null"))) {
            title = "Error";
            message = getString(R.string.return_asset_error);
        } else {
            return true;
        }
        Alerts.displayAlertOneButton(activity, title, message,
                android.R.string.ok, null);
        return false;
    }

    /**
     * Use the model to try to lookup the details for the asset given the barcode entered by the user
     */
    public void lookupBarcodeDetails() {
        // Only starts the request through the model; this method updates no fields itself.
        getModel().getAssetInfo(getTextForView(R.id.tvBarcode));
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The spinner is wired here, after the view exists, because it uses getView. Its selection
        // shows or hides the job and work ticket rows.
        setupSpinner();
    }

    @Override
    public void onAttach(Activity a) {
        super.onAttach(a);
        // The host Activity must implement the listener; otherwise the cast failure is rethrown
        // with a message that names the required interface.
        try {
            mListener = (AssetTrackingJobWTListener) a;
        } catch (ClassCastException e) {
            throw new ClassCastException(a.toString() + " must implement " + AssetTrackingJobWTListener.class.getName());
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both factories put job_number, so the first block runs for either of them; the second
        // block also loads the ticket number when the three-argument factory was used.
        if (getArguments() != null) {
            if(getArguments().containsKey("job_number")) {
                mJobNumber = getArguments().getString("job_number", null);
                mJobName = getArguments().getString("job_name", null);
            }
            if(getArguments().containsKey("ticketNumber")) {
                mWorkTicketNumber = getArguments().getString("ticketNumber", null);
                mJobNumber = getArguments().getString("job_number", null);
                mJobName = getArguments().getString("job_name", null);
            }
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container, final Bundle savedInstanceState) {

        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_asset_tracking, container, false);
    }

    @Override
    public void onRequestFinished(final int requestCode, int resultCode, final Response response, Request request, final ApiAction action) {
        // A result code of -1 ends handling early, so no alert or field update happens for that
        // response.
        if(resultCode == -1) {
            return;
        }
        switch (action) {
            case ACTION_SAVE_ASSET_TRACKING:
                // After a successful save, the alert's OK callback closes the screen through
                // finishAsset only for a plain Save; after Add More the fragment stays open for
                // the next asset.
                Alerts.displayAlertOneButton(getActivity(),
                        getString(R.string.asset_submitted_title),
                        getString(R.string.asset_submitted_success),
                        android.R.string.ok, () -> {
                            if(!addMore) {
                                mListener.finishAsset();
                            }
                        });
                break;
            case ACTION_GET_ASSET_INFO:
                setupAssetDetails(request, response);
                break;
            case ACTION_GET_ASSET_INFO_BEFORE_SAVE:
                // The pre-save lookup refreshes the details and validBarcodeID first, so
                // validation sees the barcode currently in the field rather than an earlier
                // lookup.
                setupAssetDetails(request, response);
                // Saving proceeds only with a non-empty barcode, a usable id from the lookup and a
                // passing isValidAsset, which shows its own alert on failure.
                if(!TextUtils.isEmpty(getTextForView(R.id.tvBarcode)) && !TextUtils.isEmpty(validBarcodeID) && isValidAsset()) {
                    if(addMore) {
                        final DetailsSpinnerView spinner = (DetailsSpinnerView) getView()
                                .findViewById(R.id.spAction);
                        // The asset is submitted before the fields are cleared because
                        // assignOrReturnAsset reads them. Job and ticket stay for the next asset,
                        // and notes are cleared only for a Return.
                        assignOrReturnAsset();
                        setText(R.id.tvBarcode, "");
                        setText(R.id.tvDescription, "");
                        setText(R.id.tvAssignedTo, "");
                        setText(R.id.tvUsageInfo, "");
                        if(spinner.getSelectedItemPosition() == RETURN) {
                            setText(R.id.tvNotes, "");
                        }
                    } else {
                        assignOrReturnAsset();
                    }
                }
                break;
        }
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        // Each helper calls getView, so this setup has to wait until the view has been created.
        setupJobField();
        setupWorkTicketField();
        setupSaveAndAddMore();
        setupBarcodeField();
    }

    /**
     * Sets the barcode data the user scanned in the barcode text field then tries to find the asset
     * for the information returned.
     * @param barcode String representing the barcode
     */
    public void setBarcode(final String barcode) {
        setText(R.id.tvBarcode, barcode);
        // A scan both fills the field and starts the lookup, the same as pressing Next in the
        // barcode field.
        lookupBarcodeDetails();
    }

    /**
    * @param jobNumber String of a Job Number
    * @param jobName String of a Job Name
    */
    public void setJobText(final String jobNumber, final String jobName) {
        // Stores the job number used by saves and ticket selection. Example: number 42 and name
        // Main give the numberSign string followed by 42 - Main.
        mJobNumber = jobNumber;
        setText(R.id.jobSelect, getString(R.string.numberSign) + jobNumber + " - " + jobName);
    }

    /**
    * Sets the WorkTicket textView text to #workTicketSelected.
    * @param workTicketNumberSelected Work ticket number
    */
    public void setWorkTicketText(final String workTicketNumberSelected) {
        // Replacing the prompt text is what makes assignOrReturnAsset send mWorkTicketNumber
        // instead of null.
        mWorkTicketNumber = workTicketNumberSelected;
        setText(R.id.wtSelect, getString(R.string.numberSign) + workTicketNumberSelected);
    }

    /**
     * Parses the response body as an Asset. On success it copies BarcodeId from the JSON request
     * body into validBarcodeID and shows the description and the assigned job as #number -
     * description. Otherwise it clears those fields, resets validBarcodeID and alerts that the
     * entered id was not found.
     */
    public void setupAssetDetails(final Request request, final Response response) {
        final Type type = new TypeToken<Asset>() {
        }.getType();
        final Gson gson = new Gson();
        barcodeDetails = gson.fromJson(response.getBody(), type);
        if (barcodeDetails != null) {
            final JsonParser parser = new JsonParser();
            final JsonObject obj = (JsonObject) parser.parse(request.getBody());
            // The id is kept only when the key exists and its JSON text does not contain null. For
            // example, a JSON null becomes an empty string, which the pre-save branch treats as
            // invalid.
            validBarcodeID = obj.has(BARCODE_ID)
                    && !obj.get(BARCODE_ID).toString().toLowerCase().contains("null")
                    ? obj.get(BARCODE_ID).getAsString() : "";
            setText(R.id.tvDescription, barcodeDetails.Description);
            setText(R.id.tvAssignedTo, "#" + barcodeDetails.JobNumber + " - " + barcodeDetails.JobDescription);
        } else {
            setText(R.id.tvDescription, "");
            setText(R.id.tvAssignedTo, "");
            validBarcodeID = "";
            Alerts.displayAlertOneButton(getActivity(),
                    getString(R.string.invalid_barcode_title),
                    getString(R.string.asset_id_not_found_first)
                    + " " + getTextForView(R.id.tvBarcode) + " "
                    + getString(R.string.asset_id_not_found_second),
                    android.R.string.ok, null);
        }
    }

    /**
     * Sets up Action Spinner with Assign and Return options
    */
    public void setupSpinner() {
        // The array order fixes the positions: index 0 is Assign and index 1 is Return, matching
        // ASSIGN and RETURN.
        final String[] spinnerArray = new String[]{"Assign", "Return"};

        final DetailsSpinnerView spinner = (DetailsSpinnerView)
                getView().findViewById(R.id.spAction);

        final ArrayAdapter dataAdapter = new ArrayAdapter(getActivity(),
                android.R.layout.simple_dropdown_item_1line, spinnerArray);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
        spinner.setAdapter(dataAdapter);

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView,
                                       View view, int position, long id) {
                // Assign shows the job and work ticket rows; Return hides them, since those fields
                // are only checked for an assignment.
                final boolean show = position == 0 ? true : false;
                showOrHideJobAndWT(show);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Callbacks the host Activity must provide; onAttach enforces this with a cast.
     */
    public interface AssetTrackingJobWTListener {
        /**
         * call back to let the see if the user selected to leave the Assets fragment
         */
        void finishAsset();

        /**
         * call back that allows the user to select the job
         */
        void selectJob();

        /**
         * call back that allows the user to select the work ticket
         * @param jobNumber job number
         * @param jobName job name
         */
        void selectWorkTicket(String jobNumber, String jobName);
    }

}
