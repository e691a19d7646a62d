/*
 * Fills the fragment's package-private mLoginModel field. injectMembers asks the Provider for a
 * value on each call, and the static injectMLoginModel writes a given model directly. Sharing the
 * fragment's package is what allows the direct write.
 */
package com.wellavel.ehub.fragment;

import com.wellavel.ehub.login.LoginModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DisclaimerSectionFragment_MembersInjector
    implements MembersInjector<DisclaimerSectionFragment> {

  private final Provider<LoginModel> mLoginModelProvider;

  public DisclaimerSectionFragment_MembersInjector(Provider<LoginModel> mLoginModelProvider) {
    this.mLoginModelProvider = mLoginModelProvider;
  }

  public static MembersInjector<DisclaimerSectionFragment> create(Provider<LoginModel> mLoginModelProvider) {
    return new DisclaimerSectionFragment_MembersInjector(mLoginModelProvider);
  }

  @Override
  public void injectMembers(DisclaimerSectionFragment instance) {
    // Nothing else on the fragment is set here, so mLoginModel is the only injected member.
    injectMLoginModel(instance, mLoginModelProvider.get());
  }

  public static void injectMLoginModel(DisclaimerSectionFragment instance, LoginModel mLoginModel) {
    instance.mLoginModel = mLoginModel;
  }
}
