/*
 * Supplies IEmployeeModel by delegating to ModelModule.provideEmployeeModel with an Activity from
 * activityProvider, and refuses null.
 */
package com.wellavel.ehub.di;

import android.app.Activity;

import com.wellavel.ehub.model.IEmployeeModel;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ModelModule_ProvideEmployeeModelFactory implements Provider<IEmployeeModel> {
  private final ModelModule module;

  private final Provider<Activity> activityProvider;

  @Override
  public IEmployeeModel get() {
    // Both the Activity lookup and the module call repeat on every get(), and no result is kept
    // here.
    return provideEmployeeModel(module, activityProvider.get());
  }

  public ModelModule_ProvideEmployeeModelFactory(ModelModule module,
      Provider<Activity> activityProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
  }

  public static ModelModule_ProvideEmployeeModelFactory create(ModelModule module,
      Provider<Activity> activityProvider) {
    return new ModelModule_ProvideEmployeeModelFactory(module, activityProvider);
  }

  public static IEmployeeModel provideEmployeeModel(ModelModule instance, Activity activity) {
    // checkNotNull turns a null module result into a NullPointerException carrying this message.
    return Preconditions.checkNotNull(instance.provideEmployeeModel(activity), "Cannot return null from a non-@Nullable @Provides method");
  }
}
