/*
 * Shows a read-only contact section for one employee, built from the local Employee2 row whose
 * empNumber equals userName. The constructor starts loader 16 and asks the employee model for
 * basic info. When the loader delivers a cursor, onLoadFinished passes it through
 * onContactInfoLoaded to populateContactInfo, which rebuilds the phone, email and address rows and
 * queues a ContactContainer. The rows then go to the section listener. Tapping a phone or email
 * row starts a dial, SMS or email intent, prefilled with the text given to the constructor.
 */
package com.wellavel.ehub.sectionProviders;

import android.app.Activity;
import android.app.LoaderManager;
import android.content.ActivityNotFoundException;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.wellavel.ehub.analytics.AnalyticsEvent;
import com.wellavel.ehub.analytics.AnalyticsManager;
import com.wellavel.ehub.di.ModelComponent;
import com.wellavel.ehub.entity.EmployeeBasicInfo;
import com.wellavel.ehub.model.IEmployeeModel;
import com.wellavel.ehub.util.ContactContainer;
import com.wellavel.ehub.util.ToolKit;
import com.wellavel.ehub.database.EHubContract;

import app.actions.PageType;

import org.ehub1100.eh.ui.R;

public class ContactSectionProvider extends ContactInfoSection implements LoaderManager.LoaderCallbacks {
    /**
     * Prefill text for outgoing emails and SMS messages. The constructor sets it once and the
     * click listeners read it.
     */
    protected String emailSubject;
    protected String emailBody;
    protected String smsText;

    public ContactSectionProvider(Activity activity, PageType pageType, String userName, String jobNumber, String header, String displayName, int count, String emailSubject, String emailBody, String smsText) {
        super(activity, pageType, userName, jobNumber, header, displayName, count);
        this.emailSubject = emailSubject;
        this.emailBody = emailBody;
        this.smsText = smsText;
        // Loader id 16 must match the check in onContactInfoLoaded, because results from any other
        // loader id are dropped there.
        this.activity.getLoaderManager().initLoader(16, null, this);
        editable = false;
        ((IEmployeeModel) getModel()).getEmployeeBasicInfo(this.userName);
    }

    private void populateContactInfo(Cursor cursor) {
        // Named count, but it only records whether the cursor had any row. It becomes
        // contentLoaded, so an empty cursor leaves the existing rows in place and reports no
        // content.
        boolean count = false;

        if (cursor.getCount() > 0) {
            count = true;
            // Only the first row is read. The cursor must be positioned before EmployeeBasicInfo
            // reads its columns, and the old rows are cleared so that a reload does not duplicate
            // them.
            cursor.moveToFirst();
            clearRows();
            EmployeeBasicInfo E2 = new EmployeeBasicInfo(cursor);

            addPhoneRows(cursor);
            addRow(ToolKit.getDividerView(activity));

            addEmailRow(E2.getEmailAddress());
            addRow(ToolKit.getDividerView(activity));

            String s = activity.getResources().getString(R.string.address);
            addAddressRow(s, E2.getAddress1(), E2.getAddress2(), E2.getCity(), E2.getState(), E2.getZip());

            // The container holds the same details as the visible rows, including all three phone
            // slots, and is queued in pendingViews rather than shown directly.
            ContactContainer container = new ContactContainer();
            container.setFullName(displayName);
            container.addPhoneNumber(E2.getPhone1(), E2.getPhone1Extension(), E2.getPhone1Description());
            container.addPhoneNumber(E2.getPhone2(), E2.getPhone2Extension(), E2.getPhone2Description());
            container.addPhoneNumber(E2.getPhone3(), E2.getPhone3Extension(), E2.getPhone3Description());
            container.setEmailAddress(E2.getEmailAddress());
            container.setMailingAddress(E2.getAddress1());
            container.setMailingAddress2(E2.getAddress2());
            container.setCity(E2.getCity());
            container.setState(E2.getState());
            container.setZip(E2.getZip());

            pendingViews.add(container);
        }

        contentLoaded = count;
    }

    @Override
    protected View.OnClickListener createPhoneClickListener(final String number) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If no installed app handles the intent, startActivity throws
                // ActivityNotFoundException and a short toast is shown instead.
                try {
                    Intent intent;
                    // The clicked view's id picks the action: ivCall opens the dialer with the
                    // number, and ivText opens a messaging app with smsText as the body. A click
                    // on a view with any other id does nothing.
                    if (v.getId() == R.id.ivCall) {
                        AnalyticsManager.getInstance(activity).logEvent(AnalyticsEvent.BUTTON_PRESS, "call_phone", null);
                        intent = new Intent(Intent.ACTION_DIAL);
                        intent.setData(Uri.parse("tel:" + number));
                        activity.startActivity(intent);
                    } else if (v.getId() == R.id.ivText) {
                        AnalyticsManager.getInstance(activity).logEvent(AnalyticsEvent.BUTTON_PRESS, "send_text", null);
                        intent = new Intent(Intent.ACTION_VIEW, Uri.parse("sms:" + number));
                        AnalyticsManager.getInstance(activity).logEvent(AnalyticsEvent.BUTTON_PRESS, "share_schedule_via_text", null);
                        intent.putExtra("sms_body", smsText);
                        activity.startActivity(intent);
                    }
                } catch (ActivityNotFoundException exception) {
                    Toast.makeText(activity, R.string.no_app, Toast.LENGTH_SHORT).show();
                }
            }
        };
    }

    @Override
    public boolean canShowPhones() {
        return true;
    }

    public void onContactInfoLoaded(Loader loader, Cursor cursor) {
        // Only loader 16, which the constructor starts, is handled.
        if (loader.getId() != 16)
            return;

        populateContactInfo(cursor);
        // The second argument is null, so this section offers no show-all label.
        listener.onSectionsLoaded(rowViews, null);
    }

    @Override
    protected void injectComponent(ModelComponent component) {
        component.inject(this);
    }

    @Override
    public boolean isHeaderActionAllowed() {
        return false;
    }

    @Override
    public Loader onCreateLoader(int id, Bundle args) {
        // Queries every column of the Employee2 rows whose empNumber equals userName, with no sort
        // order.
        return new CursorLoader(activity, EHubContract.Employee2.contentUri,
                null,
                "empNumber = ?",
                new String[]{userName}, null);
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        onContactInfoLoaded(loader, (Cursor) data);
    }

    @Override
    public void onLoaderReset(Loader loader) {

    }

    @Override
    protected View.OnClickListener createEmailClickListener(final String email) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsManager.getInstance(activity).logEvent(AnalyticsEvent.BUTTON_PRESS, "send_email", null);
                // SENDTO with a mailto URI directs the chooser to email apps. The subject and body
                // come from the constructor.
                Intent sendIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", email, null));
                AnalyticsManager.getInstance(activity).logEvent(AnalyticsEvent.BUTTON_PRESS, "share_schedule_via_email", null);
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, emailSubject);
                sendIntent.putExtra(Intent.EXTRA_TEXT, emailBody);
                activity.startActivity(Intent.createChooser(sendIntent, activity.getString(R.string.email)));
            }
        };
    }
}
