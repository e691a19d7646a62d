/*
 * Wraps ModelModule.provideBugSubmissionModel as a Provider of IBugSubmissionModel, feeding it the
 * Activity that activityProvider returns.
 */
package com.wellavel.ehub.di;

import android.app.Activity;

import com.wellavel.ehub.model.IBugSubmissionModel;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ModelModule_ProvideBugSubmissionModelFactory implements Provider<IBugSubmissionModel> {
  private final ModelModule module;

  private final Provider<Activity> activityProvider;

  @Override
  public IBugSubmissionModel get() {
    // Each get() resolves a fresh Activity reference and calls the module again. The module builds
    // a new model each time, so nothing is reused here.
    return provideBugSubmissionModel(module, activityProvider.get());
  }

  public ModelModule_ProvideBugSubmissionModelFactory(ModelModule module,
      Provider<Activity> activityProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
  }

  public static ModelModule_ProvideBugSubmissionModelFactory create(ModelModule module,
      Provider<Activity> activityProvider) {
    return new ModelModule_ProvideBugSubmissionModelFactory(module, activityProvider);
  }

  public static IBugSubmissionModel provideBugSubmissionModel(ModelModule instance,
      Activity activity) {
    // Static so component code can call it directly without a factory instance. It throws
    // NullPointerException with this message if the module returns null.
    return Preconditions.checkNotNull(instance.provideBugSubmissionModel(activity), "Cannot return null from a non-@Nullable @Provides method");
  }
}
