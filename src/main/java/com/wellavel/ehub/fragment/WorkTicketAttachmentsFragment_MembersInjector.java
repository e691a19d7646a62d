/*
 * Supplies WorkTicketAttachmentsFragment with its IWorkTicketModel: each injectMembers call takes
 * a value from the provider and passes it to BaseFragment_MembersInjector.injectMModel for that
 * fragment.
 */
package com.wellavel.ehub.fragment;

import com.wellavel.ehub.model.IWorkTicketModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WorkTicketAttachmentsFragment_MembersInjector implements MembersInjector<WorkTicketAttachmentsFragment> {
  private final Provider<IWorkTicketModel> mModelProvider;

  public WorkTicketAttachmentsFragment_MembersInjector(Provider<IWorkTicketModel> mModelProvider) {
    this.mModelProvider = mModelProvider;
  }

  @Override
  public void injectMembers(WorkTicketAttachmentsFragment instance) {
    BaseFragment_MembersInjector.injectMModel(instance, mModelProvider.get());
  }

  /**
   * Static factory that has the same effect as calling the constructor with this provider.
   */
  public static MembersInjector<WorkTicketAttachmentsFragment> create(Provider<IWorkTicketModel> mModelProvider) {
    return new WorkTicketAttachmentsFragment_MembersInjector(mModelProvider);
  }
}
