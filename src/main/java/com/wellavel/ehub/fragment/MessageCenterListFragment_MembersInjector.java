/*
 * Supplies MessageCenterListFragment with its message-center model: on each injectMembers call it
 * takes one instance from the provider and passes it to the base list fragment's setModel
 * injection.
 */
package com.wellavel.ehub.fragment;

import com.wellavel.ehub.model.IMessageCenterModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MessageCenterListFragment_MembersInjector
    implements MembersInjector<MessageCenterListFragment> {
  private final Provider<IMessageCenterModel> modelProvider;

  public MessageCenterListFragment_MembersInjector(
      Provider<IMessageCenterModel> modelProvider) {
    this.modelProvider = modelProvider;
  }

  public static MembersInjector<MessageCenterListFragment> create(
      Provider<IMessageCenterModel> modelProvider) {
    return new MessageCenterListFragment_MembersInjector(modelProvider);
  }

  @Override
  public void injectMembers(MessageCenterListFragment instance) {
    // The provider is queried on every injectMembers call, so each injected fragment gets whatever
    // instance the provider supplies at that moment.
    BaseListFragment_MembersInjector.injectSetModel(instance, modelProvider.get());
  }
}
