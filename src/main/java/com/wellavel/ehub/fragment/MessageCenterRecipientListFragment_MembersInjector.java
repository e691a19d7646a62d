/*
 * Supplies MessageCenterRecipientListFragment with its message-center model: on each injectMembers
 * call it takes one instance from the provider and passes it on through BaseFragment's model
 * injection method.
 */
package com.wellavel.ehub.fragment;

import com.wellavel.ehub.model.IMessageCenterModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MessageCenterRecipientListFragment_MembersInjector
    implements MembersInjector<MessageCenterRecipientListFragment> {
  private final Provider<IMessageCenterModel> mModelProvider;

  public MessageCenterRecipientListFragment_MembersInjector(
      Provider<IMessageCenterModel> mModelProvider) {
    this.mModelProvider = mModelProvider;
  }

  public static MembersInjector<MessageCenterRecipientListFragment> create(
      Provider<IMessageCenterModel> mModelProvider) {
    return new MessageCenterRecipientListFragment_MembersInjector(mModelProvider);
  }

  @Override
  public void injectMembers(MessageCenterRecipientListFragment instance) {
    // The model is set through BaseFragment_MembersInjector's injectMModel rather than a method on
    // this fragment class.
    BaseFragment_MembersInjector.injectMModel(instance, mModelProvider.get());
  }
}
