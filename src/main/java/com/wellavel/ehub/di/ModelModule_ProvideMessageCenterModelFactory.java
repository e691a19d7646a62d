/*
 * Adapts ModelModule's message-center method to javax.inject.Provider so Dagger can supply an
 * IMessageCenterModel wherever one is injected. The constructor only stores both arguments; the
 * Activity is pulled from its provider when get() runs.
 */
package com.wellavel.ehub.di;

import android.app.Activity;

import com.wellavel.ehub.model.IMessageCenterModel;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ModelModule_ProvideMessageCenterModelFactory implements Provider<IMessageCenterModel> {
  private final ModelModule module;
  private final Provider<Activity> activityProvider;

  public ModelModule_ProvideMessageCenterModelFactory(
      ModelModule module, Provider<Activity> activityProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
  }

  @Override
  public IMessageCenterModel get() {
    // The static helper does the work, so the same call is open to callers that already hold an
    // Activity.
    return provideMessageCenterModel(module, activityProvider.get());
  }

  public static ModelModule_ProvideMessageCenterModelFactory create(
      ModelModule module, Provider<Activity> activityProvider) {
    return new ModelModule_ProvideMessageCenterModelFactory(module, activityProvider);
  }

  public static IMessageCenterModel provideMessageCenterModel(ModelModule instance,
      Activity activity) {
    // Null results throw NullPointerException.
    return Preconditions.checkNotNull(instance.provideMessageCenterModel(activity), "Cannot return null from a non-@Nullable @Provides method");
  }
}
