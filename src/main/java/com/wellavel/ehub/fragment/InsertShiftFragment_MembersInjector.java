/*
 * Dagger members injector for InsertShiftFragment: its single step gets an ISchedulesModel from
 * the provider and hands it to the base fragment's injector.
 */
package com.wellavel.ehub.fragment;

import com.wellavel.ehub.model.ISchedulesModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class InsertShiftFragment_MembersInjector implements MembersInjector<InsertShiftFragment> {
    private final Provider<ISchedulesModel> mModelProvider;

    public InsertShiftFragment_MembersInjector(Provider<ISchedulesModel> mModelProvider) {
        this.mModelProvider = mModelProvider;
    }

    public static MembersInjector<InsertShiftFragment> create(Provider<ISchedulesModel> mModelProvider) {
        return new InsertShiftFragment_MembersInjector(mModelProvider);
    }

    @Override
    public void injectMembers(InsertShiftFragment instance) {
        // The model field is declared in BaseFragment, so the base class's static injector sets
        // it.
        BaseFragment_MembersInjector.injectMModel(instance, mModelProvider.get());
    }
}
