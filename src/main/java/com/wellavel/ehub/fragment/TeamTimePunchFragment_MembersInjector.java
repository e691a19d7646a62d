/*
 * Dagger members injector that gives a TeamTimePunchFragment its model, taking a value from the
 * provider on each injectMembers call.
 */
package com.wellavel.ehub.fragment;

import com.wellavel.ehub.model.ITeamTimeModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TeamTimePunchFragment_MembersInjector
    implements MembersInjector<TeamTimePunchFragment> {
  private final Provider<ITeamTimeModel> mModelProvider;

  public TeamTimePunchFragment_MembersInjector(Provider<ITeamTimeModel> mModelProvider) {
    this.mModelProvider = mModelProvider;
  }

  @Override
  public void injectMembers(TeamTimePunchFragment instance) {
    // The model field is set through BaseFragment_MembersInjector, which handles the base class's
    // injected member.
    BaseFragment_MembersInjector.injectMModel(instance, mModelProvider.get());
  }

  public static MembersInjector<TeamTimePunchFragment> create(
      Provider<ITeamTimeModel> mModelProvider) {
    return new TeamTimePunchFragment_MembersInjector(mModelProvider);
  }
}
