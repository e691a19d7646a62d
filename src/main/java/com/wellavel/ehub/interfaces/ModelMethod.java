package com.wellavel.ehub.interfaces;

import com.wellavel.ehub.model.OnDataReturnedListener;

/**
 * Defines method calls for generic loader
 *
 */
public interface ModelMethod {

  /**
   * Requests data from a model
   *
   * @param listener a listener for the returned data
   */
  void getData(OnDataReturnedListener listener);
}
