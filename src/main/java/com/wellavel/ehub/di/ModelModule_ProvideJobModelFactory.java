/*
 * Provides an IJobModel through the javax.inject Provider contract. create() builds the factory
 * from a ModelModule and an Activity provider, and each get() fetches the Activity and passes it
 * to the module's provideJobModel.
 */
package com.wellavel.ehub.di;

import android.app.Activity;

import com.wellavel.ehub.model.IJobModel;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ModelModule_ProvideJobModelFactory implements Provider<IJobModel> {
  private final ModelModule module;
  private final Provider<Activity> activityProvider;

  public ModelModule_ProvideJobModelFactory(
      ModelModule module, Provider<Activity> activityProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
  }

  @Override
  public IJobModel get() {
    return provideJobModel(module, activityProvider.get());
  }

  public static ModelModule_ProvideJobModelFactory create(
      ModelModule module, Provider<Activity> activityProvider) {
    return new ModelModule_ProvideJobModelFactory(module, activityProvider);
  }

  public static IJobModel provideJobModel(ModelModule instance, Activity activity) {
    // A null from the module fails here with NullPointerException rather than reaching the caller.
    return Preconditions.checkNotNull(instance.provideJobModel(activity), "Cannot return null from a non-@Nullable @Provides method");
  }
}
