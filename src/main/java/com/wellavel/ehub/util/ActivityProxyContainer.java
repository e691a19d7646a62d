/*
 * Serializable callback that ActivityProxy deserializes and runs with its activity.
 */
package com.wellavel.ehub.util;

import android.app.Activity;

import java.io.Serializable;

public abstract class ActivityProxyContainer implements Serializable {
  public abstract void run(Activity activity);
}
