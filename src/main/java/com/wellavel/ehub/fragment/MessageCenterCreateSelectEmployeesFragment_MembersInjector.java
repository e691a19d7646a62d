/*
 * Injects the fragment's model: injectMembers takes an IEmployeeModel from the provider on each
 * call and sets it through BaseFragment's injector, so each injection gets whatever instance the
 * provider returns.
 */
package com.wellavel.ehub.fragment;

import com.wellavel.ehub.model.IEmployeeModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MessageCenterCreateSelectEmployeesFragment_MembersInjector implements MembersInjector<MessageCenterCreateSelectEmployeesFragment> {
  private final Provider<IEmployeeModel> mModelProvider;

  public MessageCenterCreateSelectEmployeesFragment_MembersInjector(
      Provider<IEmployeeModel> mModelProvider) {
    this.mModelProvider = mModelProvider;
  }

  public static MembersInjector<MessageCenterCreateSelectEmployeesFragment> create(
      Provider<IEmployeeModel> mModelProvider) {
    return new MessageCenterCreateSelectEmployeesFragment_MembersInjector(mModelProvider);
  }

  @Override
  public void injectMembers(MessageCenterCreateSelectEmployeesFragment instance) {
    // Called from injectComponent via component.inject, before getModel() is used.
    BaseFragment_MembersInjector.injectMModel(instance, mModelProvider.get());
  }
}
