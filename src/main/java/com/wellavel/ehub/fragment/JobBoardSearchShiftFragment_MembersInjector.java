/*
 * Dagger members injector that asks the provider for a model on each injectMembers call and sets
 * it on the fragment through BaseFragment_MembersInjector.
 */
package com.wellavel.ehub.fragment;

import com.wellavel.ehub.model.IJobBoardSchedulesModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class JobBoardSearchShiftFragment_MembersInjector
    implements MembersInjector<JobBoardSearchShiftFragment> {
    private final Provider<IJobBoardSchedulesModel> mModelProvider;

    public JobBoardSearchShiftFragment_MembersInjector(
        Provider<IJobBoardSchedulesModel> mModelProvider) {
        this.mModelProvider = mModelProvider;
    }

    public static MembersInjector<JobBoardSearchShiftFragment> create(
        Provider<IJobBoardSchedulesModel> mModelProvider) {
        return new JobBoardSearchShiftFragment_MembersInjector(mModelProvider);
    }

    @Override
    public void injectMembers(JobBoardSearchShiftFragment instance) {
        // The model is set through the base fragment's injector because the field belongs to
        // BaseFragment.
        BaseFragment_MembersInjector.injectMModel(instance, mModelProvider.get());
    }
}
