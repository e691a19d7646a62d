package com.wellavel.ehub.sectionProviders;

import android.app.Activity;
import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;

import com.wellavel.ehub.adapter.HourlyBenefitsAdapter;
import com.wellavel.ehub.database.EHubContract;
import com.wellavel.ehub.di.ModelComponent;
import com.wellavel.ehub.model.IHourlyBenefitsModel;
import com.wellavel.ehub.service.OnRequestFinishedListener;
import com.wellavel.ehub.service.Request;
import com.wellavel.ehub.service.Response;
import com.wellavel.ehub.user.UserManager;

import app.actions.ApiAction;
import app.actions.PageType;

import java.util.ArrayList;
import java.util.List;

import org.ehub1100.eh.ui.R;

/**
 * Hourly benefits section; it fetches the employee's benefit balances and shows the cached rows of
 * loader 21, at most sectionId of them.
 */
public class HourlyBenefitsSection extends SectionProvider implements LoaderManager.LoaderCallbacks, OnRequestFinishedListener
{
    public HourlyBenefitsSection(Activity activity, PageType mode, String employeeNumber, String employeeName, int contentCount)
    {
        super(activity, mode, null, null, employeeNumber, employeeName, contentCount);

        // Without an employee the section shows the signed-in user's benefits.
        if (userName == null)
        {
            userName = UserManager.getUser().getUserName();
            displayName = UserManager.getUser().getDisplayName();
        }
    }

    /**
     * The host opens the list of the employee's benefits when the header is tapped.
     */
    public interface HourlyBenefitsHeaderListener
    {
        void onHourlyBenefitsHeaderClicked(String employeeNumber, String employeeName);
    }

    @Override
    public boolean isHeaderClickable()
    {
        if (!super.isHeaderClickable())
        {
            return false;
        }
        ((HourlyBenefitsHeaderListener) activity).onHourlyBenefitsHeaderClicked(userName, displayName);
        return true;
    }

    @Override
    public String getTitle()
    {
        return activity.getString(R.string.hourly_benefits);
    }

    @Override
    protected void injectComponent(ModelComponent component)
    {
        component.inject(this);
    }

    @Override
    public boolean hasContent()
    {
        return contentLoaded;
    }

    @Override
    public void loadData()
    {
        activity.getLoaderManager().initLoader(21, null, this);
        ((IHourlyBenefitsModel) getModel()).getHourlyBenefits(userName);
        listener.setProgress(View.VISIBLE);
    }

    @Override
    public void reload(boolean refresh)
    {
        if (refresh)
        {
            loadData();
        }
        else if (listener != null)
        {
            contentLoaded = true;
            listener.onSectionsLoaded(new ArrayList<View>(), getShowAllLabel(), refresh);
        }
    }

    @Override
    public Loader onCreateLoader(int id, Bundle args)
    {
        return new CursorLoader(activity, EHubContract.Benefits.CONTENT_URI, null, "employeeNumber = ?",
                new String[]{userName}, "benefitDescription, transactionDate");
    }

    @Override
    public void onLoadFinished(Loader loader, Object o)
    {
        Cursor cursor = (Cursor) o;
        if (loader.getId() != 21 || cursor == null)
        {
            return;
        }

        List<View> rows = new ArrayList<>();
        contentLoaded = cursor.getCount() > 0;
        if (contentLoaded)
        {
            HourlyBenefitsAdapter adapter = new HourlyBenefitsAdapter(activity, cursor, 0);
            adapter.setDisplayHeaders(false);
            for (int i = 0; i < adapter.getCount() && i < sectionId; i++)
            {
                rows.add(adapter.getView(i, null, null));
            }
        }

        if (listener != null)
        {
            listener.onSectionsLoaded(rows, getTotalLabel(cursor.getCount()));
        }
    }

    @Override
    public void onLoaderReset(Loader loader)
    {
    }

    @Override
    public void onRequestFinished(int id, int statusCode, Response response, Request originalRequest, ApiAction apiAction)
    {
        if (apiAction != ApiAction.ACTION_GET_HOURLY_BENEFITS)
        {
            return;
        }
        if (statusCode == 0)
        {
            activity.getLoaderManager().restartLoader(21, null, this);
        }
        if (listener != null)
        {
            listener.setProgress(View.GONE);
        }
    }
}
