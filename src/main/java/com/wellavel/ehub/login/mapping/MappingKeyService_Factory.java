/*
 * Supplies MappingKeyService instances for Dagger. get pulls a fresh OkHttpClientFactory from the
 * provider on each call and passes it to the constructor. create and newInstance let callers build
 * the factory or the service directly.
 */
package com.wellavel.ehub.login.mapping;

import com.wellavel.ehub.service.OkHttpClientFactory;

import javax.inject.Provider;

public final class MappingKeyService_Factory implements Provider<MappingKeyService> {
  private final Provider<OkHttpClientFactory> clientFactoryProvider;

  public MappingKeyService_Factory(Provider<OkHttpClientFactory> clientFactoryProvider) {
    this.clientFactoryProvider = clientFactoryProvider;
  }

  @Override
  public MappingKeyService get() {
    return newInstance(clientFactoryProvider.get());
  }

  public static MappingKeyService_Factory create(
      Provider<OkHttpClientFactory> clientFactoryProvider) {
    return new MappingKeyService_Factory(clientFactoryProvider);
  }

  public static MappingKeyService newInstance(OkHttpClientFactory clientFactory) {
    return new MappingKeyService(clientFactory);
  }
}
