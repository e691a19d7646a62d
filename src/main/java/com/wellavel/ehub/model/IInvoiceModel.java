/*
 * Declares the invoice list, plus PDF and attachment fetches keyed by invoice id.
 */
package com.wellavel.ehub.model;

public interface IInvoiceModel extends IModel {
    int getInvoices();

    int getInvoicePdf(int invoiceId);

    int getInvoicesAttachmentList(int invoiceId);

    int getInvoiceAttachment(int invoiceId, String fileId);
}
