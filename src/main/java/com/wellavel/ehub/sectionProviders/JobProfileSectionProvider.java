/*
 * Builds the contact section of a job profile and gathers job details for the hosting activity.
 * loadData starts loader 13 over the local jobs table for this jobNumber. It also asks the model
 * for the job profile, the dashboard items and, where the version and permissions allow, the job
 * instructions. The loader result fills phone and address rows, reports the address, and stores
 * the notes and keys, while each finished request sets one of three flags. notifyJobInfoIfReady
 * reports to the activity only once all three flags are set, so the requests may finish in any
 * order. The number of profile contacts drives the additional-contacts label and decides whether
 * the header opens the contact list.
 */
package com.wellavel.ehub.sectionProviders;

import android.app.Activity;
import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.google.gson.Gson;
import com.wellavel.ehub.activity.SimpleContactInfoActivity;
import com.wellavel.ehub.database.EHubContract;
import com.wellavel.ehub.di.ModelComponent;
import com.wellavel.ehub.entity.JobProfile;
import com.wellavel.ehub.model.IJobModel;
import com.wellavel.ehub.service.Request;
import com.wellavel.ehub.service.Response;
import com.wellavel.ehub.service.VersionManager;
import com.wellavel.ehub.util.AuthorizationProvider;
import com.wellavel.ehub.util.ContactContainer;
import com.wellavel.ehub.util.ToolKit;

import app.actions.ApiAction;
import app.actions.PageType;

import java.util.ArrayList;
import java.util.List;

import org.ehub1100.eh.ui.R;

public class JobProfileSectionProvider extends ContactInfoSection implements LoaderManager.LoaderCallbacks
{
    private JobInfoListener infoListener;
    /**
     * Contacts from the job profile response; the list is empty until that response arrives, which
     * gives a total of 0 and no label.
     */
    private List contacts = new ArrayList<>();

    /**
     * profileLoaded, dashboardLoaded and instructionsLoaded are the three gates checked by
     * notifyJobInfoIfReady; none of them is reset here.
     */
    private boolean profileLoaded;
    private boolean dashboardLoaded;
    private boolean instructionsLoaded;

    private boolean hasJobInstructions;
    private boolean hasDashboardContent;

    private String jobNumber;
    private String subHeader;

    private String jobNotes;
    private String jobKeys;
    private int sharedJob;

    public interface JobInfoListener
    {
        public void onRetrieveJobInfo(String notes, String keys, boolean hasDashboardContent, boolean hasJobInstructions);
        public void onRetrieveJobAddress(String address);
    }

    public JobProfileSectionProvider(Activity activity, PageType mode, String jobNumber, String jobName, String header, String subHeader, int totalCount)
    {
        super(activity, mode, jobNumber, jobName, header, subHeader, totalCount);
        this.jobNumber = jobNumber;
        // subHeader holds the job name, not the subHeader argument; that name becomes the
        // contact's full name and the title passed to the contact list.
        this.subHeader = jobName;
        try
        {
            // The hosting activity must implement JobInfoListener, or construction fails with a
            // message naming both types.
            infoListener = (JobInfoListener) activity;
            editable = false;
        }
        catch (ClassCastException e)
        {
            throw new ClassCastException(activity.getClass().getName() + " must implement " + JobInfoListener.class.getName());
        }
    }

    @Override
    public boolean canShowPhones()
    {
        return AuthorizationProvider.getInstance().hasPermissions(AuthorizationProvider.Screens.JB_Profiles, AuthorizationProvider.ScreenFeatures.ShowContacts);
    }

    protected void notifyJobInfoIfReady()
    {
        // All three loads must have finished; until then the call does nothing, and each finished
        // load calls it again.
        if(profileLoaded
                && dashboardLoaded
                && instructionsLoaded)
        {
            // Whether instructions and dashboard content exist is read from the model at report
            // time, as a non-null check of what it returns.
            hasJobInstructions = ((IJobModel) getModel()).getJobInstructions(activity.getBaseContext()) != null;
            hasDashboardContent = ((IJobModel) getModel()).getDashboardSpecificJobContent(activity.getBaseContext()) != null;
            // jobNotes and jobKeys come from populateJobCursor; if the loader has not delivered
            // yet, they are still null here.
            infoListener.onRetrieveJobInfo(jobNotes, jobKeys, hasDashboardContent, hasJobInstructions);
        }
    }

    protected boolean hasContactPermission()
    {
        return AuthorizationProvider.getInstance().hasPermissions(AuthorizationProvider.Screens.JB_Profiles, AuthorizationProvider.ScreenFeatures.ShowContacts);
    }

    public void handleJobLoaderResult(Loader loader, Cursor cursor)
    {
        switch (loader.getId())
        {
            case 13:
                populateJobCursor(cursor);
                break;
        }
    }

