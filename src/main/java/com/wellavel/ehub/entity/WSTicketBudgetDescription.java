/*
 * Holds one budget description record that Gson fills from the JSON keys named in the annotations;
 * callers read the description, its ID and budget type through getters. buildOperation adds no
 * values and getIdentifier returns null, so this type carries data only.
 */
package com.wellavel.ehub.entity;

import android.content.ContentProviderOperation;

import com.google.gson.annotations.SerializedName;

public class WSTicketBudgetDescription extends BaseEntity
{

    @SerializedName("BillingItemNumber")
    private String billingItemNumber;

    @SerializedName("BudgetTypeDescription")
    private String budgetTypeDescription;

    /**
     * Boxed Integer fields stay null when their key is missing from the JSON, while the primitive
     * isActive defaults to false.
     */
    @SerializedName("BudgetTypeID")
    private Integer budgetTypeId;

    @SerializedName("Description")
    private String description;

    @SerializedName("GLNumber")
    private Integer glNumber;

    @SerializedName("HoursTypeID")
    private Integer hoursTypeId;

    @SerializedName("ID")
    private Integer id;

    @SerializedName("IsActive")
    private boolean isActive;

    @Override
    public void buildOperation(ContentProviderOperation.Builder builder)
    {

    }

    public String getBudgetTypeDescription()
    {

        return budgetTypeDescription;
    }

    public Integer getBudgetTypeId()
    {

        return budgetTypeId;
    }

    public String getDescription()
    {

        return description;
    }

    /**
     * Returns the record's own "ID" value, not the budget type ID.
     */
    public Integer getDescriptionId()
    {

        return id;
    }

    @Override
    public String[] getIdentifier()
    {

        return null;
    }
}
