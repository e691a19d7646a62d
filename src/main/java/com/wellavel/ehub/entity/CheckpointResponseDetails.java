/*
 * Describes one selectable detail of a checkpoint response method. Gson fills the id, description
 * and deficiency flag from JSON. checkpointId and responseMethodId are public fields that callers
 * assign before buildOperation writes all five values as columns. orderInServiceResponse is
 * derived data that is neither in the JSON nor written by buildOperation. CheckpointResponseMethod
 * uses it to turn details into ratings and to find the NA detail. The Parcel constructor and
 * writeToParcel share one field order.
 */
package com.wellavel.ehub.entity;

import android.content.ContentProviderOperation;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import org.chalup.microorm.annotations.Column;

public class CheckpointResponseDetails extends BaseEntity implements Parcelable {

    @SerializedName("ID")
    @Column("responseMethodDetailID")
    private int responseMethodDetailId;

    @SerializedName("Description")
    @Column("responseMethodDetailDesc")
    private String description;

    @SerializedName("IsDeficient")
    @Column("responseMethodIsDeficient")
    private boolean isDeficient;

    /**
     * Not in the JSON; responseMethodId also has a setter, while checkpointId can only be set
     * directly.
     */
    public int responseMethodId;
    public int checkpointId;

    //derived properties
    private int orderInServiceResponse;

    /**
     * Must read fields in the same order writeToParcel writes them.
     */
    protected CheckpointResponseDetails(Parcel in) {
        responseMethodDetailId = in.readInt();
        description = in.readString();
        isDeficient = in.readByte() != 0;
        responseMethodId = in.readInt();
        checkpointId = in.readInt();
        // The derived order survives parcelling, so ratings computed after the object is rebuilt
        // stay the same.
        orderInServiceResponse = in.readInt();
    }

    public static final Creator<CheckpointResponseDetails> CREATOR = new Creator<CheckpointResponseDetails>() {
        @Override
        public CheckpointResponseDetails createFromParcel(Parcel in) {
            return new CheckpointResponseDetails(in);
        }

        @Override
        public CheckpointResponseDetails[] newArray(int size) {
            return new CheckpointResponseDetails[size];
        }
    };

    public CheckpointResponseDetails() {
    }

    @Override
    public void buildOperation(ContentProviderOperation.Builder op) {
        // The JSON id lands in responseMethodDetailID. The two caller-set ids go to checkpointID
        // and responseMethodID.
        op.withValue("checkpointID", this.checkpointId)
                .withValue("responseMethodID", this.responseMethodId)
                .withValue("responseMethodDetailID", this.getResponseMethodDetailId())
                .withValue("responseMethodDetailDesc", this.getDescription())
                .withValue("responseMethodIsDeficient", this.isDeficient());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(responseMethodDetailId);
        dest.writeString(description);
        dest.writeByte((byte) (isDeficient ? 1 : 0));
        dest.writeInt(responseMethodId);
        dest.writeInt(checkpointId);
        dest.writeInt(orderInServiceResponse);
    }

    public String getDescription() {
        return description;
    }

    /**
     * Keyed by the response method detail id; for example, 12 gives {"12"}.
     */
    @Override
    public String[] getIdentifier() {
        return new String[]{String.valueOf(this.responseMethodDetailId)};
    }

    public int getOrderInServiceResponse() {
        return orderInServiceResponse;
    }

    public int getResponseMethodDetailId() {
        return responseMethodDetailId;
    }

    public int getResponseMethodId() {
        return responseMethodId;
    }

    public boolean isDeficient() {
        return isDeficient;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setIsDeficient(boolean isDeficient) {
        this.isDeficient = isDeficient;
    }


    public void setOrderInServiceResponse(int orderInServiceResponse) {
        this.orderInServiceResponse = orderInServiceResponse;
    }

    public void setResponseMethodDetailId(int responseMethodDetailId) {
        this.responseMethodDetailId = responseMethodDetailId;
    }

    public void setResponseMethodId(int responseMethodId) {
        this.responseMethodId = responseMethodId;
    }
}
