/*
 * Dagger members injector that sets the job model on a JobInfoFragment. It asks the provider for a
 * value on each injectMembers call and stores it through the BaseFragment injector.
 */
package com.wellavel.ehub.fragment;

import com.wellavel.ehub.model.IJobModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class JobInfoFragment_MembersInjector implements MembersInjector<JobInfoFragment>
{
    private final Provider<IJobModel> mModelProvider;

    public JobInfoFragment_MembersInjector(Provider<IJobModel> mModelProvider)
    {
        this.mModelProvider = mModelProvider;
    }

    public static MembersInjector<JobInfoFragment> create(Provider<IJobModel> mModelProvider)
    {
        return new JobInfoFragment_MembersInjector(mModelProvider);
    }

    @Override
    public void injectMembers(JobInfoFragment instance)
    {
        BaseFragment_MembersInjector.injectMModel(instance, mModelProvider.get());
    }
}
