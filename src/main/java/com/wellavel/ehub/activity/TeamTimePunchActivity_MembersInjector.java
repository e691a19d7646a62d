package com.wellavel.ehub.activity;

import com.wellavel.ehub.model.ITeamTimeModel;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the mTeamTimeModel field of a TeamTimePunchActivity.
 */
public final class TeamTimePunchActivity_MembersInjector implements MembersInjector<TeamTimePunchActivity> {
  private final Provider<ITeamTimeModel> mTeamTimeModelProvider;

  public TeamTimePunchActivity_MembersInjector(Provider<ITeamTimeModel> mTeamTimeModelProvider) {
    this.mTeamTimeModelProvider = mTeamTimeModelProvider;
  }

  public static MembersInjector<TeamTimePunchActivity> create(Provider<ITeamTimeModel> mTeamTimeModelProvider) {
    return new TeamTimePunchActivity_MembersInjector(mTeamTimeModelProvider);
  }

  @Override
  public void injectMembers(TeamTimePunchActivity instance) {
    injectMTeamTimeModel(instance, mTeamTimeModelProvider.get());
  }

  public static void injectMTeamTimeModel(TeamTimePunchActivity instance, ITeamTimeModel mTeamTimeModel) {
    instance.mTeamTimeModel = mTeamTimeModel;
  }
}
