/*
 * Dagger members injector that sets the mModel field of a CheckpointItemListActivity from a
 * Provider of ICheckpointModel; the provider is kept at construction and asked for a model on each
 * injectMembers call.
 */
package com.wellavel.ehub.activity;

import com.wellavel.ehub.model.ICheckpointModel;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the mModel field of a CheckpointItemListActivity.
 */
public final class CheckpointItemListActivity_MembersInjector implements MembersInjector<CheckpointItemListActivity> {
  private final Provider<ICheckpointModel> mModelProvider;

  public CheckpointItemListActivity_MembersInjector(Provider<ICheckpointModel> mModelProvider) {
    this.mModelProvider = mModelProvider;
  }

  public static MembersInjector<CheckpointItemListActivity> create(Provider<ICheckpointModel> mModelProvider) {
    return new CheckpointItemListActivity_MembersInjector(mModelProvider);
  }

  @Override
  public void injectMembers(CheckpointItemListActivity instance) {
    // Each call gets a model from the provider and hands it to injectMModel, which writes the
    // field directly.
    injectMModel(instance, mModelProvider.get());
  }

  public static void injectMModel(CheckpointItemListActivity instance, ICheckpointModel mModel) {
    instance.mModel = mModel;
  }
}
