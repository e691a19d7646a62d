/*
 * Builds service requests for other-billing records: one inserts a record and two look up the
 * invoice descriptions and invoice groups used to fill one in. Each method sets an action, an
 * endpoint and body fields on a RequestBuilder, then returns the int that the inherited
 * makeServiceCall gives for the built request.
 */
package com.wellavel.ehub.model;

import android.content.Context;

import com.google.gson.JsonObject;
import com.wellavel.ehub.entity.OtherBilling;
import com.wellavel.ehub.processor.AcbItemProcessor;
import com.wellavel.ehub.service.RequestBuilder;
import com.wellavel.ehub.util.DeprecatedDateTrash.DateTimeFormat;

import app.actions.ApiAction;

public class OtherBillingModel extends BaseModel implements IOtherBillingModel {

    /**
     * Sent as the "key" body field of GetACBItems to pick which item list comes back, here the
     * invoice groups.
     */
    public static final String KEY_INVOICE_GROUPS = "PSInvoiceGroups";

    public OtherBillingModel(Context context) {
        super(context);
    }

    @Override
    public int createOtherBillingRecord(OtherBilling otherBilling, String employeeNumber) {

        // The property names are the field names the SavePSOtherBilling endpoint receives, and the
        // work date is sent as text built from its millisecond value.
        final JsonObject otherBillingObj = new JsonObject();
        otherBillingObj.addProperty("JobNumber", otherBilling.getJobNumber());
        otherBillingObj.addProperty("WorkDate", DateTimeFormat.formatForServiceCall(otherBilling.getWorkDateAsMillis()));
        otherBillingObj.addProperty("InvoiceDetailID", otherBilling.getInvoiceDetailID());
        otherBillingObj.addProperty("InvoiceDescription", otherBilling.getInvoiceDescription());
        otherBillingObj.addProperty("BillRate", otherBilling.getBillRate());
        otherBillingObj.addProperty("UnitOfMeasure", otherBilling.getMeasure());
        otherBillingObj.addProperty("Quantity", otherBilling.getQuantity());
        otherBillingObj.addProperty("Extension", otherBilling.getExtension());
        otherBillingObj.addProperty("InvoiceGroupID", otherBilling.getInvoiceGroupId());
        otherBillingObj.addProperty("POReference", otherBilling.getPoReference());

        // The record travels as one nested JSON element named "psOtherBilling", while the employee
        // number goes beside it as the plain "userID" field.
        final RequestBuilder builder = new RequestBuilder().action(ApiAction.ACTION_INSERT_OTHER_BILLING).
                url("https://DOMAIN_NAME/services/ehubservicemanager.svc/json2/SavePSOtherBilling").
                addJsonElementToBody("psOtherBilling", otherBillingObj).
                addToBody("userID", employeeNumber);

        return makeServiceCall(builder.build());
    }

    @Override
    public int getInvoiceDescriptions(String jobNumber) {
        // No processor class is named here, unlike the invoice-group lookup below.
        final RequestBuilder builder = new RequestBuilder().action(ApiAction.ACTION_GET_PS_INVOICE_DETAILS).
                url("https://DOMAIN_NAME/services/ehubservicemanager.svc/json2/GetPSInvoiceDetails").
                addToBody("jobNumber", jobNumber);
        return makeServiceCall(builder.build());
    }

    @Override
    public int getInvoiceGroups() {
        // Only this method names a processor, so AcbItemProcessor handles the response.
        final RequestBuilder builder = new RequestBuilder().action(ApiAction.ACTION_GET_ACB_ITEMS).
                url("https://DOMAIN_NAME/services/ehubservicemanager.svc/json2/GetACBItems").
                addToBody("key", KEY_INVOICE_GROUPS).
                processorClassName(AcbItemProcessor.class.getName());
        return makeServiceCall(builder.build());
    }
}
