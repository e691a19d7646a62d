/*
 * Turns ModelModule.provideEmergencyContactModel into a Provider of IEmergencyContactModel,
 * passing in the Activity that activityProvider returns.
 */
package com.wellavel.ehub.di;

import android.app.Activity;

import com.wellavel.ehub.model.IEmergencyContactModel;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ModelModule_ProvideEmergencyContactModelFactory implements Provider<IEmergencyContactModel> {
  private final ModelModule module;

  private final Provider<Activity> activityProvider;

  @Override
  public IEmergencyContactModel get() {
    // The Activity is looked up each time rather than stored, so this factory keeps no reference
    // to a model or Activity between calls.
    return provideEmergencyContactModel(module, activityProvider.get());
  }

  public ModelModule_ProvideEmergencyContactModelFactory(ModelModule module,
      Provider<Activity> activityProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
  }

  public static ModelModule_ProvideEmergencyContactModelFactory create(ModelModule module,
      Provider<Activity> activityProvider) {
    return new ModelModule_ProvideEmergencyContactModelFactory(module, activityProvider);
  }

  public static IEmergencyContactModel provideEmergencyContactModel(ModelModule instance,
      Activity activity) {
    // Static so it can be called without a factory. It throws NullPointerException with this
    // message when the module yields null.
    return Preconditions.checkNotNull(instance.provideEmergencyContactModel(activity), "Cannot return null from a non-@Nullable @Provides method");
  }
}
