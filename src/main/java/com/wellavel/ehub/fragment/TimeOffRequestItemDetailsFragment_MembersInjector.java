/*
 * Dagger members injector for TimeOffRequestItemDetailsFragment. Each injectMembers call takes an
 * ITimeOffRequestModel from the provider and passes it, with the instance, to
 * BaseFragment_MembersInjector.injectMModel.
 */
package com.wellavel.ehub.fragment;

import com.wellavel.ehub.model.ITimeOffRequestModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TimeOffRequestItemDetailsFragment_MembersInjector
    implements MembersInjector<TimeOffRequestItemDetailsFragment> {
  private final Provider<ITimeOffRequestModel> mModelProvider;

  public TimeOffRequestItemDetailsFragment_MembersInjector(
      Provider<ITimeOffRequestModel> mModelProvider) {
    this.mModelProvider = mModelProvider;
  }

  public static MembersInjector<TimeOffRequestItemDetailsFragment> create(
      Provider<ITimeOffRequestModel> mModelProvider) {
    return new TimeOffRequestItemDetailsFragment_MembersInjector(mModelProvider);
  }

  @Override
  public void injectMembers(TimeOffRequestItemDetailsFragment instance) {
    // The provider is asked once per injection; whether it returns a shared model depends on its
    // binding.
    BaseFragment_MembersInjector.injectMModel(instance, mModelProvider.get());
  }
}
