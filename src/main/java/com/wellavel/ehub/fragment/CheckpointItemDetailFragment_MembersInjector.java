/*
 * Dagger MembersInjector for CheckpointItemDetailFragment, built like the email-summary injector:
 * the stored ICheckpointModel provider is asked for a model on each injectMembers call, and the
 * result goes to BaseFragment_MembersInjector.injectMModel.
 */
package com.wellavel.ehub.fragment;

import com.wellavel.ehub.model.ICheckpointModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CheckpointItemDetailFragment_MembersInjector implements MembersInjector<CheckpointItemDetailFragment> {
  private final Provider<ICheckpointModel> mModelProvider;

  public CheckpointItemDetailFragment_MembersInjector(
      Provider<ICheckpointModel> mModelProvider) {
    this.mModelProvider = mModelProvider;
  }

  /**
   * Only captures the provider; the model is requested later, inside injectMembers.
   */
  public static MembersInjector<CheckpointItemDetailFragment> create(
      Provider<ICheckpointModel> mModelProvider) {
    return new CheckpointItemDetailFragment_MembersInjector(mModelProvider);
  }

  @Override
  public void injectMembers(CheckpointItemDetailFragment instance) {
    BaseFragment_MembersInjector.injectMModel(instance, mModelProvider.get());
  }
}
