/*
 * Dagger member injection for BaseListFragment. Rather than writing a field, it passes the
 * provided model to the @Inject-marked setModel method, which keeps it in the fragment's private
 * field.
 */
package com.wellavel.ehub.fragment;

import com.wellavel.ehub.model.IModel;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Hands the model to BaseListFragment through its setModel method; the subclass injectors call
 * injectSetModel.
 */
public final class BaseListFragment_MembersInjector<M extends IModel> implements MembersInjector<BaseListFragment<M>> {
  private final Provider<M> modelProvider;

  public BaseListFragment_MembersInjector(Provider<M> modelProvider) {
    this.modelProvider = modelProvider;
  }

  public static <M extends IModel> MembersInjector<BaseListFragment<M>> create(Provider<M> modelProvider) {
    return new BaseListFragment_MembersInjector<M>(modelProvider);
  }

  @Override
  public void injectMembers(BaseListFragment<M> instance) {
    injectSetModel(instance, modelProvider.get());
  }

  /**
   * Static, so a subclass injector can hand over a model it already holds without building this
   * injector.
   */
  public static <M extends IModel> void injectSetModel(BaseListFragment<M> instance, M model) {
    instance.setModel(model);
  }
}
