/*
 * Injects BillableFragment's model. injectMembers takes an IWorkTicketModel from the provider and
 * hands it to BaseFragment_MembersInjector.injectMModel, which sets the field on the base class.
 * The provider is asked again on every injectMembers call, and create is a factory equivalent to
 * the constructor.
 */
package com.wellavel.ehub.fragment;

import com.wellavel.ehub.model.IWorkTicketModel;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings("unchecked")
public final class BillableFragment_MembersInjector
        implements MembersInjector<BillableFragment> {
  private final Provider<IWorkTicketModel> mModelProvider;

  public BillableFragment_MembersInjector(Provider<IWorkTicketModel> mModelProvider) {

    this.mModelProvider = mModelProvider;
  }

  public static MembersInjector<BillableFragment> create(
      Provider<IWorkTicketModel> mModelProvider) {
      return new BillableFragment_MembersInjector(mModelProvider);
  }

  @Override
  public void injectMembers(BillableFragment instance) {

    BaseFragment_MembersInjector.injectMModel(instance, (IWorkTicketModel)mModelProvider.get());
  }
}
