/*
 * Fills a change-request form from the employee record passed in the arguments, then starts two
 * lookups: the phone types, and whether an earlier address change is still waiting. Their answers
 * arrive in onRequestFinished, which tells them apart by the request ids kept in fields. On submit
 * the fields are checked, one or two requests go out, and a counter of outstanding submissions
 * decides when to close the screen or show the failure alert.
 */
package com.wellavel.ehub.fragment;

import android.os.Bundle;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.wellavel.ehub.adapter.NothingSelectedAdapter;
import com.wellavel.ehub.customview.ButtonBarView;
import com.wellavel.ehub.customview.ChangePhoneDetailsView;
import com.wellavel.ehub.customview.DetailsEditTextView;
import com.wellavel.ehub.di.ModelComponent;
import com.wellavel.ehub.entity.EmployeeAddressChangeRequest;
import com.wellavel.ehub.entity.EmployeeBasicInfo;
import com.wellavel.ehub.entity.EmployeeContactInfoChangeRequest;
import com.wellavel.ehub.entity.EmployeePhoneType;
import com.wellavel.ehub.model.IEmployeeModel;
import com.wellavel.ehub.service.OnRequestFinishedListener;
import com.wellavel.ehub.service.Request;
import com.wellavel.ehub.service.Response;
import com.wellavel.ehub.user.UserManager;
import com.wellavel.ehub.util.Alerts;
import com.wellavel.ehub.util.ToolKit;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.actions.ApiAction;

import org.ehub1100.eh.ui.R;

/**
 * Form for requesting a change of one employee's mailing address, phones and e-mail. The phone
 * types come from the server's lookup; an address change already waiting for approval keeps the
 * address fields closed. The contact request is always sent, the address request only when the
 * address was edited.
 */
