/*
 * Dagger members injector for OfferedEmployeeListFragment. Its single provider supplies the
 * schedules model, which goes to the inherited field through
 * BaseFragment_MembersInjector.injectMModel, with a new provider lookup on every injectMembers
 * call.
 */
package com.wellavel.ehub.fragment;

import com.wellavel.ehub.model.ISchedulesModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OfferedEmployeeListFragment_MembersInjector implements MembersInjector<OfferedEmployeeListFragment> {
  private final Provider<ISchedulesModel> mModelProvider;

  public OfferedEmployeeListFragment_MembersInjector(Provider<ISchedulesModel> mModelProvider) {
    this.mModelProvider = mModelProvider;
  }

  public static MembersInjector<OfferedEmployeeListFragment> create(
      Provider<ISchedulesModel> mModelProvider) {
    return new OfferedEmployeeListFragment_MembersInjector(mModelProvider);
  }

  @Override
  public void injectMembers(OfferedEmployeeListFragment instance) {
    BaseFragment_MembersInjector.injectMModel(instance, mModelProvider.get());
  }
}
