/*
 * Message entity that crosses two formats: Gson fills it from server JSON using the
 * @SerializedName keys, and @Column ties most fields to local storage columns. buildOperation
 * copies those column fields into a ContentProviderOperation builder, so the column names in
 * @Column and in withValue must stay in step. The image file IDs reach storage only as one joined
 * string built from imageMetadata.
 */
package com.wellavel.ehub.entity;

import android.content.ContentProviderOperation;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.google.gson.annotations.SerializedName;
import com.wellavel.ehub.util.ToolKit;

import java.util.ArrayList;
import java.util.List;

import org.chalup.microorm.annotations.Column;

public class Message extends BaseEntity {

    @Column(value = "createdBy")
    @SerializedName(value = "CreatedBy")
    private String createdBy;
    @Column(value = "createdDate")
    @SerializedName(value = "DateCreated")
    private String createdDate;
    @SerializedName(value = "ImageFileIDs")
    private ArrayList<ImageMetadata> imageMetadata;
    @SerializedName(value = "Images")
    private ArrayList<String> images;
    @Column(value = "messageBody")
    @SerializedName(value = "Body")
    private String messageBody;
    @Column(value = "messageHasAttachments")
    @SerializedName(value = "HasAttachments")
    private boolean messageHasAttachments;
    @Column(value = "messageID")
    @SerializedName(value = "ID")
    private String messageID;
    @Column(value = "messageTitle")
    @SerializedName(value = "Title")
    private String messageTitle;
    @Column(value = "messageViewed")
    @SerializedName(value = "HasViewed")
    private boolean messageViewed;

    /**
     * Converts each ImageMetadata to its file ID and then to a String, collects them in order, and
     * joins them with ToolKit.AddDelimiter using ", " as separator. For example, entries with file
     * IDs 4 and 9 give the list ["4", "9"] before joining. An empty or missing list gives an empty
     * list to join.
     */
    @Override
    public void buildOperation(ContentProviderOperation.Builder builder) {

        // Treats a missing ImageFileIDs list as an empty one.
        Stream<ImageMetadata> imageMetadataStream = Stream.of(imageMetadata != null
                ? imageMetadata : new ArrayList<ImageMetadata>());
        Stream<Integer> imageFileIDsStream = imageMetadataStream.map(ImageMetadata::getFileId);
        // Wrapping each value in a one-element stream and flattening it gives the same result as
        // mapping each ID through String.valueOf.
        Stream<String> imageFileIDStrings = imageFileIDsStream.flatMap(
                fileId -> Stream.of(new String[]{String.valueOf(fileId)}));

        List<String> imageFileIDs = imageFileIDStrings.collect(Collectors.toList());

        // Each key here matches a @Column value on the fields above; renaming one side alone would
        // break the round trip through storage.
        builder.
                withValue("messageID", messageID).
                withValue("createdDate", createdDate).
                withValue("createdBy", createdBy).
                withValue("messageTitle", messageTitle).
                withValue("messageBody", messageBody).
                withValue("messageViewed", messageViewed).
                withValue("messageHasAttachments", messageHasAttachments).
                withValue("images", ToolKit.AddDelimiter(imageFileIDs, ", "));
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    /**
     * The identifier is a one-element array holding messageID, so a null messageID gives an array
     * containing null.
     */
    @Override
    public String[] getIdentifier() {
        return new String[]{getMessageID()};
    }

    public ArrayList<ImageMetadata> getImageMetadata() {
        return imageMetadata;
    }

    public ArrayList<String> getImages() {
        return images;
    }

    public String getMessageBody() {
        return messageBody;
    }

    public boolean getMessageHasAttachments() {
        return messageHasAttachments;
    }

    public String getMessageID() {
        return messageID;
    }

    public boolean getMessageViewed() {
        return messageViewed;
    }

    public String getMesssageTitle() {
        return messageTitle;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public void setImageMetadata(ArrayList<ImageMetadata> imageMetadata) {
        this.imageMetadata = imageMetadata;
    }

    public void setImages(ArrayList<String> images) {
        this.images = images;
    }

    public void setMessageBody(String messageBody) {
        this.messageBody = messageBody;
    }

    public void setMessageHasAttachments(boolean messageHasAttachments) {
        this.messageHasAttachments = messageHasAttachments;
    }

    public void setMessageID(String messageID) {
        this.messageID = messageID;
    }

    public void setMessageViewed(boolean messageViewed) {
        this.messageViewed = messageViewed;
    }

    public void setMesssageTitle(String messageTitle) {
        this.messageTitle = messageTitle;
    }
}
