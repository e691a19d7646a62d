/*
 * Gives a TeamTimeLastActionsFragment its ITeamTimeModel: injectMembers takes a model from the
 * provider on each call and hands it to BaseFragment's mModel injection helper, so the model lives
 * in the base class.
 */
package com.wellavel.ehub.fragment;

import com.wellavel.ehub.model.ITeamTimeModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TeamTimeLastActionsFragment_MembersInjector implements MembersInjector<TeamTimeLastActionsFragment> {
  private final Provider<ITeamTimeModel> mModelProvider;

  public TeamTimeLastActionsFragment_MembersInjector(Provider<ITeamTimeModel> mModelProvider) {
    this.mModelProvider = mModelProvider;
  }

  @Override
  public void injectMembers(TeamTimeLastActionsFragment instance) {
    BaseFragment_MembersInjector.injectMModel(instance, mModelProvider.get());
  }

  public static MembersInjector<TeamTimeLastActionsFragment> create(Provider<ITeamTimeModel> mModelProvider) {
    return new TeamTimeLastActionsFragment_MembersInjector(mModelProvider);
  }
}
