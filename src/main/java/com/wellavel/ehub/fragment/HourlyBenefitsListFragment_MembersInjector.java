/*
 * Dagger MembersInjector for HourlyBenefitsListFragment: each injectMembers call gets a model from
 * the provider and sets it on the fragment through
 * BaseListFragment_MembersInjector.injectSetModel. create wraps a provider in a new injector.
 */
package com.wellavel.ehub.fragment;

import com.wellavel.ehub.model.IHourlyBenefitsModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HourlyBenefitsListFragment_MembersInjector implements MembersInjector<HourlyBenefitsListFragment> {
  private final Provider<IHourlyBenefitsModel> modelProvider;

  public HourlyBenefitsListFragment_MembersInjector(Provider<IHourlyBenefitsModel> modelProvider) {
    this.modelProvider = modelProvider;
  }

  @Override
  public void injectMembers(HourlyBenefitsListFragment instance) {
    BaseListFragment_MembersInjector.injectSetModel(instance, modelProvider.get());
  }

  public static MembersInjector<HourlyBenefitsListFragment> create(Provider<IHourlyBenefitsModel> modelProvider) {
    return new HourlyBenefitsListFragment_MembersInjector(modelProvider);
  }
}
