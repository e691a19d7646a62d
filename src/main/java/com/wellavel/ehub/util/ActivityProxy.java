/*
 * Runs a serialized ActivityProxyContainer inside a short-lived activity: getActivityIntent packs
 * the container into the intent extras, and onCreate unpacks it, runs it against this activity and
 * finishes at once.
 */
package com.wellavel.ehub.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.wellavel.ehub.activity.BaseActivity;

public class ActivityProxy extends BaseActivity {

  @Override
  protected String getScreenNameForAnalytics() {
	return "activity_proxy";
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);

	ActivityProxyContainer container = (ActivityProxyContainer) getIntent().getExtras()
	    .getSerializable("activityProxyContainer");

	container.run(this);

	// Finishing right after run leaves no screen of this activity behind.
	finish();
  }

  public static Intent getActivityIntent(Context context, ActivityProxyContainer container) {
	Intent intent = new Intent(context, ActivityProxy.class);
	Bundle extras = new Bundle();

	extras.putSerializable("activityProxyContainer", container);
	intent.putExtras(extras);

	return intent;
  }
}
