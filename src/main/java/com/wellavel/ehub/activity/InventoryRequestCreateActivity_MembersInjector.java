/*
 * Dagger members injector that sets the mModel field of an InventoryRequestCreateActivity from a
 * Provider of IInventoryModel, kept at construction.
 */
package com.wellavel.ehub.activity;

import com.wellavel.ehub.model.IInventoryModel;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the mModel field of an InventoryRequestCreateActivity.
 */
public final class InventoryRequestCreateActivity_MembersInjector implements MembersInjector<InventoryRequestCreateActivity> {
  private final Provider<IInventoryModel> mModelProvider;

  public InventoryRequestCreateActivity_MembersInjector(Provider<IInventoryModel> mModelProvider) {
    this.mModelProvider = mModelProvider;
  }

  public static MembersInjector<InventoryRequestCreateActivity> create(Provider<IInventoryModel> mModelProvider) {
    return new InventoryRequestCreateActivity_MembersInjector(mModelProvider);
  }

  @Override
  public void injectMembers(InventoryRequestCreateActivity instance) {
    // Fetches a model from the provider on each call and writes it through the static
    // injectMModel, which can also be called on its own.
    injectMModel(instance, mModelProvider.get());
  }

  public static void injectMModel(InventoryRequestCreateActivity instance, IInventoryModel mModel) {
    instance.mModel = mModel;
  }
}
