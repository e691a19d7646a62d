/*
 * Shows work tickets read from the local content provider, with a filter chosen by page type.
 * loadData starts loader 3 and asks the model for the matching tickets, keeping the returned
 * request id so that only that request's completion hides the progress indicator. When the loader
 * delivers its cursor, populateWorkTickets builds a row per ticket through OpenWorkTicketsAdapter,
 * counts all matching rows with the same filter, and hands both to the listener. The section can
 * also supply an add button, and the hosting activity must implement WorkTicketHost for header
 * clicks and adds.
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
import com.wellavel.ehub.adapter.OpenWorkTicketsAdapter;
import com.wellavel.ehub.analytics.AnalyticsEvent;
import com.wellavel.ehub.analytics.AnalyticsManager;
import com.wellavel.ehub.database.EHubContract;
import com.wellavel.ehub.di.ModelComponent;
import com.wellavel.ehub.interfaces.IActionButtonAddable;
import com.wellavel.ehub.model.IWorkTicketModel;
import com.wellavel.ehub.service.OnRequestFinishedListener;
import com.wellavel.ehub.service.Request;
import com.wellavel.ehub.service.Response;
import com.wellavel.ehub.user.UserManager;
import com.wellavel.ehub.user.UserType;
import com.wellavel.ehub.util.AuthorizationProvider;
import com.wellavel.ehub.util.FabFactory;
import com.wellavel.ehub.util.SectionItemClickHandler;
import com.wellavel.ehub.util.ToolKit;

import app.actions.ApiAction;
import app.actions.PageType;

import java.util.ArrayList;

import org.ehub1100.eh.ui.R;

public class WorkTicketsSection extends SectionProvider implements LoaderManager.LoaderCallbacks, OnRequestFinishedListener, IActionButtonAddable {
	private WorkTicketHost host;
	/**
	 * Stays -1 until loadData stores the id returned by the model, so onRequestFinished ignores
	 * completions of other requests.
	 */
	private int workTicketsRequestId = -1;

	/**
	 * Sets only the section title, leaving title and userName null; the other constructor does the
	 * reverse. Both require the activity to implement WorkTicketHost.
	 */
	public WorkTicketsSection(Activity activity, PageType pageType, String sectionTitle, int rowLimit) {
		super(activity, pageType, null, null, sectionTitle, null, rowLimit);

		try {
			host = (WorkTicketHost) activity;
		}
		catch (ClassCastException e) {
			throw new ClassCastException(
					activity.getClass().getName() + " must implement " + WorkTicketHost.class.getName());
		}
	}

	public WorkTicketsSection(Activity activity, PageType pageType, String title, String userName, int rowLimit) {
		super(activity, pageType, title, userName, null, null, rowLimit);

		try {
			host = (WorkTicketHost) activity;
		}
		catch (ClassCastException e) {
			throw new ClassCastException(
					activity.getClass().getName() + " must implement " + WorkTicketHost.class.getName());
		}
	}

	/**
	 * Adding is refused for CSS and ESS_BASE users, and when the work scheduling screen carries
	 * the CannotAddWorkTicket or ReadOnly permission; every other case allows it.
	 */
	private boolean canAddWorkTicket() {
		if (UserManager.getUser().getUserType() == UserType.CSS) {
			return false;
		}

		if (UserManager.getUser().getUserType() == UserType.ESS_BASE) {
			return false;
		}

		if (AuthorizationProvider.getInstance()
				.hasPermissions(AuthorizationProvider.Screens.WS_WorkScheduling, AuthorizationProvider.ScreenFeatures.CannotAddWorkTicket)) {
			return false;
		}

		if (AuthorizationProvider.getInstance()
				.hasPermissions(AuthorizationProvider.Screens.WS_WorkScheduling, AuthorizationProvider.ScreenFeatures.ReadOnly)) {
			return false;
		}

		return true;
	}

	@Override
	public String getTitle() {
		return activity.getString(pageType == PageType.MAIN_LANDING_PAGE ? R.string.open_worktickets : R.string.workTickets);
	}

	/**
	 * Returns null when adding is not allowed; otherwise the button logs an analytics press and
	 * leaves the add itself to the host.
	 */
	@Override
	public FloatingActionButton getAddButton() {
		if (!canAddWorkTicket()) {
			return null;
		}

		return FabFactory.getButton(activity, activity.getString(R.string.workTicket), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AnalyticsManager.getInstance(activity).logEvent(AnalyticsEvent.BUTTON_PRESS, "add_work_ticket", null);
				host.addWorkTicket();
			}
		});
	}

	@Override
	protected void injectComponent(ModelComponent mc) {
		mc.inject(this);
	}

	@Override
	public boolean hasContent() {
		return contentLoaded;
	}

	/**
	 * Each call notifies the host of a header click when the superclass allows header clicks, then
	 * returns true.
	 */
	@Override
	public boolean isHeaderClickable() {
		if (!super.isHeaderClickable()) {
			return false;
		}
		host.onWorkTicketHeaderClicked();
		return true;
	}

	@Override
	public Loader onCreateLoader(int id, Bundle args) {
		// Each page type filters tickets differently; rowLimit is appended as the row LIMIT, so
		// it must be a positive count.
		switch (pageType) {
			// The main page takes rows with moduleType 0 or statusId 0, the employee page takes
			// moduleType 2, and every other page takes moduleType 1 for the job in selection.
			// populateWorkTickets repeats these filters for its count, so they must be changed
			// together.
			case MAIN_LANDING_PAGE:
				return (new CursorLoader(activity, EHubContract.WorkTicketLookups.contentUri, null,
						"moduleType = 0 OR statusId = 0 ", null,
						"statusId, scheduleDate, jobDescription, taskName, ticketNumber LIMIT " + rowLimit));
			case EMPLOYEE_LANDING_PAGE:
				return (new CursorLoader(activity, EHubContract.WorkTicketLookups.contentUri, null, "moduleType = ?",
						new String[]{String.valueOf(2)},
						"statusId, scheduleDate, jobDescription, taskName, ticketNumber LIMIT " + rowLimit));
			default:
				return (new CursorLoader(activity, EHubContract.WorkTicketLookups.contentUri, null,
						"moduleType = ? AND jobNumber= ?",
						new String[]{String.valueOf(1), selection},
						"statusId, scheduleDate, jobDescription, taskName, ticketNumber LIMIT " + rowLimit));
		}
	}

	@Override
	public void onLoadFinished(Loader loader, Object data) {
		populateWorkTickets(loader, (Cursor) data);
	}

	@Override
	public void onLoaderReset(Loader arg0) {
	}

	@Override
	public void onRequestFinished(final int requestId, int responseCode, Response response, Request request, ApiAction responseAction) {
		if (listener != null && requestId == workTicketsRequestId) {
			listener.setProgress(View.GONE);
		}
	}

	/**
	 * The model request mirrors the loader's choice by page type; on other pages, ESS_BASE users
	 * request with an empty string in place of the selection.
	 */
	@Override
	public void loadData() {
		activity.getLoaderManager().initLoader(3, null, this);

		switch (pageType) {
			case MAIN_LANDING_PAGE:
				workTicketsRequestId = ((IWorkTicketModel) getModel()).getOpenWorkTickets();
				break;
			case EMPLOYEE_LANDING_PAGE:
				workTicketsRequestId = ((IWorkTicketModel) getModel()).getAnEmployeesWorkTickets(userName);
				break;
			default:
				workTicketsRequestId = UserManager.getUser().getUserType() == UserType.ESS_BASE ? ((IWorkTicketModel) getModel())
						.getWorkTickets("") : ((IWorkTicketModel) getModel()).getWorkTickets(selection);
		}
		listener.setProgress(View.VISIBLE);
	}

	/**
	 * With resetData false nothing is queried: an empty list goes to the listener with the
	 * show-all label, and the section counts as loaded.
	 */
	@Override
	public void reload(boolean resetData) {
		if (resetData) {
			loadData();
		}
		else {
			ArrayList<View> workTicketViews = new ArrayList<>();
			if (listener != null) {
				contentLoaded = true;
				listener.onSectionsLoaded(workTicketViews, getShowAllLabel(), resetData);
			}
		}
	}

	/**
	 * Results from loaders other than id 3 are ignored. The cursor is capped by rowLimit, so the
	 * total is counted separately; for example, 30 matching tickets with a rowLimit of 10 give ten
	 * rows and a label built from 30.
	 */
	public void populateWorkTickets(Loader loader, Cursor cursor) {
		if (loader.getId() != 3) {
			return;
		}

		ArrayList<View> workTicketViews = new ArrayList<>();

		if (cursor.getCount() > 0) {
			final OpenWorkTicketsAdapter adapter = new OpenWorkTicketsAdapter(activity, cursor, 0, pageType);
			contentLoaded = true;

			for (int i = 0; i < adapter.getCount(); i++) {
				View view = adapter.getView(i, null, null);

				view.setOnClickListener(new SectionItemClickHandler(adapter, ToolKit.SectionFragments.OpenWorkTicketsSectionFragment));

				// The tag records the row's adapter position; the click handler is given the same
				// adapter.
				view.setTag(i);
				workTicketViews.add(view);
			}
		}
		else {
			contentLoaded = false;
		}

		final int totalAvailable;
		// These count filters are written differently from the loader's, parenthesised and with
		// literal moduleType values, but select the same rows.
		switch (pageType) {
			case MAIN_LANDING_PAGE:
				totalAvailable = ToolKit
						.getRowCount(EHubContract.WorkTicketLookups.contentUri, activity, "moduleType = 0 OR statusId = 0 ", null);
				break;
			case EMPLOYEE_LANDING_PAGE:
				totalAvailable = ToolKit.getRowCount(EHubContract.WorkTicketLookups.contentUri, activity,
						"( moduleType = 2 )", null);
				break;
			default:
				totalAvailable = ToolKit.getRowCount(EHubContract.WorkTicketLookups.contentUri, activity,
						"( moduleType = 1 ) AND ( jobNumber= ? ) ",
						new String[]{selection});
		}

		if (listener != null) {
			listener.onSectionsLoaded(workTicketViews, getTotalLabel(totalAvailable));
		}

	}

	/**
	 * Implemented by the hosting activity: header clicks reach onWorkTicketHeaderClicked, and the
	 * add button reaches addWorkTicket.
	 */
	public interface WorkTicketHost {
		void onWorkTicketHeaderClicked();

		void addWorkTicket();
	}


}
