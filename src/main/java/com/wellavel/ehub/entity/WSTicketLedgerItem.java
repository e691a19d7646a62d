/*
 * Holds one ledger line of a work ticket: Gson fills most fields from the JSON keys in the
 * annotations, and buildOperation copies every getter result into the matching content provider
 * column. The ticket number and module type have no JSON key, so the caller must set them through
 * their setters before the row is built, or both are written as 0. The invoice description is
 * filtered on read, so the column gets null instead of a string ToolKit.isValidStringCheck
 * rejects. getIdentifier keys the row by the ledger ID.
 */
package com.wellavel.ehub.entity;

import android.content.ContentProviderOperation;

import com.google.gson.annotations.SerializedName;
import com.wellavel.ehub.util.ToolKit;

public class WSTicketLedgerItem extends BaseEntity
{

    @SerializedName("BudgetDescription")
    private String mBudgetDescription;

    @SerializedName("BudgetDescriptionID")
    private Integer mBudgetDescriptionId;

    @SerializedName("BudgetTypeDescription")
    private String mBudgetTypeDescription;

    @SerializedName("BudgetTypeID")
    private Integer mBudgetTypeId;

    /**
     * The JSON key UpdateToJobBudgets lands here and is exposed as canUpdateToJobBudgets, and is
     * written under the updateToJobBudgets column.
     */
    @SerializedName("UpdateToJobBudgets")
    private boolean mCanUpdateToJobBudgets;

    @SerializedName("DateAdded")
    private String mDateAdded;

    @SerializedName("DateChanged")
    private String mDateChanged;

    /**
     * Extension, Price, Quantity and the tax rate are boxed Floats, so a missing key leaves null
     * instead of 0.
     */
    @SerializedName("Extension")
    private Float mExtension;

    @SerializedName("InvoiceDescription")
    private String mInvoiceDescription;

    @SerializedName("InvoiceDetailID")
    private Integer mInvoiceDetailId;

    @SerializedName("IsBillable")
    private boolean mIsBillable;

    @SerializedName("IsBudget")
    private boolean mIsBudget;

    @SerializedName("IsDetail")
    private boolean mIsDetail;

    @SerializedName("LedgerID")
    private Integer mLedgerId;

    @SerializedName("Measure")
    private String mMeasure;

    private int mModuleType;

    @SerializedName("MultiDayID")
    private Integer mMultiDayId;

    @SerializedName("Price")
    private Float mPrice;

    @SerializedName("PrintOrder")
    private Integer mPrintOrder;

    @SerializedName("Quantity")
    private Float mQuantity;

    @SerializedName("RecurringInvoiceDetailID")
    private Integer mRecurringInvoiceDetailId;

    /**
     * A primitive int, unlike the boxed ID fields, so a missing RelatedScheduleID key gives 0
     * rather than null.
     */
    @SerializedName("RelatedScheduleID")
    private int mRelatedScheduleID;

    @SerializedName("SourceID")
    private Integer mSourceId;

    @SerializedName("SourceValue")
    private Integer mSourceValue;

    @SerializedName("TaxInsuranceRate")
    private Float mTaxInsRate;

    @SerializedName("UserAdded")
    private String mUserAdded;

    @SerializedName("UserChanged")
    private String mUserChanged;

    private int mWorkTicketNumber;

    @Override
    public void buildOperation(ContentProviderOperation.Builder builder) {

        // Every value is the plain getter result except invoiceDescription, which passes through
        // the validity filter; boxed fields go in unchanged, including null. The order of the
        // calls does not matter, since each key names its own column.
        builder.withValue("ticketNumber", getWorkTicketNumber())
                .withValue("moduleType", getModuleType())
                .withValue("ledgerId", getLedgerId())
                .withValue("relatedScheduleId", getRelatedScheduleId())
                .withValue("isDetail", isDetail())
                .withValue("isBudget", isBudget())
                .withValue("isBillable", isBillable())
                .withValue("updateToJobBudgets",
                        canUpdateToJobBudgets())
                .withValue("budgetDescriptionId", getBudgetDescriptionId())
                .withValue("budgetDescription", getBudgetDescription())
                .withValue("budgetTypeId", getBudgetTypeId())
                .withValue("budgetTypeDescription",
                        getBudgetTypeDescription())
                .withValue("invoiceDescription", getInvoiceDescription())
                .withValue("quantity", getQuantity())
                .withValue("price", getPrice())
                .withValue("measure", getMeasure())
                .withValue("extension", getExtension())
                .withValue("taxInsuranceRate", getTaxInsRate())
                .withValue("invoiceDetailId", getInvoiceDetailId())
                .withValue("recurringInvoiceDetailId", getRecurringInvoceDetailId())
                .withValue("sourceId", getSourceId())
                .withValue("sourceValue", getSourceValue())
                .withValue("printOrder", getPrintOrder())
                .withValue("dateAdded", getDateAdded())
                .withValue("dateChanged", getDateChanged())
                .withValue("userAdded", getUserAdded())
                .withValue("userChanged", getUserChanged())
                .withValue("multiDayId", getMultiDayId());
    }

    public boolean canUpdateToJobBudgets() {

        return mCanUpdateToJobBudgets;
    }

    public String getBudgetDescription() {

        return mBudgetDescription;
    }

