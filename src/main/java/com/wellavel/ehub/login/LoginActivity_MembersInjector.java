package com.wellavel.ehub.login;

import com.wellavel.ehub.push.GcmRegistrationHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the registration helper field of a LoginActivity.
 */
public final class LoginActivity_MembersInjector implements MembersInjector<LoginActivity> {
  private final Provider<GcmRegistrationHelper> gcmRegistrationHelperProvider;

  public LoginActivity_MembersInjector(Provider<GcmRegistrationHelper> gcmRegistrationHelperProvider) {
    this.gcmRegistrationHelperProvider = gcmRegistrationHelperProvider;
  }

  public static MembersInjector<LoginActivity> create(
      Provider<GcmRegistrationHelper> gcmRegistrationHelperProvider) {
    return new LoginActivity_MembersInjector(gcmRegistrationHelperProvider);
  }

  @Override
  public void injectMembers(LoginActivity instance) {
    // Asks the provider for the helper once per injection.
    injectGcmRegistrationHelper(instance, gcmRegistrationHelperProvider.get());
  }

  public static void injectGcmRegistrationHelper(LoginActivity instance,
      GcmRegistrationHelper gcmRegistrationHelper) {
    // The field is assigned directly, so LoginActivity must keep it non-private and in this
    // package.
    instance.gcmRegistrationHelper = gcmRegistrationHelper;
  }
}
