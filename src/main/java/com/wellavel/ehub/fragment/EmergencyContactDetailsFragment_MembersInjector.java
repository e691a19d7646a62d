/*
 * Injects an IEmergencyContactModel into an EmergencyContactDetailsFragment. The provider passed
 * to the constructor or to create is kept. Each injectMembers call asks that provider for a model
 * and hands it to the base fragment's injectMModel setter.
 */
package com.wellavel.ehub.fragment;

import com.wellavel.ehub.model.IEmergencyContactModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EmergencyContactDetailsFragment_MembersInjector implements MembersInjector<EmergencyContactDetailsFragment> {
  private final Provider<IEmergencyContactModel> mModelProvider;

  public EmergencyContactDetailsFragment_MembersInjector(
      Provider<IEmergencyContactModel> mModelProvider) {  
    this.mModelProvider = mModelProvider;
  }

  public static MembersInjector<EmergencyContactDetailsFragment> create(
      Provider<IEmergencyContactModel> mModelProvider) {  
    return new EmergencyContactDetailsFragment_MembersInjector(mModelProvider);
  }

  @Override
  public void injectMembers(EmergencyContactDetailsFragment instance) {  
    // get() runs on every injection, so each fragment receives whatever the provider yields at
    // that moment.
    com.wellavel.ehub.fragment.BaseFragment_MembersInjector.<IEmergencyContactModel>injectMModel(instance, mModelProvider.get());
  }
}
