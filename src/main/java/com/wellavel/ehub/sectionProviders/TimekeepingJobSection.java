/*
 * Shows the hours of the current pay week grouped by job. On most pages this is a clickable list
 * of jobs; on the job landing page it is a single row that compares one job's hours with its
 * budgets. loadData starts loader 5 and, once weekStartDate is known, asks the model for that
 * week's job summary. On the first call it looks the date up through GetPayWeekFirstDay and then
 * calls loadData again. onLoadResult picks the layout by pageType rather than by loader id. The
 * header click, the add button and the job rows all read weekStartDate and pass it to the activity
 * through TimekeepingListener.
 */
package com.wellavel.ehub.sectionProviders;

import android.app.Activity;
import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.github.clans.fab.FloatingActionButton;
import com.wellavel.ehub.adapter.TimekeepingSummaryJobAdapter;
import com.wellavel.ehub.analytics.AnalyticsEvent;
import com.wellavel.ehub.analytics.AnalyticsManager;
import com.wellavel.ehub.database.EHubContract;
import com.wellavel.ehub.di.ModelComponent;
import com.wellavel.ehub.interfaces.IActionButtonAddable;
import com.wellavel.ehub.model.GetPayWeekFirstDay;
import com.wellavel.ehub.model.ITimekeepingModel;
import com.wellavel.ehub.model.OnDataReturnedListener;
import com.wellavel.ehub.service.OnRequestFinishedListener;
import com.wellavel.ehub.service.Request;
import com.wellavel.ehub.service.Response;
import com.wellavel.ehub.util.FabFactory;
import com.wellavel.ehub.util.GenericListBuilder;
import com.wellavel.ehub.util.TimekeepingPermissions;

import app.actions.ApiAction;
import app.actions.PageType;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.ehub1100.eh.ui.R;

/**
 * Represents the Timekeeping Section, which shows the hours of the current pay week summarized per job
 */
public class TimekeepingJobSection extends SectionProvider implements LoaderManager.LoaderCallbacks, OnRequestFinishedListener, IActionButtonAddable {

    private TimekeepingListener timekeepingListener;

    private Date weekStartDate;

    @SuppressWarnings("unused")
    public TimekeepingJobSection(Activity activity, PageType type, String sectionTitle, String headerValue, int maxRows) {
        super(activity, type, sectionTitle, headerValue, null, null, maxRows);

        try {
            // The activity must implement TimekeepingListener. A failed cast is rethrown with a
            // message naming the activity class.
            timekeepingListener = (TimekeepingListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.getClass().getName()
                    + " must implement "
                    + TimekeepingListener.class.getName());
        }
    }

    @Override
    public void detach() {
        // This only delegates to the base class.
        super.detach();
    }

    @Override
    protected void injectComponent(ModelComponent component) { component.inject(this); }

    @Override
    public boolean hasContent() {
        return contentLoaded;
    }

    @Override
    public String getTitle() {
        return activity.getString(R.string.timekeeping);
    }

    @Override
    public boolean isHeaderClickable() {
        if (!super.isHeaderClickable()) {
            return false;
        }

        // The header cannot be clicked until loadData has looked up the first day of the pay week.
        if (weekStartDate == null) {
            return false;
        }

        timekeepingListener.onTimekeepingHeaderClick(weekStartDate);
        return true;
    }

    public interface TimekeepingListener {
        void onTimekeepingHeaderClick(Date weekStartDate);

        void onTimekeepingItemSelected(Date weekStartDate, String job, String jobNumber);

        void addTimekeepingRecord(Date weekStartDate);
    }

