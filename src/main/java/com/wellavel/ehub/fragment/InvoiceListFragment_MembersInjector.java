/*
 * Dagger members injector for InvoiceListFragment: each injectMembers call takes an IInvoiceModel
 * from the provider and sets it through BaseListFragment_MembersInjector.injectSetModel, because
 * the model belongs to the base list fragment.
 */
package com.wellavel.ehub.fragment;

import com.wellavel.ehub.model.IInvoiceModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class InvoiceListFragment_MembersInjector implements MembersInjector<InvoiceListFragment> {
  private final Provider<IInvoiceModel> modelProvider;

  public InvoiceListFragment_MembersInjector(Provider<IInvoiceModel> modelProvider) {
    this.modelProvider = modelProvider;
  }

  @Override
  public void injectMembers(InvoiceListFragment instance) {
    BaseListFragment_MembersInjector.injectSetModel(instance, modelProvider.get());
  }

  public static MembersInjector<InvoiceListFragment> create(Provider<IInvoiceModel> modelProvider) {
    return new InvoiceListFragment_MembersInjector(modelProvider);
  }
}
