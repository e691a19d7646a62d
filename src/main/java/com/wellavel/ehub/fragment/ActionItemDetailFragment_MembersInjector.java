/*
 * Dagger members injector for ActionItemDetailFragment. Each injectMembers call asks the provider
 * for an IActionItemsModel and hands it, with the fragment, to
 * BaseFragment_MembersInjector.injectMModel. The provider's binding decides whether that model is
 * fresh or shared. create builds the injector.
 */
package com.wellavel.ehub.fragment;

import com.wellavel.ehub.model.IActionItemsModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ActionItemDetailFragment_MembersInjector implements MembersInjector<ActionItemDetailFragment> {
    private final Provider<IActionItemsModel> mModelProvider;

    public ActionItemDetailFragment_MembersInjector(Provider<IActionItemsModel> mModelProvider) {
        this.mModelProvider = mModelProvider;
    }

    @Override // dagger.MembersInjector
    public void injectMembers(ActionItemDetailFragment instance) {
        BaseFragment_MembersInjector.injectMModel(instance, this.mModelProvider.get());
    }

    public static MembersInjector<ActionItemDetailFragment> create(Provider<IActionItemsModel> mModelProvider) {
        return new ActionItemDetailFragment_MembersInjector(mModelProvider);
    }
}
