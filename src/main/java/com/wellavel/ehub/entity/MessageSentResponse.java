/*
 * Result of sending a message, holding the returned message ID and a success flag. Its builder
 * operation is empty and its identifier is an empty array, so nothing is stored from it.
 */
package com.wellavel.ehub.entity;

import android.content.ContentProviderOperation;

import com.google.gson.annotations.SerializedName;

public class MessageSentResponse extends BaseEntity {

    @SerializedName(value = "MsgID")
    private String messageId;
    /**
     * A primitive boolean, so a missing "Success" key reads as false.
     */
    @SerializedName(value = "Success")
    private boolean success;

    @Override
    public void buildOperation(ContentProviderOperation.Builder builder) {

    }

    @Override
    public String[] getIdentifier() {
        return new String[0];
    }

    public String getMessageId() {
        return messageId;
    }

    public boolean getSuccess() {
        return success;
    }
}
