/*
 * Shows the team time status section. loadData asks the model for the job staff summary and shows
 * progress. When that request finishes, loader 12 is restarted over the team time status table,
 * and a content observer is registered on the same table whose handler forces the loader to load
 * again. Each cursor the loader delivers goes to bindCursor, which builds up to rowLimit clickable
 * row views and passes them to the section listener. Row clicks with any staff counted go to the
 * TeamTimeStatusListener that the hosting activity must implement, and detach unregisters the
 * observer.
 */
package com.wellavel.ehub.sectionProviders;

import android.app.Activity;
import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.wellavel.ehub.adapter.TeamTimeStatusListAdapter;
import com.wellavel.ehub.analytics.AnalyticsEvent;
import com.wellavel.ehub.analytics.AnalyticsManager;
import com.wellavel.ehub.database.DataSetChangeObserver;
import com.wellavel.ehub.database.EHubContract;
import com.wellavel.ehub.di.ModelComponent;
import com.wellavel.ehub.model.ITeamTimeModel;
import com.wellavel.ehub.service.OnRequestFinishedListener;
import com.wellavel.ehub.service.Request;
import com.wellavel.ehub.service.Response;

import app.actions.ApiAction;
import app.actions.PageType;

import java.util.ArrayList;
import java.util.List;

import org.ehub1100.eh.ui.R;

public class TeamTimeStatusSection extends SectionProvider implements LoaderManager.LoaderCallbacks, OnRequestFinishedListener {

    public interface TeamTimeStatusListener {
        void onTeamTimeRowSelected(String jobNum, String jobName);
        void onTeamTimeSectionHeaderSelected();
    }

    /**
     * Set by onRequestFinished and read by the observer's handler, which forces whichever loader
     * is stored here at that moment to load.
     */
    private Loader loader;
    private DataSetChangeObserver contentObserver;
    /**
     * True once bindCursor has produced a row or a non-forced reload has run; only an empty cursor
     * resets it to false.
     */
    private boolean hasRows = false;
    private TeamTimeStatusListener teamTimeListener;

    public TeamTimeStatusSection(Activity activity, PageType pageType, int rowLimit) {
        super(activity, pageType, null, null, null, null, rowLimit);

        try {
            teamTimeListener = (TeamTimeStatusListener) activity;
        }
        catch (ClassCastException e) {
            throw new ClassCastException(activity.getClass().getName()
                    + " must implement " + TeamTimeStatusListener.class.getName());
        }
    }

    @Override
    public void detach() {
        // Unregisters the observer registered in onRequestFinished, so it no longer forces loads
        // after the section is detached.
        super.detach();
        if (contentObserver != null) {
            activity.getContentResolver().unregisterContentObserver(contentObserver);
        }
    }

    @Override
    public String getTitle() {
        return activity.getString(R.string.teamtime_status);
    }

    @Override
    protected void injectComponent(ModelComponent component) {
        component.inject(this);
    }

    @Override
    public boolean hasContent() {
        return hasRows;
    }

    @Override
    public boolean isHeaderClickable() {
        if (super.isHeaderClickable()) {
            teamTimeListener.onTeamTimeSectionHeaderSelected();
            return true;
        }
        return false;
    }

    @Override
    public Loader onCreateLoader(int id, Bundle args) {
        // There is no selection or sort order, so every row of the table is loaded and bindCursor
        // applies the row limit.
        return new CursorLoader(activity, EHubContract.TeamTimeStatus2.CONTENT_URI, null, null, null, null);
    }

    @Override
    public void onLoadFinished(Loader loader, Object o) {
        Cursor cursor = (Cursor)o;
        bindCursor(loader, cursor);
    }

    @Override
    public void onLoaderReset(Loader loader) {}

    @Override
    public void onRequestFinished(int requestId, int responseCode, Response response, Request request, ApiAction action) {
        // Only the job staff summary response sets up loading; every other action delivered to
        // this listener is ignored.
        if (action != ApiAction.ACTION_GET_JOB_STAFF_SUMMARY)
            return;

        // restartLoader discards any earlier loader with id 12, so each finished summary request
        // loads from scratch.
        loader = activity.getLoaderManager().restartLoader(12, null, this);
        // Any message this handler receives calls forceLoad on the loader field.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                loader.forceLoad();
            }
        };

        // Any earlier observer is unregistered before a new one is registered and kept in the
        // field, so detach unregisters the only one still registered.
        if (contentObserver != null)
            activity.getContentResolver().unregisterContentObserver(contentObserver);
        contentObserver = new DataSetChangeObserver(activity, handler);
        if (activity != null)
            activity.getContentResolver().registerContentObserver(EHubContract.TeamTimeStatus2.CONTENT_URI, false, contentObserver);

        if (listener != null)
            listener.setProgress(View.GONE);
    }

    @Override
    public void loadData() {
        ((ITeamTimeModel)getModel()).getJobStaffSummary();
        // Progress stays visible until onRequestFinished sees the summary action.
        listener.setProgress(View.VISIBLE);
    }

    @Override
    public void reload(boolean forceDownload) {
        final List<View> views = new ArrayList<>();

        // A non-forced reload skips loading, sets hasRows and hands the listener an empty list
        // with the show-all label.
        if (forceDownload)
            loadData();
        else {
            if (listener != null) {
                hasRows = true;
                listener.onSectionsLoaded(views, getShowAllLabel(), forceDownload);
            }
        }
    }

    public void bindCursor (Loader loader, Cursor cursor) {

        final List<View> views = new ArrayList<>();

        if (cursor.getCount() > 0) {
            final TeamTimeStatusListAdapter adapter = new TeamTimeStatusListAdapter(activity, cursor, 0);
            adapter.setMode(TeamTimeStatusListAdapter.Mode.SECTION);

            // The listener is called once per row with the growing list. With rowLimit 5 and 3
            // rows it is called with 1, 2 and 3 views, and the loop returns at x = 3. A rowLimit
            // of 0 builds nothing and leaves hasRows unchanged.
            for (int x = 0; x < rowLimit; x++) {

                hasRows = true;

                if (x >= cursor.getCount())
                    return;

                View v = adapter.getView(x, null, null);

                final int position = x;
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The row is fetched when the click happens, using the position captured
                        // when the view was built.
                        CursorWrapper cursorWrapper = (CursorWrapper) adapter.getItem(position);
                        int clockedIn = cursorWrapper.getInt(cursorWrapper.getColumnIndex("clockedin"));
                        int clockedOut = cursorWrapper.getInt(cursorWrapper.getColumnIndex("clockedout"));
                        int at_lunch = cursorWrapper.getInt(cursorWrapper.getColumnIndex("atlunch"));
                        int total = clockedIn + clockedOut + at_lunch;

                        // A row whose clocked-in, clocked-out and at-lunch counts sum to zero
                        // ignores clicks. For example, 2 + 0 + 1 = 3 opens the job, while 0 + 0 +
                        // 0 does nothing and logs nothing.
                        if (total > 0) {
                            String jobName = cursorWrapper.getString(cursorWrapper.getColumnIndex("jobdescription"));
                            String jobNum = cursorWrapper.getString(cursorWrapper.getColumnIndex("jobnumber"));
                            teamTimeListener.onTeamTimeRowSelected(jobNum, jobName);
                            AnalyticsManager.getInstance(activity).logEvent(AnalyticsEvent.CELL_TAPPED, "teamtime_status", null);
                        }
                    }
                });

                views.add(v);
                if (listener != null)
                    listener.onSectionsLoaded(views, getShowAllLabel());
            }
        }
        else
            hasRows = false;
    }

}
