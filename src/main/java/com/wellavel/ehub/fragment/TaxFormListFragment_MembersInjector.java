/*
 * Gives a TaxFormListFragment its model: each injectMembers call takes an ITaxFormModel from the
 * provider and passes it to BaseListFragment's injection helper, so the model is set through the
 * base class.
 */
package com.wellavel.ehub.fragment;

import com.wellavel.ehub.model.ITaxFormModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TaxFormListFragment_MembersInjector implements MembersInjector<TaxFormListFragment> {
  private final Provider<ITaxFormModel> modelProvider;

  public TaxFormListFragment_MembersInjector(Provider<ITaxFormModel> modelProvider) {
    this.modelProvider = modelProvider;
  }

  @Override
  public void injectMembers(TaxFormListFragment instance) {
    BaseListFragment_MembersInjector.injectSetModel(instance, modelProvider.get());
  }

  public static MembersInjector<TaxFormListFragment> create(Provider<ITaxFormModel> modelProvider) {
    return new TaxFormListFragment_MembersInjector(modelProvider);
  }
}
