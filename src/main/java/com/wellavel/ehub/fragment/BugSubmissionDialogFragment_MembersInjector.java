/*
 * Supplies BugSubmissionDialogFragment's model. injectMembers gets an IBugSubmissionModel from the
 * provider on each call and passes it to the static injectMBugSubmissionModel, which assigns the
 * @Inject field directly. This direct assignment works because the field is package-private and
 * this class is in the same package. create is a factory matching the constructor.
 */
package com.wellavel.ehub.fragment;

import com.wellavel.ehub.model.IBugSubmissionModel;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings("unchecked")
public final class BugSubmissionDialogFragment_MembersInjector
        implements MembersInjector<BugSubmissionDialogFragment> {
  private final Provider<IBugSubmissionModel> mBugSubmissionModelProvider;

  public BugSubmissionDialogFragment_MembersInjector(
      Provider<IBugSubmissionModel> mBugSubmissionModelProvider) {

    this.mBugSubmissionModelProvider = mBugSubmissionModelProvider;
  }

  public static MembersInjector<BugSubmissionDialogFragment> create(
      Provider<IBugSubmissionModel> mBugSubmissionModelProvider) {
      return new BugSubmissionDialogFragment_MembersInjector(mBugSubmissionModelProvider);
  }

  @Override
  public void injectMembers(BugSubmissionDialogFragment instance) {

    injectMBugSubmissionModel(instance, mBugSubmissionModelProvider.get());
  }

  public static void injectMBugSubmissionModel(BugSubmissionDialogFragment instance,
      IBugSubmissionModel mBugSubmissionModel) {
    instance.mBugSubmissionModel = mBugSubmissionModel;
  }
}
