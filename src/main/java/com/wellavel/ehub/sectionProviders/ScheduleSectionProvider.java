/*
 * Builds a schedule section of up to rowLimit rows from the local Schedules table, covering open
 * positions, a job, another employee or the signed-in user. The constructor turns the mode and
 * page type into a ScheduleType and a title. loadData starts loader 4 over the local table and
 * asks the schedules model for data, showing progress until onRequestFinished sees the matching
 * request id. When the loader delivers, populateSections turns the rows into clickable views and
 * hands them, with a show-all or total label, to the section listener. Header clicks and the add
 * button are forwarded to the hosting activity, which must implement ScheduleActionListener.
 */
package com.wellavel.ehub.sectionProviders;

import android.app.Activity;
import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;

import com.github.clans.fab.FloatingActionButton;
import com.wellavel.ehub.adapter.SchedulesAdapter;
import com.wellavel.ehub.analytics.AnalyticsEvent;
import com.wellavel.ehub.analytics.AnalyticsManager;
import com.wellavel.ehub.di.ModelComponent;
import com.wellavel.ehub.interfaces.IActionButtonAddable;
import com.wellavel.ehub.interfaces.ISectionIndicator;
import com.wellavel.ehub.model.ISchedulesModel;
import com.wellavel.ehub.service.OnRequestFinishedListener;
import com.wellavel.ehub.service.Request;
import com.wellavel.ehub.service.Response;
import com.wellavel.ehub.user.UserManager;
import com.wellavel.ehub.user.UserType;
import com.wellavel.ehub.util.AuthorizationProvider;
import com.wellavel.ehub.util.FabFactory;
import com.wellavel.ehub.util.SectionItemClickHandler;
import com.wellavel.ehub.util.ToolKit;
import com.wellavel.ehub.database.EHubContract;
import com.wellavel.ehub.database.QuerySelection;

import app.actions.ApiAction;
import app.actions.PageType;
import app.actions.ScheduleType;

import java.util.ArrayList;
import java.util.List;

import org.ehub1100.eh.ui.R;

public class ScheduleSectionProvider extends SectionProvider implements LoaderManager.LoaderCallbacks, OnRequestFinishedListener, ISectionIndicator, IActionButtonAddable {
    private ScheduleType scheduleType;
    /**
     * Id of the model request started by the latest loadData. It is -1 until then, and
     * onRequestFinished ignores any other id.
     */
    private int requestId = -1;
    /**
     * 1 means open positions, 2 a job's or another employee's schedule, and 3 the signed-in user's
     * schedule. The constructor may raise 2 to 3.
     */
    private int mode;
    private ScheduleActionListener scheduleActionListener;
    /**
     * sectionsRequested, offersVisible and rowCount together decide which branch isHeaderClickable
     * takes. rowCount holds the last cursor size, and offersVisible holds the last indicator
     * state.
     */
    private boolean sectionsRequested;
    private boolean offersVisible;
    private int rowCount;
    private int titleResId;

    public ScheduleSectionProvider(Activity activity, PageType pageType, String userName, String jobNumber, String header, String displayName, int count, int n) {
        super(activity, pageType, userName, jobNumber, header, displayName, count);
        try {
            scheduleActionListener = (ScheduleActionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.getClass().getName() + " must implement " + ScheduleActionListener.class.getName());
        }

        // mode is stored before the switch so that case 2 can overwrite it.
        mode = n;

        // Any n other than 1, 2 or 3 leaves scheduleType null and titleResId zero.
        switch (n) {
            // Open positions
            case 1:
                // Open positions use the general open schedule on the main landing page and the
                // job-scoped open schedule on other pages.
                scheduleType = this.pageType == PageType.MAIN_LANDING_PAGE ? ScheduleType.OPEN_SCHEDULE : ScheduleType.OPEN_JOB_SCHEDULE;
                this.titleResId = R.string.open_positions;
                break;

            // Schedule of the employee or job being viewed
            case 2:
                this.titleResId = R.string.schedules;

                switch (this.pageType) {
                    case EMPLOYEE_LANDING_PAGE:
                        this.titleResId = R.string.employeeSchedule;

                        // Viewing one's own employee page is treated as mode 3, so it behaves like
                        // the user's own schedule, including the offers check.
                        if (!this.userName.equals(UserManager.getUser().getUserName()))
                            scheduleType = ScheduleType.EMPLOYEE_SCHEDULE;
                        else {
                            scheduleType = ScheduleType.MY_SCHEDULE;
                            mode = 3;
                        }
                        break;

                    default:
                        scheduleType = ScheduleType.JOB_SCHEDULE;
                }

                break;

            // The signed-in user's own schedule
            case 3:
                this.titleResId = R.string.employeeSchedule;
                scheduleType = ScheduleType.MY_SCHEDULE;
                break;
        }
    }

