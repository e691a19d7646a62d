/*
 * Dagger members injector that fills an OfferDetailsClaimingFragment with a schedules model and a
 * job model. The schedules model is set through BaseFragment_MembersInjector.injectMModel, and the
 * job model is written straight into mJobModel. Each injectMembers call asks both providers for a
 * value, so provider scoping decides whether fragments share instances.
 */
package com.wellavel.ehub.fragment;

import com.wellavel.ehub.model.IJobModel;
import com.wellavel.ehub.model.ISchedulesModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OfferDetailsClaimingFragment_MembersInjector implements MembersInjector<OfferDetailsClaimingFragment> {
  private final Provider<ISchedulesModel> mModelProvider;

  private final Provider<IJobModel> mJobModelProvider;

  public OfferDetailsClaimingFragment_MembersInjector(
      Provider<ISchedulesModel> mModelProvider, Provider<IJobModel> mJobModelProvider) {
    this.mModelProvider = mModelProvider;
    this.mJobModelProvider = mJobModelProvider;
  }

  public static MembersInjector<OfferDetailsClaimingFragment> create(
      Provider<ISchedulesModel> mModelProvider, Provider<IJobModel> mJobModelProvider) {
    return new OfferDetailsClaimingFragment_MembersInjector(mModelProvider, mJobModelProvider);
  }

  @Override
  public void injectMembers(OfferDetailsClaimingFragment instance) {
    // The inherited model field is filled first, then the subclass's own job model field.
    BaseFragment_MembersInjector.injectMModel(instance, mModelProvider.get());
    injectMJobModel(instance, mJobModelProvider.get());
  }

  public static void injectMJobModel(
      OfferDetailsClaimingFragment instance, IJobModel mJobModel) {
    instance.mJobModel = mJobModel;
  }
}
