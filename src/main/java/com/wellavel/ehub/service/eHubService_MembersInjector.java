/*
 * Dagger member injector that sets eHubService's package-visible clientFactory field, calling the
 * provider's get once for each injectMembers call. Because the field is package-private, this
 * class has to stay in the eHubService package.
 */
package com.wellavel.ehub.service;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class eHubService_MembersInjector implements MembersInjector<eHubService> {
  private final Provider<OkHttpClientFactory> clientFactoryProvider;

  public eHubService_MembersInjector(Provider<OkHttpClientFactory> clientFactoryProvider) {
    this.clientFactoryProvider = clientFactoryProvider;
  }

  public static MembersInjector<eHubService> create(
      Provider<OkHttpClientFactory> clientFactoryProvider) {
    return new eHubService_MembersInjector(clientFactoryProvider);
  }

  @Override
  public void injectMembers(eHubService instance) {
    injectClientFactory(instance, clientFactoryProvider.get());
  }

  public static void injectClientFactory(
      eHubService instance, OkHttpClientFactory clientFactory) {
    instance.clientFactory = clientFactory;
  }
}
