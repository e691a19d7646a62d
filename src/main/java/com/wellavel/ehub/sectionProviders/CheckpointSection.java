/*
 * Supplies the checkpoints section of a landing page. loadData starts local loader 1 over the
 * checkpoint lookup table and asks the model to download lookups, and a progress indicator shows
 * until that request finishes. When the loader delivers a cursor, populateCheckpoints turns each
 * row into a clickable view and hands the list, with a footer label, to the section listener. With
 * a job number in selection the rows are limited to that job; without one, only in-progress
 * checkpoints are listed, and the main landing page footer shows their total count. The hosting
 * activity must implement CheckpointListener, which receives add and header clicks.
 */
package com.wellavel.ehub.sectionProviders;

import android.app.Activity;
import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.os.Bundle;
import android.view.View;

import com.github.clans.fab.FloatingActionButton;
import com.wellavel.ehub.adapter.CheckpointLookupAdapter;
import com.wellavel.ehub.analytics.AnalyticsEvent;
import com.wellavel.ehub.analytics.AnalyticsManager;
import com.wellavel.ehub.database.EHubContract;
import com.wellavel.ehub.di.ModelComponent;
import com.wellavel.ehub.interfaces.IActionButtonAddable;
import com.wellavel.ehub.model.ICheckpointModel;
import com.wellavel.ehub.service.OnRequestFinishedListener;
import com.wellavel.ehub.service.Request;
import com.wellavel.ehub.service.Response;
import com.wellavel.ehub.service.VersionManager;
import com.wellavel.ehub.user.UserManager;
import com.wellavel.ehub.user.UserType;
import com.wellavel.ehub.util.AuthorizationProvider;
import com.wellavel.ehub.util.FabFactory;
import com.wellavel.ehub.util.SectionItemClickHandler;
import com.wellavel.ehub.util.ToolKit;

import app.actions.ApiAction;
import app.actions.LandingPageState;
import app.actions.PageType;

import java.util.ArrayList;
import java.util.List;

import org.ehub1100.eh.ui.R;

public class CheckpointSection extends SectionProvider implements LoaderManager.LoaderCallbacks, OnRequestFinishedListener, IActionButtonAddable {

    /**
     * Callbacks the hosting activity must implement; the constructor fails with a
     * ClassCastException otherwise.
     */
    public interface CheckpointListener {
        void addCheckpoint();
        void onCheckpointHeaderClick();
    }

    private CheckpointListener checkpointListener;
    /**
     * Fixed at construction: WITH_JOB_NUMBER when selection holds a valid job string, otherwise
     * MAIN_LANDING_PAGE. It is passed to the adapter and also decides whether the open marker is
     * shown.
     */
    private LandingPageState jobDisplayMode;

    public CheckpointSection(Activity activity, PageType pageType, String selection, String subtitle, int rowLimit) {
        super(activity, pageType, selection, subtitle, null, null, rowLimit);

        try {
            checkpointListener = (CheckpointListener) activity;
        }
        catch (ClassCastException e) {
            // Rethrown with a message naming the activity class, so an activity without the
            // interface fails at construction rather than at the first click.
            throw new ClassCastException(activity.getClass().getName()
                    + " must implement " + CheckpointListener.class.getName());
        }

        jobDisplayMode = (ToolKit.isValidStringCheck(this.selection)) ? LandingPageState.WITH_JOB_NUMBER : LandingPageState.MAIN_LANDING_PAGE;
    }

    @Override
    public String getTitle() {
        // pageType is the page type given to the base class; unknown page
        // types get an empty title.
        switch (pageType) {
            case JOB_LANDING_PAGE:
                return activity.getString(R.string.checkpoints);
            case MAIN_LANDING_PAGE:
                // On the main page, any user who is not an ESS supervisor sees the in-progress
                // title, and so does every user when the pre-upcoming checkpoints flag is on. Only
                // ESS supervisors with the flag off get the plain title.
                if (UserManager.getUser().getUserType() != UserType.ESS_SUPERVISOR || VersionManager.usePreUpcomingCheckpoints())
                    return activity.getString(R.string.checkpointsInProgress);
                else
                    return activity.getString(R.string.checkpoints);
            default:
                return "";
        }
    }

