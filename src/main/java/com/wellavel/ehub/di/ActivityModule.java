package com.wellavel.ehub.di;

import android.app.Activity;

import dagger.Module;
import dagger.Provides;

/**
 * Supplies the Activity a ModelComponent is built for; the models take it in their constructors.
 */
@Module
public class ActivityModule {
    /**
     * Must not be null: the factory rejects a null returned by activity().
     */
    private final Activity activity;

    public ActivityModule(Activity activity) {
        this.activity = activity;
    }

    @Provides
    @PerActivity
    Activity activity() {
        return this.activity;
    }
}
