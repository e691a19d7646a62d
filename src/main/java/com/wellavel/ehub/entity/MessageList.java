/*
 * Wrapper for the JSON "Messages" array; the getter returns the list exactly as Gson built it,
 * which is null when the key is missing.
 */
package com.wellavel.ehub.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MessageList {

    @SerializedName(value = "Messages")
    private List<Message> messageList;

    public List<Message> getMessageList() {
        return messageList;
    }
}
