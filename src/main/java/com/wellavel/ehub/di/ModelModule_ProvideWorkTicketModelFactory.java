/*
 * Serves IWorkTicketModel to Dagger by delegating to ModelModule.provideWorkTicketModel with an
 * Activity fetched from activityProvider. The static create() and the constructor are
 * interchangeable and only store their arguments.
 */
package com.wellavel.ehub.di;

import android.app.Activity;

import com.wellavel.ehub.model.IWorkTicketModel;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ModelModule_ProvideWorkTicketModelFactory implements Provider<IWorkTicketModel> {
  private final ModelModule module;
  private final Provider<Activity> activityProvider;

  public ModelModule_ProvideWorkTicketModelFactory(
      ModelModule module, Provider<Activity> activityProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
  }

  @Override
  public IWorkTicketModel get() {
    // The factory holds no cached model, so each call asks the module again.
    return provideWorkTicketModel(module, activityProvider.get());
  }

  public static ModelModule_ProvideWorkTicketModelFactory create(
      ModelModule module, Provider<Activity> activityProvider) {
    return new ModelModule_ProvideWorkTicketModelFactory(module, activityProvider);
  }

  public static IWorkTicketModel provideWorkTicketModel(ModelModule instance, Activity activity) {
    // Throws NullPointerException with this message if the module returns null.
    return Preconditions.checkNotNull(instance.provideWorkTicketModel(activity), "Cannot return null from a non-@Nullable @Provides method");
  }
}
