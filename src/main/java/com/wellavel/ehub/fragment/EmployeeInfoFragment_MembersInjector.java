/*
 * Injects an IEmployeeModel into an EmployeeInfoFragment. The provider supplied to the constructor
 * or to create is kept. injectMembers pulls a model from it on every call and passes it to the
 * base fragment's injectMModel setter.
 */
package com.wellavel.ehub.fragment;

import com.wellavel.ehub.model.IEmployeeModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EmployeeInfoFragment_MembersInjector implements MembersInjector<EmployeeInfoFragment> {
  private final Provider<IEmployeeModel> mModelProvider;

  public EmployeeInfoFragment_MembersInjector(Provider<IEmployeeModel> mModelProvider) {  
    this.mModelProvider = mModelProvider;
  }

  public static MembersInjector<EmployeeInfoFragment> create(Provider<IEmployeeModel> mModelProvider) {  
    return new EmployeeInfoFragment_MembersInjector(mModelProvider);
  }

  @Override
  public void injectMembers(EmployeeInfoFragment instance) {  
    com.wellavel.ehub.fragment.BaseFragment_MembersInjector.<IEmployeeModel>injectMModel(instance, mModelProvider.get());
  }
}
