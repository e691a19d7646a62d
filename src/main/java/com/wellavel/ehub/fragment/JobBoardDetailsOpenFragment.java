/*
 * Shows the details of one open job board shift and lets the user claim it. The loader queries
 * JobBoardSchedules for the row matching the schedule details id and the work date in epoch
 * millis. onLoadFinished maps the first row to a JobBoardSchedule and passes it to populateView,
 * which keeps it in mSchedule before the base class fills the view. setupButtonBar and the claim
 * dialog both read mSchedule, so they need a loaded row first. Confirming the dialog sends the
 * claim through the model's claimShift with the user name, the shift keys and the
 * service-formatted work date.
 */
package com.wellavel.ehub.fragment;

import android.content.Context;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;

import com.wellavel.ehub.customview.ButtonBarView;
import com.wellavel.ehub.database.EHubContract;
import com.wellavel.ehub.database.QuerySelection;
import com.wellavel.ehub.entity.JobBoardSchedule;
import com.wellavel.ehub.model.IJobBoardSchedulesModel;
import com.wellavel.ehub.user.UserManager;
import com.wellavel.ehub.util.Alerts;
import com.wellavel.ehub.util.AuthorizationProvider;
import com.wellavel.ehub.util.DeprecatedDateTrash.DateTimeFormat;
import com.wellavel.ehub.util.EntityMapper;
import com.wellavel.ehub.util.ToolKit;

import org.ehub1100.eh.ui.R;
import org.joda.time.DateTime;

import app.actions.ScheduleType;

public final class JobBoardDetailsOpenFragment extends JobBoardDetailsFragment {

  /**
   * Builds configured fragments; the four values go into the arguments bundle, which Android keeps
   * when it recreates the fragment.
   */
  public static final class Companion {
    private Companion() {
    }

    public final JobBoardDetailsFragment newInstance(int scheduleDetailsId, DateTime scheduledWorkDate, ScheduleType mode, int jobBoardPage) {
      JobBoardDetailsOpenFragment fragment = new JobBoardDetailsOpenFragment();
      Bundle bundle = new Bundle();
      bundle.putInt("scheduleDetailsId", scheduleDetailsId);
      // Joda DateTime is Serializable, so it is stored whole rather than as millis.
      bundle.putSerializable("scheduledWorkDate", scheduledWorkDate);
      bundle.putSerializable("mode", mode);
      bundle.putInt("jobBoardPage", jobBoardPage);
      fragment.setArguments(bundle);
      return fragment;
    }
  }

  private JobBoardSchedule mSchedule;
  /**
   * Static holder so callers write JobBoardDetailsOpenFragment.Companion.newInstance(...); the
   * Companion constructor is private, so this is its only instance.
   */
  public static final JobBoardDetailsOpenFragment.Companion Companion = new JobBoardDetailsOpenFragment.Companion();

  @Override
  public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
    // Only the first row is used; a null or empty cursor leaves the view and mSchedule unchanged.
    if (cursor != null && cursor.moveToFirst()) {
      JobBoardSchedule schedule = EntityMapper.getEntity(cursor, JobBoardSchedule.class);
      this.populateView(schedule);
    }
  }

  @Override
  protected void populateView(JobBoardSchedule schedule) {
    // Kept for setupButtonBar and the claim dialog, which read mSchedule rather than taking the
    // schedule as an argument.
    this.mSchedule = schedule;
    super.populateView(schedule);
  }

  @Override
  public Loader<Cursor> onCreateLoader(int id, Bundle args) {
    // Work date matches as its millis string, e.g. a DateTime at 86400000 ms becomes the argument
    // "86400000".
    QuerySelection mSelection = new QuerySelection("scheduleDetailsId = ? AND workDate= ?",
        new String[]{String.valueOf(this.mScheduleDetailsId), String.valueOf(this.mWorkDate.getMillis())});
    Loader<Cursor> loader = new CursorLoader(this.getActivity(), EHubContract.JobBoardSchedules.CONTENT_URI, null, mSelection.selection, mSelection.selectionArgs, null);
    return loader;
  }

  @Override
  protected void setupButtonBar() {
    // Needs the fragment's view to exist; getView() returns null before it is created or after it
    // is destroyed.
    View viewById = this.getView();
    View view = viewById.findViewById(R.id.bbvBottomButtonBar);
    ButtonBarView mButtonBarView = (ButtonBarView)view;
    mButtonBarView.setListener(this.buttonBarListener);
    // 8 is View.GONE; the negative button is hidden because this screen has only the claim action.
    mButtonBarView.setNegativeButtonVisibility(8);
    // The whole bar is hidden when the user lacks claim permission or the shift is already
    // swapped; mSchedule must be loaded here or isSwappedShift throws.
    if (!AuthorizationProvider.getInstance().hasPermissions(AuthorizationProvider.Screens.JOB_BOARD, AuthorizationProvider.ScreenFeatures.CanClaimJobBoardShift) || mSchedule.isSwappedShift()) {
      mButtonBarView.setVisibility(8);
    } else {
      // The second argument is the button's visibility, as in the scheduled fragment's calls; 0 is
      // View.VISIBLE.
      mButtonBarView.setPositiveButton(R.string.job_board_claim, 0);
    }
  }

  @Override
  protected void showPositiveConfirmationDialog() {
    // Runs only on Confirm: shows a progress indicator, then sends the claim built from mSchedule.
    Alerts.AlertTwoButtonListener yesListener = new Alerts.AlertTwoButtonListener() {

      @Override
      public void onPositiveButtonClicked() {
        ToolKit.startProgress(JobBoardDetailsOpenFragment.this.getActivity(), R.string.loading);
        IJobBoardSchedulesModel model = JobBoardDetailsOpenFragment.this.getModel();
        String userName = UserManager.getUser().getUserName();
        String scheduleDetailsId = String.valueOf(mSchedule.getScheduleDetailsId());
        JobBoardSchedule schedule = mSchedule;
        // The work date is moved into the schedule's offset zone before formatting for the service
        // call.
        String workDate = DateTimeFormat.formatForServiceCall(schedule.getDateTimeWithOffsetZone(schedule.getWorkDateDateTime()));
        String dateChanged = mSchedule.getDateChanged();
        model.claimShift(userName, scheduleDetailsId, workDate, dateChanged, mSchedule.getStringPostingID());
      }

      @Override
      public void onNegativeButtonClicked() {
      }
    };
    Context context = this.getContext();
    // Inflated with no parent because the dialog hosts it; it is filled from mSchedule before
    // being shown.
    View customConfirmView = this.getActivity().getLayoutInflater().inflate(R.layout.custom_claim_shift_confirmation, null);
    populateCustomConfirmDialog(customConfirmView, mSchedule);
    Alerts.displayAlertTwoButtons(context, customConfirmView, R.string.alert_dialog_Confirm, R.string.cancel, yesListener);
  }

  /**
   * Left empty because setupButtonBar hides the negative button on this screen.
   */
  @Override
  protected void showNegativeConfirmationDialog() {
  }

  @Override
  protected int getToastMessage() {
    return R.string.job_board_claim_shift_confirmation;
  }

  @Override
  protected void setMessages() {
    // Sets the title, message and compliance text ids for the claim action.
    idTitle = R.string.job_board_claim_shift;
    idMessage = R.string.job_board_claim_shift_confirmation;
    idComplianceMessage = R.string.job_board_claim_shift_compliance;
  }
}
