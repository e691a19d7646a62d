/*
 * Shows a shift from the user's own schedule and offers two actions: post it to the job board or
 * swap it. The loader reads the Schedules row matching the schedule details id and work-date
 * millis. onLoadFinished keeps the raw Schedule in mSchedule, converts it to a JobBoardSchedule,
 * and populateView keeps that in mJobBoardSchedule and shows a header for a posted or swapped
 * shift. In the button bar, the positive button swaps and the negative button posts; each is shown
 * only with its permission and a suitable shift state. Posting opens a confirmation dialog and
 * then calls the model's postShift. Swapping hands the shift to mListener.onSearchShift. The
 * action field records which path ran so setMessages can pick matching texts, and it is saved
 * across recreation.
 */
package com.wellavel.ehub.fragment;

import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.wellavel.ehub.customview.ButtonBarView;
import com.wellavel.ehub.database.EHubContract;
import com.wellavel.ehub.database.QuerySelection;
import com.wellavel.ehub.entity.JobBoardSchedule;
import com.wellavel.ehub.entity.Schedule;
import com.wellavel.ehub.model.IJobBoardSchedulesModel;
import com.wellavel.ehub.util.Alerts;
import com.wellavel.ehub.util.AuthorizationProvider;
import com.wellavel.ehub.util.DeprecatedDateTrash.DateTimeFormat;
import com.wellavel.ehub.util.EntityMapper;
import com.wellavel.ehub.util.ToolKit;

import org.ehub1100.eh.ui.R;
import org.joda.time.DateTime;

import app.actions.ScheduleType;

public final class JobBoardDetailsScheduledFragment extends JobBoardDetailsFragment {
    /**
     * Values for the action field; setMessages treats any value other than ACTION_POST_SHIFT as a
     * swap.
     */
    private final int ACTION_POST_SHIFT = 1;
    private final int ACTION_SWAP_SHIFT = 2;
    /**
     * Converted copy built in onLoadFinished; it supplies the post request and the swap search.
     */
    private JobBoardSchedule mJobBoardSchedule;
    /**
     * Raw row from the Schedules query; the header and button-bar checks read its posted and
     * swapped flags.
     */
    private Schedule mSchedule;
    /**
     * Starts as post; the swap button sets it to swap, so setMessages picks the texts of the action taken.
     */
    private int action = ACTION_POST_SHIFT;
    public static final JobBoardDetailsScheduledFragment.Companion Companion = new JobBoardDetailsScheduledFragment.Companion();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A swap's answer can come after a rotation during the search for the shift to take.
        if (savedInstanceState != null) {
            // Falls back to post when the saved state has no "action" key.
            action = savedInstanceState.getInt("action", ACTION_POST_SHIFT);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with the restore in onCreate under the same "action" key.
        outState.putInt("action", action);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        if (cursor != null && cursor.moveToFirst()) {
            // Mapped as a Schedule because this loader reads the Schedules table, then converted
            // for the shared details view.
            Object temp = EntityMapper.getEntity(cursor, Schedule.class);
            mSchedule = (Schedule)temp;
            JobBoardSchedule jobBoardSchedule = JobBoardSchedule.scheduleToJobBoardSchedule(mSchedule);
            // The employee name is taken from the converted schedule before the view is populated.
            mEmployeeName = jobBoardSchedule.getEmployeeName();
            populateView(jobBoardSchedule);
        }

    }

    @Override
    protected void populateView(JobBoardSchedule schedule) {
        // The base fills the common fields first; this method then adds the posted/swapped header,
        // which reads mSchedule, so onLoadFinished must set that field first.
        super.populateView(schedule);
        mJobBoardSchedule = schedule;
        View view = getView();
        View elem = view.findViewById(R.id.postedShift);
        int visibility;
        // The header row is GONE (8) unless the shift is posted or swapped, and VISIBLE (0)
        // otherwise.
        if (!mSchedule.isPostedShift() && !mSchedule.isSwappedShift()) {
            visibility = 8;
        } else {
            visibility = 0;
        }
        elem.setVisibility(visibility);
        Drawable image;
        ImageView iconView;
        // Posted is checked first, so a shift flagged both posted and swapped shows the posted
        // text and icon.
        if (mSchedule.isPostedShift()) {
            view = getView();
            setText(R.id.tvPostedShift, view.getContext().getString(R.string.job_board_post_shift_posted));
            iconView = (ImageView)getView().findViewById(R.id.ivPostedShift);
            image = getContext().getDrawable(R.drawable.ic_post_header);
        } else {
            // Neither flag is set: the header is already hidden, so the text and icon are not
            // touched.
            if (!mSchedule.isSwappedShift()) {
                return;
            }

            view = getView();
            setText(R.id.tvPostedShift, view.getContext().getString(R.string.job_board_swap_shift_header));
            iconView = (ImageView)getView().findViewById(R.id.ivPostedShift);
            image = getContext().getDrawable(R.drawable.ic_swapped_shift);
        }

        iconView.setImageDrawable(image);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Same selection as the open-shift screen, but run against the user's Schedules instead of
        // JobBoardSchedules.
        QuerySelection mSelection = new QuerySelection("scheduleDetailsId = ? AND workDate= ?",
            new String[]{String.valueOf(this.mScheduleDetailsId), String.valueOf(this.mWorkDate.getMillis())});
        Loader<Cursor> loader = new CursorLoader(this.getActivity(), EHubContract.Schedules.CONTENT_URI, null, mSelection.selection, mSelection.selectionArgs, null);
        return loader;
    }

