/*
 * Injects a DashBoardEventsFragment by passing a model taken from the provider to
 * BaseListFragment_MembersInjector.injectSetModel. The create method wraps a given provider, and
 * each injectMembers call gets a model from it again.
 */
package com.wellavel.ehub.fragment;

import com.wellavel.ehub.model.IDashBoardModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DashBoardEventsFragment_MembersInjector
    implements MembersInjector<DashBoardEventsFragment> {
  private final Provider<IDashBoardModel> modelProvider;

  public DashBoardEventsFragment_MembersInjector(Provider<IDashBoardModel> modelProvider) {
    this.modelProvider = modelProvider;
  }

  @Override
  public void injectMembers(DashBoardEventsFragment instance) {
    BaseListFragment_MembersInjector.injectSetModel(instance, modelProvider.get());
  }

  public static MembersInjector<DashBoardEventsFragment> create(
      Provider<IDashBoardModel> modelProvider) {
    return new DashBoardEventsFragment_MembersInjector(modelProvider);
  }
}
