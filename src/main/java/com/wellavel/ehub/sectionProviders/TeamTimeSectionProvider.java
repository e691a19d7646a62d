package com.wellavel.ehub.sectionProviders;

import android.app.Activity;
import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.actions.ApiAction;
import app.actions.PageType;

import com.wellavel.ehub.database.EHubContract;
import com.wellavel.ehub.di.ModelComponent;
import com.wellavel.ehub.model.ITeamTimeModel;
import com.wellavel.ehub.service.OnRequestFinishedListener;
import com.wellavel.ehub.service.Request;
import com.wellavel.ehub.service.Response;

import java.util.ArrayList;
import java.util.List;

import org.ehub1100.eh.ui.R;

/**
 * Team Time Section Provider class
 */
public class TeamTimeSectionProvider extends SectionProvider implements
        LoaderManager.LoaderCallbacks, OnRequestFinishedListener {
    /**
     * Reference to Team Time header listener.
     */
    private TeamTimeHeaderListener headerListener;

    /**
     * Initializes the team time section provider.
     *
     * @param activity  Host activity.
     * @param pageType The type of page the section is shown on.
     * @param selection The db selection. This is used to determine what should be selected
     *                  when querying the db.
     * @param subtitle  The subtitle of the section provider.
     * @param rowLimit The maximum number of rows shown.
     */
    public TeamTimeSectionProvider(Activity activity, PageType pageType, String selection,
                                   String subtitle, int rowLimit) {
        // No user is tied to this section; it is filtered only by the selection passed in.
        super(activity, pageType, selection, subtitle, null, null, rowLimit);
        try {
            headerListener = (TeamTimeHeaderListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.getClass().getName()
                    + " must implement "
                    + TeamTimeHeaderListener.class.getName());
        }
    }

    @Override
    public String getTitle() {
        return activity.getString(R.string.teamtime);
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
        // As with tax forms, a clickable check also fires the host callback.
        if (! super.isHeaderClickable()) {
            return false;
        }
        headerListener.onTeamTimeJobSummaryHeaderClick();
        return true;
    }

    @Override
    public void loadData() {
        // 11 is the team time loader id
        activity.getLoaderManager().initLoader(11, null, this);
        ITeamTimeModel model = (ITeamTimeModel) getModel();
        model.getJobStaffSummary();
        listener.setProgress(View.VISIBLE);
    }

    @Override
    public void reload(boolean refresh) {
        if (refresh) {
            loadData();
        } else {
            List jobStatusView = new ArrayList();
            if (listener != null) {
                contentLoaded = true;
                listener.onSectionsLoaded(jobStatusView, getShowAllLabel(), refresh);
            }
        }
    }

    @Override
    public Loader onCreateLoader(int id, Bundle args) {
        return new CursorLoader(activity,
                EHubContract.TeamTimeStatus2.CONTENT_URI,
                null, selection, null, null);
    }

    @Override
    public void onLoadFinished(Loader loader, Object cursor) {
        populateTeamTimeStatus(loader, (Cursor) cursor);
    }

    /**
     * Populate data when Team Time data, from the local database,
     * is loaded from the Cursor loader.
     *
     * @param loader The cursor loader for Team Time data.
     * @param cursor The cursor returned by the loader.
     */
    public void populateTeamTimeStatus(Loader loader, Cursor cursor) {
        if (loader.getId() != 11) {
            return;
        }
        // The cursor is used without a null check, unlike the tax form provider; a null cursor
        // throws here.
        cursor.moveToFirst();
        List statusView = new ArrayList();

        View row = (LinearLayout) LayoutInflater.from(activity)
                .inflate(R.layout.section_item_team_time_status, null);

        TextView tvIn = (TextView) row.findViewById(R.id.tvIn);
        TextView tvMeal = (TextView) row.findViewById(R.id.tvMeal);
        TextView tvOut = (TextView) row.findViewById(R.id.tvOut);

        // Only the first row's counts are used; no rows shows zero for every count.
        if (cursor.getCount() > 0) {

            int clokcedin = cursor.getInt(cursor.getColumnIndex("clockedin"));
            int atlunch = cursor.getInt(cursor.getColumnIndex("atlunch"));
            int clockedout = cursor.getInt(cursor.getColumnIndex("clockedout"));

            // The subtitle is replaced by the job description from the first row.
            subtitle = cursor.getString(cursor.getColumnIndex("jobdescription"));

            // Content counts as loaded only when at least one person is in, at lunch or out; for
            // example 0, 0 and 2 gives true.
            contentLoaded = ((clokcedin + clockedout + atlunch) > 0);

             tvIn.setText(activity.getString(R.string.tt_in) + clokcedin);
             tvMeal.setText(activity.getString(R.string.tt_meal) + atlunch);
             tvOut.setText(activity.getString(R.string.tt_out) + clockedout);
        } else {
            tvIn.setText(activity.getString(R.string.tt_in) + "0");
            tvMeal.setText(activity.getString(R.string.tt_meal) + "0");
            tvOut.setText(activity.getString(R.string.tt_out) + "0");
            contentLoaded = false;
        }

        statusView.add(row);

        if (listener != null) {
            listener.onSectionsLoaded(statusView, null);
        }
        // The background is set after the list is handed over; that still applies because the same
        // view object is used.
        row.setBackgroundColor(activity.getResources().getColor(android.R.color.transparent));
    }

    @Override
    public void onLoaderReset(Loader loader) {

    }

    @Override
    public void onRequestFinished(int serviceId, int resultCode, Response response,
                                  Request request, ApiAction action) {
        // Only the job staff summary response clears progress; other actions are ignored.
        if (listener != null && action == ApiAction.ACTION_GET_JOB_STAFF_SUMMARY) {
            listener.setProgress(View.GONE);
        }
    }

    /**
     * Team Time Header Listener interface.
     */
    public interface TeamTimeHeaderListener {
        /**
         * Invoked when the teamtime job summary header is clicked.
         */
        void onTeamTimeJobSummaryHeaderClick();
    }
}
