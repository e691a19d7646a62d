/*
 * Builds one invoice attachment entity from the current row of a database cursor by copying six
 * columns by name. The cursor is never moved here, so the caller must already have it positioned
 * on a row.
 */
package app.cursor;

import android.database.Cursor;

import com.wellavel.ehub.entity.InvoiceAttachment;

public class InvoiceAttachmentMapper {
    public static InvoiceAttachment fromCursor(Cursor c) {
        InvoiceAttachment attachment = new InvoiceAttachment();
        attachment.setAttachmentId(c.getInt(c.getColumnIndex("attachmentId")));
        attachment.setConvertedFileSize(c.getString(c.getColumnIndex("convertedFileSize")));
        attachment.setFileLastModified(c.getString(c.getColumnIndex("fileLastModified")));
        attachment.setFileName(c.getString(c.getColumnIndex("fileName")));
        attachment.setInvoiceNumber(c.getInt(c.getColumnIndex("invoiceNumber")));
        attachment.setModuleType(c.getInt(c.getColumnIndex("moduleType")));
        return attachment;
    }
}
