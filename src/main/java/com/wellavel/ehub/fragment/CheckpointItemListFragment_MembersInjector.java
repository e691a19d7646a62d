/*
 * Supplies a CheckpointItemListFragment with its ICheckpointModel: each injectMembers call asks
 * the provider for a model and stores it through BaseFragment_MembersInjector.injectMModel.
 */
package com.wellavel.ehub.fragment;

import com.wellavel.ehub.model.ICheckpointModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CheckpointItemListFragment_MembersInjector implements MembersInjector<CheckpointItemListFragment> {
  private final Provider<ICheckpointModel> mModelProvider;

  public CheckpointItemListFragment_MembersInjector(Provider<ICheckpointModel> mModelProvider) {
    this.mModelProvider = mModelProvider;
  }

  @Override
  public void injectMembers(CheckpointItemListFragment instance) {
    BaseFragment_MembersInjector.injectMModel(instance, mModelProvider.get());
  }

  /**
   * Static factory equivalent to calling the constructor with the same provider.
   */
  public static MembersInjector<CheckpointItemListFragment> create(Provider<ICheckpointModel> mModelProvider) {
    return new CheckpointItemListFragment_MembersInjector(mModelProvider);
  }
}
