/*
 * Provider for OkHttpClientFactory: get() and newInstance() each return a new factory, while
 * create() always returns the one shared provider instance.
 */
package com.wellavel.ehub.service;

import javax.inject.Provider;

public final class OkHttpClientFactory_Factory implements Provider<OkHttpClientFactory> {
  private static final OkHttpClientFactory_Factory INSTANCE =
      new OkHttpClientFactory_Factory();

  @Override
  public OkHttpClientFactory get() {
    return new OkHttpClientFactory();
  }

  public static OkHttpClientFactory_Factory create() {
    return INSTANCE;
  }

  public static OkHttpClientFactory newInstance() {
    return new OkHttpClientFactory();
  }
}
