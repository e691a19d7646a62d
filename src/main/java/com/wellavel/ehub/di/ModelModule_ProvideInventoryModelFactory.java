/*
 * Exposes ModelModule.provideInventoryModel as a Provider of IInventoryModel, fed with the
 * Activity from activityProvider.
 */
package com.wellavel.ehub.di;

import android.app.Activity;

import com.wellavel.ehub.model.IInventoryModel;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ModelModule_ProvideInventoryModelFactory implements Provider<IInventoryModel> {
  private final ModelModule module;

  private final Provider<Activity> activityProvider;

  @Override
  public IInventoryModel get() {
    // The Activity is resolved per call, so the factory does not pin one Activity for its own
    // lifetime.
    return provideInventoryModel(module, activityProvider.get());
  }

  public ModelModule_ProvideInventoryModelFactory(ModelModule module,
      Provider<Activity> activityProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
  }

  public static ModelModule_ProvideInventoryModelFactory create(ModelModule module,
      Provider<Activity> activityProvider) {
    return new ModelModule_ProvideInventoryModelFactory(module, activityProvider);
  }

  public static IInventoryModel provideInventoryModel(ModelModule instance, Activity activity) {
    // A null return from the module is rejected with a NullPointerException carrying this message.
    return Preconditions.checkNotNull(instance.provideInventoryModel(activity), "Cannot return null from a non-@Nullable @Provides method");
  }
}
