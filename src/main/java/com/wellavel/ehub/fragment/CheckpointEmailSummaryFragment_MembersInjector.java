/*
 * Dagger MembersInjector for CheckpointEmailSummaryFragment: it holds an ICheckpointModel provider
 * and, on each injectMembers call, takes one model from it and passes it to
 * BaseFragment_MembersInjector.injectMModel.
 */
package com.wellavel.ehub.fragment;

import com.wellavel.ehub.model.ICheckpointModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CheckpointEmailSummaryFragment_MembersInjector implements MembersInjector<CheckpointEmailSummaryFragment> {
  private final Provider<ICheckpointModel> mModelProvider;

  public CheckpointEmailSummaryFragment_MembersInjector(
      Provider<ICheckpointModel> mModelProvider) {
    this.mModelProvider = mModelProvider;
  }

  /**
   * Static factory equivalent to the constructor; neither one calls the provider, so no model is
   * obtained until injection.
   */
  public static MembersInjector<CheckpointEmailSummaryFragment> create(
      Provider<ICheckpointModel> mModelProvider) {
    return new CheckpointEmailSummaryFragment_MembersInjector(mModelProvider);
  }

  @Override
  public void injectMembers(CheckpointEmailSummaryFragment instance) {
    BaseFragment_MembersInjector.injectMModel(instance, mModelProvider.get());
  }
}
