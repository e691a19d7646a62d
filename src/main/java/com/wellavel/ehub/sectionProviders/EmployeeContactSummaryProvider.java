/*
 * Shows an employee's phones, email and mailing address as read-only contact rows, from a
 * basic-info request to the employee model. loadData sends the request and shows progress.
 * onRequestFinished rebuilds the rows from the first JSON object of the response and queues a
 * ContactContainer. This class keeps no parsed info between responses and does not check the
 * result code. The listener is notified after every finished request, with no show-all label.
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
import com.wellavel.ehub.util.ContactContainer;
import com.wellavel.ehub.util.ToolKit;

import org.ehub1100.eh.ui.R;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This is a readonly version of the section presenter
 */
public class EmployeeContactSummaryProvider extends ContactInfoSection {
    /**
     * Total number of items to display.
     */
    protected int displayLimit;

    /**
     * Initializes the read-only section provider.
     * @param activity Host activity.
     * @param pageType The type of page the section is shown on.
     * @param projection The db selection.
     * @param subtitle  Subtitle of the section panel.
     * @param userName  The associated username.
     * @param displayName The associated display name.
     * @param rowLimit The maximum number of rows shown.
     * @param displayLimit The total number of items to display.
     */
    public EmployeeContactSummaryProvider(Activity activity, PageType pageType,
                                          String projection, String subtitle,
                                          String userName,
                                          String displayName, int rowLimit, int displayLimit) {
        // The base constructor stores these same values and injects the model. The assignments
        // below set them again and mark the section read-only.
        super(activity, pageType, projection, subtitle, userName, displayName, rowLimit);
        this.displayLimit = displayLimit;

        this.displayName = displayName;
        this.userName = userName;
        this.subtitle = subtitle;
        this.selection = projection;

        editable = false;
    }

    @Override
    public boolean canShowPhones() {
        return true;
    }

    @Override
    public String getTitle() {
        return displayName;
    }

    @Override
    protected void injectComponent(ModelComponent component) {
        component.inject(this);
    }



    @Override
    public void onRequestFinished(int serviceId, int resultCode, Response response,
                                  Request request, ApiAction action) {
        // The superclass handles the request first; rows are rebuilt only for the basic-info
        // action.
        super.onRequestFinished(serviceId, resultCode, response, request, action);

        if (action == ApiAction.ACTION_GET_EMPLOYEE_BASIC_INFO)
        {
            clearRows();
            JSONArray myJsonArray;
            JSONObject myjsonobject;
            // If parsing throws, the rows below are built from this freshly constructed instance.
            EmployeeBasicInfo employeeBasicInfo = new EmployeeBasicInfo();
            try {
                // Throws JSONException when the body is not a JSON array, or is an empty array;
                // the error is reported to Crashlytics.
                myJsonArray = new JSONArray(response.getBody());
                myjsonobject = myJsonArray.getJSONObject(0);
                Gson gson = new Gson();
                employeeBasicInfo = gson.fromJson(myjsonobject.toString(),
                        EmployeeBasicInfo.class);
            } catch (JSONException e) {

                FirebaseCrashlytics.getInstance().recordException(e);
                e.printStackTrace();
            }



            View divider;

            String phone;
            String description;
            String ext;

            // Each phone and the email add a row plus a divider only when the value passes
            // isValidStringCheck.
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

            // Only the mailing address is shown, labelled as address, and only when its first line
            // is valid. Physical address fields are not read here.
            if (ToolKit.isValidStringCheck(employeeBasicInfo.getAddress1())) {
                String addrType = activity.getResources().getString(R.string.address);
                address1 = employeeBasicInfo.getAddress1();
                address2 = employeeBasicInfo.getAddress2();
                city = employeeBasicInfo.getCity();
                state = employeeBasicInfo.getState();
                zip = employeeBasicInfo.getZip();

                addAddressRow(addrType,address1, address2, city, state, zip);
            }

            // The container holds all three phones whether or not they passed the check above,
            // plus the email and mailing fields, and is added to pendingViews.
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

            pendingViews.add(c);
        }
        // This call sits outside the action check, so the listener receives the current rows, with
        // a null label, after any finished request.
        listener.onSectionsLoaded(rowViews, null);
    }



    @Override
    public void loadData() {
        // getModel registers this provider as a request listener when it implements
        // OnRequestFinishedListener, so the result arrives in onRequestFinished.
        IEmployeeModel model = (IEmployeeModel) getModel();
        model.getEmployeeBasicInfo(userName);
        listener.setProgress(View.VISIBLE);
    }
}
