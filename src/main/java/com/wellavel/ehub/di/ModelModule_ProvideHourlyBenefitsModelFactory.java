/*
 * Wraps ModelModule.provideHourlyBenefitsModel as a Provider of IHourlyBenefitsModel, taking its
 * Activity from activityProvider at call time.
 */
package com.wellavel.ehub.di;

import android.app.Activity;

import com.wellavel.ehub.model.IHourlyBenefitsModel;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ModelModule_ProvideHourlyBenefitsModelFactory implements Provider<IHourlyBenefitsModel> {
  private final ModelModule module;

  private final Provider<Activity> activityProvider;

  @Override
  public IHourlyBenefitsModel get() {
    // Nothing is cached: each call reads the Activity again and the module builds a new
    // HourlyBenefitsModel.
    return provideHourlyBenefitsModel(module, activityProvider.get());
  }

  public ModelModule_ProvideHourlyBenefitsModelFactory(ModelModule module,
      Provider<Activity> activityProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
  }

  public static ModelModule_ProvideHourlyBenefitsModelFactory create(ModelModule module,
      Provider<Activity> activityProvider) {
    return new ModelModule_ProvideHourlyBenefitsModelFactory(module, activityProvider);
  }

  public static IHourlyBenefitsModel provideHourlyBenefitsModel(ModelModule instance,
      Activity activity) {
    // The null check happens here, so a module that returned null would fail with this message
    // rather than inject null.
    return Preconditions.checkNotNull(instance.provideHourlyBenefitsModel(activity), "Cannot return null from a non-@Nullable @Provides method");
  }
}