    public Integer getBudgetDescriptionId() {

        return mBudgetDescriptionId;
    }

    public String getBudgetTypeDescription() {

        return mBudgetTypeDescription;
    }

    public Integer getBudgetTypeId() {

        return mBudgetTypeId;
    }

    public String getDateAdded() {

        return mDateAdded;
    }

    public String getDateChanged() {

        return mDateChanged;
    }

    public Float getExtension() {

        return mExtension;
    }

    @Override
    public String[] getIdentifier() {

        // Uses the ledger ID as text, for example {"17"} for ledger 17; since String.valueOf
        // receives an Integer object, a null ID yields {"null"}.
        return new String[]{String.valueOf(getLedgerId())};
    }

    public String getInvoiceDescription() {

        // The check happens only here; setInvoiceDescription stores the raw value, so the field
        // itself may still hold a string this getter hides.
        return ToolKit.isValidStringCheck(mInvoiceDescription) ? mInvoiceDescription : null;
    }

    public Integer getInvoiceDetailId() {

        return mInvoiceDetailId;
    }

    public Integer getLedgerId() {

        return mLedgerId;
    }

    public String getMeasure() {

        return mMeasure;
    }

    public int getModuleType() {

        return mModuleType;
    }

    public Integer getMultiDayId() {

        return mMultiDayId;
    }

    public Float getPrice() {

        return mPrice;
    }

    public Integer getPrintOrder() {

        return mPrintOrder;
    }

    public Float getQuantity() {

        return mQuantity;
    }

    public Integer getRecurringInvoceDetailId() {

        return mRecurringInvoiceDetailId;
    }

    public int getRelatedScheduleId() {

        return mRelatedScheduleID;
    }

    public Integer getSourceId() {

        return mSourceId;
    }

    public Integer getSourceValue() {

        return mSourceValue;
    }

    public Float getTaxInsRate() {

        return mTaxInsRate;
    }

    public String getUserAdded() {

        return mUserAdded;
    }

    public String getUserChanged() {

        return mUserChanged;
    }

    public int getWorkTicketNumber() {

        return mWorkTicketNumber;
    }

    public boolean isBillable() {

        return mIsBillable;
    }

    public boolean isBudget() {

        return mIsBudget;
    }

    public boolean isDetail() {

        return mIsDetail;
    }

    public void setBudgetDescription(String budgetDescription) {

        mBudgetDescription = budgetDescription;
    }

    public void setBudgetDescriptionId(Integer budgetDescriptionId) {

        mBudgetDescriptionId = budgetDescriptionId;
    }

    public void setBudgetTypeDescription(String budgetTypeDescription) {

        mBudgetTypeDescription = budgetTypeDescription;
    }

    public void setBudgetTypeId(Integer budgetTypeId) {

        mBudgetTypeId = budgetTypeId;
    }

    public void setCanUpdateToJobBudgets(boolean canUpdateToJobBudgets) {

        mCanUpdateToJobBudgets = canUpdateToJobBudgets;
    }

    public void setDateAdded(String dateAdded) {

        mDateAdded = dateAdded;
    }

    public void setDateChanged(String dateChanged) {

        mDateChanged = dateChanged;
    }

    public void setExtension(Float extension) {

        mExtension = extension;
    }

    public void setInvoiceDescription(String invoiceDescription) {

        mInvoiceDescription = invoiceDescription;
    }

    public void setInvoiceDetailId(Integer invoiceDetailId) {

        mInvoiceDetailId = invoiceDetailId;
    }

    public void setIsBillable(boolean isBillable) {

        mIsBillable = isBillable;
    }

    public void setIsBudget(boolean isBudget) {

        mIsBudget = isBudget;
    }

    public void setIsDetail(boolean isDetail) {

        mIsDetail = isDetail;
    }

    public void setLedgerId(Integer ledgerId) {

        mLedgerId = ledgerId;
    }

    public void setMeasure(String measure) {

        mMeasure = measure;
    }

    public void setModuleType(int moduleType) {

        mModuleType = moduleType;
    }

    public void setMultiDayId(Integer multiDayId) {

        mMultiDayId = multiDayId;
    }

    public void setPrice(Float price) {

        mPrice = price;
    }

    public void setPrintOrder(Integer printOrder) {

        mPrintOrder = printOrder;
    }

    public void setQuantity(Float quantity) {

        mQuantity = quantity;
    }

    public void setRecurringInvoceDetailId(Integer recurringInvoceDetailId) {

        mRecurringInvoiceDetailId = recurringInvoceDetailId;
    }

    public void setRelatedScheduleID(int id) {

        mRelatedScheduleID = id;
    }

    public void setSourceId(Integer sourceId) {

        mSourceId = sourceId;
    }

    public void setSourceValue(Integer sourceValue) {

        mSourceValue = sourceValue;
    }

    public void setTaxInsRate(Float taxInsRate) {

        mTaxInsRate = taxInsRate;
    }

    public void setUserAdded(String userAdded) {

        mUserAdded = userAdded;
    }

    public void setUserChanged(String userChanged) {

        mUserChanged = userChanged;
    }

    /**
     * The only way to set the ticket number, which buildOperation writes as ticketNumber.
     */
    public void setWorkTicketNumber(int workTicketNumber) {

        mWorkTicketNumber = workTicketNumber;
    }
}
