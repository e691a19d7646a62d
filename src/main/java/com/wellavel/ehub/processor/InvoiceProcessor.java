/*
 * Syncs invoices and their attachments into the Invoice2 and InvoiceAttachment2 tables. The
 * invoice list upserts invoices through OperationBuilder. It then rebuilds the moduleType 0
 * attachment rows, adding one PDF row for each invoice that has an attachment. The attachment list
 * for a single invoice, named in the request body, goes through the inner builder, scoped to that
 * invoice and to moduleType 1. The moduleType column separates the two sources, so each sync
 * deletes only its own kind of row.
 */
package com.wellavel.ehub.processor;

import android.content.ContentProviderOperation;
import android.net.Uri;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.wellavel.ehub.database.EHubContract;
import com.wellavel.ehub.entity.Invoice;
import com.wellavel.ehub.entity.InvoiceAttachment;
import com.wellavel.ehub.interfaces.IProcessable;
import com.wellavel.ehub.service.Request;
import com.wellavel.ehub.service.Response;
import com.wellavel.ehub.util.DeprecatedDateTrash.DateTimeUtils;
import com.wellavel.ehub.util.OperationBuilder;
import com.wellavel.ehub.util.OperationBuilderResults;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import app.actions.ApiAction;

public class InvoiceProcessor extends BaseProcessor {

    public InvoiceProcessor() {
    }

    /**
     * The request body must contain invoiceNumber; it scopes both the stored rows compared here
     * and the delete issued for an empty response.
     */
    private void parseInvoiceAttachments(Response response, Request request) {
        Type listType = new TypeToken<List<InvoiceAttachment>>() {
        }.getType();

        Gson gson = new Gson();

        List<InvoiceAttachment> attachments = gson.fromJson(response.getBody(), listType);

        JsonParser jParser = new JsonParser();
        JsonElement je = jParser.parse(request.getBody());
        JsonObject jo = je.getAsJsonObject();
        String paramInvoiceNo = jo.get("invoiceNumber").getAsString();

        InvoiceAttachmentsOperationBuilder operationBuilder = new InvoiceAttachmentsOperationBuilder(EHubContract.InvoiceAttachment2.contentUri, "attachmentId");
        // Must be set before buildOperations, which uses it in the empty-response delete; the
        // outer class can assign the inner class's private field directly.
        operationBuilder.mInvoiceNumber = paramInvoiceNo;

        String selection = "invoiceNumber = ? AND moduleType = ? ";

        // The selection limits loaded hash codes to this invoice's moduleType 1 rows, so the
        // comparison covers only rows from earlier attachment-list syncs of the same invoice.
        HashMap<String, String> hashCodes = operationBuilder.loadHashCodes(mContext, selection,
                new String[]{paramInvoiceNo, String.valueOf(1)});

        OperationBuilderResults results = operationBuilder.buildOperations(attachments, hashCodes,
                1);

        applyOperations(results);

    }

