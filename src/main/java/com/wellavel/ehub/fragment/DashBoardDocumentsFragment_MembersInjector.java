/*
 * Injects a DashBoardDocumentsFragment by getting a model from the provider and passing it to
 * BaseListFragment_MembersInjector.injectSetModel. The create method wraps a given provider, and
 * provider.get() is called again on each injectMembers call.
 */
package com.wellavel.ehub.fragment;

import com.wellavel.ehub.model.IDashBoardModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DashBoardDocumentsFragment_MembersInjector
    implements MembersInjector<DashBoardDocumentsFragment> {
  private final Provider<IDashBoardModel> modelProvider;

  public DashBoardDocumentsFragment_MembersInjector(Provider<IDashBoardModel> modelProvider) {
    this.modelProvider = modelProvider;
  }

  @Override
  public void injectMembers(DashBoardDocumentsFragment instance) {
    BaseListFragment_MembersInjector.injectSetModel(instance, modelProvider.get());
  }

  public static MembersInjector<DashBoardDocumentsFragment> create(
      Provider<IDashBoardModel> modelProvider) {
    return new DashBoardDocumentsFragment_MembersInjector(modelProvider);
  }
}
