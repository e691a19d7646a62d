/*
 * Billing line kept as plain fields set through setters, with two derived values. The extension is
 * the bill rate times the quantity, and the work date is converted to milliseconds through
 * DateTimeHelper. Both are computed on each call, so they follow later setter changes.
 */
package com.wellavel.ehub.entity;

import com.wellavel.ehub.util.DeprecatedDateTrash.DateTimeHelper;

public class OtherBilling {

    public int getBatchID()
    {
        return batchID;
    }

    public double getBillRate()
    {
        return billRate;
    }

    /**
     * Not stored; for billRate 12.5 and quantity 8 it returns 100.0. Double arithmetic can give
     * values like 0.30000000000000004 for some inputs, so round for display.
     */
    public double getExtension()
    {
        return billRate * quantity;
    }

    public String getInvoiceDescription()
    {
        return invoiceDescription;
    }

    public int getInvoiceDetailID()
    {
        return invoiceDetailID;
    }

    public int getInvoiceGroupId()
    {
        return invoiceGroupId;
    }

    public String getJobNumber()
    {
        return jobNumber;
    }

    /**
     * getMeasure and setMeasure read and write the unitOfMeasure field.
     */
    public String getMeasure()
    {
        return unitOfMeasure;
    }

    public String getPoReference()
    {
        return poReference;
    }

    public double getQuantity()
    {
        return quantity;
    }

    public String getWorkDate() {
        return workDate;
    }

    /**
     * Parses the stored workDate string through DateTimeHelper.formatDateIntoMillis on every call,
     * so a later setWorkDate changes the result.
     */
    public long getWorkDateAsMillis() { return DateTimeHelper.formatDateIntoMillis(workDate); }

    public void setBatchID(int batchID)
    {
        this.batchID = batchID;
    }

    public void setBillRate(double billRate)
    {
        this.billRate = billRate;
    }

    public void setInvoiceDescription(String invoiceDescription)
    {
        this.invoiceDescription = invoiceDescription;
    }

    public void setInvoiceDetailID(int invoiceDetailID)
    {
        this.invoiceDetailID = invoiceDetailID;
    }

    public void setInvoiceGroupId(int invoiceGroupId)
    {
        this.invoiceGroupId = invoiceGroupId;
    }

    public void setJobNumber(String jobNumber)
    {
        this.jobNumber = jobNumber;
    }

    public void setMeasure(String unitOfMeasure)
    {
        this.unitOfMeasure = unitOfMeasure;
    }

    public void setPoReference(String poReference)
    {
        this.poReference = poReference;
    }

    public void setQuantity(double quantity)
    {
        this.quantity = quantity;
    }

    public void setWorkDate(String workDate)
    {
        this.workDate = workDate;
    }


    private int batchID;
    private double billRate;
    private double quantity;
    private String invoiceDescription;
    private String unitOfMeasure;
    private String jobNumber;
    private String poReference;
    private String workDate;
    private int invoiceDetailID;
    private int invoiceGroupId;
}
