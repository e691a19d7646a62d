/*
 * A Dagger member injector: for each fragment instance it takes an ICheckpointModel from the
 * provider and hands it to BaseFragment_MembersInjector.injectMModel. The static create method
 * wraps a provider in a new injector.
 */
package com.wellavel.ehub.fragment;

import com.wellavel.ehub.model.ICheckpointModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CheckpointCreateFragment_MembersInjector implements MembersInjector<CheckpointCreateFragment> {
  private final Provider<ICheckpointModel> mModelProvider;

  public CheckpointCreateFragment_MembersInjector(Provider<ICheckpointModel> mModelProvider) {
    this.mModelProvider = mModelProvider;
  }

  @Override
  public void injectMembers(CheckpointCreateFragment instance) {
    BaseFragment_MembersInjector.injectMModel(instance, mModelProvider.get());
  }

  public static MembersInjector<CheckpointCreateFragment> create(Provider<ICheckpointModel> mModelProvider) {
    return new CheckpointCreateFragment_MembersInjector(mModelProvider);
  }
}
