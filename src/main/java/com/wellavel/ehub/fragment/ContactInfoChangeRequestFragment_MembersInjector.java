/*
 * Gives a ContactInfoChangeRequestFragment its employee model by passing one value from the stored
 * Provider to the setter on the plain fragment base class rather than the list base class.
 */
package com.wellavel.ehub.fragment;

import com.wellavel.ehub.model.IEmployeeModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ContactInfoChangeRequestFragment_MembersInjector implements MembersInjector<ContactInfoChangeRequestFragment> {
  private final Provider<IEmployeeModel> mModelProvider;

  public ContactInfoChangeRequestFragment_MembersInjector(Provider<IEmployeeModel> mModelProvider) {
    this.mModelProvider = mModelProvider;
  }

  public static MembersInjector<ContactInfoChangeRequestFragment> create(
      Provider<IEmployeeModel> mModelProvider) {
    return new ContactInfoChangeRequestFragment_MembersInjector(mModelProvider);
  }

  @Override
  public void injectMembers(ContactInfoChangeRequestFragment instance) {
    // A new get() is made for each injectMembers call; the provider, not this class, fixes the
    // model's scope.
    BaseFragment_MembersInjector.injectMModel(instance, mModelProvider.get());
  }

}
