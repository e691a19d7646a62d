package com.wellavel.ehub.util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Process-wide mutable state shared by all screens; it is lost when the process dies unless it is
 * persisted elsewhere.
 */
public class AppData {
  public static final String ACTION_START_TOOLS = "org.ehub1100.eh.ui.ACTION_START_TOOLS";
  public static final String ACTION_SHOW_LOGIN = "org.ehub1100.eh.ui.ACTION_SHOW_LOGIN";
  
  public static Map<String, String> hashmapServiceCallHashCodes = new ConcurrentHashMap<String, String>();
  
  // 5 minutes in milliseconds
  public static int SESSIONTIMEOUT_INTERVAL = 300000;
  
  // Last refresh time per endpoint, used to determine if data should be refreshed or not.
  public static AtomicReference<Map<String, Long>> refreshTimeStamps =
					  	  new AtomicReference<Map<String, Long>>();
  
  /**
   * 300000 ms = 5 minutes, used as the starting value of passcodeDisplayInterval.
   */
  public final static int DEFAULT_PASSCODE_DISPLAY_INTERVAL = 300000;
  public static int passcodeDisplayInterval = DEFAULT_PASSCODE_DISPLAY_INTERVAL;
}
