/*
 * Gives each CheckpointSummaryFragment passed to injectMembers a model obtained from the provider,
 * storing it via BaseFragment_MembersInjector.injectMModel; no other member is set.
 */
package com.wellavel.ehub.fragment;

import com.wellavel.ehub.model.ICheckpointModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CheckpointSummaryFragment_MembersInjector implements MembersInjector<CheckpointSummaryFragment> {
  private final Provider<ICheckpointModel> mModelProvider;

  public CheckpointSummaryFragment_MembersInjector(Provider<ICheckpointModel> mModelProvider) {
    this.mModelProvider = mModelProvider;
  }

  @Override
  public void injectMembers(CheckpointSummaryFragment instance) {
    BaseFragment_MembersInjector.injectMModel(instance, mModelProvider.get());
  }

  /**
   * Wraps the provider in a new injector; the provider is not called until injectMembers.
   */
  public static MembersInjector<CheckpointSummaryFragment> create(Provider<ICheckpointModel> mModelProvider) {
    return new CheckpointSummaryFragment_MembersInjector(mModelProvider);
  }
}
