/*
 * Shows an employee's phones, email and addresses as rows in an editable contact section, built
 * from the basic-info response. The constructor and loadData both ask the employee model for basic
 * info on userName. onRequestFinished parses the first JSON object of the response into
 * employeeBasicInfo, rebuilds the rows, queues a ContactContainer and hands the rows to the
 * listener. The parsed info is kept in a field and shared with onHeaderActionClick, which passes
 * it to the host. isHeaderActionAllowed decides from the signed-in user's identity and permissions
 * whether the header edit action appears.
 */
package com.wellavel.ehub.sectionProviders;

import android.app.Activity;
import android.view.View;

import app.actions.ApiAction;
import app.actions.PageType;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.wellavel.ehub.di.ModelComponent;
import com.wellavel.ehub.entity.EmployeeBasicInfo;
import com.wellavel.ehub.model.IEmployeeModel;
import com.wellavel.ehub.service.Request;
import com.wellavel.ehub.service.Response;
import com.wellavel.ehub.service.VersionManager;
import com.wellavel.ehub.user.UserManager;
import com.wellavel.ehub.util.AuthorizationProvider;
import com.wellavel.ehub.util.ContactContainer;
import com.wellavel.ehub.util.ToolKit;

import org.ehub1100.eh.ui.R;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This is an editable version of the contact info section provider.
 */
public class EmployeeContactSectionProvider extends ContactInfoSection {

    /**
     * Holds the last successfully parsed basic info. It is null until the first good response and
     * stays unchanged when a later response fails to parse.
     */
    protected EmployeeBasicInfo employeeBasicInfo;

    /**
     * Initializes the section provider and requests the employee's basic info.
     * @param activity Host activity.
     * @param pageType The type of page the section is shown on.
     * @param projection The db selection.
     * @param subtitle  Subtitle of the section panel.
     * @param userName  The associated username.
     * @param displayName The associated display name.
     * @param rowLimit The maximum number of rows shown.
     */
    public EmployeeContactSectionProvider(Activity activity, PageType pageType, String projection,
                                          String subtitle,
                                          String userName, String displayName, int rowLimit) {
        // The base constructor runs injectComponent before the lines below, so the model is
        // already injected when getModel is called.
        super(activity, pageType, projection, subtitle, userName, displayName,  rowLimit);
        // This is set after the base constructor, so it replaces the base default of false and
        // lets isHeaderActionAllowed return true.
        editable = true;
        // getModel registers this provider as a request listener if it implements
        // OnRequestFinishedListener, so the basic-info result reaches onRequestFinished.
        IEmployeeModel model = (IEmployeeModel) getModel();
        model.getEmployeeBasicInfo(userName);
    }

    @Override
    public boolean canShowPhones() {
        return true;
    }

    @Override
    protected String getShowAllLabel() {
        // For example, userName "jdoe" gives "#jdoe", which is passed to the listener when the
        // rows load.
        return "#" + userName;
    }

    @Override
    public String getTitle() {
        return displayName;
    }


    @Override
    public void loadData() {
        // This sends the same request as the constructor. The progress shown here is hidden again
        // only when a basic-info response arrives whose result code is not -1 and whose info is
        // not null.
        IEmployeeModel model = (IEmployeeModel) getModel();
        model.getEmployeeBasicInfo(userName);
        listener.setProgress(View.VISIBLE);
    }

    @Override
    protected void injectComponent(ModelComponent component) {
        component.inject(this);
    }

