/*
 * Provides ITeamTimeModel via the javax.inject Provider contract. The factory keeps a ModelModule
 * and an Activity provider. get() resolves the Activity and passes both to the static
 * provideTeamTimeModel, which calls the module and enforces a non-null return.
 */
package com.wellavel.ehub.di;

import android.app.Activity;

import com.wellavel.ehub.model.ITeamTimeModel;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ModelModule_ProvideTeamTimeModelFactory implements Provider<ITeamTimeModel> {
  private final ModelModule module;
  private final Provider<Activity> activityProvider;

  public ModelModule_ProvideTeamTimeModelFactory(
      ModelModule module, Provider<Activity> activityProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
  }

  @Override
  public ITeamTimeModel get() {
    return provideTeamTimeModel(module, activityProvider.get());
  }

  /**
   * Static creation path that takes the same arguments as the constructor.
   */
  public static ModelModule_ProvideTeamTimeModelFactory create(
      ModelModule module, Provider<Activity> activityProvider) {
    return new ModelModule_ProvideTeamTimeModelFactory(module, activityProvider);
  }

  public static ITeamTimeModel provideTeamTimeModel(ModelModule instance, Activity activity) {
    // A null from the module throws NullPointerException here.
    return Preconditions.checkNotNull(instance.provideTeamTimeModel(activity), "Cannot return null from a non-@Nullable @Provides method");
  }
}
