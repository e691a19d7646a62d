/*
 * Supplies WorkTicketAssignEmployeeFragment with its IWorkTicketModel: each injectMembers call
 * takes a value from the provider and passes it to BaseFragment_MembersInjector.injectMModel for
 * that fragment.
 */
package com.wellavel.ehub.fragment;

import com.wellavel.ehub.model.IWorkTicketModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WorkTicketAssignEmployeeFragment_MembersInjector implements MembersInjector<WorkTicketAssignEmployeeFragment> {
  private final Provider<IWorkTicketModel> mModelProvider;

  public WorkTicketAssignEmployeeFragment_MembersInjector(Provider<IWorkTicketModel> mModelProvider) {
    this.mModelProvider = mModelProvider;
  }

  @Override
  public void injectMembers(WorkTicketAssignEmployeeFragment instance) {
    BaseFragment_MembersInjector.injectMModel(instance, mModelProvider.get());
  }

  /**
   * Static factory that has the same effect as calling the constructor with this provider.
   */
  public static MembersInjector<WorkTicketAssignEmployeeFragment> create(Provider<IWorkTicketModel> mModelProvider) {
    return new WorkTicketAssignEmployeeFragment_MembersInjector(mModelProvider);
  }
}
