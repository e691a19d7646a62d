/*
 * Shows one employee's recent timekeeping records in a landing page section. loadData starts
 * loader 9 over the records for the employee number held in userName. While payWeekFirstDay is
 * still -1 it first asks the model for that value, since the record download needs it. When the
 * value arrives, onRequestFinished stores it and, if shouldReload is set, calls loadData again,
 * which now requests records from the previous pay week's first day to now. Each cursor from
 * loader 9 becomes clickable row views for the section listener, and row clicks, header taps and
 * the add button report the pay week date to the TimekeepingListener the activity must implement.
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
import com.wellavel.ehub.adapter.TimekeepingRecordAdapter;
import com.wellavel.ehub.analytics.AnalyticsEvent;
import com.wellavel.ehub.analytics.AnalyticsManager;
import com.wellavel.ehub.database.EHubContract;
import com.wellavel.ehub.di.ModelComponent;
import com.wellavel.ehub.interfaces.IActionButtonAddable;
import com.wellavel.ehub.model.ITimekeepingModel;
import com.wellavel.ehub.service.OnRequestFinishedListener;
import com.wellavel.ehub.service.Request;
import com.wellavel.ehub.service.Response;
import com.wellavel.ehub.user.UserManager;
import com.wellavel.ehub.user.UserType;
import com.wellavel.ehub.util.DeprecatedDateTrash.DateTimeUtils;
import com.wellavel.ehub.util.FabFactory;
import com.wellavel.ehub.util.TimekeepingPermissions;

import app.actions.ApiAction;
import app.actions.PageType;
import app.actions.TargetType;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.ehub1100.eh.ui.R;

public class TimekeepingSection extends SectionProvider implements LoaderManager.LoaderCallbacks, OnRequestFinishedListener, IActionButtonAddable {

    public interface TimekeepingListener {
        void onEmployeeTimekeepingItemSelected(Date payWeek, int timekeepingID);
        void onTimekeepingEmployeeHeaderClicked(Date payWeek);
        void addTimekeepingRecord (Date payWeekFirstDay);
    }

    private TimekeepingListener timekeepingListener;
    private TimekeepingRecordAdapter recordAdapter;
    /**
     * -1 means not yet known; otherwise it holds the weekday number parsed from the pay week
     * response, which DateTimeUtils turns into dates.
     */
    private int payWeekFirstDay = -1;
    /**
     * Decides whether the arrival of the pay week first day triggers loadData; non-forced reloads
     * clear it and forced reloads set it again.
     */
    private boolean shouldReload = true;

    public TimekeepingSection(Activity activity, PageType pageType, String userName, String UserData, int rowLimit) {
        super(activity, pageType, null, null, userName, UserData, rowLimit);

        try {
            timekeepingListener = (TimekeepingListener) activity;
        }
        catch (ClassCastException e) {
            throw new ClassCastException(activity.getClass().getName()
                    + " must implement " + TimekeepingListener.class.getName());
        }
    }

    @Override
    public String getTitle() {
        return activity.getString(R.string.timekeeping);
    }

    @Override
    public FloatingActionButton getAddButton() {

        // No add button is offered in three cases: read-only users, users who may only change work
        // tickets, and an ESS supervisor viewing their own records without permission to enter
        // their own time.
        if (TimekeepingPermissions.isReadOnly())
            return null;

        if (TimekeepingPermissions.canOnlyChangeWorkTicket())
            return null;

        if (!TimekeepingPermissions.canEnterOwnTime() && UserManager.getUser().getUserType() == UserType.ESS_SUPERVISOR && UserManager.getUser().getUserName().contentEquals(userName))
            return null;

        FloatingActionButton b = FabFactory.getButton(activity, activity.getString(R.string.timekeeping), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The date is computed at click time, so it uses whatever pay week first
                        // day is stored then, including -1 if none has arrived.
                        timekeepingListener.addTimekeepingRecord(DateTimeUtils.getLastOccurrenceOfWeekDay(payWeekFirstDay));
                    }
                });

        return b;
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
        if (super.isHeaderClickable()) {
            Date lastOccurrence = DateTimeUtils.getLastOccurrenceOfWeekDay(payWeekFirstDay);

            // A null date makes the header unclickable and skips the listener callback.
            if (lastOccurrence == null) {
                return false;
            }
            timekeepingListener.onTimekeepingEmployeeHeaderClicked(lastOccurrence);
            return true;
        }
        return false;
    }

    @Override
    public Loader onCreateLoader(int id, Bundle args) {
        // userName is matched against employeeNumber. Rows sort by employee, newest work date
        // first, then by job and clock-in time, and the appended LIMIT caps them at rowLimit.
        return new CursorLoader(activity, EHubContract.TimekeepingRecord2.contentUri, null, "employeeNumber = ?",
                new String[]{userName}, "employeeName, workDate DESC, jobDescription, inTime LIMIT " + rowLimit);
    }

    @Override
    public void onLoadFinished(Loader loader, Object o) {
        Cursor cursor = (Cursor) o;
        onCursorLoaded(loader, cursor);
    }

    @Override
    public void onLoaderReset(Loader loader) {}

    @Override
    public void onRequestFinished(int requestId, int responseCode, Response response, Request request, ApiAction action) {

        // A response code of -1 is ignored for every action and leaves progress as it was.
        if (responseCode == -1)
            return;

        switch (action) {
            case ACTION_GET_TIMEKEEPING_RECORDS:
            case ACTION_GET_TIMEKEEPING_RECORDS_LITE:
                if (listener != null)
                    listener.setProgress(View.GONE);
                break;

            case ACTION_GET_PAY_WEEK_FIRST_DAY:
                // A missing body stores -1, which keeps the first day unknown and makes the next
                // loadData ask again; a non-numeric body is ignored.
                try {
                    payWeekFirstDay = Integer.valueOf(response.getBody() == null ? "-1" : response.getBody());
                } catch (NumberFormatException e) {
                    break;
                }
                // With shouldReload true, this second loadData call finds the stored value and
                // downloads the records.
                if (shouldReload) {
                    loadData();
                }
                break;
        }
    }

    @Override
    public void loadData() {
        // Id 9 matches the id handled in onCursorLoaded; initLoader keeps an existing loader
        // instead of recreating it.
        activity.getLoaderManager().initLoader(9, null, this);

        // On the first call payWeekFirstDay is -1, so only the first day is requested. Once the
        // response stores a value, the next call asks for records from the previous pay week's
        // first day through the current date.
        if (payWeekFirstDay == -1)
            ((ITimekeepingModel)getModel()).getPayWeekFirstDay();
        else
            ((ITimekeepingModel)getModel()).getTimekeepingRecordsForEmployee(DateTimeUtils.getPreviousPayweekFirstDay(payWeekFirstDay), new Date(), userName);

        listener.setProgress(View.VISIBLE);
    }

    @Override
    public void reload(boolean forceDownload) {
        final List<View> views = new ArrayList<>();

        if (forceDownload) {
            shouldReload = true;
            loadData();
        }
        else {

            if (listener != null) {
                contentLoaded = true;
                // forceDownload is false here, so shouldReload is cleared. A pay week response
                // requested below then stores the day without downloading records.
                shouldReload = forceDownload;
                if (payWeekFirstDay == -1)
                    ((ITimekeepingModel)getModel()).getPayWeekFirstDay();
                listener.onSectionsLoaded(views, getShowAllLabel(), forceDownload);
            }
        }
    }

    public void onCursorLoaded (Loader loader, Cursor cursor) {
        switch (loader.getId()) {
            case 9:
                if (cursor != null)
                    populateRecords(cursor);
                break;
        }
    }

    private void populateRecords (Cursor cursor) {
        List<View> views = new ArrayList<>();

        // The adapter is created once and later cursors are swapped in, so click handlers from
        // earlier loads read rows from the current cursor.
        if (recordAdapter == null) {
            recordAdapter = new TimekeepingRecordAdapter(activity, cursor, 0);
        }
        else {
            recordAdapter.swapCursor(cursor);
        }

        recordAdapter.setMode(TargetType.EMPLOYEE);
        recordAdapter.setDisplayHeaders(false);
        // An empty cursor leaves contentLoaded false, which also suppresses the show-all label
        // passed to the listener below.
        contentLoaded = cursor.getCount() > 0;

        View header = null;
        for (int x = 0; x < recordAdapter.getCount(); x++) {

            header = recordAdapter.getView(x, null, null);

            final int position = x;
            header.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CursorWrapper cursorWrapper = (CursorWrapper) recordAdapter.getItem(position);
                    // The activity receives the pay week date computed at click time together with
                    // the record's _id column.
                    timekeepingListener.onEmployeeTimekeepingItemSelected(DateTimeUtils.getLastOccurrenceOfWeekDay(payWeekFirstDay), cursorWrapper.getInt(cursorWrapper.getColumnIndex("_id")));
                    AnalyticsManager.getInstance(activity).logEvent(AnalyticsEvent.CELL_TAPPED, "timekeeping", null);
                }
            });

            views.add(header);
        }

        if (listener != null)
            listener.onSectionsLoaded(views, contentLoaded ? getShowAllLabel() : null);
    }
}
