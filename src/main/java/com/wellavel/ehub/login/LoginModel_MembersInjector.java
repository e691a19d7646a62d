/*
 * Fills LoginModel's injected field on an instance that has already been built. injectMembers asks
 * the provider for a MappingKeyService on each call and passes it to the static
 * injectMappingKeyService, which the factory also calls directly. The plain assignment works
 * because both classes share a package and the field is package-private.
 */
package com.wellavel.ehub.login;

import com.wellavel.ehub.login.mapping.MappingKeyService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LoginModel_MembersInjector implements MembersInjector<LoginModel> {
  private final Provider<MappingKeyService> mappingKeyServiceProvider;

  public LoginModel_MembersInjector(Provider<MappingKeyService> mappingKeyServiceProvider) {
    this.mappingKeyServiceProvider = mappingKeyServiceProvider;
  }

  public static MembersInjector<LoginModel> create(
      Provider<MappingKeyService> mappingKeyServiceProvider) {
    return new LoginModel_MembersInjector(mappingKeyServiceProvider);
  }

  @Override
  public void injectMembers(LoginModel instance) {
    injectMappingKeyService(instance, mappingKeyServiceProvider.get());
  }

  public static void injectMappingKeyService(LoginModel instance,
      MappingKeyService mappingKeyService) {
    instance.mappingKeyService = mappingKeyService;
  }
}
