/*
 * Makes ITimekeepingModel injectable: get() pulls the Activity from activityProvider and lets the
 * stored ModelModule build the model through provideTimekeepingModel.
 */
package com.wellavel.ehub.di;

import android.app.Activity;

import com.wellavel.ehub.model.ITimekeepingModel;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ModelModule_ProvideTimekeepingModelFactory implements Provider<ITimekeepingModel> {
  private final ModelModule module;
  /**
   * Queried on every get() and never in the constructor, so construction does not need a ready
   * Activity.
   */
  private final Provider<Activity> activityProvider;

  public ModelModule_ProvideTimekeepingModelFactory(
      ModelModule module, Provider<Activity> activityProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
  }

  @Override
  public ITimekeepingModel get() {
    return provideTimekeepingModel(module, activityProvider.get());
  }

  public static ModelModule_ProvideTimekeepingModelFactory create(
      ModelModule module, Provider<Activity> activityProvider) {
    return new ModelModule_ProvideTimekeepingModelFactory(module, activityProvider);
  }

  /**
   * Callable without a factory; it forwards to the module and throws NullPointerException with the
   * quoted message if the module returns null.
   */
  public static ITimekeepingModel provideTimekeepingModel(ModelModule instance, Activity activity) {
    return Preconditions.checkNotNull(instance.provideTimekeepingModel(activity), "Cannot return null from a non-@Nullable @Provides method");
  }
}
