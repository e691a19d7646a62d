/*
 * Injects the IJobModel into a JobListFragment by taking a value from the provider at injection
 * time and passing it to the BaseListFragment model setter.
 */
package com.wellavel.ehub.fragment;

import com.wellavel.ehub.model.IJobModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class JobListFragment_MembersInjector implements MembersInjector<JobListFragment> {
  private final Provider<IJobModel> modelProvider;

  public JobListFragment_MembersInjector(Provider<IJobModel> modelProvider) {

    this.modelProvider = modelProvider;
  }

  public static MembersInjector<JobListFragment> create(
      Provider<IJobModel> modelProvider) {
    return new JobListFragment_MembersInjector(modelProvider);
  }

  @Override
  public void injectMembers(JobListFragment instance) {
    // The provider is queried on each call, not when the injector is built.
    BaseListFragment_MembersInjector.injectSetModel(instance, modelProvider.get());
  }
}