    @Override
    public FloatingActionButton getAddButton() {
        FloatingActionButton b = null;
        // The button is built only when the user lacks the read-only permission on the checkpoint
        // screen; otherwise null is returned and no add button is offered.
        if (!AuthorizationProvider.getInstance().hasPermissions(AuthorizationProvider.Screens.QC_Checkpoints, AuthorizationProvider.ScreenFeatures.ReadOnly))
            b = FabFactory.getButton(activity, activity.getString(R.string.checkpoint),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AnalyticsManager.getInstance(activity).logEvent(AnalyticsEvent.BUTTON_PRESS, "add_checkpoint", null);
                        checkpointListener.addCheckpoint();
                    }
                });
        return b;
    }

    @Override
    protected String getTotalLabel(int count) {
        String label;
        // A count of zero shows the generic show-all text instead of a total. A count of 7 yields
        // 7, a space, the localized total word, then " >".
        if (count == 0)
            label = activity.getString(R.string.show_all);
        else {
            label = count + " " + activity.getString(R.string.total) + " >";
        }
        return label;
    }

    @Override
    protected void injectComponent(ModelComponent component) {
        component.inject(this);
    }

    @Override
    public boolean hasContent() {
        return contentLoaded;
    }

    @Override
    public boolean isHeaderClickable() {
        // Every call that returns true also fires the activity's header callback, so checking
        // clickability and handling the click happen together.
        if (super.isHeaderClickable()) {
            checkpointListener.onCheckpointHeaderClick();
            return true;
        }
        return false;
    }

    @Override
    public Loader onCreateLoader(int id, Bundle args) {
        // Filter by job when one is set, otherwise show the checkpoints still in progress
        boolean hasJob = ToolKit.isValidStringCheck(selection);
        String where = hasJob ? "jobNumber = ?" : "status = 'In Progress'";
        String[] whereArgs = hasJob ? new String[]{selection} : null;
        // Rows come newest first, with ties broken by lookupID. The LIMIT clause is appended to
        // the sort order so that at most rowLimit rows are returned.
        return new CursorLoader(activity, EHubContract.CheckpointLookup2.CONTENT_URI, null, where, whereArgs,
                "dateAdded DESC, lookupID DESC LIMIT " + rowLimit);
    }

    @Override
    public void onLoadFinished(Loader loader, Object o) {
        Cursor cursor = (Cursor)o;
        populateCheckpoints(loader, cursor);
    }

    @Override
    public void onLoaderReset(Loader loader) {}

    @Override
    public void onRequestFinished(int requestId, int responseCode, Response response, Request request, ApiAction action) {
        // Only the checkpoint lookup download clears the progress indicator; the null check covers
        // a section with no listener set.
        if (listener != null && action == ApiAction.ACTION_GET_CHECKPOINT_LOOKUP)
            listener.setProgress(View.GONE);
    }

    @Override
    public void loadData() {

        // Id 1 must match the id checked in populateCheckpoints. initLoader reuses an existing
        // loader with that id instead of creating a new one.
        activity.getLoaderManager().initLoader(1, null, this);
        ((ICheckpointModel)getModel()).getCheckpointLookups(ToolKit.isValidStringCheck(selection) ? selection : null, null);
        // Progress stays visible until onRequestFinished sees the checkpoint lookup action.
        listener.setProgress(View.VISIBLE);
    }

    @Override
    public void reload(boolean forceDownload) {
        final List<View> views = new ArrayList<>();

        // A forced reload downloads again. Otherwise the section is marked loaded and the listener
        // gets an empty view list with the show-all label, without any query.
        if (forceDownload)
            loadData();
        else {

            if (listener != null) {
                contentLoaded = true;
                listener.onSectionsLoaded(views, getShowAllLabel(), forceDownload);
            }
        }
    }

    public void populateCheckpoints(Loader loader, Cursor cursor) {

        // Cursors from loaders with any other id that use this callback are ignored.
        if (loader.getId() != 1)
            return;

            List<View> views = new ArrayList<>();

            contentLoaded = true;
            // contentLoaded becomes true even for an empty cursor, so hasContent reports true
            // after any load from loader 1.
            boolean success = cursor.getCount() > 0;
            if (success) {

                CheckpointLookupAdapter adapter = new CheckpointLookupAdapter(activity, cursor, 0, true, jobDisplayMode);
                adapter.setDisplayHeaders(false);
                for (int i = 0; i < adapter.getCount(); i++) {
                    View v = adapter.getView(i, null, null);

                    CursorWrapper cursorWrapper = (CursorWrapper) adapter.getItem(i);
                    String jobName = cursorWrapper.getString(cursorWrapper.getColumnIndex("jobName"));

                    Bundle b = new Bundle();
                    // The analytics label and the job name travel with each row's click handler:
                    // rows under a job are labelled checkpoints, and the in-progress list is
                    // labelled checkpoints_in_progress.
                    b.putString("analyticsLabel", ToolKit.isValidStringCheck(selection) ? "checkpoints" : "checkpoints_in_progress");
                    b.putString("job_name", jobName);

                    SectionItemClickHandler handler = new SectionItemClickHandler(adapter, ToolKit.SectionFragments.CheckpointSectionFragment, b);
                    v.setOnClickListener(handler);

                    int position = i;
                    // The row index is stored as the view tag so it stays attached to the view.
                    v.setTag(position);

                    // The open marker appears only in job mode and only for rows whose status is
                    // not Completed. The status is read from the loader's cursor, not from the
                    // wrapper.
                    if (!cursor.getString(cursor.getColumnIndex("status")).equals("Completed") && jobDisplayMode == LandingPageState.WITH_JOB_NUMBER)
                        v.findViewById(R.id.openMarker).setVisibility(View.VISIBLE);
                    else
                        v.findViewById(R.id.openMarker).setVisibility(View.GONE);
                    views.add(v);
                }
            }

            if (listener != null) {
                // On the main landing page the footer counts every in-progress checkpoint in the
                // table, not just the rows shown. For example, 12 in progress with a rowLimit of 3
                // shows three rows and a 12-total label. Other page types get the show-all label
                // only when rows exist.
                if (pageType.equals(PageType.MAIN_LANDING_PAGE)) {

                        int rowCount = ToolKit.getRowCount(EHubContract.CheckpointLookup2.CONTENT_URI, activity, "status = 'In Progress'", null);
                        listener.onSectionsLoaded(views, getTotalLabel(rowCount));
                }
                else
                    listener.onSectionsLoaded(views, cursor.getCount() > 0 ? getShowAllLabel() : null);
            }
    }
}
