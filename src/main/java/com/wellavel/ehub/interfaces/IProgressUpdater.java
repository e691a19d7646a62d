/*
 * Single callback that turns a progress display on or off by a flag.
 */
package com.wellavel.ehub.interfaces;

public interface IProgressUpdater
{
  public void showProgress(boolean inProgress);

}
