/*
 * Shows the current user's action items as a section of views. loadData starts a cursor loader on
 * the local action items provider, asks the model to fetch items from the service, and shows
 * progress. onRequestFinished hides the progress once that fetch completes. The loader's cursor
 * reaches onCursorLoaded, which builds one view per row and reports them with a label based on a
 * separate count under the same filter. The host activity must implement ActionItemsListener,
 * which receives header clicks and add requests.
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
import com.wellavel.ehub.adapter.ActionItemsAdapter;
import com.wellavel.ehub.analytics.AnalyticsEvent;
import com.wellavel.ehub.analytics.AnalyticsManager;
import com.wellavel.ehub.database.EHubContract;
import com.wellavel.ehub.database.QuerySelection;
import com.wellavel.ehub.di.ModelComponent;
import com.wellavel.ehub.interfaces.IActionButtonAddable;
import com.wellavel.ehub.model.IActionItemsModel;
import com.wellavel.ehub.service.OnRequestFinishedListener;
import com.wellavel.ehub.service.Request;
import com.wellavel.ehub.service.Response;
import com.wellavel.ehub.util.AuthorizationProvider;
import com.wellavel.ehub.util.FabFactory;
import com.wellavel.ehub.util.SectionItemClickHandler;
import com.wellavel.ehub.util.ToolKit;

import java.util.ArrayList;
import java.util.List;

import org.ehub1100.eh.ui.R;

import app.actions.ApiAction;
import app.actions.OfferStatusFilter;
import app.actions.PageType;

public class ActionItemsSection extends SectionProvider implements LoaderManager.LoaderCallbacks, OnRequestFinishedListener, IActionButtonAddable
{
    /**
     * Fails fast with a ClassCastException naming the activity when it does not implement
     * ActionItemsListener, so later callbacks can use the listener without checks.
     */
    public ActionItemsSection(Activity activity, PageType userType, String userId, int limit)
    {
        super(activity, userType, userId, null, null, null, limit);
        try
        {
            actionItemsListener = (ActionItemsListener) activity;
        }
        catch (ClassCastException ex)
        {
            throw new ClassCastException(activity.getClass()
                                                 .getName() + " must implement " + ActionItemsListener.class.getName());
        }
    }

    /**
     * Builds the filter shared by the loader and the row count, so the listed rows and the total
     * always agree. On any page other than the main landing page, it also narrows to one job
     * number, bound from the inherited selection value.
     */
    private QuerySelection buildActionItemsQuery()
    {
        QuerySelection querySelection = OfferStatusFilter.MY.buildQuery();
        if (pageType != PageType.MAIN_LANDING_PAGE)
        {
            querySelection.selection += " AND jobNumber = ? ";
            querySelection.addArg(selection);
        }
        return querySelection;
    }

    public interface ActionItemsListener
    {
        void onActionItemHeaderClick();
        void addActionItem();
    }

    private ActionItemsListener actionItemsListener;

    @Override
    public String getTitle()
    {
        return activity.getString(R.string.my_action_items);
    }

    @Override
    public FloatingActionButton getAddButton()
    {
        // Stays null when the user lacks ActionItems permission, so callers must accept a missing
        // button.
        FloatingActionButton fab = null;
        if (AuthorizationProvider.getInstance().hasPermissions(AuthorizationProvider.Screens.ActionItems))
        {
            fab = FabFactory.getButton(activity, activity.getString(R.string.actionItem), new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // The press is logged to analytics before control passes to the activity.
                    AnalyticsManager.getInstance(activity)
                                    .logEvent(AnalyticsEvent.BUTTON_PRESS, "add_actionitem", null);
                    actionItemsListener.addActionItem();
                }
            });
        }
        return fab;
    }

    @Override
    protected void injectComponent(ModelComponent component)
    {
        component.inject(this);
    }

    @Override
    public boolean hasContent()
    {
        // Reports content unconditionally, even before any rows have loaded.
        return true;
    }

    @Override
    public boolean isHeaderClickable()
    {
        // Besides answering the question, a clickable header immediately notifies the activity of
        // a header click.
        if (!super.isHeaderClickable())
        {
            return false;
        }
        actionItemsListener.onActionItemHeaderClick();
        return true;
    }

    @Override
    public Loader onCreateLoader(int id, Bundle args)
    {

        QuerySelection querySelection = buildActionItemsQuery();
        // LIMIT is appended to the sort order to cap the rows, e.g. rowLimit 5 gives "created
        // LIMIT 5", sorted by creation.
        return new CursorLoader(activity,
                                EHubContract.ActionItems.CONTENT_URI,
                                null,
                                querySelection.selection,
                                querySelection.selectionArgs,
                                "created LIMIT " + rowLimit);
    }

    @Override
    public void onLoadFinished(Loader loader, Object data)
    {
        onCursorLoaded(loader, (Cursor) data);
    }

    @Override
    public void onLoaderReset(Loader loader)
    {

    }

    @Override
    public void onRequestFinished(int requestId, int resultCode, Response response, Request request, ApiAction action)
    {
        // Progress is hidden only for the action items fetch; completions of other actions are
        // ignored.
        if (listener != null && action == ApiAction.ACTION_GET_ACTION_ITEMS)
        {
            listener.setProgress(View.GONE);
        }
    }

    @Override
    public void loadData()
    {
        // Loader id 0 is the one onCursorLoaded accepts; initLoader reuses an existing loader with
        // that id rather than creating a new one.
        activity.getLoaderManager().initLoader(0, null, this);
        ((IActionItemsModel) getModel()).getActionItems(OfferStatusFilter.MY);
        listener.setProgress(View.VISIBLE);
    }

    @Override
    public void reload(boolean refresh)
    {
        // A refresh reloads everything. Otherwise an empty view list is reported with the show-all
        // label, and the section is marked loaded.
        if (refresh)
        {
            loadData();
        }
        else
        {
            List<View> views = new ArrayList<>();
            if (listener != null)
            {
                contentLoaded = true;
                listener.onSectionsLoaded(views, getShowAllLabel(), refresh);
            }
        }
    }

    public void onCursorLoaded(Loader loader, Cursor actionItemsCursor)
    {
        // Cursors from loaders other than id 0 are ignored.
        if (loader.getId() != 0)
        {
            return;
        }

        List<View> views = new ArrayList<>();
        // An empty cursor yields no views but still reports the count label below.
        if (actionItemsCursor.getCount() > 0)
        {
            final ActionItemsAdapter itemAdapter = new ActionItemsAdapter(activity, actionItemsCursor, 0, OfferStatusFilter.MY,
                                                                          ToolKit.ScreenNavigation.Section, pageType);
            for (int i = 0; i < itemAdapter.getCount(); i++)
            {
                View view = itemAdapter.getView(i, null, null);
                view.setOnClickListener(new SectionItemClickHandler(itemAdapter, ToolKit.SectionFragments.ActionItemSectionFragment));
                // The tag stores the adapter position, letting the shared click handler find the
                // row.
                view.setTag(i);
                views.add(view);
            }
        }

        QuerySelection querySelection = buildActionItemsQuery();
        // Counts with the same selection but without the LIMIT: with rowLimit 3 and 10 matching
        // rows, three views are shown under getTotalLabel(10). A count of zero falls back to the
        // show-all label.
        int numberOfItems = ToolKit.getRowCount(EHubContract.ActionItems.CONTENT_URI, activity, querySelection.selection,
                                        querySelection.selectionArgs);
        if (listener != null)
        {
            listener.onSectionsLoaded(views, numberOfItems > 0 ? getTotalLabel(numberOfItems) : getShowAllLabel());
        }
    }
}
