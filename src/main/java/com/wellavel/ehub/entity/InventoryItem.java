/*
 * Represents one inventory line: item number and description, optional type, measure and warehouse
 * ids with their descriptions, and quantity, price and extension amounts. Gson fills it from JSON,
 * MicroOrm maps the same fields to columns, the parcel methods pass it between components, and
 * buildOperation writes it to a content provider. listId, which defaults to -1, is parceled and
 * copied but not stored, compared or hashed. Equality and hashing cover every other field, so two
 * lines with equal values count as the same item.
 */
package com.wellavel.ehub.entity;

import android.content.ContentProviderOperation;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import org.chalup.microorm.annotations.Column;

/*
* Class Name: InventoryItem
* Description: Class to build the Inventory Item entity.
* */
public class InventoryItem extends BaseEntity implements Parcelable
{
	public static final Creator<InventoryItem> CREATOR = new Creator<InventoryItem>()
	{
		@Override
		public InventoryItem createFromParcel(Parcel in)
		{
			return new InventoryItem(in);
		}

		@Override
		public InventoryItem[] newArray(int size)
		{
			return new InventoryItem[size];
		}
	};



	public InventoryItem()
	{

	}

	/**
	 * Reverses writeToParcel field by field. The nullable ids were written as -1 for null, so -1
	 * is turned back into null, which means a real id of -1 also returns as null.
	 */
	protected InventoryItem(Parcel in)
	{
		itemNumber = in.readString();
		itemDescription = in.readString();
		Integer itemTypeIdTemp = in.readInt();
		itemTypeId = (itemTypeIdTemp == -1 ? null : itemTypeIdTemp);
		itemTypeDescription = in.readString();
		Integer measureIdTemp = in.readInt();
		measureId = (measureIdTemp == -1 ? null : measureIdTemp);
		measureDescription = in.readString();
		Integer warehouseIdTemp = in.readInt();
		warehouseId = (warehouseIdTemp == -1 ? null : warehouseIdTemp);
		quantity = in.readDouble();
		price = in.readDouble();
		extension = in.readDouble();
		listId = in.readInt();
	}

	/**
	 * Copies every field including listId, so the copy equals the source and keeps the same
	 * listId.
	 */
	public InventoryItem(InventoryItem other)
	{
		itemNumber = other.getItemNumber();
		itemDescription = other.getItemDescription();
		itemTypeId = other.getItemTypeId();
		itemTypeDescription = other.getItemTypeDescription();
		measureId = other.getMeasureId();
		measureDescription = other.getMeasureDescription();
		warehouseId = other.getWarehouseId();
		quantity = other.getQuantity();
		price = other.getPrice();
		extension = other.getExtension();
		listId = other.listId;
	}

	// region [ Public Fields ]
	public int listId = -1;

	// endregion

