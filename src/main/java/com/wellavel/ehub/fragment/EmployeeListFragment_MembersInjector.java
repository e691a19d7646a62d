/*
 * Injects an EmployeeListFragment by taking a model from the provider on each injectMembers call
 * and passing it to BaseListFragment's setter injection; create wraps a provider in a new
 * injector.
 */
package com.wellavel.ehub.fragment;

import com.wellavel.ehub.model.IEmployeeModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EmployeeListFragment_MembersInjector implements MembersInjector<EmployeeListFragment> {
  private final Provider<IEmployeeModel> modelProvider;

  public EmployeeListFragment_MembersInjector(Provider<IEmployeeModel> modelProvider) {
    this.modelProvider = modelProvider;
  }

  @Override
  public void injectMembers(EmployeeListFragment instance) {
    BaseListFragment_MembersInjector.injectSetModel(instance, modelProvider.get());
  }

  public static MembersInjector<EmployeeListFragment> create(Provider<IEmployeeModel> modelProvider) {
    return new EmployeeListFragment_MembersInjector(modelProvider);
  }
}
