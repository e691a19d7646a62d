/*
 * Serves IDeficiencyModel to Dagger by calling ModelModule.provideDeficiencyModel with the
 * Activity that activityProvider yields, and rejects null.
 */
package com.wellavel.ehub.di;

import android.app.Activity;

import com.wellavel.ehub.model.IDeficiencyModel;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ModelModule_ProvideDeficiencyModelFactory implements Provider<IDeficiencyModel> {
  private final ModelModule module;

  private final Provider<Activity> activityProvider;

  @Override
  public IDeficiencyModel get() {
    // Every call goes back to activityProvider and the module, so repeated calls produce separate
    // models unless a scope caches them.
    return provideDeficiencyModel(module, activityProvider.get());
  }

  public ModelModule_ProvideDeficiencyModelFactory(ModelModule module,
      Provider<Activity> activityProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
  }

  public static ModelModule_ProvideDeficiencyModelFactory create(ModelModule module,
      Provider<Activity> activityProvider) {
    return new ModelModule_ProvideDeficiencyModelFactory(module, activityProvider);
  }

  public static IDeficiencyModel provideDeficiencyModel(ModelModule instance, Activity activity) {
    // A null result from the module raises NullPointerException with this message, so no injection
    // site ever receives null.
    return Preconditions.checkNotNull(instance.provideDeficiencyModel(activity), "Cannot return null from a non-@Nullable @Provides method");
  }
}
