/*
 * Lets Dagger obtain an ITaxFormModel by calling ModelModule.provideTaxFormModel with the Activity
 * supplied by activityProvider.
 */
package com.wellavel.ehub.di;

import android.app.Activity;

import com.wellavel.ehub.model.ITaxFormModel;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ModelModule_ProvideTaxFormModelFactory implements Provider<ITaxFormModel> {
  /**
   * Module instance shared by every get() on this factory.
   */
  private final ModelModule module;
  private final Provider<Activity> activityProvider;

  public ModelModule_ProvideTaxFormModelFactory(
      ModelModule module, Provider<Activity> activityProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
  }

  @Override
  public ITaxFormModel get() {
    // The Activity is fetched on each call, so whether it is the same instance each time depends
    // on activityProvider.
    return provideTaxFormModel(module, activityProvider.get());
  }

  public static ModelModule_ProvideTaxFormModelFactory create(
      ModelModule module, Provider<Activity> activityProvider) {
    return new ModelModule_ProvideTaxFormModelFactory(module, activityProvider);
  }

  public static ITaxFormModel provideTaxFormModel(ModelModule instance, Activity activity) {
    // Rejects a null model with NullPointerException.
    return Preconditions.checkNotNull(instance.provideTaxFormModel(activity), "Cannot return null from a non-@Nullable @Provides method");
  }
}
