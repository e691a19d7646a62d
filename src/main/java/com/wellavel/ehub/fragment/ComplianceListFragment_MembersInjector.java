/*
 * Gives a ComplianceListFragment its model through the list base class setter, taking the model
 * from the Provider kept at construction.
 */
package com.wellavel.ehub.fragment;

import com.wellavel.ehub.model.IComplianceModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ComplianceListFragment_MembersInjector implements MembersInjector<ComplianceListFragment> {
  private final Provider<IComplianceModel> modelProvider;

  public ComplianceListFragment_MembersInjector(Provider<IComplianceModel> modelProvider) {
    this.modelProvider = modelProvider;
  }

  public static MembersInjector<ComplianceListFragment> create(
      Provider<IComplianceModel> modelProvider) {
    return new ComplianceListFragment_MembersInjector(modelProvider);
  }

  @Override
  public void injectMembers(ComplianceListFragment instance) {
    // Calls get() on every injection, so the provider decides whether each fragment shares one
    // model or gets its own.
    BaseListFragment_MembersInjector.injectSetModel(instance, modelProvider.get());
  }

}
