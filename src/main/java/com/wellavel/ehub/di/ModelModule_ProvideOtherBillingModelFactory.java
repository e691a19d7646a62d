/*
 * Wraps ModelModule.provideOtherBillingModel as a Provider<IOtherBillingModel>. The module
 * instance is fixed at construction, while the Activity comes from activityProvider on each get(),
 * so it is looked up again per request.
 */
package com.wellavel.ehub.di;

import android.app.Activity;

import com.wellavel.ehub.model.IOtherBillingModel;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ModelModule_ProvideOtherBillingModelFactory implements Provider<IOtherBillingModel> {
  private final ModelModule module;
  /**
   * Not read until get(); the constructor does not call it.
   */
  private final Provider<Activity> activityProvider;

  public ModelModule_ProvideOtherBillingModelFactory(
      ModelModule module, Provider<Activity> activityProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
  }

  @Override
  public IOtherBillingModel get() {
    return provideOtherBillingModel(module, activityProvider.get());
  }

  public static ModelModule_ProvideOtherBillingModelFactory create(
      ModelModule module, Provider<Activity> activityProvider) {
    return new ModelModule_ProvideOtherBillingModelFactory(module, activityProvider);
  }

  public static IOtherBillingModel provideOtherBillingModel(ModelModule instance, Activity activity) {
    // Fails with NullPointerException and the quoted message when the module returns null.
    return Preconditions.checkNotNull(instance.provideOtherBillingModel(activity), "Cannot return null from a non-@Nullable @Provides method");
  }
}
