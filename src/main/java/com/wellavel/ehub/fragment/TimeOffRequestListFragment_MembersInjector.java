/*
 * Injects a TimeOffRequestListFragment by taking a model from the provider and passing it to the
 * base list fragment's setter.
 */
package com.wellavel.ehub.fragment;

import com.wellavel.ehub.model.ITimeOffRequestModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TimeOffRequestListFragment_MembersInjector implements MembersInjector<TimeOffRequestListFragment> {
  private final Provider<ITimeOffRequestModel> modelProvider;

  public TimeOffRequestListFragment_MembersInjector(Provider<ITimeOffRequestModel> modelProvider) {
    this.modelProvider = modelProvider;
  }

  public static MembersInjector<TimeOffRequestListFragment> create(
      Provider<ITimeOffRequestModel> modelProvider) {
    return new TimeOffRequestListFragment_MembersInjector(modelProvider);
  }

  @Override
  public void injectMembers(TimeOffRequestListFragment instance) {
    // provider.get() is called on each injection, so scoping is up to the provider.
    BaseListFragment_MembersInjector.injectSetModel(instance, modelProvider.get());
  }
}
