/*
 * Gives the simplified banner fragment its integration model, holding the Provider passed to the
 * constructor or to the static create factory until injection time.
 */
package com.wellavel.ehub.fragment;

import com.wellavel.ehub.model.IDailyPayIntegrationModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DailyPayBannerSimplifiedFragment_MembersInjector implements MembersInjector<DailyPayBannerSimplifiedFragment> {
  private final Provider<IDailyPayIntegrationModel> mModelProvider;

  public DailyPayBannerSimplifiedFragment_MembersInjector(
      Provider<IDailyPayIntegrationModel> mModelProvider) {
    this.mModelProvider = mModelProvider;
  }

  public static MembersInjector<DailyPayBannerSimplifiedFragment> create(
      Provider<IDailyPayIntegrationModel> mModelProvider) {
    return new DailyPayBannerSimplifiedFragment_MembersInjector(mModelProvider);
  }

  @Override
  public void injectMembers(DailyPayBannerSimplifiedFragment instance) {
    // One get() per injectMembers call, written through the base fragment setter that the other
    // plain fragments' injectors also use.
    BaseFragment_MembersInjector.injectMModel(instance, mModelProvider.get());
  }

}