    @Override
    protected int getToastMessage() {
        return R.string.job_board_post_shift_confirmation;
    }

    @Override
    protected void setMessages() {
        // Post gets the post texts; any other action value gets the swap texts.
        if (action == ACTION_POST_SHIFT) {
            idTitle = R.string.job_board_post_shift;
            idMessage = R.string.job_board_post_shift_confirmation;
            idComplianceMessage = R.string.job_board_post_shift_compliance;
        } else {
            idTitle = R.string.job_board_swap_shift;
            idMessage = R.string.job_board_swap_shift_swapped;
            idComplianceMessage = R.string.job_board_swap_shift_compliance;
        }

    }

    @Override
    protected void setupButtonBar() {
        View view = this.getView();
        View barView = view.findViewById(R.id.bbvBottomButtonBar);
        ButtonBarView mButtonBarView = (ButtonBarView)barView;
        mButtonBarView.setListener(this.buttonBarListener);
        // Both buttons start hidden and are then given the computed visibilities below.
        mButtonBarView.setNegativeButtonVisibility(8);
        mButtonBarView.setPositiveButtonVisibility(8);
        int nButtonBarView;
        // Swap is shown (0) only with swap permission on a shift that is not already swapped;
        // otherwise it is GONE (8).
        if (AuthorizationProvider.getInstance().hasPermissions(AuthorizationProvider.Screens.JOB_BOARD, AuthorizationProvider.ScreenFeatures.CanSwapJobBoardShift)) {
            nButtonBarView = this.mSchedule.isSwappedShift() ? 8 : 0;
        } else {
            nButtonBarView = 8;
        }

        int nPostedShift;
        if (AuthorizationProvider.getInstance().hasPermissions(AuthorizationProvider.Screens.JOB_BOARD, AuthorizationProvider.ScreenFeatures.CanPostJobBoardShift)) {
            // Post is shown only with post permission on a shift that is neither posted nor
            // swapped.
            nPostedShift = (this.mSchedule.isPostedShift() || this.mSchedule.isSwappedShift()) ? 8 : 0;
        } else {
            nPostedShift = 8;
        }

        // Example: a posted shift with swap permission gives swap 0 and post 8, so the bar stays
        // with only the swap button; the bar is hidden only when both are 8.
        if (nPostedShift == 8 && nButtonBarView == 8) {
            mButtonBarView.setVisibility(8);
        } else {
            mButtonBarView.setPositiveButton(R.string.job_board_swap_shift_button, nButtonBarView);
            mButtonBarView.setNegativeButton(R.string.job_board_post, nPostedShift);
        }
    }

    @Override
    protected void showNegativeConfirmationDialog() {
        Alerts.AlertTwoButtonListener noListener = new Alerts.AlertTwoButtonListener() {
            @Override
            public void onPositiveButtonClicked() {
                // Resets the action to post so setMessages gives the post texts even if a swap was
                // started earlier.
                action = ACTION_POST_SHIFT;
                ToolKit.startProgress(getActivity(), R.string.loading);
                IJobBoardSchedulesModel model = getModel();
                String jobNumber = mJobBoardSchedule.getJobNumber();
                String scheduleDetailsId = String.valueOf(mJobBoardSchedule.getScheduleDetailsId());
                JobBoardSchedule schedule = mJobBoardSchedule;
                // The work date is moved into the schedule's offset zone before formatting, as in
                // the claim request.
                String workDate = DateTimeFormat.formatForServiceCall(schedule.getDateTimeWithOffsetZone(schedule.getWorkDateDateTime()));
                JobBoardSchedule changedSchedule = mJobBoardSchedule;
                model.postShift(jobNumber, scheduleDetailsId, workDate, changedSchedule.getDateChanged());
            }

            @Override
            public void onNegativeButtonClicked() {
            }
        };
        // The decline button's handler is empty, so declining only closes the dialog.
        Alerts.displayAlertTwoButtons(this.getContext(), R.string.job_board_post_shift, R.string.job_board_post_shift_confirmation_advice,
            R.string.alert_dialog_Confirm, R.string.job_board_decline, noListener);
    }

    @Override
    protected void showPositiveConfirmationDialog() {
        // The action is set before the handoff so setMessages later shows the swap texts.
        action = ACTION_SWAP_SHIFT;
        mListener.onSearchShift(mJobBoardSchedule);
    }

    /**
     * Same factory as on the open-shift screen, but it creates this fragment type.
     */
    public static final class Companion {

        private Companion() {
        }

        public final JobBoardDetailsFragment newInstance(int scheduleDetailsId, DateTime scheduledWorkDate, ScheduleType mode, int jobBoardPage) {
            JobBoardDetailsScheduledFragment fragment = new JobBoardDetailsScheduledFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("scheduleDetailsId", scheduleDetailsId);
            bundle.putSerializable("scheduledWorkDate", scheduledWorkDate);
            bundle.putSerializable("mode", mode);
            bundle.putInt("jobBoardPage", jobBoardPage);
            fragment.setArguments(bundle);
            return fragment;
        }
    }
}
