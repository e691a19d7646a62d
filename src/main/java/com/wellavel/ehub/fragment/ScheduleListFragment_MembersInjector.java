/*
 * Dagger members injector that sets ScheduleListFragment's model, taken from the provider, through
 * the base list fragment's setter.
 */
package com.wellavel.ehub.fragment;

import com.wellavel.ehub.model.ISchedulesModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ScheduleListFragment_MembersInjector implements MembersInjector<ScheduleListFragment> {
  private final Provider<ISchedulesModel> modelProvider;

  public ScheduleListFragment_MembersInjector(Provider<ISchedulesModel> modelProvider) {
    this.modelProvider = modelProvider;
  }

  public static MembersInjector<ScheduleListFragment> create(Provider<ISchedulesModel> modelProvider) {
    return new ScheduleListFragment_MembersInjector(modelProvider);}

  @Override
  public void injectMembers(ScheduleListFragment instance) {
    // Asks the provider for the model at each injection and passes it to the base setter.
    BaseListFragment_MembersInjector.injectSetModel(instance, modelProvider.get());
  }
}
