/*
 * Dagger members injector for JobBoardDetailsFragment. injectMembers first sets the base
 * fragment's model through BaseFragment_MembersInjector, then sets the fragment's own mJobModel.
 * Each value comes from its own provider at injection time.
 */
package com.wellavel.ehub.fragment;

import com.wellavel.ehub.model.IJobBoardSchedulesModel;
import com.wellavel.ehub.model.IJobModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class JobBoardDetailsFragment_MembersInjector implements MembersInjector<JobBoardDetailsFragment> {
  private final Provider<IJobBoardSchedulesModel> mModelProvider;
  private final Provider<IJobModel> mJobModelProvider;

  public JobBoardDetailsFragment_MembersInjector(Provider<IJobBoardSchedulesModel> mModelProvider, 
      Provider<IJobModel> mJobModelProvider) {
    this.mModelProvider = mModelProvider;
    this.mJobModelProvider = mJobModelProvider;
  }

  @Override
  public void injectMembers(JobBoardDetailsFragment instance) {
    BaseFragment_MembersInjector.injectMModel(instance, mModelProvider.get());
    injectMJobModel(instance, mJobModelProvider.get());
  }

  public static MembersInjector<JobBoardDetailsFragment> create(
      Provider<IJobBoardSchedulesModel> mModelProvider, 
      Provider<IJobModel> mJobModelProvider) {
    return new JobBoardDetailsFragment_MembersInjector(mModelProvider, mJobModelProvider);
  }

  /**
   * Assigns the field directly, so mJobModel must stay visible within this package; it stays null
   * until injectMembers runs.
   */
  public static void injectMJobModel(JobBoardDetailsFragment instance, IJobModel mJobModel) {
    instance.mJobModel = mJobModel;
  }
}
