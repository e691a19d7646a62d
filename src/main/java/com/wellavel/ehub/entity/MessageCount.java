/*
 * Wraps a single count read from the JSON key "count". Its builder operation writes nothing and
 * its identifier is empty, so it is used only as a parsed value.
 */
package com.wellavel.ehub.entity;

import android.content.ContentProviderOperation;

import com.google.gson.annotations.SerializedName;

public class MessageCount extends BaseEntity {

    /**
     * A primitive int, so it reads as 0 when "count" is absent.
     */
    @SerializedName(value = "count")
    private int messageCount;

    @Override
    public void buildOperation(ContentProviderOperation.Builder builder)
    {

    }

    @Override
    public String[] getIdentifier()
    {
        return new String[0];
    }

    public int getMessageCount() {
        return messageCount;
    }
}
