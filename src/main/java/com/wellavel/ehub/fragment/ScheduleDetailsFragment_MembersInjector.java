/*
 * Injects a ScheduleDetailsFragment with two models: the schedules model goes into the base
 * fragment's model field and the job model into the fragment's own mJobModel field. Each
 * injectMembers call gets fresh values from both providers and fills the base field first.
 */
package com.wellavel.ehub.fragment;

import com.wellavel.ehub.model.IJobModel;
import com.wellavel.ehub.model.ISchedulesModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ScheduleDetailsFragment_MembersInjector
    implements MembersInjector<ScheduleDetailsFragment> {
  private final Provider<ISchedulesModel> mModelProvider;

  private final Provider<IJobModel> mJobModelProvider;

  public ScheduleDetailsFragment_MembersInjector(
      Provider<ISchedulesModel> mModelProvider,
      Provider<IJobModel> mJobModelProvider) {
    this.mModelProvider = mModelProvider;
    this.mJobModelProvider = mJobModelProvider;
  }

  public static MembersInjector<ScheduleDetailsFragment> create(
      Provider<ISchedulesModel> mModelProvider,
      Provider<IJobModel> mJobModelProvider) {
    return new ScheduleDetailsFragment_MembersInjector(mModelProvider, mJobModelProvider);
  }

  @Override
  public void injectMembers(ScheduleDetailsFragment instance) {
    BaseFragment_MembersInjector.injectMModel(instance, mModelProvider.get());
    injectMJobModel(instance, mJobModelProvider.get());
  }

  /**
   * Writes the field directly, so mJobModel must be visible within this package.
   */
  public static void injectMJobModel(ScheduleDetailsFragment instance, IJobModel mJobModel) {
    instance.mJobModel = mJobModel;
  }
}
