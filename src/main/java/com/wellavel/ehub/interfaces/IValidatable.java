/*
 * Implementers show an error message or hide it again.
 */
package com.wellavel.ehub.interfaces;

public interface IValidatable
{
  public void showError(CharSequence error);

  public void hideError();
}
