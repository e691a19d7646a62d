/*
 * Dagger members injector that gives a TeamTimeStatusDetailFragment its ITeamTimeModel. The
 * provider is kept from construction, made directly or through create, and is read on each
 * injectMembers call.
 */
package com.wellavel.ehub.fragment;

import com.wellavel.ehub.model.ITeamTimeModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TeamTimeStatusDetailFragment_MembersInjector
    implements MembersInjector<TeamTimeStatusDetailFragment> {
  private final Provider<ITeamTimeModel> modelProvider;

  public TeamTimeStatusDetailFragment_MembersInjector(Provider<ITeamTimeModel> modelProvider) {
    this.modelProvider = modelProvider;
  }

  public static MembersInjector<TeamTimeStatusDetailFragment> create(Provider<ITeamTimeModel> modelProvider) {
    return new TeamTimeStatusDetailFragment_MembersInjector(modelProvider);
  }

  @Override
  public void injectMembers(TeamTimeStatusDetailFragment instance) {
    // Each injection asks the provider for a model and passes it to the shared BaseListFragment
    // setter helper.
    BaseListFragment_MembersInjector.injectSetModel(instance, modelProvider.get());
  }
}
