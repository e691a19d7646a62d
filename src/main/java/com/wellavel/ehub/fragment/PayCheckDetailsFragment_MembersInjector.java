/*
 * Injects a PayCheckDetailsFragment by handing a paychecks model from the provider to
 * BaseFragment_MembersInjector.injectMModel.
 */
package com.wellavel.ehub.fragment;

import com.wellavel.ehub.model.IPaychecksModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PayCheckDetailsFragment_MembersInjector implements MembersInjector<PayCheckDetailsFragment> {
  private final Provider<IPaychecksModel> mModelProvider;

  public PayCheckDetailsFragment_MembersInjector(Provider<IPaychecksModel> mModelProvider) {
    this.mModelProvider = mModelProvider;
  }

  public static MembersInjector<PayCheckDetailsFragment> create(
      Provider<IPaychecksModel> mModelProvider) {
    return new PayCheckDetailsFragment_MembersInjector(mModelProvider);
  }

  @Override
  public void injectMembers(PayCheckDetailsFragment instance) {
    // get is called on every injection, so each injectMembers call asks the provider again.
    BaseFragment_MembersInjector.injectMModel(instance, mModelProvider.get());
  }
}