    private void parseInvoices(Response response) {
        Type listType = new TypeToken<List<Invoice>>() {
        }.getType();

        Gson gson = new Gson();

        List<Invoice> invoices = gson.fromJson(response.getBody(), listType);

        OperationBuilder invoiceOperationBuilder = new OperationBuilder(EHubContract.Invoice2.contentUri, new String[]{"number"});
        // The variants without a selection load and compare against the whole invoice table.
        HashMap<String, String> invoiceHashCodes = invoiceOperationBuilder.loadHashCodes(mContext);
        OperationBuilderResults invoicesResults = invoiceOperationBuilder.buildOperations(invoices, invoiceHashCodes);
        applyOperations(invoicesResults);

        // Clear the existing attachments
        ArrayList<ContentProviderOperation> invoiceAttachmentOperations = new ArrayList<>();
        // This delete is limited to module type 0, so module type 1 rows stored by the attachment
        // list sync are kept while the PDF rows are reinserted.
        invoiceAttachmentOperations.add(ContentProviderOperation.newDelete(EHubContract.InvoiceAttachment2.contentUri)
                .withSelection("moduleType = ?", new String[]{String.valueOf(0)}).build());

        // Invoices without an attachment get no row, so after this sync they have no moduleType 0
        // attachment.
        for (Invoice invoice : invoices) {
            if (!invoice.hasInvoiceAttachment()) continue;

            ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(
                    EHubContract.InvoiceAttachment2.contentUri);
            // For example, invoice number 1001 becomes the row fileName "1001.pdf", invoiceNumber
            // 1001, attachmentId set to its PDF id, the invoice date in sortable form, and
            // moduleType 0.
            builder.withValue("fileName", invoice.getNumber() + ".pdf")
                    .withValue("invoiceNumber", invoice.getNumber())
                    .withValue("attachmentId", invoice.getInvoicePdfId())
                    .withValue("fileLastModified", DateTimeUtils
                            .formatDateForSQLiteSorting(invoice.getDate()))
                    .withValue("moduleType", 0);

            invoiceAttachmentOperations.add(builder.build());
        }

        // The delete sits first in the same list, so the rows inserted after it are not removed.
        applyOperations(invoiceAttachmentOperations);
    }

    @Override
    public void parse(ApiAction action, Response response, Request request) {
        // Other actions are ignored.
        switch (action) {
            case ACTION_GET_INVOICES:
                parseInvoices(response);
                break;
            case ACTION_GET_INVOICE_ATTACHMENTS_LIST:
                parseInvoiceAttachments(response, request);
                break;
        }
    }

    /**
     * Follows the base builder's insert, update and incremental-delete steps, and adds a delete of
     * the invoice's non-PDF rows when the response list is empty.
     */
    private class InvoiceAttachmentsOperationBuilder extends OperationBuilder<InvoiceAttachment> {

        private String mInvoiceNumber;

        public InvoiceAttachmentsOperationBuilder(Uri contentUri, String propertyToInspect) {
            super(contentUri, new String[]{propertyToInspect});
        }

        @Override
        public <T extends IProcessable> OperationBuilderResults buildOperations(
                List<T> processables,
                HashMap<String, String> existingHashes,
                Integer moduleType) {

            HashSet<String> updateCIDs = new HashSet<>();
            OperationBuilderResults results = new OperationBuilderResults();
            ArrayList<ContentProviderOperation> operations = new ArrayList<>();

            // results holds the same list object, so every later add, including the empty-response
            // delete, ends up in results.
            results.operations = operations;

            // Whether the update is incremental is decided from the stored hashes; delete
            // operations for stored rows are added only in that case.
            boolean isIncrementalUpdate = OperationBuilder.isIncrementalUpdate(existingHashes);
            results.isIncrementalUpdate = isIncrementalUpdate;

            addInsertAndUpdateOperations(processables, existingHashes, updateCIDs, isIncrementalUpdate,
                    moduleType, results);

            if (isIncrementalUpdate) {
                addDeleteOperations(existingHashes, updateCIDs, results);
            }

            // newTotal is the count of entities in the response, not of operations.
            results.newTotal = processables.size();

            if (processables.size() > 0) {
                // entityType is the simple class name of the first entity, so it is only known
                // when the list is non-empty.
                results.entityType = processables.get(0).getClass().getSimpleName();
            } else {

                // With an empty response, every row of the requested invoice whose module type is
                // not 0 is deleted; PDF rows stay.
                ContentProviderOperation.Builder deleteBuilder =
                        ContentProviderOperation.newDelete(mContentUri);

                deleteBuilder.withSelection(
                        "invoiceNumber = ? AND moduleType <> ?",
                        new String[]{mInvoiceNumber, String.valueOf(0)});

                results.operations.add(deleteBuilder.build());
            }

            return results;
        }

    }

}
