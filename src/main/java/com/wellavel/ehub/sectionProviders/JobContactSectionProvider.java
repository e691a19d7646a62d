/*
 * Builds a read-only contact section for one job contact. The constructor adds a phone row when a
 * phone number is present, then a divider and an email row when an email is present. It also
 * queues a ContactContainer holding the same details in pendingViews. loadData later sends those
 * rows to the listener, with a subtitle that marks a primary contact.
 */
package com.wellavel.ehub.sectionProviders;

import android.app.Activity;
import android.view.View;

import com.wellavel.ehub.di.ModelComponent;
import com.wellavel.ehub.entity.JobContact;
import com.wellavel.ehub.util.AuthorizationProvider;
import com.wellavel.ehub.util.ContactContainer;
import com.wellavel.ehub.util.ToolKit;

import app.actions.PageType;

import java.util.ArrayList;
import java.util.List;

import org.ehub1100.eh.ui.R;

public class JobContactSectionProvider extends ContactInfoSection
{
    protected JobContact contact;

    public JobContactSectionProvider(Activity activity, PageType mode, JobContact contact)
    {
        super(activity, mode, null, null, null, contact.getName(), -1);
        this.contact = contact;
        this.addContactContainer(contact);
        // editable is cleared after the rows are added, so the section stays read-only.
        editable = false;
    }

    private void addContactContainer(JobContact contact)
    {
        String phnum = contact.getPhone();
        String phExt = contact.getPhoneExtension();
        String email = contact.getEmailAddress();
        String name = contact.getName();
        boolean isPrimary = contact.isPrimaryContact();

        ContactContainer newContact = new ContactContainer();
        newContact.setFullName(name);
        newContact.setEmailAddress(email);
        newContact.setIsPrimary(isPrimary);

        if (ToolKit.isValidStringCheck(phnum))
        {
            this.addPhoneRow(phnum, activity.getString(R.string.phone), phExt);
            // The extension is stored in the container together with the number; the empty third
            // argument leaves its description blank.
            newContact.addPhoneNumber(phnum, phExt, "");
        }

        if (ToolKit.isValidStringCheck(email))
        {
            // The divider is added only together with the email row, so a contact without an email
            // gets no divider.
            this.addRow(ToolKit.getDividerView(activity));
            this.addEmailRow(email);
        }

        // The container is queued even when the contact has neither a phone nor an email.
        pendingViews.add(newContact);
    }

    @Override
    public boolean canShowPhones()
    {
        return AuthorizationProvider.getInstance().hasPermissions(AuthorizationProvider.Screens.JB_Profiles, AuthorizationProvider.ScreenFeatures.ShowContacts);
    }

    @Override
    public String getTitle()
    {
        return contact.getName();
    }

    @Override
    protected void injectComponent(ModelComponent component)
    {

    }

    @Override
    public boolean isHeaderActionAllowed()
    {
        return false;
    }
    @Override
    public void loadData()
    {
        super.loadData();
        String role = contact.getRole();

        if (contact.isPrimaryContact())
        {
            String primary = activity.getString(R.string.primary_contact);
            if (ToolKit.isValidStringCheck(role))
            {
                // For a primary contact with the role "Site Manager", the subtitle is the
                // primary-contact text, then " - ", then that role; without a role, only the
                // primary-contact text is used.
                role = primary + " - " + role;
            }
            else
            {
                role = primary;
            }
        }

        // listener is used here without a null check, unlike in reload.
        listener.onSectionsLoaded(getRowViews(), role);

        listener.setProgress(View.GONE);
    }

    @Override
    public void reload(boolean delay)
    {
        if (delay)
        {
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
}
