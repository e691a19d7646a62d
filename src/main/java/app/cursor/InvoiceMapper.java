/*
 * Builds one invoice entity from the current row of a database cursor, reading each field by
 * column name. The cursor is not moved, so the caller positions it on a row first.
 */
package app.cursor;

import android.database.Cursor;

import com.wellavel.ehub.entity.Invoice;

public class InvoiceMapper {
    public static Invoice fromCursor(Cursor c) {
        Invoice invoice = new Invoice();
        invoice.setNumber(c.getInt(c.getColumnIndex("number")));
        invoice.setDate(c.getString(c.getColumnIndex("date")));
        invoice.setAmount(c.getDouble(c.getColumnIndex("amount")));
        invoice.setDaysPastDue(c.getInt(c.getColumnIndex("daysPastDue")));
        // Only a stored value of exactly 1 marks the invoice attachment as present; 0, 2 or any
        // other number gives false.
        invoice.setHasInvoiceAttachment(c.getInt(c.getColumnIndex("hasInvoiceAttachment")) == 1);
        invoice.setNumberOfOtherAttachments(c.getInt(c.getColumnIndex("numberOfOtherAttachments")));
        invoice.setAmountLeft(c.getDouble(c.getColumnIndex("amountLeft")));
        invoice.setJobNumber(c.getString(c.getColumnIndex("jobNumber")));
        invoice.setJobDescription(c.getString(c.getColumnIndex("jobDescription")));
        invoice.setInvoicePdfId(c.getInt(c.getColumnIndex("invoicePdfId")));
        return invoice;
    }
}
