/*
 * Injects the deficiency detail fragment's model. Each injectMembers call takes one model from the
 * provider and passes it to the base fragment's setter.
 */
package com.wellavel.ehub.fragment;

import com.wellavel.ehub.model.IDeficiencyModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DeficiencyDetailFragment_MembersInjector
        implements MembersInjector<DeficiencyDetailFragment> {
  private final Provider<IDeficiencyModel> mModelProvider;

  public DeficiencyDetailFragment_MembersInjector(Provider<IDeficiencyModel> mModelProvider) {
    this.mModelProvider = mModelProvider;
  }

  public static MembersInjector<DeficiencyDetailFragment> create(
      Provider<IDeficiencyModel> mModelProvider) {
    return new DeficiencyDetailFragment_MembersInjector(mModelProvider);
  }

  @Override
  public void injectMembers(DeficiencyDetailFragment instance) {
    // The provider is asked on every call, not once at construction.
    BaseFragment_MembersInjector.injectMModel(instance, mModelProvider.get());
  }
}
