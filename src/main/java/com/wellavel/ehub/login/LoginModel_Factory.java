/*
 * Builds LoginModel instances for injection: get() constructs one from the context provider, then
 * sets its mappingKeyService from the second provider through LoginModel_MembersInjector, so the
 * field is filled before the instance is returned. create and newInstance are static shortcuts;
 * newInstance alone leaves mappingKeyService unset.
 */
package com.wellavel.ehub.login;

import android.content.Context;

import com.wellavel.ehub.login.mapping.MappingKeyService;

import javax.inject.Provider;

public final class LoginModel_Factory implements Provider<LoginModel> {
  private final Provider<Context> contextProvider;

  private final Provider<MappingKeyService> mappingKeyServiceProvider;

  public LoginModel_Factory(Provider<Context> contextProvider,
      Provider<MappingKeyService> mappingKeyServiceProvider) {
    this.contextProvider = contextProvider;
    this.mappingKeyServiceProvider = mappingKeyServiceProvider;
  }

  @Override
  public LoginModel get() {
    LoginModel instance = newInstance(contextProvider.get());
    LoginModel_MembersInjector.injectMappingKeyService(instance, mappingKeyServiceProvider.get());
    return instance;
  }

  public static LoginModel_Factory create(Provider<Context> contextProvider,
      Provider<MappingKeyService> mappingKeyServiceProvider) {
    return new LoginModel_Factory(contextProvider, mappingKeyServiceProvider);
  }

  public static LoginModel newInstance(Context context) {
    return new LoginModel(context);
  }
}
