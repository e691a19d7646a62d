/*
 * Supplies the model to an AssetTrackingFragment. Each injectMembers call takes a value from the
 * provider and stores it through BaseFragment_MembersInjector.injectMModel, and create wraps a
 * provider in a new injector.
 */
package com.wellavel.ehub.fragment;

import com.wellavel.ehub.model.IAssetTrackingModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AssetTrackingFragment_MembersInjector implements MembersInjector<AssetTrackingFragment> {
  private final Provider<IAssetTrackingModel> mModelProvider;

  public AssetTrackingFragment_MembersInjector(Provider<IAssetTrackingModel> mModelProvider) {
    this.mModelProvider = mModelProvider;
  }

  @Override
  public void injectMembers(AssetTrackingFragment instance) {
    BaseFragment_MembersInjector.injectMModel(instance, mModelProvider.get());
  }

  public static MembersInjector<AssetTrackingFragment> create(
      Provider<IAssetTrackingModel> mModelProvider) {
    return new AssetTrackingFragment_MembersInjector(mModelProvider);
  }
}
