/*
 * Injects the model into an ActionItemsListFragment by taking one instance from the provider and
 * passing it to the base list fragment's model injector.
 */
package com.wellavel.ehub.fragment;

import com.wellavel.ehub.model.IActionItemsModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ActionItemsListFragment_MembersInjector implements MembersInjector<ActionItemsListFragment> {
  private final Provider<IActionItemsModel> modelProvider;

  public ActionItemsListFragment_MembersInjector(Provider<IActionItemsModel> modelProvider) {  
    this.modelProvider = modelProvider;
  }

  @Override
  public void injectMembers(ActionItemsListFragment instance) {
    BaseListFragment_MembersInjector.injectSetModel(instance, modelProvider.get());
  }

  /**
   * A static factory that wraps the provider in a new injector.
   */
  public static MembersInjector<ActionItemsListFragment> create(Provider<IActionItemsModel> modelProvider) {  
      return new ActionItemsListFragment_MembersInjector(modelProvider);
  }
}
