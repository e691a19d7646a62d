/*
 * Provides IDashBoardModel through ModelModule.provideDashboardModel. The lowercase "board" in the
 * class and method names follows the module method's name.
 */
package com.wellavel.ehub.di;

import android.app.Activity;

import com.wellavel.ehub.model.IDashBoardModel;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ModelModule_ProvideDashboardModelFactory implements Provider<IDashBoardModel> {
  private final ModelModule module;

  private final Provider<Activity> activityProvider;

  @Override
  public IDashBoardModel get() {
    // Resolves the Activity anew on each call and delegates, holding no model between calls.
    return provideDashboardModel(module, activityProvider.get());
  }

  public ModelModule_ProvideDashboardModelFactory(ModelModule module,
      Provider<Activity> activityProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
  }

  public static ModelModule_ProvideDashboardModelFactory create(ModelModule module,
      Provider<Activity> activityProvider) {
    return new ModelModule_ProvideDashboardModelFactory(module, activityProvider);
  }

  public static IDashBoardModel provideDashboardModel(ModelModule instance, Activity activity) {
    // If the module returns null, this throws NullPointerException with this message instead of
    // handing null on.
    return Preconditions.checkNotNull(instance.provideDashboardModel(activity), "Cannot return null from a non-@Nullable @Provides method");
  }
}
