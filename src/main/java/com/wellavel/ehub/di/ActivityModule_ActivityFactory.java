package com.wellavel.ehub.di;

import android.app.Activity;

import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Provider for the Activity held by an ActivityModule. It does not cache; the component wraps it.
 */
public final class ActivityModule_ActivityFactory implements Provider<Activity> {
  private final ActivityModule module;

  public ActivityModule_ActivityFactory(ActivityModule module) {
    this.module = module;
  }

  @Override
  public Activity get() {
    return activity(module);
  }

  /**
   * Creates a new factory holding the module; caching is left to the component.
   */
  public static ActivityModule_ActivityFactory create(ActivityModule module) {
    return new ActivityModule_ActivityFactory(module);
  }

  public static Activity activity(ActivityModule instance) {
    return Preconditions.checkNotNull(instance.activity(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
