/*
 * Wraps an ApplicationModule as a Provider of its Context. Each get goes to the module again; any
 * caching is done by whatever wraps this provider.
 */
package com.wellavel.ehub.di;

import android.content.Context;

import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Provider for the application Context held by an ApplicationModule.
 */
public final class ApplicationModule_ProvideApplicationContextFactory implements Provider<Context> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideApplicationContextFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    return provideApplicationContext(module);
  }

  public static ApplicationModule_ProvideApplicationContextFactory create(ApplicationModule module) {
    return new ApplicationModule_ProvideApplicationContextFactory(module);
  }

  public static Context provideApplicationContext(ApplicationModule instance) {
    // If the module returns null this throws a NullPointerException with that message instead of
    // passing the null on.
    return Preconditions.checkNotNull(instance.provideApplicationContext(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
