/*
 * Carries eight public string fields that callers set directly rather than through accessors.
 */
package com.wellavel.ehub.entity;

import android.content.ContentProviderOperation;

public class Asset extends BaseEntity
{
    public String BarcodeId;
    public String Notes;
    public String Usage;
    public String CheckinJobNumber;
    public String JobNumber;
    public String WorkTicketNumber;
    public String Description;
    public String JobDescription;

    /**
     * Writes no column values and getIdentifier returns an empty key, yet BaseEntity's hash still
     * covers all eight fields.
     */
    @Override
    public void buildOperation(ContentProviderOperation.Builder builder)
    {

    }

    @Override
    public String[] getIdentifier()
    {
        return new String[0];
    }
}
