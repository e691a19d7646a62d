/*
 * Injects a PaycheckListFragment by handing a paychecks model from the provider to
 * BaseListFragment_MembersInjector.injectSetModel. get is called on every injectMembers call, so
 * each injection asks the provider again.
 */
package com.wellavel.ehub.fragment;

import com.wellavel.ehub.model.IPaychecksModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PaycheckListFragment_MembersInjector
    implements MembersInjector<PaycheckListFragment> {
  private final Provider<IPaychecksModel> modelProvider;

  public PaycheckListFragment_MembersInjector(Provider<IPaychecksModel> modelProvider) {
    this.modelProvider = modelProvider;
  }

  public static MembersInjector<PaycheckListFragment> create(
      Provider<IPaychecksModel> modelProvider) {
    return new PaycheckListFragment_MembersInjector(modelProvider);
  }

  @Override
  public void injectMembers(PaycheckListFragment instance) {
    BaseListFragment_MembersInjector.injectSetModel(instance, modelProvider.get());
  }
}
