package com.wellavel.ehub.activity;

import com.wellavel.ehub.model.IWorkTicketModel;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the mModel field of a WorkTicketDetailsActivity.
 */
public final class WorkTicketDetailsActivity_MembersInjector implements MembersInjector<WorkTicketDetailsActivity> {
  private final Provider<IWorkTicketModel> mModelProvider;

  public WorkTicketDetailsActivity_MembersInjector(Provider<IWorkTicketModel> mModelProvider) {
    this.mModelProvider = mModelProvider;
  }

  public static MembersInjector<WorkTicketDetailsActivity> create(Provider<IWorkTicketModel> mModelProvider) {
    return new WorkTicketDetailsActivity_MembersInjector(mModelProvider);
  }

  @Override
  public void injectMembers(WorkTicketDetailsActivity instance) {
    injectMModel(instance, mModelProvider.get());
  }

  public static void injectMModel(WorkTicketDetailsActivity instance, IWorkTicketModel mModel) {
    instance.mModel = mModel;
  }
}
