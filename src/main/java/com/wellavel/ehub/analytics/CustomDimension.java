/*
 * Queued name, value and slot index; sent marks delivery.
 */
package com.wellavel.ehub.analytics;

class CustomDimension {
  public String name;
  public String value;
  public int index;
  public boolean sent = false;
}
