package com.wellavel.ehub.di;

import android.content.Context;

import com.wellavel.ehub.util.eHubApplication;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;

/**
 * Supplies the application as the Context of application-wide objects such as LoginModel.
 */
@Module
public class ApplicationModule {
    private final eHubApplication application;

    public ApplicationModule(eHubApplication application) {
        this.application = application;
    }

    /**
     * Singleton scope, so everything that asks for a Context gets the application, which outlives
     * any activity.
     */
    @Provides
    @Singleton
    Context provideApplicationContext() {
        return this.application;
    }
}
