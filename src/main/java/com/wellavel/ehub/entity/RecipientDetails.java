/*
 * Describes one recipient of a message: Gson decodes it from the service, and BaseEntity's
 * operation builder writes it to a local table. The Column annotations map this class's fields to
 * that table's column names.
 */
package com.wellavel.ehub.entity;

import android.content.ContentProviderOperation;

import com.google.gson.annotations.SerializedName;

import org.chalup.microorm.annotations.Column;

/**
 * The entity class for Recipient Details
 */
public class RecipientDetails extends BaseEntity {
    @Column("recipientID") @SerializedName("ID") private int id;
    @Column("recipientFullName") @SerializedName("FullName") private String fullName;
    @Column("hasViewed") @SerializedName("HasViewed") private String messageViewed;
    /**
     * Has no JSON key or Column annotation, so it must be set through setMessageID before
     * getIdentifier or buildOperation, which both use it.
     */
    private String messageID;

    public String getFullName() {
        return fullName;
    }

    public int getId() {
        return id;
    }

    @Override
    public String[] getIdentifier() {
        // Identifies the row by message and recipient together; for example message "m1" and id 7
        // give ["m1", "7"].
        return new String[]{messageID, String.valueOf(getId())};
    }

    public String getMessageID() {
        return messageID;
    }

    public String getMessageViewed() {
        return messageViewed;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMessageID(String messageID) {
        this.messageID = messageID;
    }

    public void setMessageViewed(String messageViewed) {
        this.messageViewed = messageViewed;
    }

    @Override
    public void buildOperation(ContentProviderOperation.Builder builder) {
        builder.withValue("msgID", messageID)
                .withValue("recipientID", id)
                .withValue("recipientFullName", fullName)
                .withValue("hasViewed", messageViewed);
    }
}