	// region [ Public Methods ]
	@Override
	public void buildOperation(ContentProviderOperation.Builder b)
	{
		// Writes the ten persisted fields under their column keys, leaving out listId. A null id
		// is passed through as a null value rather than as -1, unlike in the parcel.
		b.withValue("itemNumber", itemNumber)
				.withValue("itemDescription", itemDescription)
				.withValue("itemTypeId", itemTypeId)
				.withValue("itemTypeDescription", itemTypeDescription)
				.withValue("measureId", measureId)
				.withValue("measureDescription", measureDescription)
				.withValue("warehouseId", warehouseId)
				.withValue("quantity", quantity)
				.withValue("price", price)
				.withValue("extension", extension);
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	public double getExtension()
	{
		return extension;
	}

	@Override
	public String[] getIdentifier()
	{
		// Identifies the row by item number alone, for example {"A-100"}.
		return new String[] { this.itemNumber };
	}

	public String getItemDescription()
	{
		return itemDescription;
	}

	public String getItemNumber()
	{
		return itemNumber;
	}

	public String getItemTypeDescription()
	{
		return itemTypeDescription;
	}

	public Integer getItemTypeId()
	{
		return itemTypeId;
	}

	public String getMeasureDescription()
	{
		return measureDescription;
	}

	public Integer getMeasureId()
	{
		return measureId;
	}

	public double getPrice()
	{
		return price;
	}

	public double getQuantity()
	{
		return quantity;
	}

	public Integer getWarehouseId()
	{
		return warehouseId;
	}

	public void setExtension(double extension)
	{
		this.extension = extension;
	}

	public void setItemDescription(String itemDescription)
	{
		this.itemDescription = itemDescription;
	}

	public void setItemNumber(String itemNumber)
	{
		this.itemNumber = itemNumber;
	}

	public void setItemTypeDescription(String itemTypeDescription)
	{
		this.itemTypeDescription = itemTypeDescription;
	}

	public void setItemTypeId(Integer itemTypeId)
	{
		this.itemTypeId = itemTypeId;
	}

	public void setMeasureDescription(String measureDescription)
	{
		this.measureDescription = measureDescription;
	}

	public void setMeasureId(Integer measureId)
	{
		this.measureId = measureId;
	}

	public void setPrice(double price)
	{
		this.price = price;
	}

	public void setQuantity(double quantity)
	{
		this.quantity = quantity;
	}

	public void setWarehouseId(Integer warehouseId)
	{
		this.warehouseId = warehouseId;
	}

	/**
	 * Compares the three amounts with Double.compare, which counts NaN equal to NaN but 0.0
	 * different from -0.0. It then compares each string and id with null-aware equality, and
	 * ignores listId.
	 */
	@Override
	public boolean equals(Object o)
	{
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		InventoryItem item = (InventoryItem) o;

		if (Double.compare(item.price, price) != 0) return false;
		if (Double.compare(item.quantity, quantity) != 0) return false;
		if (Double.compare(item.extension, extension) != 0) return false;
		if (itemNumber != null ? !itemNumber.equals(item.itemNumber) : item.itemNumber != null) return false;
		if (itemDescription != null ? !itemDescription.equals(item.itemDescription) : item.itemDescription != null)
			return false;
		if (itemTypeId != null ? !itemTypeId.equals(item.itemTypeId) : item.itemTypeId != null) return false;
		if (itemTypeDescription != null ? !itemTypeDescription.equals(item.itemTypeDescription) : item.itemTypeDescription != null)
			return false;
		if (measureId != null ? !measureId.equals(item.measureId) : item.measureId != null) return false;
		if (measureDescription != null ? !measureDescription.equals(item.measureDescription) : item.measureDescription != null)
			return false;
		return !(warehouseId != null ? !warehouseId.equals(item.warehouseId) : item.warehouseId != null);
	}

	/**
	 * Combines the same fields as equals with the usual multiply-by-31 scheme, so equal items hash
	 * alike. Each double is folded by XOR of the high and low halves of its bit pattern, which
	 * matches Double.hashCode.
	 */
	@Override
	public int hashCode()
	{
		int result;
		long temp;
		result = (itemNumber != null ? itemNumber.hashCode() : 0);
		result = 31 * result + (itemDescription != null ? itemDescription.hashCode() : 0);
		result = 31 * result + (itemTypeId != null ? itemTypeId.hashCode() : 0);
		result = 31 * result + (itemTypeDescription != null ? itemTypeDescription.hashCode() : 0);
		result = 31 * result + (measureId != null ? measureId.hashCode() : 0);
		result = 31 * result + (measureDescription != null ? measureDescription.hashCode() : 0);
		result = 31 * result + (warehouseId != null ? warehouseId.hashCode() : 0);
		temp = Double.doubleToLongBits(price);
		result = 31 * result + (int) (temp ^ (temp >>> 32));
		temp = Double.doubleToLongBits(quantity);
		result = 31 * result + (int) (temp ^ (temp >>> 32));
		temp = Double.doubleToLongBits(extension);
		result = 31 * result + (int) (temp ^ (temp >>> 32));
		return result;
	}

	/**
	 * Writes fields in the order the Parcel constructor reads them. Null ids become -1, and a null
	 * measureDescription is written as an empty string, so it reads back as "" rather than null.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(itemNumber);
		dest.writeString(itemDescription);
		dest.writeInt(itemTypeId == null ? -1 : itemTypeId);
		dest.writeString(itemTypeDescription);
		dest.writeInt(measureId == null ? -1 : measureId);
		dest.writeString(measureDescription == null ? "" : measureDescription);
		dest.writeInt(warehouseId == null ? -1 : warehouseId);
		dest.writeDouble(quantity);
		dest.writeDouble(price);
		dest.writeDouble(extension);
		dest.writeInt(listId);
	}
	// endregion

	// region [ Protected Fields ]
	@SerializedName("Extension")
	@Column("extension")
	protected double extension;

	@SerializedName("ItemDescription")
	@Column("itemDescription")
	protected String itemDescription;

	@SerializedName("ItemNumber") @Column("itemNumber")
	protected String itemNumber;

	@SerializedName("ItemTypeDescription") @Column("itemTypeDescription")
	protected String itemTypeDescription;

	@SerializedName("ItemTypeID") @Column("itemTypeId")
	protected Integer itemTypeId;

	@SerializedName("MeasureDescription") @Column("measureDescription")
	protected String measureDescription;

	@SerializedName("MeasureID") @Column("measureId")
	protected Integer measureId;

	@SerializedName("Price") @Column("price")
	protected double price;

	@SerializedName("Quantity") @Column("quantity")
	protected double quantity;

	@SerializedName("WarehouseID") @Column("warehouseId")
	protected Integer warehouseId;
	// endregion
}
