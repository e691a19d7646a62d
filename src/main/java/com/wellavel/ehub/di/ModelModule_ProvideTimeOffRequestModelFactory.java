/*
 * Connects ModelModule's time-off request method to Dagger as a Provider<ITimeOffRequestModel>.
 * Construction only stores its two arguments. When get() runs, the Activity is obtained from
 * activityProvider and passed, along with the module, to the static provider method.
 */
package com.wellavel.ehub.di;

import android.app.Activity;

import com.wellavel.ehub.model.ITimeOffRequestModel;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ModelModule_ProvideTimeOffRequestModelFactory implements Provider<ITimeOffRequestModel> {
  private final ModelModule module;
  private final Provider<Activity> activityProvider;

  public ModelModule_ProvideTimeOffRequestModelFactory(
      ModelModule module, Provider<Activity> activityProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
  }

  @Override
  public ITimeOffRequestModel get() {
    // One module call per get(); this factory caches no result.
    return provideTimeOffRequestModel(module, activityProvider.get());
  }

  public static ModelModule_ProvideTimeOffRequestModelFactory create(
      ModelModule module, Provider<Activity> activityProvider) {
    return new ModelModule_ProvideTimeOffRequestModelFactory(module, activityProvider);
  }

  public static ITimeOffRequestModel provideTimeOffRequestModel(ModelModule instance,
      Activity activity) {
    // Null returns become NullPointerException.
    return Preconditions.checkNotNull(instance.provideTimeOffRequestModel(activity), "Cannot return null from a non-@Nullable @Provides method");
  }
}
