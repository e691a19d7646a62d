/*
 * Describes one file attached to an invoice, read from JSON by Gson and written into storage by
 * buildOperation, with rows keyed by the attachment Id. It carries the invoice number, which is
 * the same value Invoice.getIdentifier uses as its key.
 */
package com.wellavel.ehub.entity;

import android.content.ContentProviderOperation;

import com.google.gson.annotations.SerializedName;

public class InvoiceAttachment extends BaseEntity {

    @SerializedName("Id")
    private int attachmentId;
    @SerializedName("ConvertedFileSizeString")
    private String convertedFileSize;
    @SerializedName("FileLastModified")
    private String fileLastModified;
    @SerializedName("FileName")
    private String fileName;
    @SerializedName("InvoiceNumber")
    private int invoiceNumber;

    private int moduleType;

    /**
     * Every row written here carries moduleType 1, independent of the moduleType field, so
     * setModuleType only changes what getModuleType returns in memory.
     */
    @Override
    public void buildOperation(ContentProviderOperation.Builder builder) {
        builder.withValue("fileName", getFileName())
                .withValue("invoiceNumber", getInvoiceNumber())
                .withValue("attachmentId", getAttachmentId())
                .withValue("convertedFileSize", getConvertedFileSize())
                .withValue("fileLastModified", getFileLastModified())
                .withValue("moduleType", 1);
    }

    public int getAttachmentId() {
        return attachmentId;
    }

    public String getConvertedFileSize() {
        return convertedFileSize;
    }

    public String getFileLastModified() {
        return fileLastModified;
    }

    public String getFileName() {
        return fileName;
    }

    @Override
    public String[] getIdentifier() {
        // The attachment Id, not the invoice number, identifies the row, so several attachments of
        // one invoice stay distinct.
        return new String[]{String.valueOf(attachmentId)};
    }

    public int getInvoiceNumber() {
        return invoiceNumber;
    }

    public int getModuleType() {
        return moduleType;
    }

    public void setAttachmentId(int attachmentId) {
        this.attachmentId = attachmentId;
    }

    public void setConvertedFileSize(String convertedFileSize) {
        this.convertedFileSize = convertedFileSize;
    }

    public void setFileLastModified(String fileLastModified) {
        this.fileLastModified = fileLastModified;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setInvoiceNumber(int invoiceNumber) {
        this.invoiceNumber = invoiceNumber;
    }

    public void setModuleType(int moduleType) {
        this.moduleType = moduleType;
    }
}
