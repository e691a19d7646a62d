/*
 * Dagger members injector for OfferDetailsFragment. Its only injected value is the schedules
 * model, which it passes to BaseFragment_MembersInjector.injectMModel; a fresh provider lookup
 * happens on each injectMembers call.
 */
package com.wellavel.ehub.fragment;

import com.wellavel.ehub.model.ISchedulesModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OfferDetailsFragment_MembersInjector implements MembersInjector<OfferDetailsFragment> {
  private final Provider<ISchedulesModel> mModelProvider;

  public OfferDetailsFragment_MembersInjector(Provider<ISchedulesModel> mModelProvider) {
    this.mModelProvider = mModelProvider;
  }

  public static MembersInjector<OfferDetailsFragment> create(
      Provider<ISchedulesModel> mModelProvider) {
    return new OfferDetailsFragment_MembersInjector(mModelProvider);
  }

  @Override
  public void injectMembers(OfferDetailsFragment instance) {
    BaseFragment_MembersInjector.injectMModel(instance, mModelProvider.get());
  }
}
