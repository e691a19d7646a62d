/*
 * Shows emergency contacts through CachedRowsSection using loader 23 and the emergency-contacts
 * action. requestData asks the model for the contacts of userName, and the loader reads the cached
 * contact rows. addRows turns each row into a two-line view. Tapping the header opens the full
 * contact list for the same user.
 */
package com.wellavel.ehub.sectionProviders;

import android.app.Activity;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.wellavel.ehub.activity.EmergencyContactsListActivity;
import com.wellavel.ehub.database.EHubContract;
import com.wellavel.ehub.di.ModelComponent;
import com.wellavel.ehub.entity.EmergencyContact;
import com.wellavel.ehub.model.IEmergencyContactModel;
import com.wellavel.ehub.user.UserManager;
import com.wellavel.ehub.util.EntityMapper;

import app.actions.ApiAction;
import app.actions.PageType;

import java.util.List;

import org.ehub1100.eh.ui.R;

/**
 * Emergency contacts section; it fetches the employee's emergency contacts and shows the cached
 * rows of loader 23 (name and relationship), at most rowLimit of them.
 */
public class DeficiencySectionProvider extends CachedRowsSection
{
    public DeficiencySectionProvider(Activity activity, PageType mode, String employeeNumber, String employeeName, int contentCount)
    {
        // No selection or subtitle is passed; the employee number goes in as userName and the
        // employee name as displayName.
        super(activity, mode, null, null, employeeNumber, employeeName, contentCount, 23, ApiAction.ACTION_GET_EMERGENCY_CONTACTS);

        // Without an employee the section shows the signed-in user's emergency contacts.
        if (userName == null)
        {
            userName = UserManager.getUser().getUserName();
        }
    }

    @Override
    public String getTitle()
    {
        return activity.getString(R.string.emergency_contacts);
    }

    @Override
    protected void injectComponent(ModelComponent component)
    {
        component.inject(this);
    }

    @Override
    public boolean isHeaderClickable()
    {
        // The header check has a side effect: whenever the parent allows the click, it starts the
        // contacts list for userName before returning true.
        if (!super.isHeaderClickable())
        {
            return false;
        }
        activity.startActivity(EmergencyContactsListActivity.getActivityIntent(activity, userName));
        return true;
    }

    @Override
    protected void requestData()
    {
        ((IEmergencyContactModel) getModel()).getEmergencyContacts(userName);
    }

    @Override
    public Loader onCreateLoader(int id, Bundle args)
    {
        // Reads every cached contact sorted by first name; unlike requestData, the query is not
        // narrowed to userName.
        return new CursorLoader(activity, EHubContract.EmergencyContacts.CONTENT_URI, null, null, null, "firstName");
    }

    @Override
    protected void addRows(Cursor cursor, List<View> rows)
    {
        // Ends at rowLimit or at the first position past the last row: with 2 rows and rowLimit 3,
        // positions 0 and 1 are added and moveToPosition(2) returns false.
        for (int i = 0; i < rowLimit && cursor.moveToPosition(i); i++)
        {
            // Maps the row the cursor currently points at.
            EmergencyContact contact = EntityMapper.getEntity(cursor, EmergencyContact.class);
            // Inflated with no parent, because the listener receives the views as a plain list.
            View row = LayoutInflater.from(activity).inflate(android.R.layout.simple_list_item_2, null);
            ((TextView) row.findViewById(android.R.id.text1)).setText(contact.GetFirstName() + " " + contact.GetLastName());
            ((TextView) row.findViewById(android.R.id.text2)).setText(contact.GetRelationship());
            rows.add(row);
        }
    }
}
