/*
 * Builds invoice requests and returns the int from the inherited makeServiceCall for each. Two of
 * them download files through an attachment handler URL, carrying a downloadFileName and
 * FileProcessor. The other two are JSON service calls handled by InvoiceProcessor. getInvoices is
 * the only method that adds a date window, through BaseModel.addDateRange, before the request is
 * built.
 */
package com.wellavel.ehub.model;

import android.content.Context;

import com.wellavel.ehub.processor.FileProcessor;
import com.wellavel.ehub.processor.InvoiceProcessor;
import com.wellavel.ehub.service.Request;
import com.wellavel.ehub.service.RequestBuilder;
import com.wellavel.ehub.service.ServiceHelper;

import app.actions.ApiAction;
import app.actions.DueFilter;
import app.actions.FeatureId;

public class InvoiceModel extends BaseModel implements IInvoiceModel {
    /**
     * Day counts that getInvoices hands to addDateRange for the start and end of the invoice
     * window.
     */
    private static final int DAYS_BACK = 365;
    private static final int DAYS_FORWARD = 30;

    public InvoiceModel(Context context) {
        super(context);
    }

    @Override
    public int getInvoiceAttachment(int invoiceNumber, String fileName) {
        // Both query values are URL-encoded with ServiceHelper.encode, so a file name containing
        // spaces or & stays inside its parameter; the same unencoded name is given as
        // downloadFileName.
        final Request invoiceAttachment = new RequestBuilder()
            .url("https://DOMAIN_NAME/services/AttachmentHandler.ashx?InvoiceNumber="
                + ServiceHelper.encode(String.valueOf(invoiceNumber)) + "&Filename=" + ServiceHelper.encode(fileName))
            .action(ApiAction.ACTION_GET_INVOICE_ATTACHMENT)
            .downloadFileName(fileName)
            .processorClassName(FileProcessor.class.getName())
            .build();

        return makeServiceCall(invoiceAttachment);
    }

    @Override
    public int getInvoicePdf(int invoiceNumber) {
        // This uses the same handler without a Filename parameter, and the invoice number doubles
        // as the download file name, so invoice 1042 is downloaded as "1042".
        final Request invoicePDF = new RequestBuilder()
            .url("https://DOMAIN_NAME/services/AttachmentHandler.ashx?InvoiceNumber="
                + ServiceHelper.encode(String.valueOf(invoiceNumber)))
            .action(ApiAction.ACTION_GET_INVOICE_PDF)
            .downloadFileName(String.valueOf(invoiceNumber))
            .processorClassName(FileProcessor.class.getName())
            .build();

        return makeServiceCall(invoicePDF);
    }

    @Override
    public int getInvoices() {
        // The builder is kept unbuilt so addDateRange can add startDate and endDate to it;
        // building before that call would send the request without the range.
        final RequestBuilder invoicesBuilder = new RequestBuilder()
            .action(ApiAction.ACTION_GET_INVOICES)
            .url("https://DOMAIN_NAME/services/ehubservicemanager.svc/json2/GetInvoices")
            .addToBody("allOpenInvoices", String.valueOf(DueFilter.OPEN.getCode()))
            .screenId(FeatureId.AR_Invoices.getId())
            .processorClassName(InvoiceProcessor.class.getName());
        // allOpenInvoices carries DueFilter.OPEN's numeric code converted to a string.
        addDateRange(invoicesBuilder, DAYS_BACK, DAYS_FORWARD, "startDate", "endDate");

        return makeServiceCall(invoicesBuilder.build());
    }

    @Override
    public int getInvoicesAttachmentList(int invoiceNumber) {
        final Request invoiceList = new RequestBuilder()
            .action(ApiAction.ACTION_GET_INVOICE_ATTACHMENTS_LIST)
            .url("https://DOMAIN_NAME/services/ehubservicemanager.svc/json2/GetInvoicesAttachmentList")
            .addToBody("invoiceNumber", String.valueOf(invoiceNumber))
            .processorClassName(InvoiceProcessor.class.getName())
            .build();

        return makeServiceCall(invoiceList);
    }
}
