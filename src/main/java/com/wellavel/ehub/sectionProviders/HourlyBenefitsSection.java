/*
 * Shows hourly benefit balances through CachedRowsSection using loader 21 and the hourly-benefits
 * action. requestData asks the model for the benefits of userName, the loader reads the cached
 * rows for that employee number, and HourlyBenefitsAdapter builds the row views. A header tap is
 * passed to the host activity.
 */
package com.wellavel.ehub.sectionProviders;

import android.app.Activity;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;

import com.wellavel.ehub.adapter.HourlyBenefitsAdapter;
import com.wellavel.ehub.database.EHubContract;
import com.wellavel.ehub.di.ModelComponent;
import com.wellavel.ehub.model.IHourlyBenefitsModel;
import com.wellavel.ehub.user.UserManager;

import app.actions.ApiAction;
import app.actions.PageType;

import java.util.List;

import org.ehub1100.eh.ui.R;

/**
 * Hourly benefits section; it fetches the employee's benefit balances and shows the cached rows of
 * loader 21, at most rowLimit of them.
 */
public class HourlyBenefitsSection extends CachedRowsSection
{
    public HourlyBenefitsSection(Activity activity, PageType mode, String employeeNumber, String employeeName, int contentCount)
    {
        // The employee number becomes userName, which is used both for the request and for the
        // loader's filter.
        super(activity, mode, null, null, employeeNumber, employeeName, contentCount, 21, ApiAction.ACTION_GET_HOURLY_BENEFITS);

        // Without an employee the section shows the signed-in user's benefits.
        if (userName == null)
        {
            userName = UserManager.getUser().getUserName();
            // Both names come from the signed-in user so that the header tap passes a matching
            // number and name.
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
        // The host activity must implement HourlyBenefitsHeaderListener; otherwise the cast below
        // throws ClassCastException once the parent allows the click.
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
    protected void requestData()
    {
        ((IHourlyBenefitsModel) getModel()).getHourlyBenefits(userName);
    }

    @Override
    public Loader onCreateLoader(int id, Bundle args)
    {
        // Limits the rows to userName's employee number and groups them by benefit description,
        // then by transaction date within each description.
        return new CursorLoader(activity, EHubContract.Benefits.CONTENT_URI, null, "employeeNumber = ?",
                new String[]{userName}, "benefitDescription, transactionDate");
    }

    @Override
    protected void addRows(Cursor cursor, List<View> rows)
    {
        // Goes through the base class helper, which turns off the adapter's section titles and
        // stops at rowLimit.
        addAdapterRows(new HourlyBenefitsAdapter(activity, cursor, 0), rows);
    }
}