    protected void populateJobCursor(Cursor cursor)
    {
        int count = cursor.getCount();

        // An empty result leaves the existing rows and the current contentLoaded value unchanged.
        if (count == 0)
        {
            return;
        }

        cursor.moveToFirst();
        // The rows are cleared before they are rebuilt, so a repeated loader result does not
        // duplicate the phone or address rows.
        this.clearRows();

        // The loader passes a null projection, which asks for all columns; getColumnIndex returns
        // -1 for any column that is not there.
        int phone1Index = cursor.getColumnIndex("phone1");
        int phone2Index = cursor.getColumnIndex("phone2");
        int phone3Index = cursor.getColumnIndex("phone3");
        int phone1DescriptionIndex = cursor.getColumnIndex("phone1Description");
        int phone2DescriptionIndex = cursor.getColumnIndex("phone2Description");
        int phone3DescriptionIndex = cursor.getColumnIndex("phone3Description");
        int jobAddress1Index = cursor.getColumnIndex("jobAddress1");
        int jobAddress2Index = cursor.getColumnIndex("jobAddress2");
        int jobCityIndex = cursor.getColumnIndex("jobCity");
        int jobStateIndex = cursor.getColumnIndex("jobState");
        int jobZipIndex = cursor.getColumnIndex("jobZip");

        int jobNotesIndex = cursor.getColumnIndex("jobNotes");
        int jobKeysIndex = cursor.getColumnIndex("jobKeys");
        int sharedJobIndex = cursor.getColumnIndex("sharedJob");

        String phone1 = cursor.getString(phone1Index);
        String phone2 = cursor.getString(phone2Index);
        String phone3 = cursor.getString(phone3Index);
        String phone1Desc = cursor.getString(phone1DescriptionIndex);
        String phone2Desc = cursor.getString(phone2DescriptionIndex);
        String phone3Desc = cursor.getString(phone3DescriptionIndex);

        // Each of the three phones gets a row only when its number passes the string check; its
        // description becomes the row label.
        if (ToolKit.isValidStringCheck(phone1))
        {
            this.addPhoneRow(phone1, phone1Desc, "");
        }

        if (ToolKit.isValidStringCheck(phone2))
        {
            this.addPhoneRow(phone2, phone2Desc, "");
        }

        if (ToolKit.isValidStringCheck(phone3))
        {
            this.addPhoneRow(phone3, phone3Desc, "");
        }

        String jobAddress1 = cursor.getString(jobAddress1Index);
        String jobAddress2 = cursor.getString(jobAddress2Index);
        String jobCity = cursor.getString(jobCityIndex);
        String jobState = cursor.getString(jobStateIndex);
        String jobZip = cursor.getString(jobZipIndex);

        // An address row is added when any one of the five parts is non-null, so a job with only a
        // zip code still shows the row.
        if (jobAddress1 != null || jobAddress2 != null || jobCity != null || jobState != null || jobZip != null)
        {
            String label = activity.getResources().getString(R.string.address);
            this.addAddressRow(label, jobAddress1, jobAddress2, jobCity, jobState, jobZip);
        }

        // The reported address joins the two address lines, the city and the state, but not the
        // zip code.
        infoListener.onRetrieveJobAddress(ToolKit.cleanAndAppendString(jobAddress1, jobAddress2, jobCity, jobState));

        jobNotes = cursor.getString(jobNotesIndex);
        jobKeys = cursor.getString(jobKeysIndex);
        sharedJob = cursor.getInt(sharedJobIndex);

        // This result sets no flag, so it reports now only if all three requests have already
        // finished, passing the notes and keys just stored.
        notifyJobInfoIfReady();

        ContactContainer primaryContact = new ContactContainer();
        primaryContact.setFullName(subHeader);

        // Unlike the rows, the container gets all three numbers, including empty ones; the
        // description goes in the third argument and the extension is left blank.
        primaryContact.addPhoneNumber(phone1, "", phone1Desc);
        primaryContact.addPhoneNumber(phone2, "", phone2Desc);
        primaryContact.addPhoneNumber(phone3, "", phone3Desc);
        primaryContact.setMailingAddress(jobAddress1);
        primaryContact.setMailingAddress2(jobAddress2);
        primaryContact.setCity(jobCity);
        primaryContact.setState(jobState);
        primaryContact.setZip(jobZip);

        pendingViews.add(primaryContact);

        listener.onSectionsLoaded(getRowViews(), getTotalLabel(contacts.size()));

        // contentLoaded follows whether anything is queued in pendingViews, and it is set only
        // after the listener call above.
        contentLoaded = (pendingViews.size() > 0);
    }

