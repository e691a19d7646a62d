/*
 * Supplies the time-off fragment with its model through dependency injection: the provider given
 * at creation is asked for a model, and the base fragment's injector sets it on the instance.
 */
package com.wellavel.ehub.fragment;

import com.wellavel.ehub.model.ITimeOffRequestModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TimeOffRequestDetailsFragment_MembersInjector implements MembersInjector<TimeOffRequestDetailsFragment> {
  private final Provider<ITimeOffRequestModel> mModelProvider;

  public TimeOffRequestDetailsFragment_MembersInjector(Provider<ITimeOffRequestModel> mModelProvider) {
    this.mModelProvider = mModelProvider;
  }

  @Override
  public void injectMembers(TimeOffRequestDetailsFragment instance) {
    // Calls the provider on each injection, so whether instances are shared depends on its scope.
    BaseFragment_MembersInjector.injectMModel(instance, mModelProvider.get());
  }

  public static MembersInjector<TimeOffRequestDetailsFragment> create(Provider<ITimeOffRequestModel> mModelProvider) {
    return new TimeOffRequestDetailsFragment_MembersInjector(mModelProvider);
  }
}
