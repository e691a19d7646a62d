/*
 * Dagger members injector for the fragment: each injectMembers call takes an employee model from
 * the provider and sets it through BaseFragment_MembersInjector.injectMModel.
 */
package com.wellavel.ehub.fragment;

import com.wellavel.ehub.model.IEmployeeModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MultiSelectSupervisorEmployeesFragment_MembersInjector implements MembersInjector<MultiSelectSupervisorEmployeesFragment> {
  private final Provider<IEmployeeModel> mModelProvider;

  public MultiSelectSupervisorEmployeesFragment_MembersInjector(Provider<IEmployeeModel> mModelProvider) {  
    this.mModelProvider = mModelProvider;
  }

  public static MembersInjector<MultiSelectSupervisorEmployeesFragment> create(Provider<IEmployeeModel> mModelProvider) {  
    return new MultiSelectSupervisorEmployeesFragment_MembersInjector(mModelProvider);
  }

  @Override
  public void injectMembers(MultiSelectSupervisorEmployeesFragment instance) {  
    // The provider is queried on every injection, so its scoping decides whether fragments share
    // one model.
    BaseFragment_MembersInjector.injectMModel(instance, mModelProvider.get());
  }
}
