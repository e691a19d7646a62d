/*
 * Dagger members injector for InvoiceAttachmentsFragment: injectMembers takes an IInvoiceModel
 * from the provider and passes it to BaseListFragment_MembersInjector.injectSetModel, because the
 * model lives in the base list fragment.
 */
package com.wellavel.ehub.fragment;

import com.wellavel.ehub.model.IInvoiceModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class InvoiceAttachmentsFragment_MembersInjector implements MembersInjector<InvoiceAttachmentsFragment> {
  private final Provider<IInvoiceModel> modelProvider;

  public InvoiceAttachmentsFragment_MembersInjector(Provider<IInvoiceModel> modelProvider) {
    this.modelProvider = modelProvider;
  }

  @Override
  public void injectMembers(InvoiceAttachmentsFragment instance) {
    BaseListFragment_MembersInjector.injectSetModel(instance, modelProvider.get());
  }

  /**
   * Only wraps the provider, so no model is fetched until injectMembers runs.
   */
  public static MembersInjector<InvoiceAttachmentsFragment> create(
      Provider<IInvoiceModel> modelProvider) {
    return new InvoiceAttachmentsFragment_MembersInjector(modelProvider);
  }
}
