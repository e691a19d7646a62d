/*
 * Dagger members injector for TeamTimeStatusListFragment. It keeps an ITeamTimeModel provider and,
 * on every injectMembers call, hands the provider's model to the BaseListFragment setter helper.
 */
package com.wellavel.ehub.fragment;

import com.wellavel.ehub.model.ITeamTimeModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TeamTimeStatusListFragment_MembersInjector
    implements MembersInjector<TeamTimeStatusListFragment> {
  private final Provider<ITeamTimeModel> modelProvider;

  public TeamTimeStatusListFragment_MembersInjector(Provider<ITeamTimeModel> modelProvider) {
    this.modelProvider = modelProvider;
  }

  public static MembersInjector<TeamTimeStatusListFragment> create(Provider<ITeamTimeModel> modelProvider) {
    return new TeamTimeStatusListFragment_MembersInjector(modelProvider);
  }

  @Override
  public void injectMembers(TeamTimeStatusListFragment instance) {
    BaseListFragment_MembersInjector.injectSetModel(instance, modelProvider.get());
  }
}
