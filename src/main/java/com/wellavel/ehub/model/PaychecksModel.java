/*
 * Builds requests for paycheck data: a list of checks around today, one check's details, PDF
 * downloads, and the lookups of a master tenant id and a PDF URI. Each method sets up a
 * RequestBuilder and returns the int from the inherited makeServiceCall. Both PDF downloads pass
 * their response to FileProcessor with a file name, and the list and detail calls use
 * PaycheckProcessor. The master tenant id and PDF URI calls name no processor.
 */
package com.wellavel.ehub.model;

import android.content.Context;

import com.wellavel.ehub.processor.FileProcessor;
import com.wellavel.ehub.processor.PaycheckProcessor;
import com.wellavel.ehub.service.Request;
import com.wellavel.ehub.service.RequestBuilder;
import com.wellavel.ehub.util.DeprecatedDateTrash.DateTimeUtils;

import java.util.Calendar;
import java.util.Date;

import app.actions.ApiAction;
import app.actions.FeatureId;

public class PaychecksModel extends BaseModel implements IPaychecksModel {

    public PaychecksModel(Context context) {
        super(context);
    }

    @Override
    public int downloadPaycheckAzurePdf(String sasUrl, String checkDate) {

        // The SAS URL is used as given, so any query token it carries reaches the request
        // unchanged; it is sent as a GET request.
        final RequestBuilder builder = new RequestBuilder()
                .action(ApiAction.ACTION_DOWNLOAD_PAYCHECK_AZURE_PDF)
                .url(sasUrl)
                .processorClassName(FileProcessor.class.getName())
                .downloadFileName("Paycheck-" + checkDate)
                .serviceCallType(Request.GET);

        return makeServiceCall(builder.build());
    }

    @Override
    public int downloadPaycheckPdf(String checkLogId) {

        // The download name joins "Paycheck-" and the check log id, so id 123 gives
        // "Paycheck-123". The same id also goes into the query string.
        final RequestBuilder builder = new RequestBuilder()
                .action(ApiAction.ACTION_DOWNLOAD_PAYCHECK_PDF)
                .url("https://DOMAIN_NAME/services/AttachmentHandler.ashx?CheckLogId=" + checkLogId)
                .processorClassName(FileProcessor.class.getName())
                .downloadFileName("Paycheck-" + checkLogId);

        return makeServiceCall(builder.build());
    }

    @Override
    public int getMasterTenantId(Boolean isProd) {

        // isProd is a boxed Boolean, so a null value throws NullPointerException when the ternary
        // unboxes it. True sends "Prd" and false sends "Dev".
        final RequestBuilder builder = new RequestBuilder()
                .action(ApiAction.ACTION_GET_MASTER_TENANTID)
                .url("https://DOMAIN_NAME/services/ehubservicemanager.svc/json2/GetMasterTenantID")
                .addToBody("environmentType", isProd ? "Prd" : "Dev")
                .serviceCallType(2);

        return makeServiceCall(builder.build());
    }

    @Override
    public int getPDFUri(String getPDFUri, String uri, Boolean isProd) {

        // The first parameter is sent as "mastertenantID" and the second as "pdfReferenceID", so
        // callers must pass them in that order.
        final RequestBuilder builder = new RequestBuilder()
                .action(ApiAction.ACTION_GET_PDF_URI)
                .url("https://DOMAIN_NAME/services/ehubservicemanager.svc/json2/GetPDFUri")
                .addToBody("environmentType", isProd ? "Prd" : "Dev")
                .addToBody("mastertenantID", getPDFUri)
                .addToBody("pdfReferenceID", uri);

        return makeServiceCall(builder.build());
    }

    @Override
    public int getPayCheckDetails(String checkLogId) {

        final RequestBuilder builder = new RequestBuilder()
                .action(ApiAction.ACTION_GET_PAYCHECK_DETAILS)
                .url("https://DOMAIN_NAME/services/ehubservicemanager.svc/json2/GetPaycheckDetails")
                .addToBody("checkLogID", checkLogId)
                .processorClassName(PaycheckProcessor.class.getName());

        return makeServiceCall(builder.build());
    }

    @Override
    public int getPaychecks(String employeeId) {

        // Both bounds come from this one instant, so the window runs from one year before now to
        // one year after. Calendar.add clamps the day, so from Feb 29 each bound lands on Feb 28.
        final Date currentDate = new Date();

        final Calendar toCalendarDate = Calendar.getInstance();
        toCalendarDate.setTime(currentDate);
        toCalendarDate.add(Calendar.YEAR, 1);

        final Calendar fromCalendarDate = Calendar.getInstance();
        fromCalendarDate.setTime(currentDate);
        fromCalendarDate.add(Calendar.YEAR, -1);

        // Only this request sets a screen id, taken from the paycheck-history feature.
        final RequestBuilder builder = new RequestBuilder()
                .action(ApiAction.ACTION_GET_PAYCHECKS)
                .url("https://DOMAIN_NAME/services/ehubservicemanager.svc/json2/GetPaychecks")
                .addToBody("employeeNumber", employeeId)
                .addToBody("toCheckDate", DateTimeUtils.formatTimeForServiceCall(
                        toCalendarDate.getTimeInMillis()))
                .addToBody("fromCheckDate", DateTimeUtils.formatTimeForServiceCall(
                        fromCalendarDate.getTimeInMillis()))
                .screenId(FeatureId.PAY_Paycheck_History.getId())
                .processorClassName(PaycheckProcessor.class.getName());

        return makeServiceCall(builder.build());
    }
}
