/*
 * A view with primary and secondary text, each set from a string or an int id, and read back as
 * text or as its TextView.
 */
package com.wellavel.ehub.interfaces;

import android.widget.TextView;

public interface IDetailsText
{
  void setPrimaryText(String primary);

  void setPrimaryText(int primaryId);

  String getPrimaryText();
  
  TextView getPrimaryTextView();

  void setSecondaryText(String secondary);

  void setSecondaryText(int secondaryId);

  String getSecondaryText();
  
  TextView getSecondaryTextView();

}
