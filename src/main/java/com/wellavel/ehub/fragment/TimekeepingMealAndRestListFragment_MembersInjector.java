/*
 * Fills the model field that TimekeepingMealAndRestListFragment inherits from BaseFragment, taking
 * the value from the provider given at construction; create is a factory for the same thing.
 */
package com.wellavel.ehub.fragment;

import com.wellavel.ehub.model.ITimekeepingModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TimekeepingMealAndRestListFragment_MembersInjector implements MembersInjector<TimekeepingMealAndRestListFragment> {
  private final Provider<ITimekeepingModel> mModelProvider;

  public TimekeepingMealAndRestListFragment_MembersInjector(Provider<ITimekeepingModel> mModelProvider) {
    this.mModelProvider = mModelProvider;
  }

  public static MembersInjector<TimekeepingMealAndRestListFragment> create(Provider<ITimekeepingModel> mModelProvider) {
    return new TimekeepingMealAndRestListFragment_MembersInjector(mModelProvider);
  }

  @Override
  public void injectMembers(TimekeepingMealAndRestListFragment instance) {
    // The provider is asked again on each call, so each injection receives whatever value it
    // returns then.
    BaseFragment_MembersInjector.injectMModel(instance, mModelProvider.get());
  }
}
