/*
 * Decoded by Gson from a JSON object whose msgID and Recipients keys fill these fields; there are
 * no setters, so nothing else writes them.
 */
package com.wellavel.ehub.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Recipient {
    @SerializedName("msgID") private String messageID;
    @SerializedName("Recipients") private List<RecipientDetails> recipientsList;

    public String getMessageID() {
        return messageID;
    }

    public List<RecipientDetails> getRecipientsList() {
        return recipientsList;
    }
}
