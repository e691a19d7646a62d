/*
 * Implements Dagger's MembersInjector for the assign employee fragment. Each injectMembers call
 * calls get once on each provider, writes the schedules model through
 * BaseFragment_MembersInjector, and then writes the employee model directly.
 */
package com.wellavel.ehub.fragment;

import com.wellavel.ehub.model.IEmployeeModel;
import com.wellavel.ehub.model.ISchedulesModel;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills the schedules model on the base fragment and the employee model field of an assign
 * employee fragment.
 */
public final class AssignEmployeeFragment_MembersInjector implements MembersInjector<AssignEmployeeFragment> {
  private final Provider<ISchedulesModel> mModelProvider;
  private final Provider<IEmployeeModel> mEmployeeModelProvider;

  public AssignEmployeeFragment_MembersInjector(Provider<ISchedulesModel> mModelProvider,
      Provider<IEmployeeModel> mEmployeeModelProvider) {
    this.mModelProvider = mModelProvider;
    this.mEmployeeModelProvider = mEmployeeModelProvider;
  }

  @Override
  public void injectMembers(AssignEmployeeFragment instance) {
    // The base class field is set through the base fragment's injector, so both injectors write
    // mModel the same way.
    BaseFragment_MembersInjector.injectMModel(instance, mModelProvider.get());
    injectMEmployeeModel(instance, mEmployeeModelProvider.get());
  }

  public static MembersInjector<AssignEmployeeFragment> create(
      Provider<ISchedulesModel> mModelProvider,
      Provider<IEmployeeModel> mEmployeeModelProvider) {
    return new AssignEmployeeFragment_MembersInjector(mModelProvider, mEmployeeModelProvider);
  }

  /**
   * Static, so it can be called with any instance; it assigns the package-visible field directly.
   */
  public static void injectMEmployeeModel(AssignEmployeeFragment instance, IEmployeeModel mEmployeeModel) {
    instance.mEmployeeModel = mEmployeeModel;
  }
}
