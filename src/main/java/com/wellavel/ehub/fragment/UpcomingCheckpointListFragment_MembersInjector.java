/*
 * Dagger members injector for UpcomingCheckpointListFragment. It takes an ICheckpointModel from
 * the provider on each injectMembers call and stores it through
 * BaseFragment_MembersInjector.injectMModel, so the fragment gets its model field from the same
 * path as other fragments.
 */
package com.wellavel.ehub.fragment;

import com.wellavel.ehub.model.ICheckpointModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UpcomingCheckpointListFragment_MembersInjector implements MembersInjector<UpcomingCheckpointListFragment> {
  private final Provider<ICheckpointModel> mModelProvider;

  public UpcomingCheckpointListFragment_MembersInjector(Provider<ICheckpointModel> mModelProvider) {
    this.mModelProvider = mModelProvider;
  }

  @Override
  public void injectMembers(UpcomingCheckpointListFragment instance) {
    BaseFragment_MembersInjector.injectMModel(instance, mModelProvider.get());
  }

  public static MembersInjector<UpcomingCheckpointListFragment> create(Provider<ICheckpointModel> mModelProvider) {
    return new UpcomingCheckpointListFragment_MembersInjector(mModelProvider);
  }
}
