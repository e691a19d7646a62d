package com.wellavel.ehub.entity;

import android.content.ContentProviderOperation;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.wellavel.ehub.util.DeprecatedDateTrash.DateTimeFormat;
import com.wellavel.ehub.util.DeprecatedDateTrash.DateTimeHelper;

import java.util.Calendar;
import java.util.Date;

import org.chalup.microorm.annotations.Column;

/**
 * Represents a Pay check Batch ( a date range)
 */
public class EmployeePayCheckBatch extends BaseEntity implements Parcelable {
    @Column("payPeriodFrom")
    @SerializedName("PayPeriodFrom")
    private String payPeriodFrom;
    @Column("payPeriodTo")
    @SerializedName("PayPeriodTo")
    private String payPeriodTo;
    @Column("searchablePayPeriodFrom")
    @SerializedName("SearchablePayPeriodFrom")
    public String searchablePayPeriodFrom;
    @Column("searchablePayPeriodTo")
    @SerializedName("SearchablePayPeriodTo")
    public String searchablePayPeriodTo;

    /**
     * Default constructor
     */
    public EmployeePayCheckBatch() {

    }

    /**
     * Reads the four strings in exactly the order writeToParcel writes them. Reordering either
     * side silently swaps the dates.
     */
    protected EmployeePayCheckBatch(Parcel in) {
        setPayPeriodFrom(in.readString());
        setPayPeriodTo(in.readString());
        searchablePayPeriodFrom = in.readString();
        searchablePayPeriodTo = in.readString();
    }

    @Override
    public void buildOperation(ContentProviderOperation.Builder operationBuilder) {
        // The payPeriod columns store the date strings parsed into milliseconds. The searchable
        // columns store those same milliseconds formatted as DATE_LIST text. The searchable fields
        // held on this object are not used here; they are recomputed from the raw strings.
        operationBuilder.withValue("payPeriodFrom", DateTimeHelper.formatDateIntoMillis(payPeriodFrom))
                .withValue("searchablePayPeriodFrom", DateTimeFormat.get(DateTimeFormat.DATE_LIST, DateTimeHelper.formatDateIntoMillis(this.payPeriodFrom)))
                .withValue("payPeriodTo",DateTimeHelper.formatDateIntoMillis(payPeriodTo))
                .withValue("searchablePayPeriodTo",DateTimeFormat.get(DateTimeFormat.DATE_LIST, DateTimeHelper.formatDateIntoMillis(this.payPeriodTo)))
                .withValue("hashCode", getHashCode());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String[] getIdentifier() {
        // The identifier is the DATE_LIST-formatted start and end dates. Two batches covering the
        // same period therefore produce the same identifier.
        return new String[] {
                DateTimeFormat.get(DateTimeFormat.DATE_LIST, DateTimeHelper.formatDateIntoMillis(this.payPeriodFrom)),
                DateTimeFormat.get(DateTimeFormat.DATE_LIST,DateTimeHelper.formatDateIntoMillis(this.payPeriodTo))
        };
    }

    /**
     * Returns the string representation of the start date of the pay period
     * @return The string representation of the Start Date
     */
    public String getPayPeriodFrom() {
        return payPeriodFrom;
    }

    /**
     * Returns the date representation of the paycheck start date
     * If no data is stored, then we default to 2 weeks before the current date
     * @return The Date object representation of the paycheck start date
     */
    public Date getPayPeriodFromDate() {
        // With no start string, this returns fourteen days before now. For example, a call on the
        // 20th yields the 6th, giving a two-week window that ends where getPayPeriodToDate's
        // default does.
        if (payPeriodFrom == null) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(Calendar.getInstance().getTime());
            calendar.add(Calendar.DAY_OF_YEAR, -14);

            return calendar.getTime();
        }

        return new Date(DateTimeHelper.formatDateIntoMillis(this.getPayPeriodFrom()));
    }

    /**
     * Returns the string representation of the paycheck end date
     * @return The string representation of the paycheck end date
     */
    public String getPayPeriodTo() {
        return payPeriodTo;
    }

    /**
     * Returns the date representation of the paycheck end date
     * If no data is stored, then the current date is returned
     * @return The Date object representation of the paycheck end date
     */
    public Date getPayPeriodToDate() {
        // A null end string falls back to the current moment, not a stored value.
        if (payPeriodTo == null) {
            return Calendar.getInstance().getTime();
        }

        return new Date(DateTimeHelper.formatDateIntoMillis(this.getPayPeriodTo()));
    }

    /**
     * Sets the start date as a string
     * @param payPeriodFrom A representation of the Start date
     */
    public void setPayPeriodFrom(String payPeriodFrom) {
        this.payPeriodFrom = payPeriodFrom;
    }

    /**
     * Sets the end date as a string
     * @param payPeriodTo A representation of the end date
     */
    public void setPayPeriodTo(String payPeriodTo) {
        this.payPeriodTo = payPeriodTo;
    }

    /**
     * The write order must match the Parcel constructor's read order, field for field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(payPeriodFrom);
        dest.writeString(payPeriodTo);
        dest.writeString(searchablePayPeriodFrom);
        dest.writeString(searchablePayPeriodTo);
    }

    public static final Parcelable.Creator<EmployeePayCheckBatch> CREATOR = new Parcelable.Creator<EmployeePayCheckBatch>() {
        @Override
        public EmployeePayCheckBatch createFromParcel(Parcel in) {
            return new EmployeePayCheckBatch(in);
        }

        @Override
        public EmployeePayCheckBatch[] newArray(int size) {
            return new EmployeePayCheckBatch[size];
        }
    };
}
