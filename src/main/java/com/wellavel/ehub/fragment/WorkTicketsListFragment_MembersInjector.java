/*
 * Sets the model on a WorkTicketsListFragment for Dagger. create wraps an IWorkTicketModel
 * provider, and each injectMembers call asks that provider for a model and passes it to
 * BaseListFragment_MembersInjector.injectSetModel. Each fragment therefore gets whatever instance
 * the provider returns at that moment.
 */
package com.wellavel.ehub.fragment;

import com.wellavel.ehub.model.IWorkTicketModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WorkTicketsListFragment_MembersInjector implements
    MembersInjector<WorkTicketsListFragment> {
  private final Provider<IWorkTicketModel> modelProvider;

  public WorkTicketsListFragment_MembersInjector(Provider<IWorkTicketModel> modelProvider) {
    this.modelProvider = modelProvider;
  }

  @Override
  public void injectMembers(WorkTicketsListFragment instance) {
    BaseListFragment_MembersInjector.injectSetModel(instance, modelProvider.get());
  }

  public static MembersInjector<WorkTicketsListFragment> create(
      Provider<IWorkTicketModel> modelProvider) {
    return new WorkTicketsListFragment_MembersInjector(modelProvider);
  }
}
