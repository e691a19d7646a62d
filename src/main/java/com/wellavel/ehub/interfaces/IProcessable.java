/*
 * Items that supply identifier strings and a hash string, and fill in a ContentProviderOperation
 * builder.
 */
package com.wellavel.ehub.interfaces;

import android.content.ContentProviderOperation;

public interface IProcessable
{
  public String[] getIdentifier();

  public String getHashCode();

  public void buildOperation(ContentProviderOperation.Builder builder);

}
