/*
 * Holds the metadata of one stored file (ids, name, extension, category, who added or changed it
 * and when, notes, size, blob references and edit/delete permissions) and moves it three ways.
 * Gson fills the fields from JSON through the SerializedName keys. The Parcel constructor and
 * writeToParcel pass it between Android components, and buildOperation copies it into a
 * ContentProviderOperation for storage. The date fields stay as strings and become epoch
 * milliseconds only on demand through the AsMillis getters, and the identifier pairs the file id
 * with the work ticket number.
 */
package com.wellavel.ehub.entity;

import android.content.ContentProviderOperation;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.wellavel.ehub.util.DeprecatedDateTrash.DateTimeHelper;

import org.joda.time.DateTime;

/*
* Class Name: FileInformation
* Description: Class implementation of FileInformation entity.
* */
public class FileInformation extends BaseEntity implements Parcelable
{
	/**
	 * Rebuilds an instance from a Parcel filled by writeToParcel. Values come back strictly by
	 * position, so each read here must stay in the same order and of the same kind as the matching
	 * write, and a field added to one method must be added to the other at the same place.
	 * ImageLoaded is not read, so a rebuilt object starts with it false.
	 */
	protected FileInformation(Parcel in)
	{
		setId(in.readInt());
		setWorkTicketNumber(in.readInt());
		setName(in.readString());
		setExtension(in.readString());
		setFileCategoryId(in.readInt());
		setUserAdded(in.readString());
		setUserAddedTypeId(in.readInt());
		setDateAdded(in.readString());
		setUserChanged(in.readString());
		setDateChanged(in.readString());
		setLastModified(in.readString());
		setNotes(in.readString());
		setSize(in.readLong());
		setBlobName(in.readString());
		setBlobId(in.readString());
		setCanBeDeleted(in.readByte() != 0);
		setCanBeEdited(in.readByte() != 0);
	}

	public FileInformation()
	{

	}

	/**
	 * Factory Android uses to unmarshal this Parcelable: createFromParcel delegates to the Parcel
	 * constructor, and newArray only allocates an empty array of the requested length.
	 */
	public static final Creator<FileInformation> CREATOR = new Creator<FileInformation>()
	{
		@Override
		public FileInformation createFromParcel(Parcel in)
		{
			return new FileInformation(in);
		}

		@Override
		public FileInformation[] newArray(int size)
		{
			return new FileInformation[size];
		}
	};

	// region [ Public Methods ]

	@Override
	public void buildOperation(ContentProviderOperation.Builder b)
	{
		// Copies each persisted field into the builder under its content-provider column key, so
		// each key here must match a column name. ImageLoaded is left out and is never stored.
		b.withValue("id", getId())
				.withValue("workTicketNumber", getWorkTicketNumber())
				.withValue("name", getName())
				.withValue("extension", getExtension())
				.withValue("fileCategoryId", getFileCategoryId())
				.withValue("useAdded", getUserAdded())
				.withValue("userAddedTypeId", getUserAddedTypeId())
				.withValue("dateAdded", getDateAdded())
				.withValue("userChanged", getUserChanged())
				.withValue("dateChanged", getDateChanged())
				.withValue("lastModified", getLastModified())
				.withValue("notes", getNotes())
				.withValue("size", getSize())
				.withValue("blobName", getBlobName())
				.withValue("blobId", getBlobId())
				.withValue("canBeDeleted", getCanBeDeleted())
				.withValue("canBeEdited", getCanBeEdited());

	}

	/**
	 * No file descriptors are written to the parcel, so no content flags are reported.
	 */
	@Override
	public int describeContents()
	{
		return 0;
	}

	public String getBlobId()
	{
		return BlobId;
	}

	public String getBlobName()
	{
		return BlobName;
	}

	public boolean getCanBeDeleted()
	{
		return CanBeDeleted;
	}

	public boolean getCanBeEdited()
	{
		return CanBeEdited;
	}

	public String getDateAdded()
	{
		return DateAdded;
	}

	/**
	 * Hands the stored date string to DateTimeHelper.formatDateIntoMillis, wraps the result in a
	 * Joda DateTime and reads back its epoch milliseconds, so the value depends entirely on how
	 * that helper interprets the string. getDateChangedAsMillis and getLastModifiedAsMillis follow
	 * the same path for their own fields.
	 */
	public long getDateAddedAsMillis()
	{
		return new DateTime(DateTimeHelper.formatDateIntoMillis(getDateAdded())).getMillis();
	}

	public String getDateChanged()
	{
		return DateChanged;
	}

	public long getDateChangedAsMillis()
	{
		return new DateTime(DateTimeHelper.formatDateIntoMillis(getDateChanged())).getMillis();
	}

	public String getExtension()
	{
		return Extension;
	}

	public int getFileCategoryId()
	{
		return FileCategoryId;
	}

	public int getId()
	{
		return Id;
	}

