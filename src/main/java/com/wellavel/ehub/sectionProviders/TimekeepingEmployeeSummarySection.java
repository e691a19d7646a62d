/*
 * Shows the employee's time records for one pay period, which are found in two stages. loadData
 * starts loader -1 on the records table and asks the model for pay-check batches. When that
 * request finishes, loader 339 reads the batches table, the first batch becomes payCheckBatch, and
 * the model is asked for the summary records between that batch's from and to dates. When this
 * second request finishes, loader 18 is restarted on the records table, and updateSummaryRecords
 * turns its rows into views through an adapter that is reused. payCheckBatch is also used by the
 * header click, which passes its dates to the activity.
 */
package com.wellavel.ehub.sectionProviders;

import android.app.Activity;
import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;

import com.wellavel.ehub.adapter.TimekeepingEmployeeRecordSummaryAdapter;
import com.wellavel.ehub.database.EHubContract;
import com.wellavel.ehub.di.ModelComponent;
import com.wellavel.ehub.entity.EmployeePayCheckBatch;
import com.wellavel.ehub.model.ITimekeepingModel;
import com.wellavel.ehub.service.OnRequestFinishedListener;
import com.wellavel.ehub.service.Request;
import com.wellavel.ehub.service.Response;
import com.wellavel.ehub.util.EntityMapper;

import app.actions.ApiAction;
import app.actions.PageType;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.ehub1100.eh.ui.R;

/**
 * Represents the Timekeeping Summary Section, which lists the employee's time records for the latest Pay Check Batch
 */
public class TimekeepingEmployeeSummarySection extends SectionProvider implements LoaderManager.LoaderCallbacks, OnRequestFinishedListener {

    private TimekeepingSummaryHeaderListener headerListener;

    private TimekeepingEmployeeRecordSummaryAdapter adapter;

    private EmployeePayCheckBatch payCheckBatch;

    @SuppressWarnings("unused")
    public TimekeepingEmployeeSummarySection(Activity activity, PageType type, String sectionTitle, String headerValue, int maxRows) {
        super(activity, type, null, null, sectionTitle, headerValue, maxRows);

        try {
            // The activity must implement TimekeepingSummaryHeaderListener. A failed cast is
            // rethrown with a message naming the activity class.
            headerListener = (TimekeepingSummaryHeaderListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.getClass().getName()
                    + " must implement "
                    + TimekeepingSummaryHeaderListener.class.getName());
        }
    }

    @Override
    protected void injectComponent(ModelComponent component) { component.inject(this); }

    @Override
    public boolean hasContent() {
        // This always returns true, so the section counts as having content even before any record
        // has loaded.
        return true;
    }

    @Override
    public String getTitle() {
        return activity.getString(R.string.timekeeping_summary);
    }

    @Override
    public boolean isHeaderClickable() {
        if (!super.isHeaderClickable()) {
            return false;
        }
        // Before the batches have loaded, an empty batch is created so the listener is still
        // called, with that batch's dates.
        if (payCheckBatch == null) {
            payCheckBatch = new EmployeePayCheckBatch();
        }

        headerListener.onTimekeepingEmployeeSummaryRecordHeaderClicked(payCheckBatch.getPayPeriodFromDate(), payCheckBatch.getPayPeriodToDate());
        return true;
    }

    public interface TimekeepingSummaryHeaderListener {
        void onTimekeepingEmployeeSummaryRecordHeaderClicked(Date startDate, Date endDate);
    }


    @Override
    public Loader onCreateLoader(int id, Bundle args) {
        // Loader 339 reads the pay-check batches in the provider's default order. Every other id,
        // including -1 and 18, gets the summary records.
        if(id == 339){
            return new CursorLoader(activity, EHubContract.PayCheckBatches.contentUri, null, null, null, null);
        } else{
            // rowLimit is appended as the SQL row limit, so the query returns at most rowLimit
            // records, newest work date first.
            return new CursorLoader(activity, EHubContract.TimekeepingSummaryEmployeeRecords.contentUri, null, null, null, "workDate DESC, jobDescription, regularHours DESC, overtimeHours DESC, doubleTimeHours DESC, payRate" + " LIMIT " + Integer.toString(rowLimit));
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
        // A result code of -1 returns before any handling, so neither the spinner nor the loaders
        // change.
        if (resultCode == -1) {
            return;
        }

        switch (action) {
            case ACTION_GET_EMPLOYEE_PAYCHECK_BATCHES:
                // The batch is reset before the batches loader restarts. If that loader then
                // returns no rows, this empty batch stays in place and its dates are still used
                // for the records request.
                payCheckBatch = new EmployeePayCheckBatch();
                activity.getLoaderManager().restartLoader(339, null, this);
                break;
            case ACTION_GET_TIMEKEEPING_RECORDS_EMPLOYEE_SUMMARY:
                if (listener != null) {
                    // The spinner is hidden only when the records request, the second stage,
                    // finishes.
                    listener.setProgress(View.GONE);
                }
                activity.getLoaderManager().restartLoader(18, null, this);
                break;
        }
    }

    @Override
    public void loadData() {
        activity.getLoaderManager().initLoader(-1, null, this);
        ((ITimekeepingModel) getModel()).GetEmployeePayCheckBatches();
        listener.setProgress(View.VISIBLE);
    }

    @Override
    public void reload(boolean overlay) {
        if (overlay) {
            loadData();
        }
        // Otherwise show the cached list without a spinner
        else {
            List<View> views = new ArrayList<>();
            if (listener != null) {
                contentLoaded = true;
                listener.onSectionsLoaded(views, getShowAllLabel(), overlay);
            }
        }
    }

    public void onLoadResult(Loader loader, Cursor cursor) {
        // Cursors from other loader ids are ignored, and so are null cursors.
        if ((loader.getId() == -1 || loader.getId() == 18 || loader.getId() == 339) && cursor != null) {
            if(loader.getId() == 339) {
                cursor.moveToFirst();
                List<EmployeePayCheckBatch> batches = EntityMapper.getAllEntities(cursor, EmployeePayCheckBatch.class);
                if (batches != null && batches.size() > 0) {
                    // Only the first batch is used. No sort order is passed to the loader, so
                    // which batch comes first depends on the provider.
                    payCheckBatch = batches.get(0);
                }
                if (payCheckBatch != null) {
                    ((ITimekeepingModel) getModel()).GetTimekeepingSummaryEmployeeRecords(payCheckBatch.getPayPeriodFromDate(), payCheckBatch.getPayPeriodToDate());
                }
            }else{
                // Loaders -1 and 18 both deliver summary records, so either one rebuilds the list.
                updateSummaryRecords(cursor);
            }
        }
    }

    private void updateSummaryRecords(Cursor cursor) {
        List<View> views = new ArrayList<>();
        // The adapter is built once and afterwards only swaps in the new cursor, so the same
        // instance serves every reload.
        if (adapter == null) {
            adapter = new TimekeepingEmployeeRecordSummaryAdapter(activity, cursor, 0);
        } else {
            adapter.swapCursor(cursor);
        }
        adapter.setDisplayHeaders(false);
        contentLoaded = (cursor.getCount() > 0);

        // Each getView call gets a null convertView, so every row gets its own view; the views are
        // kept in the list rather than recycled.
        for (int pos = 0; pos < adapter.getCount(); pos++) {
            views.add(adapter.getView(pos, null, null));
        }
        if (listener != null) {
            // The show-all label is offered only when at least one record exists.
            listener.onSectionsLoaded(views, (contentLoaded) ? getShowAllLabel() : null);
        }
    }
}
