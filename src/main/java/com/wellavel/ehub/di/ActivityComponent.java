package com.wellavel.ehub.di;

import android.app.Activity;

/**
 * Base of the activity-scoped components: it exposes the Activity that ActivityModule holds.
 */
public interface ActivityComponent {

    Activity activity();
}
