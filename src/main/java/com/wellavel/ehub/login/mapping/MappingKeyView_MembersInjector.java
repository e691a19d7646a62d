/*
 * Sets MappingKeyView's model field for Dagger. injectMembers asks the provider for a LoginModel
 * on every call and writes it through injectModel, which callers can also use directly with a
 * model they already hold.
 */
package com.wellavel.ehub.login.mapping;

import com.wellavel.ehub.login.LoginModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MappingKeyView_MembersInjector implements MembersInjector<MappingKeyView> {
  private final Provider<LoginModel> modelProvider;

  public MappingKeyView_MembersInjector(Provider<LoginModel> modelProvider) {
    this.modelProvider = modelProvider;
  }

  public static MembersInjector<MappingKeyView> create(Provider<LoginModel> modelProvider) {
    return new MappingKeyView_MembersInjector(modelProvider);
  }

  @Override
  public void injectMembers(MappingKeyView instance) {
    injectModel(instance, modelProvider.get());
  }

  public static void injectModel(MappingKeyView instance, LoginModel model) {
    instance.model = model;
  }
}
