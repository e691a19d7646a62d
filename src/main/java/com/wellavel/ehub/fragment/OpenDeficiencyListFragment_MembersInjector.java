/*
 * Injects the deficiency model into an OpenDeficiencyListFragment: each injectMembers call takes
 * one IDeficiencyModel from the provider and hands it to the base list fragment's setter.
 */
package com.wellavel.ehub.fragment;

import com.wellavel.ehub.model.IDeficiencyModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OpenDeficiencyListFragment_MembersInjector
		implements MembersInjector<OpenDeficiencyListFragment>
{
	private final Provider<IDeficiencyModel> modelProvider;

	public OpenDeficiencyListFragment_MembersInjector(
			Provider<IDeficiencyModel> modelProvider
	)
	{
		this.modelProvider = modelProvider;
	}

	public static MembersInjector<OpenDeficiencyListFragment> create(
			Provider<IDeficiencyModel> modelProvider
	)
	{
		return new OpenDeficiencyListFragment_MembersInjector(modelProvider);
	}

	@Override
	public void injectMembers( OpenDeficiencyListFragment instance )
	{
		// The model is set through BaseListFragment's injector because the model belongs to that
		// base class.
		BaseListFragment_MembersInjector.injectSetModel(instance, modelProvider.get());
	}
}
