/*
 * Dagger members injector for LedgerItemDetailFragment; on injection it takes an IWorkTicketModel
 * from the provider and hands it to the base fragment's injectMModel.
 */
package com.wellavel.ehub.fragment;

import com.wellavel.ehub.model.IWorkTicketModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LedgerItemDetailFragment_MembersInjector implements MembersInjector<LedgerItemDetailFragment> {
  private final Provider<IWorkTicketModel> mModelProvider;

  public LedgerItemDetailFragment_MembersInjector(Provider<IWorkTicketModel> mModelProvider) {
    this.mModelProvider = mModelProvider;
  }

  @Override
  public void injectMembers(LedgerItemDetailFragment instance) {
    // get is called on each injection, so every injected fragment receives whatever instance the
    // provider yields at that moment.
    BaseFragment_MembersInjector.injectMModel(instance, mModelProvider.get());
  }

  public static MembersInjector<LedgerItemDetailFragment> create(
      Provider<IWorkTicketModel> mModelProvider) {
    return new LedgerItemDetailFragment_MembersInjector(mModelProvider);
  }
}