	/**
	 * Identifies the row by id and work ticket number together, in that order; for id 12 on ticket
	 * 345 it returns {"12", "345"}.
	 */
	@Override
	public String[] getIdentifier()
	{
		return new String[] { String.valueOf(getId()), String.valueOf(getWorkTicketNumber()) };
	}

	/**
	 * ImageLoaded is a client-side flag only: it is neither carried by the parcel nor written by
	 * buildOperation.
	 */
	public boolean getImageLoaded()
	{
		return ImageLoaded;
	}

	public String getLastModified()
	{
		return LastModified;
	}

	public long getLastModifiedAsMillis()
	{
		return new DateTime(DateTimeHelper.formatDateIntoMillis(getLastModified())).getMillis();
	}

	public String getName()
	{
		return Name;
	}

	public String getNotes()
	{
		return Notes;
	}

	public long getSize()
	{
		return Size;
	}

	public String getUserAdded()
	{
		return UserAdded;
	}

	public int getUserAddedTypeId()
	{
		return UserAddedTypeId;
	}

	public String getUserChanged()
	{
		return UserChanged;
	}

	public int getWorkTicketNumber()
	{
		return WorkTicketNumber;
	}

	public void setBlobId(String blobId)
	{
		BlobId = blobId;
	}

	public void setBlobName(String blobName)
	{
		BlobName = blobName;
	}

	public void setCanBeDeleted(boolean canBeDeleted)
	{
		CanBeDeleted = canBeDeleted;
	}

	public void setCanBeEdited(boolean canBeEdited)
	{
		CanBeEdited = canBeEdited;
	}

	public void setDateAdded(String dateAdded)
	{
		DateAdded = dateAdded;
	}

	public void setDateChanged(String dateChanged)
	{
		DateChanged = dateChanged;
	}

	public void setExtension(String extension)
	{
		Extension = extension;
	}

	public void setFileCategoryId(int fileCategoryId)
	{
		FileCategoryId = fileCategoryId;
	}

	public void setId(int id)
	{
		Id = id;
	}

	public void setImageLoaded(boolean imageLoaded)
	{
		ImageLoaded = imageLoaded;
	}

	public void setLastModified(String lastModified)
	{
		LastModified = lastModified;
	}

	public void setName(String name)
	{
		Name = name;
	}

	public void setNotes(String notes)
	{
		Notes = notes;
	}

	public void setSize(long size)
	{
		Size = size;
	}

	public void setUserAdded(String userAdded)
	{
		UserAdded = userAdded;
	}

	public void setUserAddedTypeId(int userAddedTypeId)
	{
		UserAddedTypeId = userAddedTypeId;
	}

	public void setUserChanged(String userChanged)
	{
		UserChanged = userChanged;
	}

	public void setWorkTicketNumber(int workTicketNumber)
	{
		WorkTicketNumber = workTicketNumber;
	}

	/**
	 * Writes every field except ImageLoaded, in the fixed order the Parcel constructor reads them
	 * back; flags is not used.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeInt(getId());
		dest.writeInt(getWorkTicketNumber());
		dest.writeString(getName());
		dest.writeString(getExtension());
		dest.writeInt(getFileCategoryId());
		dest.writeString(getUserAdded());
		dest.writeInt(getUserAddedTypeId());
		dest.writeString(getDateAdded());
		dest.writeString(getUserChanged());
		dest.writeString(getDateChanged());
		dest.writeString(getLastModified());
		dest.writeString(getNotes());
		dest.writeLong(getSize());
		dest.writeString(getBlobName());
		dest.writeString(getBlobId());
		dest.writeInt((byte) (getCanBeDeleted() ? 1 : 0));
		dest.writeInt((byte) (getCanBeEdited() ? 1 : 0));
	}

	// endregion

	// region [ Fields ]

	@SerializedName("BlobId")
	private String BlobId;

	@SerializedName("BlobName")
	private String BlobName;

	@SerializedName("CanBeDeleted")
	private boolean CanBeDeleted;

	@SerializedName("CanBeEdited")
	private boolean CanBeEdited;

	@SerializedName("DateAdded")
	private String DateAdded;

	@SerializedName("DateChanged")
	private String DateChanged;

	@SerializedName("Extension")
	protected String Extension;

	@SerializedName("FileCategoryId")
	protected int FileCategoryId;

	@SerializedName("Id")
	protected int Id;
	private boolean ImageLoaded;
	@SerializedName("LastModified")
	private String LastModified;
	@SerializedName("Name")
	protected String Name;
	@SerializedName("Notes")
	private String Notes;
	@SerializedName("Size")
	private long Size;
	@SerializedName("UserAdded")
	protected String UserAdded;
	@SerializedName("UserAddedTypeId")
	protected int UserAddedTypeId;
	@SerializedName("UserChanged")
	private String UserChanged;
	/**
	 * Has no SerializedName, so Gson matches it by the field name itself.
	 */
	private int WorkTicketNumber;

	// endregion
}
