/*
 * Injects a DashBoardLinksFragment by handing a model from the provider to
 * BaseListFragment_MembersInjector.injectSetModel. The create method wraps a given provider, and
 * each injectMembers call fetches a model from it again.
 */
package com.wellavel.ehub.fragment;

import com.wellavel.ehub.model.IDashBoardModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DashBoardLinksFragment_MembersInjector
    implements MembersInjector<DashBoardLinksFragment> {
  private final Provider<IDashBoardModel> modelProvider;

  public DashBoardLinksFragment_MembersInjector(Provider<IDashBoardModel> modelProvider) {
    this.modelProvider = modelProvider;
  }

  @Override
  public void injectMembers(DashBoardLinksFragment instance) {
    BaseListFragment_MembersInjector.injectSetModel(instance, modelProvider.get());
  }

  public static MembersInjector<DashBoardLinksFragment> create(
      Provider<IDashBoardModel> modelProvider) {
    return new DashBoardLinksFragment_MembersInjector(modelProvider);
  }
}