    @Override
    public boolean isHeaderActionAllowed() {
        boolean ret = false;

        AuthorizationProvider provider = AuthorizationProvider.getInstance();
        boolean isEmployeeHasPermissionToChange = false;
        boolean isSupervisorHasPermissionToChange = false;

        // Compares the section's userName with the signed-in user. The current user is judged by
        // MyProfile permissions; anyone else is judged by EmployeeProfiles permissions, and only
        // when the signed-in user is a supervisor.
        boolean isCurrentUser = userName.equals(UserManager.getUser().getUserName());

        if (isCurrentUser) {
            // Either the address change feature or the contact change feature is enough.
            if (provider.hasPermissions(AuthorizationProvider.Screens.PAY_MyProfile,
                    AuthorizationProvider.ScreenFeatures.CanChangeAddressInfo) ||
                    provider.hasPermissions(AuthorizationProvider.Screens.PAY_MyProfile,
                            AuthorizationProvider.ScreenFeatures.CanChangeContactInfo)) {
                isEmployeeHasPermissionToChange = true;
            }
        } else {
            if (UserManager.getUser().getIsSupervisor()) {
                if (provider.hasPermissions(AuthorizationProvider.Screens.PAY_EmployeeProfiles,
                        AuthorizationProvider.ScreenFeatures.CanChangeAddressInfo) ||
                        provider.hasPermissions(AuthorizationProvider.Screens.PAY_EmployeeProfiles,
                                AuthorizationProvider.ScreenFeatures.CanChangeContactInfo)) {
                    isSupervisorHasPermissionToChange = true;
                }
            }
        }

        // Three things must hold: editable, a false version check, and one of the permission
        // flags. For example, a supervisor with CanChangeContactInfo on EmployeeProfiles viewing
        // another employee gets true, while a non-supervisor viewing another employee gets false.
        if (editable) {
            if (!VersionManager.useBeforeContactInfoChangeRequest()) {
                ret = (isEmployeeHasPermissionToChange || isSupervisorHasPermissionToChange);
            }
        }
        return ret;
    }

    @Override
    public boolean hasContent() {
        return true;
    }

    @Override
    public boolean onHeaderActionClick()
    {
        // Passes the stored info, which is null if no basic-info response has parsed yet.
        host.onContactInfoHeaderActionButtonClick(employeeBasicInfo);
        return true;
    }

    @Override
    public void setListener(SectionListener listener) {
        super.setListener(listener);
    }

