package com.wellavel.ehub.activity;

import com.wellavel.ehub.model.ISchedulesModel;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the mSchedulesModel field of an OfferDetailsActivity.
 */
public final class OfferDetailsActivity_MembersInjector implements MembersInjector<OfferDetailsActivity> {
  private final Provider<ISchedulesModel> mSchedulesModelProvider;

  public OfferDetailsActivity_MembersInjector(Provider<ISchedulesModel> mSchedulesModelProvider) {
    this.mSchedulesModelProvider = mSchedulesModelProvider;
  }

  public static MembersInjector<OfferDetailsActivity> create(Provider<ISchedulesModel> mSchedulesModelProvider) {
    return new OfferDetailsActivity_MembersInjector(mSchedulesModelProvider);
  }

  @Override
  public void injectMembers(OfferDetailsActivity instance) {
    injectMSchedulesModel(instance, mSchedulesModelProvider.get());
  }

  public static void injectMSchedulesModel(OfferDetailsActivity instance, ISchedulesModel mSchedulesModel) {
    instance.mSchedulesModel = mSchedulesModel;
  }
}
