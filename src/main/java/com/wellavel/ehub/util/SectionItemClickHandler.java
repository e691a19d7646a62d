package com.wellavel.ehub.util;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.CursorAdapter;

import com.wellavel.ehub.activity.ActionItemDetailActivity;
import com.wellavel.ehub.activity.BaseActivity;
import com.wellavel.ehub.activity.CheckpointItemListActivity;
import com.wellavel.ehub.activity.JobLandingPageActivity;
import com.wellavel.ehub.activity.OpenDeficiencyDetailActivity;
import com.wellavel.ehub.activity.PayCheckDetailsActivity;
import com.wellavel.ehub.activity.WorkTicketDetailsActivity;
import com.wellavel.ehub.analytics.AnalyticsEvent;
import com.wellavel.ehub.analytics.AnalyticsManager;
import com.wellavel.ehub.user.UserManager;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

import schedule.ScheduleDetailIntents;

/**
 * Class that helps with mapping a section item click to the appropriate activity that provides more details.
 */
public class SectionItemClickHandler implements View.OnClickListener{
    /**
     * Optional; when present its extras are added to every launched intent.
     */
    private Bundle mAdditionalExtras = null;
    private CursorAdapter mCursorAdapter;
    private ToolKit.SectionFragments mSectionFragment;

    /**
     * default constructor
     *
     * @param adapter the adapter holding the cursor
     * @param sectionFragment the app/section fragment this onClickListener is being bind to
     */
    public SectionItemClickHandler(CursorAdapter adapter, ToolKit.SectionFragments sectionFragment){
        mCursorAdapter = adapter;
        mSectionFragment = sectionFragment;
    }

    /**
     * constructor that takes an additional bundle of data we will add to the intent
     *
     * @param adapter the adapter holding the cursor
     * @param sectionFragment the app/section fragment this onClickListener is being bind to
     * @param additionalExtras additional extras we will apply to the start activity
     */
    public SectionItemClickHandler(CursorAdapter adapter, ToolKit.SectionFragments sectionFragment, Bundle additionalExtras){
        this(adapter, sectionFragment);
        mAdditionalExtras = additionalExtras;
    }

    /**
     * handle the Action Item Click
     *
     * @param context         current context
     * @param rowDataCursor   reference to the cursor shown by the adapter.
     * @return the intent we will launch
     */
    private Intent createActionItemSectionIntent(Context context, Cursor rowDataCursor) {
        //create the event for analytics and fire it off
        AnalyticsManager.getInstance(context).logEvent(AnalyticsEvent.CELL_TAPPED, "actionitems",null);
        // getColumnIndex returns -1 if the column is absent, and the read then throws.
        int rootID = rowDataCursor.getInt(rowDataCursor.getColumnIndex("rootID"));
        return ActionItemDetailActivity.getActivityIntent(context , rootID );
    }

    /**
     * process the checkpoint click event
     *
     * @param context         current context
     * @param rowDataCursor   reference to the cursor shown by the adapter.
     * @return the intent we will launch
     */
    private Intent createCheckpointSectionIntent(Context context, Cursor rowDataCursor) {
        int jobID = rowDataCursor.getInt(rowDataCursor.getColumnIndex("lookupID"));
        String jobNumber = rowDataCursor.getString(rowDataCursor.getColumnIndex("jobNumber"));
        // The job name is only available when the three-argument constructor supplied a bundle.
        final String jobName = mAdditionalExtras != null ? mAdditionalExtras.getString("job_name") : null;

        final Intent intent;
        //if we don't have a jobName, then just call the activity with jobId/number
        if(jobName == null){
            intent = CheckpointItemListActivity.getActivityIntent(context, jobID, jobNumber);
        }else{
            //else, we have a valid jobName, so pass it along...
            intent = CheckpointItemListActivity.getActivityIntent(context, jobID, jobName, jobNumber);
        }

        //log analytics for this click event
        AnalyticsManager.getInstance(context).logEvent(AnalyticsEvent.CELL_TAPPED, mAdditionalExtras != null ? mAdditionalExtras.getString("analyticsLabel", "checkpoints") : "checkpoints",null);

        return intent;
    }

    /**
     * handle the click for a deficiency item
     *
     * @param context current context
     * @param rowDataCursor reference to the cursor items shown
     * @return the intent we will launch
     */
    private Intent createDeficiencySectionIntent(Context context, Cursor rowDataCursor) {
        final Intent intent = OpenDeficiencyDetailActivity.getActivityIntent(context, rowDataCursor.getInt(rowDataCursor.getColumnIndex("deficiencyID")), rowDataCursor.getLong(rowDataCursor.getColumnIndex("_id")));

        AnalyticsManager.getInstance(context).logEvent(AnalyticsEvent.CELL_TAPPED, "deficiencies",null);
        return intent;
    }

