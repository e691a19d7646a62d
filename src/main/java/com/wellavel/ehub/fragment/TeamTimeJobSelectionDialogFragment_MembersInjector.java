/*
 * Gives a TeamTimeJobSelectionDialogFragment its ITeamTimeModel: injectMembers takes a model from
 * the provider on each call and writes it through injectMTeamTimeModel. Because the field is then
 * non-null, onCreateDialog skips its own fallback injection.
 */
package com.wellavel.ehub.fragment;

import com.wellavel.ehub.model.ITeamTimeModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TeamTimeJobSelectionDialogFragment_MembersInjector implements MembersInjector<TeamTimeJobSelectionDialogFragment> {
  private final Provider<ITeamTimeModel> mTeamTimeModelProvider;

  public TeamTimeJobSelectionDialogFragment_MembersInjector(Provider<ITeamTimeModel> mTeamTimeModelProvider) {
    this.mTeamTimeModelProvider = mTeamTimeModelProvider;
  }

  @Override
  public void injectMembers(TeamTimeJobSelectionDialogFragment instance) {
    injectMTeamTimeModel(instance, mTeamTimeModelProvider.get());
  }

  public static MembersInjector<TeamTimeJobSelectionDialogFragment> create(Provider<ITeamTimeModel> mTeamTimeModelProvider) {
    return new TeamTimeJobSelectionDialogFragment_MembersInjector(mTeamTimeModelProvider);
  }

  /**
   * Assigns the package-visible field directly, which works from this same package without a
   * setter.
   */
  public static void injectMTeamTimeModel(TeamTimeJobSelectionDialogFragment instance, ITeamTimeModel mTeamTimeModel) {
    instance.mTeamTimeModel = mTeamTimeModel;
  }
}
