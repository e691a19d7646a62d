/*
 * Injects a TimekeepingDetailsFragment by taking a model from the provider and passing it to the
 * base fragment's field injector.
 */
package com.wellavel.ehub.fragment;

import com.wellavel.ehub.model.ITimekeepingModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TimekeepingDetailsFragment_MembersInjector implements MembersInjector<TimekeepingDetailsFragment> {
  private final Provider<ITimekeepingModel> mModelProvider;

  public TimekeepingDetailsFragment_MembersInjector(Provider<ITimekeepingModel> mModelProvider) {
    this.mModelProvider = mModelProvider;
  }

  public static MembersInjector<TimekeepingDetailsFragment> create(
      Provider<ITimekeepingModel> mModelProvider) {
    return new TimekeepingDetailsFragment_MembersInjector(mModelProvider);
  }

  @Override
  public void injectMembers(TimekeepingDetailsFragment instance) {
    // provider.get() is called on each injection, and the result is handed to the base fragment's
    // static injector.
    BaseFragment_MembersInjector.injectMModel(instance, mModelProvider.get());
  }
}
