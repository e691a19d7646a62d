/*
 * Provides a PayCheckBatchListFragment with its ITimekeepingModel: each injectMembers call takes a
 * model from the provider and assigns it through BaseFragment's injector, because the model
 * belongs to BaseFragment.
 */
package com.wellavel.ehub.fragment;

import com.wellavel.ehub.model.ITimekeepingModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PayCheckBatchListFragment_MembersInjector
		implements MembersInjector<PayCheckBatchListFragment> {
  private final Provider<ITimekeepingModel> mModelProvider;

  public PayCheckBatchListFragment_MembersInjector(
      Provider<ITimekeepingModel> mModelProvider) {
    this.mModelProvider = mModelProvider;
  }

  public static MembersInjector<PayCheckBatchListFragment> create(
      Provider<ITimekeepingModel> mModelProvider) {
    return new PayCheckBatchListFragment_MembersInjector(mModelProvider);
  }

  @Override
  public void injectMembers( PayCheckBatchListFragment instance) {
    BaseFragment_MembersInjector.injectMModel( instance, mModelProvider.get() );
  }
}
