/*
 * Dagger members injector that sets an InventoryItemDetailsFragment's model by taking an
 * IInventoryModel from its provider and handing it to the base fragment's injector.
 */
package com.wellavel.ehub.fragment;

import com.wellavel.ehub.model.IInventoryModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class InventoryItemDetailsFragment_MembersInjector implements MembersInjector<InventoryItemDetailsFragment> {
  private final Provider<IInventoryModel> mModelProvider;

  public InventoryItemDetailsFragment_MembersInjector(Provider<IInventoryModel> mModelProvider) {  
    this.mModelProvider = mModelProvider;
  }

  @Override
  public void injectMembers(InventoryItemDetailsFragment instance) {
    // The provider is queried on every injection, so whether fragments share one model depends on
    // how the provider's binding is scoped.
    BaseFragment_MembersInjector.injectMModel(instance, mModelProvider.get());
  }

  public static MembersInjector<InventoryItemDetailsFragment> create(Provider<IInventoryModel> mModelProvider) {  
      return new InventoryItemDetailsFragment_MembersInjector(mModelProvider);
  }
}
