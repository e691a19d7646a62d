/*
 * Carries one invoice summary: its amounts, due status, attachment counts and job. Gson parses it
 * from JSON, buildOperation saves it, and it travels between Android components as a Parcel. The
 * fields have no @Column mapping, so the column names exist only in buildOperation, which also
 * rewrites the date through DateTimeUtils before storage. getIdentifier keys rows by invoice
 * number, and the Parcel constructor and writeToParcel must agree on field order.
 */
package com.wellavel.ehub.entity;

import android.content.ContentProviderOperation;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.wellavel.ehub.util.DeprecatedDateTrash.DateTimeUtils;

public class Invoice extends BaseEntity implements Parcelable {

    /**
     * Lets Android rebuild invoices from a Parcel through the public Parcel constructor; newArray
     * returns an array of nulls for the framework to fill.
     */
    public static final Parcelable.Creator<Invoice> CREATOR = new Parcelable.Creator<Invoice>() {
        @Override
        public Invoice createFromParcel(Parcel source) {
            return new Invoice(source);
        }

        @Override
        public Invoice[] newArray(int size) {
            return new Invoice[size];
        }
    };
    @SerializedName("InvoiceNumber")
    private int number;
    @SerializedName("InvoiceDate")
    private String date;
    @SerializedName("InvoiceAmount")
    private double amount;
    @SerializedName("DaysPastDue")
    private int daysPastDue;
    /**
     * This flag and the separate NumberOtherAttachments count are both copied unchanged into
     * storage.
     */
    @SerializedName("HasInvoiceAttachment")
    private boolean hasInvoiceAttachment;
    @SerializedName("NumberOtherAttachments")
    private int numberOfOtherAttachments;
    @SerializedName("AmountLeft")
    private double amountLeft;
    @SerializedName("JobNumber")
    private String jobNumber;
    /**
     * The JSON JobName value lands in jobDescription and is stored under the jobDescription
     * column.
     */
    @SerializedName("JobName")
    private String jobDescription;
    @SerializedName("InvoicePdfId")
    private int invoicePdfId;

    public Invoice() {
    }

    /**
     * Reads in the same order writeToParcel writes: int, String, double, int, byte, int, double,
     * String, String, int. Any mismatch corrupts every field after it.
     */
    public Invoice(Parcel src) {
        number = src.readInt();
        date = src.readString();
        amount = src.readDouble();
        daysPastDue = src.readInt();
        hasInvoiceAttachment = src.readByte() != 0;
        numberOfOtherAttachments = src.readInt();
        amountLeft = src.readDouble();
        jobNumber = src.readString();
        jobDescription = src.readString();
        invoicePdfId = src.readInt();
    }

    @Override
    public void buildOperation(ContentProviderOperation.Builder builder) {
        // Column names are literals here because the fields carry no @Column annotations. The date
        // is passed through formatDateForSQLiteSorting, so the stored text follows that method's
        // format rather than the raw JSON string that getDate returns.
        builder.withValue("amount", getAmount())
                .withValue("amountLeft", getAmountLeft())
                .withValue("date", DateTimeUtils.formatDateForSQLiteSorting(getDate()))
                .withValue("daysPastDue", getDaysPastDue())
                .withValue("hasInvoiceAttachment", hasInvoiceAttachment())
                .withValue("jobDescription", getJobDescription())
                .withValue("jobNumber", getJobNumber())
                .withValue("number", getNumber())
                .withValue("numberOfOtherAttachments", getNumberOfOtherAttachments())
                .withValue("invoicePdfId", getInvoicePdfId());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public double getAmount() {
        return amount;
    }

    public double getAmountLeft() {
        return amountLeft;
    }

    public String getDate() {
        return date;
    }

    public int getDaysPastDue() {
        return daysPastDue;
    }

    @Override
    public String[] getIdentifier() {
        // The row key is the invoice number as text, so 10234 gives {"10234"}.
        return new String[]{String.valueOf(number)};
    }

    public int getInvoicePdfId() {
        return invoicePdfId;
    }

    public String getJobDescription() {
        return jobDescription;
    }

    public String getJobNumber() {
        return jobNumber;
    }

    public int getNumber() {
        return number;
    }

    public int getNumberOfOtherAttachments() {
        return numberOfOtherAttachments;
    }

    public boolean hasInvoiceAttachment() {
        return hasInvoiceAttachment;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setAmountLeft(double amountLeft) {
        this.amountLeft = amountLeft;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDaysPastDue(int daysPastDue) {
        this.daysPastDue = daysPastDue;
    }

    public void setHasInvoiceAttachment(boolean hasInvoiceAttachment) {
        this.hasInvoiceAttachment = hasInvoiceAttachment;
    }

    public void setInvoicePdfId(int invoicePdfId) {
        this.invoicePdfId = invoicePdfId;
    }

    public void setJobDescription(String jobDescription) {
        this.jobDescription = jobDescription;
    }

    public void setJobNumber(String jobNumber) {
        this.jobNumber = jobNumber;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public void setNumberOfOtherAttachments(int numberOfOtherAttachments) {
        this.numberOfOtherAttachments = numberOfOtherAttachments;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(number);
        dest.writeString(date);
        dest.writeDouble(amount);
        dest.writeInt(daysPastDue);
        // The boolean is written as byte 1 or 0 and read back with a != 0 test.
        dest.writeByte(hasInvoiceAttachment ? (byte) 1 : (byte) 0);
        dest.writeInt(numberOfOtherAttachments);
        dest.writeDouble(amountLeft);
        dest.writeString(jobNumber);
        dest.writeString(jobDescription);
        dest.writeInt(invoicePdfId);
    }
}
