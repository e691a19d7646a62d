/*
 * Injects the dashboard message fragment's model. Each injectMembers call takes one model from the
 * provider and passes it to the base list fragment's setter.
 */
package com.wellavel.ehub.fragment;

import com.wellavel.ehub.model.IDashBoardModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DashBoardMessageFragment_MembersInjector
        implements MembersInjector<DashBoardMessageFragment> {
  private final Provider<IDashBoardModel> modelProvider;

  public DashBoardMessageFragment_MembersInjector(Provider<IDashBoardModel> modelProvider) {
    this.modelProvider = modelProvider;
  }

  public static MembersInjector<DashBoardMessageFragment> create(
      Provider<IDashBoardModel> modelProvider) {
    return new DashBoardMessageFragment_MembersInjector(modelProvider);
  }

  @Override
  public void injectMembers(DashBoardMessageFragment instance) {
    // The provider is asked on every call, not once at construction.
    BaseListFragment_MembersInjector.injectSetModel(instance, modelProvider.get());
  }
}
