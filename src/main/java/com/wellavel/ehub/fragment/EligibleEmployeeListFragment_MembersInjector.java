/*
 * Injects the schedules model into an EligibleEmployeeListFragment: injectMembers takes a value
 * from the provider on each call and passes it to BaseFragment_MembersInjector.injectMModel with
 * the fragment.
 */
package com.wellavel.ehub.fragment;

import com.wellavel.ehub.model.ISchedulesModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EligibleEmployeeListFragment_MembersInjector implements MembersInjector<EligibleEmployeeListFragment> {
  private final Provider<ISchedulesModel> mModelProvider;

  public EligibleEmployeeListFragment_MembersInjector(Provider<ISchedulesModel> mModelProvider) {
    this.mModelProvider = mModelProvider;
  }

  public static MembersInjector<EligibleEmployeeListFragment> create(Provider<ISchedulesModel> mModelProvider) {
    return new EligibleEmployeeListFragment_MembersInjector(mModelProvider);
  }

  @Override
  public void injectMembers(EligibleEmployeeListFragment instance) {
    BaseFragment_MembersInjector.injectMModel(instance, mModelProvider.get());
  }
}
