/*
 * Links a stored image file to the module item it belongs to and tracks whether it is marked for
 * upload. The same fields travel three ways. Gson fills fileId and dateAdded from JSON, and
 * MicroOrm Column annotations map every field to a database column. The parcel methods and
 * buildOperation copy the fields to other components and to a content provider.
 */
package com.wellavel.ehub.entity;

import android.content.ContentProviderOperation;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import org.chalup.microorm.annotations.Column;

public class ImageMetadata extends BaseEntity implements Parcelable
{
	public static final Creator<ImageMetadata> CREATOR = new Creator<ImageMetadata>()
	{
		@Override
		public ImageMetadata createFromParcel(Parcel in)
		{
			return new ImageMetadata(in);
		}

		@Override
		public ImageMetadata[] newArray(int size)
		{
			return new ImageMetadata[size];
		}
	};
	@SerializedName("FileID")
	@Column("fileId")
	private int fileId;
	@SerializedName("DateAdded")
	@Column("dateAdded")
	private String dateAdded;
	/**
	 * moduleItemId and the fields after it have no SerializedName, so Gson reads them under the
	 * field names themselves.
	 */
	@Column("moduleItemId")
	private int moduleItemId;
	@Column("moduleType")
	private int moduleType;
	/**
	 * Starts false, so a new or JSON-built instance is not marked for upload until
	 * setMarkedForUpload is called.
	 */
	@Column("markedForUpload")
	private boolean markedForUpload = false;
	@Column("moduleItemIdString")
	private String moduleItemIdString;

	public ImageMetadata() {
	}

	/**
	 * Reads fields in the exact order writeToParcel writes them. The upload flag comes back from a
	 * single byte, where nonzero means true.
	 */
	protected ImageMetadata(Parcel in)
	{
		fileId = in.readInt();
		dateAdded = in.readString();
		moduleItemId = in.readInt();
		moduleType = in.readInt();
		markedForUpload = in.readByte() != 0;
		moduleItemIdString = in.readString();
	}

	@Override
	public void buildOperation(ContentProviderOperation.Builder b)
	{
		// Writes every persisted field plus a hashCode value taken from the inherited getHashCode.
		b.withValue("moduleType", moduleType)
				.withValue("moduleItemId", moduleItemId)
				.withValue("fileId", fileId)
				.withValue("dateAdded", dateAdded)
				.withValue("markedForUpload", markedForUpload)
				.withValue("moduleItemIdString", moduleItemIdString)
				.withValue("hashCode", getHashCode());
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	public String getDateAdded()
	{
		return dateAdded;
	}

	public void setDateAdded(String dateAdded)
	{
		this.dateAdded = dateAdded;
	}

	public int getFileId()
	{
		return fileId;
	}

	public void setFileId(int fileId)
	{
		this.fileId = fileId;
	}

	/**
	 * Identifies the record by fileId alone, for example {"42"} for file 42.
	 */
	@Override
	public String[] getIdentifier()
	{
		return new String[] { String.valueOf(fileId) };
	}

	public int getModuleItemId()
	{
		return moduleItemId;
	}

	public void setModuleItemId(int moduleItemId)
	{
		this.moduleItemId = moduleItemId;
	}

	public int getModuleType()
	{
		return moduleType;
	}

	public void setModuleType(int moduleType)
	{
		this.moduleType = moduleType;
	}

	public boolean isMarkedForUpload()
	{
		return markedForUpload;
	}

	public void setMarkedForUpload(boolean markedForUpload)
	{
		this.markedForUpload = markedForUpload;
	}

	public String getModuleItemIdString()
	{
		return moduleItemIdString;
	}

	public void setModuleItemIdString(String moduleItemIdString)
	{
		this.moduleItemIdString = moduleItemIdString;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeInt(fileId);
		dest.writeString(dateAdded);
		dest.writeInt(moduleItemId);
		dest.writeInt(moduleType);
		dest.writeByte((byte) (markedForUpload ? 1 : 0));
		dest.writeString(moduleItemIdString);
	}
}
