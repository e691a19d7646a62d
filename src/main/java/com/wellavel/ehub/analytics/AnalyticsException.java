package com.wellavel.ehub.analytics;

/**
 * Checked exception carrying only a message.
 */
public class AnalyticsException extends Exception {
  public AnalyticsException(String message) {
    super(message);
  }
}
