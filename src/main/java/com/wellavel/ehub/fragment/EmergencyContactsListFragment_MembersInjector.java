/*
 * Injects an IEmergencyContactModel into an EmergencyContactsListFragment. It keeps the provider
 * given to the constructor or to create. On each injectMembers call it fetches a model and passes
 * it through the base list fragment's injectSetModel.
 */
package com.wellavel.ehub.fragment;

import com.wellavel.ehub.model.IEmergencyContactModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EmergencyContactsListFragment_MembersInjector implements MembersInjector<EmergencyContactsListFragment> {
  private final Provider<IEmergencyContactModel> modelProvider;

  public EmergencyContactsListFragment_MembersInjector(
      Provider<IEmergencyContactModel> modelProvider) {  
    this.modelProvider = modelProvider;
  }

  public static MembersInjector<EmergencyContactsListFragment> create(
      Provider<IEmergencyContactModel> modelProvider) {  
    return new EmergencyContactsListFragment_MembersInjector(modelProvider);
  }

  @Override
  public void injectMembers(EmergencyContactsListFragment instance) {  
    // The provider is asked again for each instance injected.
    com.wellavel.ehub.fragment.BaseListFragment_MembersInjector.<IEmergencyContactModel>injectSetModel(instance, modelProvider.get());
  }
}