    @Override
    public void onRequestFinished(int serviceId, int resultCode, Response response,
                                  Request request, ApiAction action) {
        // The superclass handles the request first; only the basic-info action is processed below.
        super.onRequestFinished(serviceId, resultCode, response, request, action);

        if (action == ApiAction.ACTION_GET_EMPLOYEE_BASIC_INFO)
        {
            JSONArray myJsonArray;

            // -1 marks a failed request
            if (resultCode != -1) {
                // Parsing throws JSONException when the body is not a JSON array, or when the
                // array is empty because index 0 is then missing. The error is reported to
                // Crashlytics and the previous employeeBasicInfo is kept.
                try {
                    myJsonArray = new JSONArray(response.getBody());
                    JSONObject myjsonobject = myJsonArray.getJSONObject(0);
                    Gson gson = new Gson();
                    employeeBasicInfo = gson.fromJson(myjsonobject.toString(),
                            EmployeeBasicInfo.class);
                } catch (JSONException e) {
                    e.printStackTrace();

                    FirebaseCrashlytics.getInstance().recordException(e);
                }

                // Rows are cleared even when nothing was parsed. With a null employeeBasicInfo the
                // method returns before the listener is notified.
                clearRows();

                if (employeeBasicInfo == null) {
                    return;
                }

                View divider;

                String phone;
                String description;
                String ext;

                // Each of the three phones gets a row and a following divider only when its number
                // passes isValidStringCheck. The description and extension are shown as given.
                if (ToolKit.isValidStringCheck(employeeBasicInfo.getPhone1())) {
                    phone = employeeBasicInfo.getPhone1();
                    description = employeeBasicInfo.getPhone1Description();
                    ext = employeeBasicInfo.getPhone1Extension();
                    addPhoneRow(phone, description, ext);
                    divider = ToolKit.getDividerView(activity);
                    addRow(divider);
                }

                if (ToolKit.isValidStringCheck(employeeBasicInfo.getPhone2())) {
                    phone = employeeBasicInfo.getPhone2();
                    description = employeeBasicInfo.getPhone2Description();
                    ext = employeeBasicInfo.getPhone2Extension();
                    addPhoneRow(phone, description, ext);
                    divider = ToolKit.getDividerView(activity);
                    addRow(divider);
                }

                if (ToolKit.isValidStringCheck(employeeBasicInfo.getPhone3())) {
                    phone = employeeBasicInfo.getPhone3();
                    description = employeeBasicInfo.getPhone3Description();
                    ext = employeeBasicInfo.getPhone3Extension();
                    addPhoneRow(phone, description, ext);

                    divider = ToolKit.getDividerView(activity);
                    addRow(divider);
                }

                // The email row comes after the phones and is also followed by a divider.
                if (ToolKit.isValidStringCheck(employeeBasicInfo.getEmailAddress())) {
                    addEmailRow(employeeBasicInfo.getEmailAddress());

                    divider = ToolKit.getDividerView(activity);
                    addRow(divider);
                }

                //now put the address fields in.
                String address1;
                String address2;
                String city;
                String state;
                String zip;

                // Two labelled rows appear only when the addresses differ and both exist.
                // Otherwise one row labelled as address is shown, taken from the mailing fields if
                // present, else from the physical ones. No address row appears if neither exists.
                if (!employeeBasicInfo.hasSameMailingAndPhysicalAddress() &&
                        !employeeBasicInfo.hasOnlyOneAddress()) {

                    //both physical and mailing
                    String title = activity.getResources().getString(R.string.mailing);
                    address1 = employeeBasicInfo.getAddress1();
                    address2 = employeeBasicInfo.getAddress2();
                    city = employeeBasicInfo.getCity();
                    state = employeeBasicInfo.getState();
                    zip = employeeBasicInfo.getZip();

                    addAddressRow(title, address1, address2, city, state, zip);

                    // The second row reuses the same locals for the physical fields.
                    title = activity.getResources().getString(R.string.physical);
                    address1 = employeeBasicInfo.getPhysicalAddress1();
                    address2 = employeeBasicInfo.getPhysicalAddress2();
                    city = employeeBasicInfo.getPhysicalCity();
                    state = employeeBasicInfo.getPhysicalState();
                    zip = employeeBasicInfo.getPhysicalZip();

                    addAddressRow(title, address1, address2, city, state, zip);
                } else {

                    if (employeeBasicInfo.hasMailingAddress()) {
                        String addrType = activity.getResources().getString(R.string.address);

                        String address1Value = employeeBasicInfo.getAddress1();
                        String address2Value = employeeBasicInfo.getAddress2();
                        String cityValue = employeeBasicInfo.getCity();
                        String stateValue = employeeBasicInfo.getState();
                        String zipValue = employeeBasicInfo.getZip();

                        addAddressRow(addrType, address1Value, address2Value, cityValue, stateValue, zipValue);
                    } else if (employeeBasicInfo.hasPhysicalAddress()) {
                        String addrType = activity.getResources().getString(R.string.address);

                        String address1Value = employeeBasicInfo.getPhysicalAddress1();
                        String address2Value = employeeBasicInfo.getPhysicalAddress2();
                        String cityValue = employeeBasicInfo.getPhysicalCity();
                        String stateValue = employeeBasicInfo.getPhysicalState();
                        String zipValue = employeeBasicInfo.getPhysicalZip();

                        addAddressRow(addrType, address1Value, address2Value, cityValue, stateValue, zipValue);
                    }
                }

                contentLoaded = false;

                // The container collects every field, including phones skipped above for failing
                // the validity check, and is added to pendingViews next to the rows.
                ContactContainer c = new ContactContainer();
                c.setFullName(displayName);
                c.addPhoneNumber(employeeBasicInfo.getPhone1(), employeeBasicInfo.getPhone1Extension(),
                        employeeBasicInfo.getPhone1Description());
                c.addPhoneNumber(employeeBasicInfo.getPhone2(), employeeBasicInfo.getPhone2Extension(),
                        employeeBasicInfo.getPhone2Description());

                c.addPhoneNumber(employeeBasicInfo.getPhone3(), employeeBasicInfo.getPhone3Extension(),
                        employeeBasicInfo.getPhone3Description());
                c.setEmailAddress(employeeBasicInfo.getEmailAddress());
                c.setMailingAddress(employeeBasicInfo.getAddress1());
                c.setMailingAddress2(employeeBasicInfo.getAddress2());
                c.setCity(employeeBasicInfo.getCity());
                c.setState(employeeBasicInfo.getState());
                c.setZip(employeeBasicInfo.getZip());

                c.setPhysicalAddress1(employeeBasicInfo.getPhysicalAddress1());
                c.setPhysicalAddress2(employeeBasicInfo.getPhysicalAddress2());
                c.setPhysicalCity(employeeBasicInfo.getPhysicalCity());
                c.setPhysicalState(employeeBasicInfo.getPhysicalState());
                c.setPhysicalZip(employeeBasicInfo.getPhysicalZip());

                pendingViews.add(c);

                // This value is read back through hasPendingInfo in SectionProvider.
                hasPendingChanges = employeeBasicInfo.hasPendingInfoChanges();

                // Rows are delivered with the "#userName" label, and then progress is hidden.
                listener.onSectionsLoaded(rowViews, getShowAllLabel());
                listener.setProgress(View.GONE);
            }
        }
    }
}
