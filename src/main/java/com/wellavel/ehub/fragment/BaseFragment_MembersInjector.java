/*
 * Dagger member injection for BaseFragment. injectMembers draws one model from the provider per
 * call and writes it straight into the fragment's mModel field, so that field cannot be private.
 */
package com.wellavel.ehub.fragment;

import com.wellavel.ehub.model.IModel;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills the model field of BaseFragment; the subclass injectors call injectMModel.
 */
public final class BaseFragment_MembersInjector<M extends IModel> implements MembersInjector<BaseFragment<M>> {
  private final Provider<M> mModelProvider;

  public BaseFragment_MembersInjector(Provider<M> mModelProvider) {
    this.mModelProvider = mModelProvider;
  }

  public static <M extends IModel> MembersInjector<BaseFragment<M>> create(Provider<M> mModelProvider) {
    return new BaseFragment_MembersInjector<M>(mModelProvider);
  }

  @Override
  public void injectMembers(BaseFragment<M> instance) {
    // The provider is asked again for every injected instance; nothing is cached here.
    injectMModel(instance, mModelProvider.get());
  }

  public static <M extends IModel> void injectMModel(BaseFragment<M> instance, M mModel) {
    instance.mModel = mModel;
  }
}
