/*
 * Supplies IActionItemsModel to Dagger by passing an Activity from activityProvider to
 * ModelModule.provideActionItemsModel, and refuses a null result.
 */
package com.wellavel.ehub.di;

import android.app.Activity;

import com.wellavel.ehub.model.IActionItemsModel;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ModelModule_ProvideActionItemsModelFactory implements Provider<IActionItemsModel> {
  private final ModelModule module;

  private final Provider<Activity> activityProvider;

  @Override
  public IActionItemsModel get() {
    // Asks activityProvider for the Activity on each call and keeps nothing, so any caching is
    // left to whatever wraps this factory.
    return provideActionItemsModel(module, activityProvider.get());
  }

  public ModelModule_ProvideActionItemsModelFactory(
      ModelModule module, Provider<Activity> activityProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
  }

  public static ModelModule_ProvideActionItemsModelFactory create(
      ModelModule module, Provider<Activity> activityProvider) {
    return new ModelModule_ProvideActionItemsModelFactory(module, activityProvider);
  }

  public static IActionItemsModel provideActionItemsModel(ModelModule instance,
      Activity activity) {
    // checkNotNull throws NullPointerException with this message when the module returns null, so
    // injection sites never receive null.
    return Preconditions.checkNotNull(instance.provideActionItemsModel(activity), "Cannot return null from a non-@Nullable @Provides method");
  }
}
