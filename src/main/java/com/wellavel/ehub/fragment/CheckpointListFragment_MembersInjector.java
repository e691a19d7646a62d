/*
 * Injects a CheckpointListFragment: each injectMembers call gets an ICheckpointModel from the
 * provider and hands it to BaseFragment_MembersInjector.injectMModel, the only member this
 * injector sets.
 */
package com.wellavel.ehub.fragment;

import com.wellavel.ehub.model.ICheckpointModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CheckpointListFragment_MembersInjector implements MembersInjector<CheckpointListFragment> {
  /**
   * Held for the injector's lifetime and queried once per injected fragment.
   */
  private final Provider<ICheckpointModel> mModelProvider;

  public CheckpointListFragment_MembersInjector(Provider<ICheckpointModel> mModelProvider) {
    this.mModelProvider = mModelProvider;
  }

  @Override
  public void injectMembers(CheckpointListFragment instance) {
    BaseFragment_MembersInjector.injectMModel(instance, mModelProvider.get());
  }

  public static MembersInjector<CheckpointListFragment> create(Provider<ICheckpointModel> mModelProvider) {
    return new CheckpointListFragment_MembersInjector(mModelProvider);
  }
}
