/*
 * Supplies an IJobBoardSchedulesModel to the Dagger graph by pairing a ModelModule with a Provider
 * of the current Activity. Each get() resolves the Activity, hands it to the module, and rejects a
 * null result.
 */
package com.wellavel.ehub.di;

import android.app.Activity;

import com.wellavel.ehub.model.IJobBoardSchedulesModel;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ModelModule_ProvideJobBoardSchedulesModelFactory implements Provider<IJobBoardSchedulesModel> {
  private final ModelModule module;
  /**
   * Read on every get(), never at construction, so the Activity is resolved only when a model is
   * requested.
   */
  private final Provider<Activity> activityProvider;

  public ModelModule_ProvideJobBoardSchedulesModelFactory(
      ModelModule module, Provider<Activity> activityProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
  }

  @Override
  public IJobBoardSchedulesModel get() {
    return provideJobBoardSchedulesModel(module, activityProvider.get());
  }

  public static ModelModule_ProvideJobBoardSchedulesModelFactory create(
      ModelModule module, Provider<Activity> activityProvider) {
    return new ModelModule_ProvideJobBoardSchedulesModelFactory(module, activityProvider);
  }

  /**
   * Static entry point that a caller already holding an Activity can use without building a
   * factory instance.
   */
  public static IJobBoardSchedulesModel provideJobBoardSchedulesModel(ModelModule instance,
      Activity activity) {
    // Throws NullPointerException with this message if the module returns null.
    return Preconditions.checkNotNull(instance.provideJobBoardSchedulesModel(activity), "Cannot return null from a non-@Nullable @Provides method");
  }
}
