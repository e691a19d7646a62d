/*
 * Dagger MembersInjector that gives a JobBoardListFragment its IJobBoardSchedulesModel. create
 * wraps a Provider, and each injectMembers call gets a model from it and hands it to
 * BaseListFragment_MembersInjector.injectSetModel.
 */
package com.wellavel.ehub.fragment;

import com.wellavel.ehub.model.IJobBoardSchedulesModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class JobBoardListFragment_MembersInjector implements MembersInjector<JobBoardListFragment> {

    private final Provider<IJobBoardSchedulesModel> modelProvider;

    public JobBoardListFragment_MembersInjector(Provider<IJobBoardSchedulesModel> provider) {
        modelProvider = provider;
    }

    public static MembersInjector<JobBoardListFragment> create(Provider<IJobBoardSchedulesModel> provider) {
        return new JobBoardListFragment_MembersInjector(provider);
    }


    @Override
    public void injectMembers(JobBoardListFragment jobBoardListFragment) {
        // The provider is queried on each injection rather than once in the constructor.
        BaseListFragment_MembersInjector.injectSetModel(jobBoardListFragment, modelProvider.get());
    }
}