public class ContactInfoChangeRequestFragment extends BaseFragment<IEmployeeModel>
        implements OnRequestFinishedListener {

    /**
     * Position here matches the record's phone 1, 2 and 3; each phone loop indexes the record's
     * values by this position, so the order must stay aligned.
     */
    private static final int[] PHONE_VIEW_IDS = {R.id.change_phone1, R.id.change_phone2, R.id.change_phone3};

    private EmployeeBasicInfo mBasicInfo;
    /**
     * Ids of the lookups started in onActivityCreated, compared against each incoming result.
     */
    private int mPhoneTypeRequestId;
    private int mAddressCheckRequestId;
    /**
     * Both stay -1 until submit sends the matching request.
     */
    private int mContactRequestId = -1;
    private int mAddressRequestId = -1;
    /**
     * Submissions still awaited: 1 or 2 right after submit, less one per result. A failure sets it
     * to -1, so later results only push it lower and it never reaches 0 to close the screen.
     */
    private int mPendingSubmissions;
    /**
     * When true, the address fields are disabled, the zip is not checked and no address request is
     * sent.
     */
    private boolean mAddressChangePending;

    /**
     * Both values travel in the arguments bundle, so they return when the fragment is recreated;
     * submit parses employee_number as an integer.
     */
    public static ContactInfoChangeRequestFragment newInstance(String employeeNumber, EmployeeBasicInfo basicInfo) {
        ContactInfoChangeRequestFragment fragment = new ContactInfoChangeRequestFragment();
        Bundle args = new Bundle();
        args.putString("employee_number", employeeNumber);
        args.putParcelable("basic_info", basicInfo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void injectComponent(ModelComponent component) {
        component.inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_contact_info_change_request, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The record must be present; every prefill below and isAddressEdited read it.
        mBasicInfo = getArguments().getParcelable("basic_info");

        // Each field starts from the record value, and isAddressEdited later compares the fields
        // against these same values.
        setText(R.id.change_address1, mBasicInfo.getAddress1());
        setText(R.id.change_address2, mBasicInfo.getAddress2());
        setText(R.id.change_city, mBasicInfo.getCity());
        setText(R.id.change_state, mBasicInfo.getState());
        setText(R.id.change_zip, mBasicInfo.getZip());
        setText(R.id.change_email, mBasicInfo.getEmailAddress());
        String[] phones = {mBasicInfo.getPhone1(), mBasicInfo.getPhone2(), mBasicInfo.getPhone3()};
        String[] extensions = {mBasicInfo.getPhone1Extension(), mBasicInfo.getPhone2Extension(), mBasicInfo.getPhone3Extension()};
        for (int i = 0; i < PHONE_VIEW_IDS.length; i++) {
            ChangePhoneDetailsView phoneView = getView().findViewById(PHONE_VIEW_IDS[i]);
            phoneView.setPhoneNumber(phones[i]);
            phoneView.setPhoneExtension(extensions[i]);
        }
        // Hidden until the address check answers true.
        setViewVisibility(R.id.address_change_pending, View.GONE);

        ((ButtonBarView) getView().findViewById(R.id.button_bar)).setListener(new ButtonBarView.ButtonBarListener() {
            @Override
            public void onPositiveButtonClick() {
                // Errors show in place on failure, and nothing is sent.
                if (isInputValid()) {
                    submit();
                }
            }

            @Override
            public void onNegativeButtonClick() {
                getActivity().onBackPressed();
            }
        });

        // The phone spinners get their adapters only when the phone-type answer arrives in
        // onRequestFinished.
        mPhoneTypeRequestId = getModel().getEmployeePhoneType();
        mAddressCheckRequestId = getModel().checkEmployeeAddressChangeRequest();
    }

    private String getPrimaryText(int viewId) {
        return ((DetailsEditTextView) getView().findViewById(viewId)).getPrimaryText();
    }

    /**
     * A missing record value then matches a field whose text is empty, so it does not count as an
     * edit.
     */
    private static String orEmpty(String value) {
        return value == null ? "" : value;
    }

    /**
     * Any difference in the five mailing fields counts, for example a null zip in the record and
     * 12345 typed in. The match is exact, so an added space also counts as an edit.
     */
    private boolean isAddressEdited() {
        return !Objects.equals(orEmpty(mBasicInfo.getAddress1()), getPrimaryText(R.id.change_address1))
                || !Objects.equals(orEmpty(mBasicInfo.getAddress2()), getPrimaryText(R.id.change_address2))
                || !Objects.equals(orEmpty(mBasicInfo.getCity()), getPrimaryText(R.id.change_city))
                || !Objects.equals(orEmpty(mBasicInfo.getState()), getPrimaryText(R.id.change_state))
                || !Objects.equals(orEmpty(mBasicInfo.getZip()), getPrimaryText(R.id.change_zip));
    }

    /**
     * Every check runs, so all field errors show at once. The first phone is required; the others
     * are checked only when a number was entered.
     */
    private boolean isInputValid() {
        boolean isValid = true;
        for (int i = 0; i < PHONE_VIEW_IDS.length; i++) {
            ChangePhoneDetailsView phoneView = getView().findViewById(PHONE_VIEW_IDS[i]);
            // Phone 1 always goes through isPhoneNumberValid; phones 2 and 3 go through it only
            // when isValidStringCheck accepts their number, so a blank second phone passes.
            if ((i == 0 || ToolKit.isValidStringCheck(phoneView.getPhoneNumber())) && !phoneView.isPhoneNumberValid()) {
                isValid = false;
            }
        }
        String email = getPrimaryText(R.id.change_email);
        // The platform's e-mail pattern is applied only when isValidStringCheck accepts the text.
        if (ToolKit.isValidStringCheck(email) && !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            ((DetailsEditTextView) getView().findViewById(R.id.change_email)).showError(getString(R.string.search_shift_email_validation));
            isValid = false;
        }
        // Uses the same condition under which submit sends the address. The pattern takes five
        // digits with an optional hyphen and four more: 12345 and 12345-6789 pass, while 1234 and
        // 123456789 fail.
        if (!mAddressChangePending && isAddressEdited() && !getPrimaryText(R.id.change_zip).matches("\\d{5}(-\\d{4})?")) {
            ((DetailsEditTextView) getView().findViewById(R.id.change_zip)).showError(getString(R.string.invalid_zip_code));
            isValid = false;
        }
        return isValid;
    }

    private void submit() {
        String requestedBy = String.valueOf(UserManager.getUser().getUserName());
        // Integer.valueOf throws NumberFormatException if the argument is not a whole number; both
        // requests share this value and requestedBy.
        Integer employeeNumber = Integer.valueOf(getArguments().getString("employee_number"));

        EmployeeContactInfoChangeRequest contactRequest = new EmployeeContactInfoChangeRequest();
        contactRequest.setEmployeeNumber(employeeNumber);
        contactRequest.setRequestedBy(requestedBy);
        contactRequest.setEmailAddress(getPrimaryText(R.id.change_email));
        ChangePhoneDetailsView phone1 = getView().findViewById(R.id.change_phone1);
        ChangePhoneDetailsView phone2 = getView().findViewById(R.id.change_phone2);
        ChangePhoneDetailsView phone3 = getView().findViewById(R.id.change_phone3);
        contactRequest.setPhone1(phone1.getPhoneNumber());
        contactRequest.setPhone1DescriptionId(getPhoneTypeId(phone1));
        contactRequest.setPhone1Extension(phone1.getPhoneExtension());
        contactRequest.setPhone2(phone2.getPhoneNumber());
        contactRequest.setPhone2DescriptionId(getPhoneTypeId(phone2));
        contactRequest.setPhone2Extension(phone2.getPhoneExtension());
        contactRequest.setPhone3(phone3.getPhoneNumber());
        contactRequest.setPhone3DescriptionId(getPhoneTypeId(phone3));
        contactRequest.setPhone3Extension(phone3.getPhoneExtension());

        // Set before the first send because each result decrements it; the address request adds
        // one more below.
        mPendingSubmissions = 1;
        mContactRequestId = getModel().submitEmployeeContactInfoChangeRequest(contactRequest);

        // Same condition as the zip check in isInputValid.
        if (!mAddressChangePending && isAddressEdited()) {
            EmployeeAddressChangeRequest addressRequest = new EmployeeAddressChangeRequest();
            addressRequest.setEmployeeNumber(employeeNumber);
            addressRequest.setRequestedBy(requestedBy);
            addressRequest.setEmployeeAddress1(getPrimaryText(R.id.change_address1));
            addressRequest.setEmployeeAddress2(getPrimaryText(R.id.change_address2));
            addressRequest.setEmployeeCity(getPrimaryText(R.id.change_city));
            addressRequest.setEmployeeState(getPrimaryText(R.id.change_state));
            addressRequest.setEmployeeZip(getPrimaryText(R.id.change_zip));
            // The physical address is not on the form and is copied unchanged from the record.
            addressRequest.setEmployeePhysicalAddress1(mBasicInfo.getPhysicalAddress1());
            addressRequest.setEmployeePhysicalAddress2(mBasicInfo.getPhysicalAddress2());
            addressRequest.setEmployeePhysicalCity(mBasicInfo.getPhysicalCity());
            addressRequest.setEmployeePhysicalState(mBasicInfo.getPhysicalState());
            addressRequest.setEmployeePhysicalZip(mBasicInfo.getPhysicalZip());
            mPendingSubmissions++;
            mAddressRequestId = getModel().submitEmployeeAddressChangeRequest(addressRequest);
        }
        // onRequestFinished stops the progress on the first failure or after the last success.
        ToolKit.startProgress(getActivity(), R.string.submitting, false);
    }

    // The blank row of the spinner sends no phone type.
    private Integer getPhoneTypeId(ChangePhoneDetailsView phoneView) {
        EmployeePhoneType type = phoneView.getPhoneTypeSelection();
        return type == null ? null : type.getPhoneTypeId();
    }

    private void setupPhoneTypes(List<EmployeePhoneType> phoneTypes) {
        // The record's current type id for each phone, in PHONE_VIEW_IDS order; a null id skips
        // the preselection.
        Integer[] typeIds = {mBasicInfo.getPhone1DescriptionID(), mBasicInfo.getPhone2DescriptionID(), mBasicInfo.getPhone3DescriptionID()};
        for (int i = 0; i < PHONE_VIEW_IDS.length; i++) {
            ChangePhoneDetailsView phoneView = getView().findViewById(PHONE_VIEW_IDS[i]);
            // Each view gets its own adapter over the same list of active types.
            phoneView.setAdapter(new NothingSelectedAdapter<>(getActivity(), phoneTypes, R.layout.spinner_item_empty,
                    android.R.id.text1, R.layout.spinner_item, android.R.id.text1));
            if (typeIds[i] != null) {
                phoneView.setPhoneTypeSelection(typeIds[i]);
            }
        }
    }

    @Override
    public void onRequestFinished(int requestId, int resultCode, Response response, Request request, ApiAction action) {
        // Results can arrive after the view is gone; every branch below touches views or the
        // activity, so such results are dropped.
        if (getView() == null) {
            return;
        }
        // On a failed lookup the phone views get no types, and on a failed address check
        // mAddressChangePending stays false.
        if (requestId == mPhoneTypeRequestId && resultCode == 0) {
            List<EmployeePhoneType> phoneTypes = new ArrayList<>();
            // The body is parsed as a JSON array of phone types, and only active ones are offered.
            for (EmployeePhoneType type : new Gson().<List<EmployeePhoneType>>fromJson(response.getBody(),
                    new TypeToken<List<EmployeePhoneType>>() { }.getType())) {
                if (type.isActive()) {
                    phoneTypes.add(type);
                }
            }
            setupPhoneTypes(phoneTypes);
        } else if (requestId == mAddressCheckRequestId && resultCode == 0) {
            // The server answers true while an earlier address change waits for approval.
            mAddressChangePending = Boolean.parseBoolean(response.getBody().trim());
            for (int viewId : new int[]{R.id.change_address1, R.id.change_address2, R.id.change_city, R.id.change_state, R.id.change_zip}) {
                setViewEnabled(viewId, !mAddressChangePending);
            }
            setViewVisibility(R.id.address_change_pending, mAddressChangePending ? View.VISIBLE : View.GONE);
        } else if (requestId == mContactRequestId || requestId == mAddressRequestId) {
            // Example with both requests sent: the count is 2, the contact success makes it 1 and
            // the address success makes it 0, which closes the screen. If either fails it becomes
            // -1, and a later success only makes it -2.
            mPendingSubmissions--;
            if (resultCode != 0) {
                mPendingSubmissions = -1;
                ToolKit.stopprogess();
                // The alert's button does nothing more, so the form stays filled for another try.
                Alerts.displayAlertOneButton(getActivity(), R.string.contact_info_change_request_failed_title,
                        R.string.contact_info_change_request_failed_message, R.string.ok,
                        new Alerts.AlertOneButtonListener() {
                            @Override
                            public void onButtonClicked() {
                            }
                        });
            } else if (mPendingSubmissions == 0) {
                // Reached only after every sent request has succeeded.
                ToolKit.stopprogess();
                getActivity().onBackPressed();
            }
        }
    }
}
