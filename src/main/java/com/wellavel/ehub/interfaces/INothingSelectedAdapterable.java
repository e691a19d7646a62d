/*
 * Items that give an adapter a long id and a display string.
 */
package com.wellavel.ehub.interfaces;

public interface INothingSelectedAdapterable
{
  public long getAdapterId();

  public String getAdapterDisplayString();

}