    /**
     * handle the click for a open work ticket event
     *
     * @param context current context
     * @param rowDataCursor reference to the cursor items shown
     * @return the intent we will launch
     */
    private Intent createOpenWorkTicketsSectionIntent(Context context, Cursor rowDataCursor) {
        AnalyticsManager.getInstance(context).logEvent(AnalyticsEvent.CELL_TAPPED, "worktickets",null);
        final boolean hasSignatures = rowDataCursor.getInt(rowDataCursor.getColumnIndex("hasSignatures"))>0;
        final String ticketNumber = rowDataCursor.getString(rowDataCursor.getColumnIndex("ticketNumber"));
        return WorkTicketDetailsActivity.getActivityIntent(context, ticketNumber, hasSignatures);
    }

    /**
     * handle the click for a paycheck detail section event
     *
     * @param context current context
     * @param rowDataCursor reference to the cursor items shown
     * @return the intent we will launch
     */
    private Intent createPaycheckSectionIntent(Context context, Cursor rowDataCursor) {
        AnalyticsManager.getInstance(context).logEvent(AnalyticsEvent.CELL_TAPPED, "paychecks", null);
        String checkLogId = rowDataCursor.getString(rowDataCursor.getColumnIndex("checklogid"));

        final String employeeNumber;
        final String employeeName;

        //see if we actually have additional info on employee...
        final BaseActivity currentActivity = (BaseActivity) context;
        final String encodedEmployeeNumber = currentActivity.getIntent().getStringExtra("employee_number");
        // Shows another employee's paychecks when the launching intent carries their number,
        // otherwise the signed-in user's.
        if (encodedEmployeeNumber != null) {
            employeeNumber = encodedEmployeeNumber;
            employeeName = currentActivity.getIntent().getStringExtra("employee_name");
        } else {
            employeeNumber = UserManager.getUser().getUserName();
            employeeName = UserManager.getUser().getDisplayName();
        }

        // Reads the flag as text; only "true", in any case, gives true.
        final boolean isStubReady = Boolean.valueOf(rowDataCursor.getString(rowDataCursor.getColumnIndex("isstubavailablefordownload")));

        return PayCheckDetailsActivity.getActivityIntent(context, employeeNumber, employeeName, checkLogId, isStubReady);
    }

    /**
     * handle the click event for a section schedule fragment item
     *
     * @param context current context
     * @param rowDataCursor reference to the cursor items shown
     * @return the intent we will launch
     */
    private Intent createScheduleSectionIntent(Context context, Cursor rowDataCursor) {
        int detailId = rowDataCursor.getInt(rowDataCursor.getColumnIndex("scheduleDetailsId"));
        // The stored work date is epoch milliseconds interpreted in UTC.
        DateTime date = new DateTime(rowDataCursor.getLong(rowDataCursor.getColumnIndex("scheduledworkdate")), DateTimeZone.UTC);
        final Intent intent = ScheduleDetailIntents.getActivityIntent(context, detailId, date, null);

        //log analytics for this click event
        AnalyticsManager.getInstance(context).logEvent(AnalyticsEvent.CELL_TAPPED, "schedules",null);
        return intent;
    }

    /**
     * when we click on an individual row, this will be called
     * @param view the clicked row, whose tag holds its adapter position
     */
    @Override
    public void onClick(View view) {
        final Intent intent;

        //get the context from the view we clicked on
        final Context context = view.getContext();

        //get the position from the cursor adapter of what we clicked on
        int pos = (int)view.getTag();

        //get the cursor associated with the row element that was clicked
        Cursor rowDataCursor = (Cursor)mCursorAdapter.getItem(pos);

        switch (mSectionFragment) {
            case CheckpointSectionFragment: {
                intent = createCheckpointSectionIntent(context, rowDataCursor);
                break;
            }
            case ScheduleSectionFragment: {
                intent = createScheduleSectionIntent(context, rowDataCursor);
                break;
            }
            case OpenWorkTicketsSectionFragment: {
                intent = createOpenWorkTicketsSectionIntent(context, rowDataCursor);
                break;
            }
            case OpenDeficiencySectionFragment: {
                intent = createDeficiencySectionIntent(context, rowDataCursor);
                break;
            }
            case ActionItemSectionFragment: {
                intent = createActionItemSectionIntent(context, rowDataCursor);
                break;
            }
            case MyPaycheckSectionFragment: {
                intent = createPaycheckSectionIntent(context, rowDataCursor);
                break;
            }
            case CheckpointItemListFragment: {
                intent = JobLandingPageActivity.getActivityIntent(context);
                break;
            }
            default:
            {
                // An unhandled section yields a null intent, which the code below does not guard
                // against.
                intent = null;
            }
        }

        if(mAdditionalExtras != null){
            // Extras are added after the helper builds the intent, so a matching key overwrites
            // the helper's value.
            intent.putExtras(mAdditionalExtras);
        }
        context.startActivity(intent);
    }
}
