/*
 * Models a warehouse record with its description, an active flag and a default flag. Gson fills it
 * from JSON and microorm fills it from cursor columns. buildOperation writes those same columns
 * for a content-provider insert or update, and getIdentifier keys the row by id. Unlike
 * InventoryType, it is also Parcelable, so a warehouse can be passed between Android components.
 */
package com.wellavel.ehub.entity;

import android.content.ContentProviderOperation;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import org.chalup.microorm.annotations.Column;

public class InventoryWarehouse extends BaseEntity implements Parcelable {

    public static final Creator<InventoryWarehouse> CREATOR = new Creator<InventoryWarehouse>() {
        @Override
        public InventoryWarehouse createFromParcel(Parcel in) {
            return new InventoryWarehouse(in);
        }

        @Override
        public InventoryWarehouse[] newArray(int size) {
            return new InventoryWarehouse[size];
        }
    };
    /**
     * The JSON IsDefault key and the isDefaultWarehouse column both feed this field, which is
     * exposed through isDefault and setDefault.
     */
    @SerializedName("IsDefault")
    @Column("isDefaultWarehouse")
    private boolean isDefaultWarehouse;
    @SerializedName("Active")
    @Column("active")
    private boolean active;
    @SerializedName("Description")
    @Column("warehouseDescription")
    private String description;
    @SerializedName("ID")
    @Column("warehouseID")
    private int id;

    public InventoryWarehouse() {
    }

    /**
     * The read order is id, description, active, then default, which is not the declaration order;
     * writeToParcel uses the same sequence. Booleans travel as bytes, and any nonzero byte reads
     * as true.
     */
    protected InventoryWarehouse(Parcel in) {
        id = in.readInt();
        description = in.readString();
        active = in.readByte() != 0;
        isDefaultWarehouse = in.readByte() != 0;
    }

    @Override
    public void buildOperation(ContentProviderOperation.Builder builder) {
        builder.withValue("warehouseID", id)
                .withValue("warehouseDescription", description)
                .withValue("active", active)
                .withValue("isDefaultWarehouse", isDefaultWarehouse);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getDescription() {
        return description;
    }

    public int getId() {
        return id;
    }

    @Override
    public String[] getIdentifier() {
        return new String[]{String.valueOf(id)};
    }

    public boolean isActive() {
        return active;
    }

    public boolean isDefault() {
        return isDefaultWarehouse;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setDefault(boolean aDefault) {
        isDefaultWarehouse = aDefault;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setId(int id) {
        this.id = id;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(description);
        // Each boolean becomes byte 1 or 0, which the != 0 test in the constructor turns back into
        // true or false.
        dest.writeByte((byte) (active ? 1 : 0));
        dest.writeByte((byte) (isDefaultWarehouse ? 1 : 0));
    }
}
