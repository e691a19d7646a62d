/*
 * Exposes ModelModule.provideComplianceModel as a Provider of IComplianceModel, taking the
 * Activity from activityProvider on demand.
 */
package com.wellavel.ehub.di;

import android.app.Activity;

import com.wellavel.ehub.model.IComplianceModel;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ModelModule_ProvideComplianceModelFactory implements Provider<IComplianceModel> {
  private final ModelModule module;

  private final Provider<Activity> activityProvider;

  @Override
  public IComplianceModel get() {
    // The Activity is fetched at call time, not at construction, so the factory can be built
    // before any Activity is available.
    return provideComplianceModel(module, activityProvider.get());
  }

  public ModelModule_ProvideComplianceModelFactory(ModelModule module,
      Provider<Activity> activityProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
  }

  public static ModelModule_ProvideComplianceModelFactory create(ModelModule module,
      Provider<Activity> activityProvider) {
    return new ModelModule_ProvideComplianceModelFactory(module, activityProvider);
  }

  public static IComplianceModel provideComplianceModel(ModelModule instance, Activity activity) {
    // Throws NullPointerException with this message when the module returns null, rather than
    // passing null on to injection.
    return Preconditions.checkNotNull(instance.provideComplianceModel(activity), "Cannot return null from a non-@Nullable @Provides method");
  }
}