    @Override
    public FloatingActionButton getAddButton() {
        // A button is built only when the user is not read-only, is not limited to changing work
        // tickets, and may enter their own time. In every other case null is returned.
        if (!(TimekeepingPermissions.isReadOnly() || TimekeepingPermissions.canOnlyChangeWorkTicket())) {
            if (TimekeepingPermissions.canEnterOwnTime()) {
                return FabFactory.getButton(activity, activity.getString(R.string.timekeeping), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // weekStartDate is read when the button is tapped, not when it is built,
                        // so a tap before the date has loaded passes null.
                        timekeepingListener.addTimekeepingRecord(weekStartDate);
                    }
                });
            }
        }
        return null;
    }

    @Override
    public Loader onCreateLoader(int id, Bundle args) {
        switch (pageType) {
            case JOB_LANDING_PAGE:
                // On the job landing page the rows are filtered to the job number held in
                // selection; other pages show every job, capped at rowLimit rows.
                return new CursorLoader(activity, EHubContract.TimekeepingSummaryJob.contentUri, null, "jobNumber = ?", new String[]{selection}, "jobDescription" + " LIMIT " + Integer.toString(rowLimit));
            
            default:
                // Every job is listed, sorted by description and capped by the LIMIT at rowLimit
                // rows.
                return new CursorLoader(activity, EHubContract.TimekeepingSummaryJob.contentUri, null, null, null, "jobDescription" + " LIMIT " + Integer.toString(rowLimit));
        }
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        Cursor cursor = (Cursor) data;
        onLoadResult(loader, cursor);
    }

    @Override
    public void onLoaderReset(Loader loader) {
        //Unused Method
    }

    @Override
    public void onRequestFinished(int requestCode, int resultCode, Response response, Request request, ApiAction action) {
        // Only the job-summary action hides the spinner. The result code is not checked, so a
        // failed request hides it as well.
        if (listener != null && action == ApiAction.ACTION_GET_TIMEKEEPING_JOB_SUMMARY) {
            listener.setProgress(View.GONE);
        }
    }

    @Override
    public void loadData() {
        // Loader 5 is created on the first call. On the repeat call from the callback, initLoader
        // finds the existing loader and reuses it rather than starting a new one.
        activity.getLoaderManager().initLoader(5, null, this);
        if (weekStartDate == null) {
            // While the date is unknown, no summary request is made here. The callback stores the
            // date and calls loadData again, which then takes the else branch. The spinner is made
            // visible on both passes.
            new GetPayWeekFirstDay((ITimekeepingModel) getModel()).getData(new OnDataReturnedListener() {
                @Override
                public void onDataReturned(Object data) {
                    weekStartDate = (Date) data;
                    loadData();
                }
            });
        } else {
            ((ITimekeepingModel) getModel()).getTimekeepingJobSummary(weekStartDate);
        }
        listener.setProgress(View.VISIBLE);
    }

    @Override
    public void reload(boolean overlay) {
        if (overlay) {
            loadData();
        }
        // Otherwise show the cached list without a spinner
        else {
            // Unlike the other sections, this leaves contentLoaded unchanged, and the listener
            // gets an empty list.
            List<View> views = new ArrayList<>();
            if (listener != null) {
                listener.onSectionsLoaded(views, getShowAllLabel(), overlay);
            }
        }
    }

    public void onLoadResult(Loader loader, Cursor cursor) {
        // The loader id is not checked; every delivered cursor is routed by the page type.
        switch (pageType) {
            case JOB_LANDING_PAGE:
                populateJobLanding(cursor);
                break;
            default:
                populateJobList(cursor);
                break;
        }
    }

    private void populateJobLanding(Cursor cursor) {
        List<View> views = new ArrayList<>();
        // Only the first row is used, and any later rows are ignored. With no rows, no view is
        // built and contentLoaded keeps its previous value.
        if (cursor.moveToFirst()) {
            GenericListBuilder views2 = new GenericListBuilder(LayoutInflater.from(activity).inflate(R.layout.list_item_generic_single_row, null));

            float hours = cursor.getFloat(cursor.getColumnIndex("hours"));
            float budgetedHoursDaily = cursor.getFloat(cursor.getColumnIndex("dailyBudgetedHours"));
            float budgetedHoursWeekly = cursor.getFloat(cursor.getColumnIndex("projectBudgetedHours"));

            views2.setLeft(String.format("%.2f " + activity.getString(R.string.hours), hours));
            views2.setRight(formatBudget(budgetedHoursDaily, budgetedHoursWeekly));

            // The hours turn red when they exceed the sum of both budgets. For example, 10 hours
            // against a daily budget of 6 and a project budget of 3 gives 10 > 9, so the text is
            // red; 9 hours would stay in the normal color.
            if (hours > (budgetedHoursDaily + budgetedHoursWeekly)) {
                views2.getTextView(R.id.tvLeft).setTextColor(activity.getResources().getColor(R.color.ehub_deficiency_red));
            }
            views2.getBuilderView().setBackgroundColor(activity.getResources().getColor(android.R.color.transparent));

            views.add(views2.getBuilderView());
            contentLoaded = true;
        }

        if (listener != null) {
            listener.onSectionsLoaded(views, (contentLoaded) ? getShowAllLabel() : null);
        }
    }

    private String formatBudget(float hours, float hoursWeekly) {
        // A zero project budget leaves out the second part. For example, formatBudget(8, 0) yields
        // "8.00 " followed by the job_budget text, while formatBudget(8, 40) also appends " |
        // 40.00 " and the project_budget text.
        if (hoursWeekly != 0) {
            return String.format("%.2f " + activity.getString(R.string.job_budget) + " | %.2f " + activity.getString(R.string.project_budget), hours, hoursWeekly);
        }
        return String.format("%.2f " + activity.getString(R.string.job_budget), hours);
    }

    private void populateJobList(Cursor cursor) {
        List<View> views = new ArrayList<>();
        // A new adapter is built over the given cursor on every delivery, and the click listeners
        // below keep a reference to it.
        final TimekeepingSummaryJobAdapter adapter = new TimekeepingSummaryJobAdapter(activity, cursor, 0);
        // The loop stops at rowLimit inclusive, so up to rowLimit + 1 rows can be built even
        // though the query LIMIT returns at most rowLimit.
        for (int pos = 0; pos < adapter.getCount() && pos <= rowLimit; pos++) {
            View view = adapter.getView(pos, null, null);
            views.add(view);
            final int itemPosition = pos;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row is read from the adapter at click time, using the position captured
                    // for that view.
                    CursorWrapper item = (CursorWrapper) adapter.getItem(itemPosition);
                    String jobDescription = item.getString(item.getColumnIndex("jobDescription"));
                    String jobNumber = item.getString(item.getColumnIndex("jobNumber"));
                    // A click before the pay week is known does nothing, and no analytics event is
                    // logged.
                    if (weekStartDate == null) {
                        return;
                    }
                    timekeepingListener.onTimekeepingItemSelected(weekStartDate, jobDescription, jobNumber);
                    AnalyticsManager.getInstance(activity).logEvent(AnalyticsEvent.CELL_TAPPED, "timekeeping", null);
                }
            });
        }
        // The show-all label is passed even when no job row exists, unlike on the landing page.
        contentLoaded = adapter.getCount() != 0;
        if (listener != null) {
            listener.onSectionsLoaded(views, getShowAllLabel());
        }
    }
}
