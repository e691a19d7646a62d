/*
 * Fills the model field of FileAttachmentDetailsFragment for Dagger. Each injectMembers call takes
 * a fresh value from the provider and passes it to BaseFragment's injector, which sets mModel on
 * the instance.
 */
package com.wellavel.ehub.fragment;

import com.wellavel.ehub.model.IWorkTicketModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FileAttachmentDetailsFragment_MembersInjector implements MembersInjector<FileAttachmentDetailsFragment> {
  private final Provider<IWorkTicketModel> mModelProvider;

  public FileAttachmentDetailsFragment_MembersInjector(Provider<IWorkTicketModel> mModelProvider) {
    this.mModelProvider = mModelProvider;
  }

  public static MembersInjector<FileAttachmentDetailsFragment> create(
      Provider<IWorkTicketModel> mModelProvider) {
    return new FileAttachmentDetailsFragment_MembersInjector(mModelProvider);
  }

  @Override
  public void injectMembers(FileAttachmentDetailsFragment instance) {
    BaseFragment_MembersInjector.injectMModel(instance, mModelProvider.get());
  }
}