    private boolean checkForOffersToMe() {
        // Only mode 3 consults the model, so in other modes the offer indicator never shows and
        // offers never count as content.
        return mode == 3 && ((ISchedulesModel) getModel()).checkForOffersToMe();
    }

    @Override
    public String getTitle() {
        return activity.getString(titleResId);
    }

    @Override
    public FloatingActionButton getAddButton() {
        AuthorizationProvider authorizationProvider = AuthorizationProvider.getInstance();

        // The button appears only for an ESS supervisor who lacks the read-only restriction and
        // may insert shifts, and never on My or Employee landing pages. In every other case null
        // is returned.
        if (!authorizationProvider.hasPermissions(AuthorizationProvider.Screens.PS_PersonnelScheduling, AuthorizationProvider.ScreenFeatures.ReadOnly)
                && UserManager.getUser().getUserType() == UserType.ESS_SUPERVISOR
                && AuthorizationProvider.getInstance().hasPermissions(AuthorizationProvider.Screens.PS_PersonnelScheduling, AuthorizationProvider.ScreenFeatures.AllowInsertingOfShifts)
                && pageType != PageType.MY_LANDING_PAGE && pageType != PageType.EMPLOYEE_LANDING_PAGE)
            return FabFactory.getButton(activity, activity.getString(R.string.schedule), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AnalyticsManager.getInstance(activity).logEvent(AnalyticsEvent.BUTTON_PRESS, "insert_shift", null);
                    scheduleActionListener.addSchedule();
                }
            });

        return null;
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
        // Once the base class allows clicks, this method always returns true, even when none of
        // the branches below fires the callback.
        if (!super.isHeaderClickable())
            return false;

        ScheduleType schedule;
        ScheduleType openShifts;
        String userName;
        String listener;
        String displayName;

        // && binds tighter than ||, so this branch runs for a non-supervisor whose section has
        // rows or has not been requested, and for anyone while offers are visible. It also
        // overwrites this.userName with the signed-in user's name. Example: a non-supervisor with
        // rowCount 0 and sectionsRequested false takes this branch.
        if ((rowCount > 0 || !sectionsRequested) && UserManager.getUser().getUserType() != UserType.ESS_SUPERVISOR || offersVisible) {
            schedule = ScheduleType.resolveSchedule(mode, pageType);
            openShifts = ScheduleType.resolveOpenSchedule(mode, pageType);

            userName = UserManager.getUser().getUserName();
            this.userName = userName;
            // The local named listener carries selection, which is passed in the jobNumber slot of
            // the callback.
            listener = selection;
            displayName = this.displayName;
        } else if (rowCount > 0 || !sectionsRequested || offersVisible) {
            schedule = ScheduleType.resolveSchedule(mode, pageType);
            openShifts = ScheduleType.resolveOpenSchedule(mode, pageType);

            userName = this.userName;
            listener = selection;
            displayName = this.displayName;
        } else if (pageType == PageType.MAIN_LANDING_PAGE && UserManager.getUser().getUserType() == UserType.ESS_SUPERVISOR) {
            schedule = ScheduleType.resolveSchedule(mode, pageType);
            openShifts = ScheduleType.resolveOpenSchedule(mode, pageType);

            userName = this.userName;
            listener = selection;
            displayName = "";
        } else
            return true;

        scheduleActionListener.onScheduleHeaderClicked(schedule, openShifts, userName, listener, displayName);
        return true;
    }

    @Override
    public Loader onCreateLoader(int id, Bundle args) {
        QuerySelection selection = new QuerySelection();

        // Job pages filter by selection as the job number, and employee pages filter by userName.
        // On other pages, mode 1 takes unassigned rows and every other mode takes the signed-in
        // user's rows.
        switch (pageType) {
            case JOB_LANDING_PAGE:
                selection.selection = "jobNumber = ?";
                selection.selectionArgs = new String[]{this.selection};
                break;

            case EMPLOYEE_LANDING_PAGE:
                selection.selection = "employeeNumber = ?";
                selection.selectionArgs = new String[]{this.userName};
                break;

            default:
                if (this.mode != 1) {
                    selection.selection = "employeeNumber = ?";
                    selection.selectionArgs = new String[]{UserManager.getUser().getUserName()};
                } else
                    selection.selection = "employeeNumber is null";

                break;
        }

        // Rows sort by work date, then in time, job number, post description and employee number,
        // and populateSections shows them in that order.
        return new android.content.CursorLoader(activity, EHubContract.Schedules.contentUri, null, selection.selection, selection.selectionArgs, "workDate ASC, intime ASC, jobNumber ASC, postdescription, employeeNumber");
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        populateSections(loader, (Cursor) data);
    }

    @Override
    public void onLoaderReset(Loader loader) {

    }

    @Override
    public void onRequestFinished(int id, int status, Response response, Request request, ApiAction action) {
        // Only the request started by the latest loadData hides the progress indicator. The
        // listener may be null here.
        if (listener != null && requestId == id)
            listener.setProgress(View.GONE);
    }

    @Override
    public SectionIndicator onSetSectionIndicator() {
        SectionIndicator indicator = new SectionIndicator();
        indicator.drawableId = R.drawable.ic_offer_small;
        // offersVisible is cached here so that isHeaderClickable can let the header open when
        // offers exist, even with no rows.
        indicator.isVisible = checkForOffersToMe();
        offersVisible = indicator.isVisible;
        return indicator;
    }

    @Override
    public void loadData() {
        // initLoader reuses loader 4 if it already exists, so repeated calls keep the same local
        // query while the model request below is issued again.
        activity.getLoaderManager().initLoader(4, null, this);
        int requestId;

        // Mode 2 requests by employee on employee pages and by selection elsewhere. Mode 1
        // requests open positions, passing 30 when selection passes isValidStringCheck and 14
        // otherwise. Any other mode requests the signed-in user's schedule.
        switch (mode) {
            case 2:
                switch (pageType) {
                    case EMPLOYEE_LANDING_PAGE:
                        requestId = ((ISchedulesModel) getModel()).getScheduleDetails("", userName);
                        break;

                    default:
                        requestId = ((ISchedulesModel) getModel()).getScheduleDetails(selection, "");
                        break;
                }

                break;

            case 1:
                requestId = ((ISchedulesModel) getModel()).getOpenPositionDetails(ToolKit.isValidStringCheck(selection) ? 30 : 14);
                break;

            default:
                requestId = ((ISchedulesModel) getModel()).getScheduleDetails("", UserManager.getUser().getUserName());
                break;
        }

        // Stored so that onRequestFinished can match the reply; the progress indicator stays
        // visible until then.
        this.requestId = requestId;
        listener.setProgress(View.VISIBLE);
    }

    @Override
    public void reload(boolean isSelected) {
        // A selected section reloads from the model. An unselected one, given a listener, reports
        // an empty row list with the show-all label and marks its content as loaded without
        // fetching anything.
        if (isSelected)
            loadData();
        else {
            ArrayList<View> list = new ArrayList<>();

            if (listener != null) {
                contentLoaded = true;
                sectionsRequested = isSelected;
                listener.onSectionsLoaded(list, getShowAllLabel(), isSelected);
            }
        }
    }

    public void populateSections(Loader loader, Cursor cursor) {
        // Only loader 4, which loadData starts, is handled.
        if (loader.getId() != 4)
            return;

        List<View> views = new ArrayList<>();
        int unAssigned = 0;
        // rowCount keeps the full cursor size even though at most rowLimit views are built. For
        // example, 12 rows with a limit of 5 give 5 views and a rowCount of 12.
        rowCount = cursor.getCount();

        if (cursor.getCount() > 0) {
            contentLoaded = true;
            SchedulesAdapter adapter = new SchedulesAdapter(activity, cursor, 0, scheduleType, true);

            // Only the first rowLimit rows become views; the rest are reached through the
            // show-all label.
            for (int count = 0; count < adapter.getCount() && count < rowLimit; ++count) {
                View view = adapter.getView(count, null, null);
                Bundle bundle = new Bundle();
                // Each row's click handler carries the schedule type under the key mode, and the
                // row position is set as the view tag.
                bundle.putSerializable("mode", scheduleType);
                view.setOnClickListener(new SectionItemClickHandler(adapter, ToolKit.SectionFragments.ScheduleSectionFragment, bundle));
                view.setTag(count);
                views.add(view);
            }

            // On the main landing page outside mode 3, the total label counts every unassigned row
            // in the table. Everywhere else -1 is passed.
            unAssigned = pageType.equals(PageType.MAIN_LANDING_PAGE) && mode != 3
                    ? ToolKit.getRowCount(EHubContract.Schedules.contentUri, activity, "employeeNumber is null", null) : -1;
        } else
            contentLoaded = false;

        if (listener != null) {
            // Open schedules always get a total label. Other types get a show-all label only when
            // rows or offers exist, and offers alone are enough to mark content as loaded.
            if (scheduleType == ScheduleType.OPEN_JOB_SCHEDULE || scheduleType == ScheduleType.OPEN_SCHEDULE)
                listener.onSectionsLoaded(views, getTotalLabel(unAssigned));
            else {
                boolean hasOffers = checkForOffersToMe();
                if (hasOffers)
                    contentLoaded = true;

                listener.onSectionsLoaded(views, (rowCount > 0) || hasOffers ? getShowAllLabel() : null);
            }
        }
    }

    /**
     * Implemented by the hosting activity, which the constructor casts to this type.
     */
    public interface ScheduleActionListener {
        void onScheduleHeaderClicked(ScheduleType type, ScheduleType openScheduleType, String userName, String jobNumber, String displayName);

        void addSchedule();
    }

}
