/*
 * Shows open deficiency reviews read from the local content provider. loadData starts loader 2 and
 * asks the model to fetch all deficiencies, showing progress until onRequestFinished sees that
 * action complete. When the loader delivers its cursor, populateDeficiencies builds one row view
 * per record through OpenDeficienciesAdapter, counts every matching row separately, and hands both
 * to the listener. On job landing pages, the query and the count are both restricted to jobNumber
 * equal to the section's selection. The hosting activity must implement DeficiencyHost.
 */
package com.wellavel.ehub.sectionProviders;

import android.app.Activity;
import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;

import com.wellavel.ehub.adapter.OpenDeficienciesAdapter;
import com.wellavel.ehub.database.EHubContract;
import com.wellavel.ehub.di.ModelComponent;
import com.wellavel.ehub.model.IDeficiencyModel;
import com.wellavel.ehub.service.OnRequestFinishedListener;
import com.wellavel.ehub.service.Request;
import com.wellavel.ehub.service.Response;
import com.wellavel.ehub.util.SectionItemClickHandler;
import com.wellavel.ehub.util.ToolKit;

import app.actions.ApiAction;
import app.actions.LandingPageSection;
import app.actions.PageType;

import java.util.ArrayList;

import org.ehub1100.eh.ui.R;

public class DeficienciesSection extends SectionProvider implements LoaderManager.LoaderCallbacks, OnRequestFinishedListener {
	private DeficiencyHost host;

	public DeficienciesSection(Activity activity, PageType pageType, String title, String userName, int rowLimit) {
		super(activity, pageType, title, userName, null, null, rowLimit);

		try {
			host = (DeficiencyHost) activity;
		}
		catch (ClassCastException e) {
			throw new ClassCastException(
					activity.getClass().getName() + " must implement " + DeficiencyHost.class.getName());
		}
	}

	@Override
	public String getTitle() {
		return activity.getString(R.string.open_deficiencies);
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
		host.onDeficiencyHeaderClick();
		return true;
	}

	@Override
	public Loader onCreateLoader(int id, Bundle args) {
		// Job pages filter by job number; every other page lists all rows. rowLimit is the row
		// LIMIT.
		switch (pageType) {
			case JOB_LANDING_PAGE:
				// The id and args are not used; the page type alone picks the query, sorted by
				// createdDate, then jobDescription, then item.
				return (new CursorLoader(activity, EHubContract.DeficiencyReviews.contentUri, null,
						"jobNumber = ? ", new String[]{selection},
						"createdDate, jobDescription, item LIMIT " + rowLimit));
			default:
				return (new CursorLoader(activity, EHubContract.DeficiencyReviews.contentUri, null, null, null,
						"createdDate, jobDescription, item LIMIT " + rowLimit));
		}
	}

	@Override
	public void onLoadFinished(Loader loader, Object data) {
		populateDeficiencies(loader, (Cursor) data);
	}

	@Override
	public void onLoaderReset(Loader arg0) {
	}

	@Override
	public void onRequestFinished(final int requestId, int responseCode, Response response, Request request, ApiAction responseAction) {
		if (listener != null && responseAction == ApiAction.ACTION_GET_ALL_DEFICIENCIES) {
			listener.setProgress(View.GONE);
		}
	}

	/**
	 * initLoader reuses an existing loader with id 2 and redelivers its data rather than starting
	 * over; the model fetch runs alongside it.
	 */
	@Override
	public void loadData() {
		activity.getLoaderManager().initLoader(2, null, this);
		((IDeficiencyModel) getModel()).getAllDeficiencies(false);
		listener.setProgress(View.VISIBLE);
	}

	/**
	 * With resetData false no query runs: the listener gets an empty list with the show-all label,
	 * and the section is marked as loaded.
	 */
	@Override
	public void reload(boolean resetData) {
		if (resetData) {
			loadData();
		}
		else {
			ArrayList<View> pendingViews = new ArrayList<>();
			if (listener != null) {
				contentLoaded = true;
				listener.onSectionsLoaded(pendingViews, getShowAllLabel(), resetData);
			}
		}
	}

	/**
	 * Results from loaders other than id 2 are ignored. The cursor is capped by rowLimit, so the
	 * total comes from a separate count with the same filter; for example, 12 matching reviews and
	 * a rowLimit of 5 give five rows and a label built from 12.
	 */
	public void populateDeficiencies(Loader loader, Cursor cursor) {
		if (loader.getId() != 2) {
			return;
		}
		// Reset first, so an empty cursor leaves the section marked as having no content.
		contentLoaded = false;
		ArrayList<View> rowViews = new ArrayList<>();
		if (cursor.getCount() > 0) {
			contentLoaded = true;
			LandingPageSection landingPageSection;
			switch (pageType) {
				case JOB_LANDING_PAGE:
					landingPageSection = LandingPageSection.JOB_LANDING_PAGE_SECTION;
					break;
				default:
					landingPageSection = LandingPageSection.MAIN_LANDING_PAGE_SECTION;
			}
			OpenDeficienciesAdapter adapter = new OpenDeficienciesAdapter(activity, cursor, 0, landingPageSection);
			for (int i = 0; i < adapter.getCount(); i++) {
				View view = adapter.getView(i, null, null);
				// The tag records the row's adapter position; the click handler is given the same
				// adapter.
				view.setTag(i);
				view.setOnClickListener(
						new SectionItemClickHandler(adapter, ToolKit.SectionFragments.OpenDeficiencySectionFragment));
				rowViews.add(view);
			}
		}

		final int totalAvailable;
		switch (pageType) {
			case JOB_LANDING_PAGE:
				totalAvailable = ToolKit
						.getRowCount(EHubContract.DeficiencyReviews.contentUri, activity, "jobNumber = ?",
								new String[]{selection});
				break;
			default:
				totalAvailable = ToolKit.getRowCount(EHubContract.DeficiencyReviews.contentUri, activity, null, null);
		}

		if (listener != null) {
			listener.onSectionsLoaded(rowViews, getTotalLabel(totalAvailable));
		}

	}


	public interface DeficiencyHost {
		void onDeficiencyHeaderClick();
	}
}
