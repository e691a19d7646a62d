/*
 * Dagger members injector for ActionItemCreateFragment. Each injectMembers call takes a value from
 * the IActionItemsModel provider and passes it to BaseFragment_MembersInjector.injectMModel with
 * the fragment. Whether each call gets a new model or a shared one depends on the provider's
 * binding. create builds the injector.
 */
package com.wellavel.ehub.fragment;

import com.wellavel.ehub.model.IActionItemsModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ActionItemCreateFragment_MembersInjector implements MembersInjector<ActionItemCreateFragment> {
    private final Provider<IActionItemsModel> mModelProvider;

    public ActionItemCreateFragment_MembersInjector(Provider<IActionItemsModel> mModelProvider) {
        this.mModelProvider = mModelProvider;
    }

    @Override // dagger.MembersInjector
    public void injectMembers(ActionItemCreateFragment instance) {
        BaseFragment_MembersInjector.injectMModel(instance, this.mModelProvider.get());
    }

    public static MembersInjector<ActionItemCreateFragment> create(Provider<IActionItemsModel> mModelProvider) {
        return new ActionItemCreateFragment_MembersInjector(mModelProvider);
    }
}
