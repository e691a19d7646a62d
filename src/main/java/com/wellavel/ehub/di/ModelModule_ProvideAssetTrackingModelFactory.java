/*
 * Turns ModelModule.provideAssetTrackingModel into a Provider for IAssetTrackingModel, taking the
 * Activity from the injected activityProvider.
 */
package com.wellavel.ehub.di;

import android.app.Activity;

import com.wellavel.ehub.model.IAssetTrackingModel;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ModelModule_ProvideAssetTrackingModelFactory implements Provider<IAssetTrackingModel> {
  private final ModelModule module;

  private final Provider<Activity> activityProvider;

  @Override
  public IAssetTrackingModel get() {
    // The Activity is resolved per call rather than held in a field, so this factory carries no
    // model state between calls.
    return provideAssetTrackingModel(module, activityProvider.get());
  }

  public ModelModule_ProvideAssetTrackingModelFactory(ModelModule module,
      Provider<Activity> activityProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
  }

  public static ModelModule_ProvideAssetTrackingModelFactory create(ModelModule module,
      Provider<Activity> activityProvider) {
    return new ModelModule_ProvideAssetTrackingModelFactory(module, activityProvider);
  }

  public static IAssetTrackingModel provideAssetTrackingModel(ModelModule instance,
      Activity activity) {
    // A null result from the module method becomes a NullPointerException carrying this message
    // instead of reaching an injection site.
    return Preconditions.checkNotNull(instance.provideAssetTrackingModel(activity), "Cannot return null from a non-@Nullable @Provides method");
  }
}
