package com.wellavel.ehub.activity;

import com.wellavel.ehub.model.ITimekeepingModel;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the mModel field of a TimekeepingRecordListActivity.
 */
public final class TimekeepingRecordListActivity_MembersInjector implements MembersInjector<TimekeepingRecordListActivity> {
  private final Provider<ITimekeepingModel> mModelProvider;

  public TimekeepingRecordListActivity_MembersInjector(Provider<ITimekeepingModel> mModelProvider) {
    this.mModelProvider = mModelProvider;
  }

  public static MembersInjector<TimekeepingRecordListActivity> create(Provider<ITimekeepingModel> mModelProvider) {
    return new TimekeepingRecordListActivity_MembersInjector(mModelProvider);
  }

  @Override
  public void injectMembers(TimekeepingRecordListActivity instance) {
    injectMModel(instance, mModelProvider.get());
  }

  public static void injectMModel(TimekeepingRecordListActivity instance, ITimekeepingModel mModel) {
    instance.mModel = mModel;
  }
}
