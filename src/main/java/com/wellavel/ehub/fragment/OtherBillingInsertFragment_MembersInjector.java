/*
 * Supplies an OtherBillingInsertFragment with its billing model: each injectMembers call takes one
 * IOtherBillingModel from the provider and assigns it through BaseFragment's injector.
 */
package com.wellavel.ehub.fragment;

import com.wellavel.ehub.model.IOtherBillingModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OtherBillingInsertFragment_MembersInjector
		implements MembersInjector<OtherBillingInsertFragment> {
  private final Provider<IOtherBillingModel> mModelProvider;

  public OtherBillingInsertFragment_MembersInjector(
      Provider<IOtherBillingModel> mModelProvider) {
    this.mModelProvider = mModelProvider;
  }

  public static MembersInjector<OtherBillingInsertFragment> create(
      Provider<IOtherBillingModel> mModelProvider) {
    return new OtherBillingInsertFragment_MembersInjector(mModelProvider);
  }

  @Override
  public void injectMembers( OtherBillingInsertFragment instance) {
    // The model belongs to BaseFragment, so BaseFragment's injector performs the assignment.
    BaseFragment_MembersInjector.injectMModel( instance, mModelProvider.get() );
  }
}
