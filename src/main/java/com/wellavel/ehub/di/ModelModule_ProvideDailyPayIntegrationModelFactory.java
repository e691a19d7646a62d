/*
 * Adapts ModelModule.provideDailyPayIntegrationModel into a Provider of IDailyPayIntegrationModel,
 * using the Activity supplied by activityProvider and rejecting null.
 */
package com.wellavel.ehub.di;

import android.app.Activity;

import com.wellavel.ehub.model.IDailyPayIntegrationModel;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ModelModule_ProvideDailyPayIntegrationModelFactory implements Provider<IDailyPayIntegrationModel> {
  private final ModelModule module;

  private final Provider<Activity> activityProvider;

  @Override
  public IDailyPayIntegrationModel get() {
    // Each call reads activityProvider and delegates to the module. The module constructs a new
    // DailyPayIntegrationModel every time, so any reuse must come from outside this class.
    return provideDailyPayIntegrationModel(module, activityProvider.get());
  }

  public ModelModule_ProvideDailyPayIntegrationModelFactory(ModelModule module,
      Provider<Activity> activityProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
  }

  public static ModelModule_ProvideDailyPayIntegrationModelFactory create(ModelModule module,
      Provider<Activity> activityProvider) {
    return new ModelModule_ProvideDailyPayIntegrationModelFactory(module, activityProvider);
  }

  public static IDailyPayIntegrationModel provideDailyPayIntegrationModel(ModelModule instance,
      Activity activity) {
    // checkNotNull throws NullPointerException with this message if the module returns null,
    // keeping the non-null contract for injection sites.
    return Preconditions.checkNotNull(instance.provideDailyPayIntegrationModel(activity), "Cannot return null from a non-@Nullable @Provides method");
  }
}
