/*
 * Injects the timekeeping model into the employee records summary list fragment. Each
 * injectMembers call draws a value from the provider and hands it to the base list fragment's
 * injector.
 */
package com.wellavel.ehub.fragment;

import com.wellavel.ehub.model.ITimekeepingModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TimekeepingEmployeeRecordsSummaryFragment_MembersInjector implements MembersInjector<TimekeepingEmployeeRecordsSummaryFragment> {
  private final Provider<ITimekeepingModel> modelProvider;

  public TimekeepingEmployeeRecordsSummaryFragment_MembersInjector(Provider<ITimekeepingModel> modelProvider) {  
    this.modelProvider = modelProvider;
  }

  @Override
  public void injectMembers(TimekeepingEmployeeRecordsSummaryFragment instance) {  
    // The model is set through the base list fragment's injector method, not directly on this
    // class.
    BaseListFragment_MembersInjector.injectSetModel(instance, modelProvider.get());
  }

  public static MembersInjector<TimekeepingEmployeeRecordsSummaryFragment> create(Provider<ITimekeepingModel> modelProvider) {  
      return new TimekeepingEmployeeRecordsSummaryFragment_MembersInjector(modelProvider);
  }
}
