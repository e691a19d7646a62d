/*
 * Gives DailyPayLandingFragment its integration model by storing a Provider and, on injectMembers,
 * handing one value from it to the fragment base class setter.
 */
package com.wellavel.ehub.fragment;

import com.wellavel.ehub.model.IDailyPayIntegrationModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DailyPayLandingFragment_MembersInjector implements MembersInjector<DailyPayLandingFragment> {
  private final Provider<IDailyPayIntegrationModel> mModelProvider;

  public DailyPayLandingFragment_MembersInjector(Provider<IDailyPayIntegrationModel> mModelProvider) {
    this.mModelProvider = mModelProvider;
  }

  public static MembersInjector<DailyPayLandingFragment> create(
      Provider<IDailyPayIntegrationModel> mModelProvider) {
    return new DailyPayLandingFragment_MembersInjector(mModelProvider);
  }

  @Override
  public void injectMembers(DailyPayLandingFragment instance) {
    // The provider is queried at injection, not at construction, so building this injector creates
    // no model.
    BaseFragment_MembersInjector.injectMModel(instance, mModelProvider.get());
  }

}
