/*
 * Injects the fragment's two model dependencies from the Dagger providers it holds. Each
 * injectMembers call takes one instance from each provider, sets the base fragment's model through
 * BaseFragment's injector, and then assigns employeeModel.
 */
package com.wellavel.ehub.fragment;

import com.wellavel.ehub.model.IEmployeeModel;
import com.wellavel.ehub.model.IMessageCenterModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MessageCenterCreateMessageFragment_MembersInjector implements MembersInjector<MessageCenterCreateMessageFragment> {
  private final Provider<IMessageCenterModel> mModelProvider;

  private final Provider<IEmployeeModel> employeeModelProvider;

  public MessageCenterCreateMessageFragment_MembersInjector(Provider<IMessageCenterModel> mModelProvider, Provider<IEmployeeModel> employeeModelProvider) {  
    this.mModelProvider = mModelProvider;
    this.employeeModelProvider = employeeModelProvider;
  }

  public static MembersInjector<MessageCenterCreateMessageFragment> create(Provider<IMessageCenterModel> mModelProvider, Provider<IEmployeeModel> employeeModelProvider) {  
      return new MessageCenterCreateMessageFragment_MembersInjector(mModelProvider, employeeModelProvider);
  }

  @Override
  public void injectMembers(MessageCenterCreateMessageFragment instance) {  
    BaseFragment_MembersInjector.injectMModel(instance, mModelProvider.get());
    injectEmployeeModel(instance, employeeModelProvider.get());
  }

  public static void injectEmployeeModel(MessageCenterCreateMessageFragment instance, IEmployeeModel employeeModel) {  
    // Direct field assignment, which is why employeeModel is a public field marked @Inject on the
    // fragment.
    instance.employeeModel = employeeModel;
  }
}
