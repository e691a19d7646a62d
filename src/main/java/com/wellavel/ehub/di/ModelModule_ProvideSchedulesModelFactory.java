/*
 * Bridges ModelModule's schedules method to the Provider<ISchedulesModel> interface. create() or
 * the constructor stores the module and an Activity provider; every get() resolves the Activity
 * and calls the module through the static provideSchedulesModel.
 */
package com.wellavel.ehub.di;

import android.app.Activity;

import com.wellavel.ehub.model.ISchedulesModel;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ModelModule_ProvideSchedulesModelFactory implements Provider<ISchedulesModel> {
  private final ModelModule module;
  private final Provider<Activity> activityProvider;

  public ModelModule_ProvideSchedulesModelFactory(
      ModelModule module, Provider<Activity> activityProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
  }

  @Override
  public ISchedulesModel get() {
    return provideSchedulesModel(module, activityProvider.get());
  }

  public static ModelModule_ProvideSchedulesModelFactory create(
      ModelModule module, Provider<Activity> activityProvider) {
    return new ModelModule_ProvideSchedulesModelFactory(module, activityProvider);
  }

  /**
   * Usable directly with an Activity already in hand; returns the module's result unchanged unless
   * it is null, which throws NullPointerException.
   */
  public static ISchedulesModel provideSchedulesModel(ModelModule instance, Activity activity) {
    return Preconditions.checkNotNull(instance.provideSchedulesModel(activity), "Cannot return null from a non-@Nullable @Provides method");
  }
}
