/*
 * Provides IInvoiceModel by calling ModelModule.provideInvoiceModel with the Activity from
 * activityProvider, and rejects null.
 */
package com.wellavel.ehub.di;

import android.app.Activity;

import com.wellavel.ehub.model.IInvoiceModel;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ModelModule_ProvideInvoiceModelFactory implements Provider<IInvoiceModel> {
  private final ModelModule module;

  private final Provider<Activity> activityProvider;

  @Override
  public IInvoiceModel get() {
    // Each call repeats the Activity lookup and the module call, and this factory keeps no result
    // between calls.
    return provideInvoiceModel(module, activityProvider.get());
  }

  public ModelModule_ProvideInvoiceModelFactory(ModelModule module,
      Provider<Activity> activityProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
  }

  public static ModelModule_ProvideInvoiceModelFactory create(ModelModule module,
      Provider<Activity> activityProvider) {
    return new ModelModule_ProvideInvoiceModelFactory(module, activityProvider);
  }

  public static IInvoiceModel provideInvoiceModel(ModelModule instance, Activity activity) {
    // Throws NullPointerException with this message if the module returns null.
    return Preconditions.checkNotNull(instance.provideInvoiceModel(activity), "Cannot return null from a non-@Nullable @Provides method");
  }
}
