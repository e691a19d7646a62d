/*
 * Supplies IPaychecksModel instances to Dagger. get() asks activityProvider for the Activity and
 * hands it, with the stored ModelModule, to providePaychecksModel, which checks that the result is
 * non-null.
 */
package com.wellavel.ehub.di;

import android.app.Activity;

import com.wellavel.ehub.model.IPaychecksModel;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ModelModule_ProvidePaychecksModelFactory implements Provider<IPaychecksModel> {
  private final ModelModule module;
  private final Provider<Activity> activityProvider;

  public ModelModule_ProvidePaychecksModelFactory(
      ModelModule module, Provider<Activity> activityProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
  }

  @Override
  public IPaychecksModel get() {
    return providePaychecksModel(module, activityProvider.get());
  }

  public static ModelModule_ProvidePaychecksModelFactory create(
      ModelModule module, Provider<Activity> activityProvider) {
    // Takes the same arguments as the constructor and gives a static way to build the factory.
    return new ModelModule_ProvidePaychecksModelFactory(module, activityProvider);
  }

  public static IPaychecksModel providePaychecksModel(ModelModule instance, Activity activity) {
    // Throws NullPointerException with this message if the module yields null.
    return Preconditions.checkNotNull(instance.providePaychecksModel(activity), "Cannot return null from a non-@Nullable @Provides method");
  }
}
