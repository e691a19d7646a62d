/*
 * Shows the job board schedule rows as a section made of ready-built views. loadData starts loader
 * 19 over the local job board schedule table and, at the same time, asks the model to fetch the
 * current user's job board shifts. When that fetch finishes, onRequestFinished restarts loader 19
 * so the newly stored rows are queried again. Each query result goes through handleLoaderResult to
 * populateSections, which feeds the cursor to one reused adapter and hands the listener one view
 * per row. The id kept in jobBoardRequestId links the progress spinner to that fetch.
 */
package com.wellavel.ehub.sectionProviders;

import android.app.Activity;
import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.wellavel.ehub.adapter.JobBoardListAdapter;
import com.wellavel.ehub.database.EHubContract;
import com.wellavel.ehub.di.ModelComponent;
import com.wellavel.ehub.model.IJobBoardSchedulesModel;
import com.wellavel.ehub.service.OnRequestFinishedListener;
import com.wellavel.ehub.service.Request;
import com.wellavel.ehub.service.Response;
import com.wellavel.ehub.user.UserManager;

import app.actions.ApiAction;
import app.actions.PageType;
import app.actions.ScheduleType;

import java.util.ArrayList;
import java.util.List;

import org.ehub1100.eh.ui.R;

public class JobBoardSectionProvider extends SectionProvider implements LoaderManager.LoaderCallbacks, OnRequestFinishedListener
{
    private JobBoardHeaderListener headerListener;
    private JobBoardListAdapter adapter;
    /**
     * Id returned by the shifts fetch; it stays -1 until loadData runs, so no finished request
     * matches before then.
     */
    private int jobBoardRequestId = -1;

    public interface JobBoardHeaderListener
    {
        public void onJobBoardHeaderClicked(ScheduleType apiType);
    }

    /**
     * totalSections is not used; rowLimit is what later caps the number of rows through the LIMIT
     * clause.
     */
    public JobBoardSectionProvider(Activity activity, PageType mode, String token, String header, int rowLimit, int totalSections)
    {
        super(activity, mode, null, null, token, header, rowLimit);
        try
        {
            // The hosting activity must implement JobBoardHeaderListener; any other activity fails
            // here with a message naming both types.
            headerListener = (JobBoardHeaderListener) activity;
        }
        catch (ClassCastException e)
        {
            throw new ClassCastException(activity.getClass().getName() + " must implement " + JobBoardHeaderListener.class.getName());
        }
    }

    private void populateSections(Cursor cursor)
    {
        List<View> adapterViews = new ArrayList<>();

        // The first result creates the adapter; later results swap their cursor into the same
        // adapter instead of building a new one.
        if (adapter == null)
        {
            adapter = new JobBoardListAdapter(activity, cursor, 0, true);
        }
        else
        {
            adapter.swapCursor(cursor);
        }

        adapter.setDisplayHeaders(false);

        // Only a cursor with rows turns on the show-all label passed below; an empty cursor passes
        // null instead.
        contentLoaded = cursor.getCount() > 0;

        for (int i = 0; i < adapter.getCount(); i++)
        {
            // Every row is inflated up front, with no recycled view and no parent, because the
            // listener receives plain views rather than the adapter.
            View v = adapter.getView(i, null, null);
            adapterViews.add(v);
        }

        if (listener != null)
        {
            listener.onSectionsLoaded(adapterViews, contentLoaded ? getShowAllLabel() : null);
        }
    }



    @Override
    public String getTitle()
    {
        return activity.getString(R.string.job_board);
    }

    @Override
    protected void injectComponent(ModelComponent component)
    {
        component.inject(JobBoardSectionProvider.this);
    }

    @Override
    public boolean hasContent()
    {
        // Always true, so the section counts as having content even before any row has loaded.
        return true;
    }


    @Override
    public boolean isHeaderClickable()
    {
        if (!super.isHeaderClickable())
        {
            return false;
        }

        // Asking whether the header is clickable also fires the header callback when the base
        // class allows it, so this check has a side effect.
        headerListener.onJobBoardHeaderClicked(ScheduleType.JOB_BOARD_SCHEDULE);

        return true;
    }


    @Override
    public Loader onCreateLoader(int id, Bundle args)
    {
        //Job Board
        Uri uri = EHubContract.JobBoardSchedules.contentUri;

        // LIMIT is appended to the sort order because CursorLoader has no limit argument; with
        // rowLimit 5 the query ends "postdescription LIMIT 5".
        String sortBy = "workDate ASC, "
                + "intime ASC, "
                + "jobNumber ASC, "
                + "postdescription LIMIT " + rowLimit;

        return new CursorLoader(activity, uri, null, null, null, sortBy);
    }

    @Override
    public void onLoadFinished(Loader loader, Object o)
    {
        Cursor cursor = (Cursor) o;
        handleLoaderResult(loader, cursor);
    }

    @Override
    public void onLoaderReset(Loader loader)
    {

    }

    @Override
    public void onRequestFinished(int id, int statusCode, Response response, Request originalRequest, ApiAction apiAction)
    {
        if (apiAction == ApiAction.ACTION_GET_JOB_BOARD_SHIFTS)
        {
            // The restart runs for any finished shifts request, whatever its status code, so the
            // list re-reads the local table each time.
            activity.getLoaderManager().restartLoader(19, null, this);
        }

        // Progress is hidden only for the request this provider started; other finished requests
        // leave the spinner as it is.
        if (listener != null && jobBoardRequestId == id)
        {
            listener.setProgress(View.GONE);
        }
    }

    @Override
    public void loadData()
    {
        //Note: Job Board
        activity.getLoaderManager().initLoader(19, null, this);
        // The loader is started before the fetch, so stored rows can show while the fetch is still
        // running.
        jobBoardRequestId = ((IJobBoardSchedulesModel) getModel()).getJobBoardShifts(UserManager.getUser().getUserName());

        // listener is used here without a null check, so it must be set before loadData is called.
        listener.setProgress(View.VISIBLE);
    }

    @Override
    public void reload(boolean delay)
    {
        if (delay)
        {
            // A delayed reload repeats the full load; otherwise the listener gets an empty list,
            // with contentLoaded set to true and the show-all label.
            loadData();
        }
        else
        {
            List<View> views = new ArrayList<>();
            if (listener != null)
            {
                contentLoaded = true;
                listener.onSectionsLoaded(views, getShowAllLabel(), delay);
            }
        }
    }

    public void handleLoaderResult(Loader loader, Cursor cursor)
    {
        switch (loader.getId())
        {
            //Note:Job Board
            case 19:
                // A null cursor is ignored, which leaves the previous rows in place.
                if (cursor != null)
                {
                    populateSections(cursor);
                }
                break;
        }
    }
}
