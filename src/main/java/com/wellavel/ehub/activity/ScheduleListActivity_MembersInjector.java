/*
 * Dagger member injection for ScheduleListActivity. The provider passed to the constructor or to
 * create is kept, and each injectMembers call asks it for an ISchedulesModel and assigns the
 * result to the activity's mModel field. That field must therefore be reachable from this package.
 */
package com.wellavel.ehub.activity;

import com.wellavel.ehub.model.ISchedulesModel;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the mModel field of a ScheduleListActivity.
 */
public final class ScheduleListActivity_MembersInjector implements MembersInjector<ScheduleListActivity> {
  private final Provider<ISchedulesModel> mModelProvider;

  public ScheduleListActivity_MembersInjector(Provider<ISchedulesModel> mModelProvider) {
    this.mModelProvider = mModelProvider;
  }

  public static MembersInjector<ScheduleListActivity> create(Provider<ISchedulesModel> mModelProvider) {
    return new ScheduleListActivity_MembersInjector(mModelProvider);
  }

  @Override
  public void injectMembers(ScheduleListActivity instance) {
    // Calls provider.get() once per injection; the provider's binding decides whether repeated
    // calls share one model.
    injectMModel(instance, mModelProvider.get());
  }

  public static void injectMModel(ScheduleListActivity instance, ISchedulesModel mModel) {
    instance.mModel = mModel;
  }
}
