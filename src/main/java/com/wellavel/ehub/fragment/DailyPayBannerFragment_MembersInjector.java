/*
 * Gives a DailyPayBannerFragment its integration model; create and the constructor both just keep
 * the Provider for later use.
 */
package com.wellavel.ehub.fragment;

import com.wellavel.ehub.model.IDailyPayIntegrationModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DailyPayBannerFragment_MembersInjector implements MembersInjector<DailyPayBannerFragment> {
  private final Provider<IDailyPayIntegrationModel> mModelProvider;

  public DailyPayBannerFragment_MembersInjector(Provider<IDailyPayIntegrationModel> mModelProvider) {
    this.mModelProvider = mModelProvider;
  }

  public static MembersInjector<DailyPayBannerFragment> create(
      Provider<IDailyPayIntegrationModel> mModelProvider) {
    return new DailyPayBannerFragment_MembersInjector(mModelProvider);
  }

  @Override
  public void injectMembers(DailyPayBannerFragment instance) {
    // Each injection asks the provider once and stores the result through the fragment base class
    // setter.
    BaseFragment_MembersInjector.injectMModel(instance, mModelProvider.get());
  }

}
