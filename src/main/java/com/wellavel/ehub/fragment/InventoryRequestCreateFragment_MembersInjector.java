/*
 * Supplies the fragment's model dependency. create wraps an IInventoryModel provider, and
 * injectMembers takes a model from that provider and passes it, together with the fragment, to
 * BaseFragment_MembersInjector.injectMModel.
 */
package com.wellavel.ehub.fragment;

import com.wellavel.ehub.model.IInventoryModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class InventoryRequestCreateFragment_MembersInjector implements MembersInjector<InventoryRequestCreateFragment> {
  private final Provider<IInventoryModel> mModelProvider;

  public InventoryRequestCreateFragment_MembersInjector(Provider<IInventoryModel> mModelProvider) {  
    this.mModelProvider = mModelProvider;
  }

  @Override
  public void injectMembers(InventoryRequestCreateFragment instance) {  
    // The provider is asked again on every injection, so its scope decides whether fragments share
    // one model.
    BaseFragment_MembersInjector.injectMModel(instance, mModelProvider.get());
  }

  public static MembersInjector<InventoryRequestCreateFragment> create(
      Provider<IInventoryModel> mModelProvider) {  
    return new InventoryRequestCreateFragment_MembersInjector(mModelProvider);
  }
}
