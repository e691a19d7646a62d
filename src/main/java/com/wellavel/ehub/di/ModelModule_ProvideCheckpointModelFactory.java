/*
 * Provides ICheckpointModel by calling ModelModule.provideCheckpointModel with the Activity
 * obtained from activityProvider, and rejects null results.
 */
package com.wellavel.ehub.di;

import android.app.Activity;

import com.wellavel.ehub.model.ICheckpointModel;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ModelModule_ProvideCheckpointModelFactory implements Provider<ICheckpointModel> {
  private final ModelModule module;

  private final Provider<Activity> activityProvider;

  @Override
  public ICheckpointModel get() {
    // No caching happens here: every call asks activityProvider again and returns whatever the
    // module produces.
    return provideCheckpointModel(module, activityProvider.get());
  }

  public ModelModule_ProvideCheckpointModelFactory(ModelModule module,
      Provider<Activity> activityProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
  }

  public static ModelModule_ProvideCheckpointModelFactory create(ModelModule module,
      Provider<Activity> activityProvider) {
    return new ModelModule_ProvideCheckpointModelFactory(module, activityProvider);
  }

  public static ICheckpointModel provideCheckpointModel(ModelModule instance, Activity activity) {
    // A null return from the module is turned into a NullPointerException with this message, so
    // callers can rely on a non-null model.
    return Preconditions.checkNotNull(instance.provideCheckpointModel(activity), "Cannot return null from a non-@Nullable @Provides method");
  }
}
