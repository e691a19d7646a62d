/*
 * Injects the fragment's model: each injectMembers call takes a value from the provider and passes
 * it to the base fragment's injector, and create wraps a provider in a new injector.
 */
package com.wellavel.ehub.fragment;

import com.wellavel.ehub.model.IEmployeeModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EmployeePayRateChangeRequestFragment_MembersInjector implements MembersInjector<EmployeePayRateChangeRequestFragment> {
  private final Provider<IEmployeeModel> mModelProvider;

  public EmployeePayRateChangeRequestFragment_MembersInjector(Provider<IEmployeeModel> mModelProvider) {
    this.mModelProvider = mModelProvider;
  }

  public static MembersInjector<EmployeePayRateChangeRequestFragment> create(Provider<IEmployeeModel> mModelProvider) {
    return new EmployeePayRateChangeRequestFragment_MembersInjector(mModelProvider);
  }

  @Override
  public void injectMembers(EmployeePayRateChangeRequestFragment instance) {
    // get is called on every injection, so the provider's scoping decides whether fragments share
    // one model.
    BaseFragment_MembersInjector.injectMModel(instance, mModelProvider.get());
  }
}
