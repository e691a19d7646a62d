package com.wellavel.ehub.entity;

import android.net.Uri;

/**
 * Email contact entry for display; only the address can be set at construction.
 */
public class ContactItem
{

   private String displayName;
   private String emailAddress;
   private String emailLabel;
   /**
    * Content URI of the thumbnail, may be null when none is set.
    */
   private Uri photoThumbnail;
   
   /**
    * Other fields stay null until set.
    */
   public ContactItem(String emailAddress)
   {
      this.emailAddress = emailAddress;
   }
   
   public ContactItem()
   {
      
   }
   
   /**
    * 
    * @return the displayName
    */
   public String getDisplayName()
   {
      return displayName;
   }

   
   /**
    * 
    * @return the emailAddress
    */
   public String getEmailAddress()
   {
      return emailAddress;
   }

   
   /**
    * 
    * @return the emailLabel
    */
   public String getEmailLabel()
   {
      return emailLabel;
   }

   
   /**
    * 
    * @return the photoThumbnail
    */
   public Uri getPhotoThumbnail()
   {
      return photoThumbnail;
   }

   
   /**
    * 
    * @param displayName the displayName to set
    */
   public void setDisplayName(String displayName)
   {
      this.displayName = displayName;
   }

   
   /**
    * 
    * @param emailAddress the emailAddress to set
    */
   public void setEmailAddress(String emailAddress)
   {
      this.emailAddress = emailAddress;
   }

   
   /**
    * 
    * @param emailLabel the emailLabel to set
    */
   public void setEmailLabel(String emailLabel)
   {
      this.emailLabel = emailLabel;
   }

   
   /**
    * 
    * @param photoThumbnail the photoThumbnail to set
    */
   public void setPhotoThumbnail(Uri photoThumbnail)
   {
      this.photoThumbnail = photoThumbnail;
   }

}
