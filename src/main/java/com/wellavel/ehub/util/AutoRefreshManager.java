package com.wellavel.ehub.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.actions.ApiAction;

/**
 * Limits server refreshes to once an hour per endpoint, keyed by the endpoint string, with
 * timestamps saved in shared preferences.
 */
public class AutoRefreshManager {
  private static final String LOG = AutoRefreshManager.class.getCanonicalName();

  private static final String REFRESH_SHARED_PREFERENCES_NAME = "Refresh Time Stamps";
  private static final String REFRESH_HASHMAP_KEY = "refreshhashmap";
  // 1 hour in milliseconds
  private static final long REFRESH_RANGE = 3600000L;
  
  /**
   * Retrieves the refresh map from shared preferences.
   * 
   * @param currentActivity
   * @return the map of refresh time stamps
   */
  private static Map<String, Long> getRefreshMap(Context currentActivity) {
	Map<String, Long> tempRefreshMap = new HashMap<String, Long>();
	SharedPreferences persistenceData = currentActivity.getSharedPreferences(REFRESH_SHARED_PREFERENCES_NAME,
		Context.MODE_PRIVATE);

	try {
	  // A missing value gives "", which JSONObject rejects; the exception is caught, so first use
	  // yields an empty map.
	  String hashMapString = persistenceData.getString(REFRESH_HASHMAP_KEY, "");
	  JSONObject jsonObject = new JSONObject(hashMapString);
	  Iterator<?> keys = jsonObject.keys();

	  while (keys.hasNext()) {
		String key = (String) keys.next();
		// Any non-numeric entry throws and leaves the entries read before it, so a corrupt store
		// gives a partial map.
		Long value = jsonObject.getLong(key);
		tempRefreshMap.put(key, value);
	  }
	} catch (JSONException e) {
	  e.printStackTrace();
	}
	return tempRefreshMap;
  }
  
  /**
   * Determines if a refresh is necessary of a particular data set. This will load the map
   * from sharedpreferences if we don't have a copy of it. It will check timestamp
   * against the current date to determine if we should make a refresh call out to the server.
   * 
   * @param currentActivity
   * @param actionToAutoRefresh
   * @return true if we should refresh. False if we shouldn't
   */
  public static boolean isRefreshNecessary(Context currentActivity, ApiAction actionToAutoRefresh) 
  {
	switch(actionToAutoRefresh)
	{
	  // Paycheck data always bypasses the throttle.
	  case ACTION_GET_PAYCHECKS:
	  case ACTION_GET_PAYCHECK_DETAILS:
	    return true;
	    
	  default:
		  if (AppData.refreshTimeStamps.get() == null) {
			        // Compares against the null just read, so if two threads race only one loaded
			        // map is kept.
			        AppData.refreshTimeStamps.compareAndSet(AppData.refreshTimeStamps.get(), getRefreshMap(currentActivity));
		  }
		  
			Date currentTime = new Date();
			// A missing endpoint counts as time 0, so it always needs a refresh.
			long timestamp = AppData.refreshTimeStamps.get().get(actionToAutoRefresh.getEndpoint()) == null ? 0L
					: AppData.refreshTimeStamps.get().get(actionToAutoRefresh.getEndpoint());
			if (currentTime.getTime() > timestamp
					+ REFRESH_RANGE) {
				return true;
			}
			ToolKit.Log(LOG, "Refresh is not neccessary for "
					+ actionToAutoRefresh.getEndpoint());
			return false;
	}
  }
  
  /**
   * This will take the hashMap we are maintaining of the refresh time stamps and persist it using
   * shared preferences under the REFRESH_HASHMAP_KEY key.
   * @param currentActivity
   */
  public static void persist(Context currentActivity){
	if(AppData.refreshTimeStamps.get() != null){
	  SharedPreferences preferences = currentActivity.getSharedPreferences(REFRESH_SHARED_PREFERENCES_NAME,
			Context.MODE_PRIVATE);
	  SharedPreferences.Editor edit = preferences.edit();

	  // Writes the whole map as one JSON string, the same format getRefreshMap reads back.
	  JSONObject json = new JSONObject(AppData.refreshTimeStamps.get());
	  String jsonString = json.toString();
	  edit.putString(REFRESH_HASHMAP_KEY, jsonString);
	  edit.apply();
	}
  }
  
  /**
   * Take an ApiAction and set the timestamp mapped to that ApiAction String to the current time.
   * @param actionUsed
   */
  public static void setTimeStamp(ApiAction actionUsed){
	// Skipped until isRefreshNecessary has loaded the map; the stamp is in memory only until
	// persist is called.
	if(actionUsed != null  && AppData.refreshTimeStamps.get() != null)
	  AppData.refreshTimeStamps.get().put(actionUsed.getEndpoint(), new Date().getTime());
  }
}
