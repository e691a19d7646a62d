/*
 * Injects the model into an ActionItemHistoryFragment by taking one instance from the provider and
 * passing it to the base fragment's injector for its model field.
 */
package com.wellavel.ehub.fragment;

import com.wellavel.ehub.model.IActionItemsModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ActionItemHistoryFragment_MembersInjector implements MembersInjector<ActionItemHistoryFragment> {
  private final Provider<IActionItemsModel> mModelProvider;

  public ActionItemHistoryFragment_MembersInjector(Provider<IActionItemsModel> mModelProvider) {  
    this.mModelProvider = mModelProvider;
  }

  @Override
  public void injectMembers(ActionItemHistoryFragment instance) {
    // Each call asks the provider again, so the provider decides whether fragments share a model.
    BaseFragment_MembersInjector.injectMModel(instance, mModelProvider.get());
  }

  public static MembersInjector<ActionItemHistoryFragment> create(Provider<IActionItemsModel> mModelProvider) {  
      return new ActionItemHistoryFragment_MembersInjector(mModelProvider);
  }
}