    @Override
    protected String getTotalLabel(int total)
    {
        // No contacts gives no label; with 3 contacts and the permission, the label is "3 ", then
        // the additional-contacts text, then " >".
        if(total == 0)
        {
            return null;
        }

        if(!AuthorizationProvider.getInstance().hasPermissions(AuthorizationProvider.Screens.JB_Profiles, AuthorizationProvider.ScreenFeatures.ShowContacts))
        {
            return null;
        }

        return total + " " + activity.getString(R.string.additional_contacts) + " >";
    }

    @Override
    protected void injectComponent(ModelComponent component)
    {
        component.inject(JobProfileSectionProvider.this);
    }

    @Override
    public boolean isHeaderActionAllowed()
    {
        return false;
    }


    @Override
    public boolean hasContent()
    {
        // True only with at least one profile contact, content loaded from the jobs table, and the
        // contact permission; contacts is reassigned from the parsed profile, so it is checked for
        // null.
        return ((contacts != null) && (contacts.size() > 0)
                && (contentLoaded)) && hasContactPermission();
    }


    @Override
    public boolean isHeaderClickable()
    {
        if (hasContent())
        {
            // With content, the header opens the contact list, titled with the job name and
            // labelled with the number-sign string followed by the job number; without content
            // nothing opens, yet the method still returns true.
            Intent intent = SimpleContactInfoActivity.getActivityIntent(activity, ContactInfoSource.JOB_CONTACTS, subHeader, activity.getString(R.string.numberSign) + " " + jobNumber);
            intent.putExtra("job_number", jobNumber);
            intent.putExtra("job_name", subHeader);
            activity.startActivity(intent);
        }

        return true;
    }

    @Override
    public Loader onCreateLoader(int id, Bundle args)
    {
        //Jobs
        Uri uri = EHubContract.Jobs.contentUri;

        // The selection argument limits the query to rows with this job number; populateJobCursor
        // reads only the first of them.
        String selection = "jobNumber = ?";
        String[] selectionArgs = {jobNumber};

        return new CursorLoader(activity, uri, null, selection, selectionArgs, null);
    }

    @Override
    public void onLoadFinished(Loader loader, Object o)
    {
        Cursor cursor = (Cursor) o;
        handleJobLoaderResult(loader, cursor);
    }

    @Override
    public void onLoaderReset(Loader loader)
    {

    }


    @Override
    public void onRequestFinished(int id, int statusCode, Response response, Request originalRequest, ApiAction apiAction)
    {
        // The base class handles the request first; the switch then reacts to the three job
        // actions.
        super.onRequestFinished(id, statusCode, response, originalRequest, apiAction);
        switch (apiAction)
        {
            case ACTION_GET_JOB_PROFILE:
                // The response body is parsed as a JobProfile; a null result returns early and
                // leaves profileLoaded false, so this response never triggers the job info report.
                JobProfile profile = new Gson().fromJson(response.getBody(), JobProfile.class);

                if (profile == null)
                {
                    return;
                }

                contacts = profile.getContacts();

                listener.setProgress(View.GONE);
                listener.onSectionsLoaded(getRowViews(), getTotalLabel(contacts.size()));
                // The flag is set after the listener update, so the report below sees the new
                // contacts already shown.
                profileLoaded = true;
                notifyJobInfoIfReady();
                break;

            case ACTION_GET_JOB_INSTRUCTIONS:
                instructionsLoaded = true;
                notifyJobInfoIfReady();
                break;

            case ACTION_GET_DASHBOARD_ITEMS:
                dashboardLoaded = true;
                notifyJobInfoIfReady();
                break;

            default:
                break;
        }
    }

    @Override
    public void loadData()
    {
        //Note: Jobs
        activity.getLoaderManager().initLoader(13, null, this);

        // When instructions are not fetched, their flag is set at once, so notifyJobInfoIfReady
        // waits only for the profile and the dashboard.
        if (VersionManager.useJobInstructionsDisplay() && AuthorizationProvider.getInstance().hasPermissions(AuthorizationProvider.Screens.JB_Profiles, AuthorizationProvider.ScreenFeatures.ShowJobInstructions))
        {
            ((IJobModel) getModel()).getJobInstructionsByJobNumber(jobNumber);
        }
        else
        {
            instructionsLoaded = true;
        }
        ((IJobModel) getModel()).getJobProfile(jobNumber);
        ((IJobModel) getModel()).getDashBoardItems(jobNumber);
        // listener must be set before loadData is called, since it is used here without a check.
        listener.setProgress(View.VISIBLE);
    }

    @Override
    public void reload(boolean delay)
    {
        if (delay)
        {
            // A delayed reload repeats the whole load; otherwise the listener gets an empty list,
            // with contentLoaded set to true and the show-all label.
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
