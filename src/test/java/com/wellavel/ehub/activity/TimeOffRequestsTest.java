/*
 * Robolectric tests of an employee's time off requests. They cover the landing page's add button,
 * which is hidden on an older server version, and the list of records with their status labels.
 * They also cover the request form: reason spinner, bucket hours check, benefit ledger and save,
 * plus editing and cancelling an own request and the refusal to save without a reason. signIn
 * scripts the profile and absence reasons every test needs. Each test then scripts the record,
 * settings and bucket replies before opening the screens, and checks the shown text and the
 * request log.
 */
package com.wellavel.ehub.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.wellavel.ehub.customview.DetailsEditTextView;
import com.wellavel.ehub.customview.DetailsSpinnerView;

import host.Backend;
import host.HostRunner;

import org.ehub1100.eh.ui.R;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The employee's time off requests with their status, a new request saved, none without a reason. */
@RunWith(HostRunner.class)
public class TimeOffRequestsTest {
    /**
     * JUnit builds a new instance per test, so each test gets a new Backend.
     */
    @Rule public Backend backend = new Backend();


    /**
     * Signs in with the newer server version string, which offers time off.
     */
    private void signIn() throws Exception {
        signIn("24.10.0.1");
    }

    private void signIn(String serverVersion) throws Exception {
        // Two active absence reasons. The reason spinner is waited on for 3 entries with these
        // two, so it holds one entry besides them.
        backend.signIn("{\"Username\":\"42\",\"DisplayName\":\"Ann Lee\",\"UserType\":2,"
                + "\"Screens\":[{\"ID\":109,\"Features\":[]},{\"ID\":150,\"Features\":[]}]}", serverVersion);
        backend.answer("GetEETimeoffAbsenceReasons", "[{\"ID\":1,\"Description\":\"Vacation\",\"Active\":true},"
                + "{\"ID\":2,\"Description\":\"Sick\",\"Active\":true,\"RequestType\":1}]");
    }

    @Test
    public void serverTooOldForTimeOffHasNoButton() throws Exception {
        // With this older version string the landing page's add menu has no time off entry, so the
        // lookup by label returns null.
        signIn("21.10.0.1");
        MainLandingPageActivity page = backend.open(MainLandingPageActivity.class, MainLandingPageActivity.getActivityIntent(RuntimeEnvironment.getApplication()));
        assertNull(WorkTicketsTest.fab(page.findViewById(R.id.fam_add), page.getString(R.string.time_off_request)));
    }

    @Test
    public void requestsAreListedAndANewOneIsSaved() throws Exception {
        signIn();
        // Status 2 is expected to read "Approved"; ReasonID 1 and 2 map to the Vacation and Sick
        // reasons scripted in signIn.
        backend.answer("GetEETimeOffRecords", "[{\"ID\":5,\"EmployeeNumber\":42,\"ReasonID\":1,\"Status\":2,\"CreatedBy\":42,"
                + "\"EETimeoffRecordDetails\":[{\"ID\":51,\"EETimeoffRecordID\":5,\"BenefitID\":3,\"WorkDate\":\"/Date(1790000000000)/\",\"Hours\":8}]},"
                + "{\"ID\":6,\"EmployeeNumber\":42,\"ReasonID\":2,\"Status\":0,\"CreatedBy\":42,"
                + "\"EETimeoffRecordDetails\":[{\"ID\":61,\"EETimeoffRecordID\":6,\"BenefitID\":3,\"WorkDate\":\"/Date(1791000000000)/\",\"Hours\":4}]}]");
        MainLandingPageActivity page = backend.open(MainLandingPageActivity.class, MainLandingPageActivity.getActivityIntent(RuntimeEnvironment.getApplication()));
        ActionItemsTest.tapFab(page, R.string.time_off_request);
        TimeOffRequestListActivity list = backend.open(TimeOffRequestListActivity.class, shadowOf(page).getNextStartedActivity());
        assertTrue(backend.runServicesUntil(() -> PeopleScreens.texts(list).contains("Vacation")));
        String shown = PeopleScreens.texts(list);
        assertTrue(shown, shown.contains("Vacation") && shown.contains("Approved") && shown.contains("Sick"));

        // Scripted before the request screens open because they fetch settings and buckets on
        // opening. PTO holds 10 hours in total and has two details, the second of Type 1 for 8
        // hours.
        backend.answer("GetEETimeoffSettings", "[]");
        backend.answer("GetBenefitsBucketsForEmployee", "[{\"BenefitID\":3,\"BenefitDescription\":\"PTO\",\"BenefitSummary\":{\"TotalHours\":10},\"Details\":["
                + "{\"BenefitID\":3,\"BenefitDetailID\":0,\"Type\":0,\"Hours\":18,\"WorkDate\":\"/Date(1780000000000)/\"},"
                + "{\"BenefitID\":3,\"BenefitDetailID\":7,\"Type\":1,\"Hours\":8,\"WorkDate\":\"/Date(1781000000000)/\"}]},"
                + "{\"BenefitID\":4,\"BenefitDescription\":\"Sick bank\",\"BenefitSummary\":{\"TotalHours\":16},\"Details\":[]}]");
        backend.answer("SaveEETimeOffRecord", "true");
        // Opens the approved record first to check it offers no cancel.
        TimekeepingJobsTest.tapRow(list.findViewById(android.R.id.list), "Approved");
        TimeOffRequestActivity approved = backend.open(TimeOffRequestActivity.class, shadowOf(list).getNextStartedActivity());
        assertTrue(backend.runServicesUntil(() -> PeopleScreens.texts(approved).contains("Vacation")));
        assertNull("an approved request can't be cancelled", Backend.menuShowing(approved, R.id.menu_delete));
        assertTrue("the add button shows its icon", WorkTicketsTest.icon(list.findViewById(R.id.fabAdd)) != null);
        Backend.tap(list.findViewById(R.id.fabAdd));
        TimeOffRequestActivity request = backend.open(TimeOffRequestActivity.class, shadowOf(list).getNextStartedActivity());
        DetailsSpinnerView reason = request.findViewById(R.id.changeReason);
        // Waits both for the reasons and for the bucket request to go out, so the bucket check
        // below has data.
        assertTrue(backend.runServicesUntil(() -> reason.getSpinner().getCount() == 3 && PeopleScreens.sent(backend, "GetBenefitsBucketsForEmployee")));
        // Index 2 is what sends ReasonID 2, as the log check at the end confirms.
        reason.getSpinner().setSelection(2);
        // Runs the selection listener before the day is added.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Backend.tap(request.findViewById(R.id.addItem));
        // The day editor is a fragment; executing pending transactions makes its views findable
        // now.
        request.getFragmentManager().executePendingTransactions();
        DetailsSpinnerView bucket = request.findViewById(R.id.selectHoursDescription);
        assertTrue(backend.runServicesUntil(() -> bucket.getSpinner().getCount() >= 2));
        DetailsEditTextView hours = request.findViewById(R.id.hours);
        // 12 hours is more than PTO's TotalHours of 10.
        hours.setPrimaryText("12");
        Backend.tap(request.findViewById(R.id.bottomButtonBar).findViewById(R.id.btnPositive));
        // The refused day keeps the editor on the back stack, one entry deep.
        assertEquals("more hours than the bucket holds", 1, request.getFragmentManager().getBackStackEntryCount());
        assertEquals(request.getString(R.string.time_off_negative_hours), String.valueOf(hours.getPrimaryTextView().getError()));
        Backend.tap(request.findViewById(R.id.showBenefitDetails));
        TimeOffBenefitBucketActivity ledger = backend.open(TimeOffBenefitBucketActivity.class, shadowOf(request).getNextStartedActivity());
        assertTrue(backend.runServicesUntil(() -> PeopleScreens.texts(ledger).contains("Usage hours")));
        String ledgerShown = PeopleScreens.texts(ledger);
        // The ledger shows the Type 1 detail of 8 hours as "-8.0 hours requested" and the bucket's
        // TotalHours of 10 as "10.00 hours available".
        assertTrue(ledgerShown, ledgerShown.contains("PTO") && ledgerShown.contains("Benefit balance") && ledgerShown.contains("-8.0 hours requested") && ledgerShown.contains("Usage hours\n10.00 hours available"));
        // 6 hours fits within the 10 available, so this time the day is accepted.
        hours.setPrimaryText("6");
        // The first positive button, in bottomButtonBar, adds the day; the second, in button_bar,
        // saves the whole request.
        Backend.tap(request.findViewById(R.id.bottomButtonBar).findViewById(R.id.btnPositive));
        Backend.tap(request.findViewById(R.id.button_bar).findViewById(R.id.btnPositive));
        assertTrue(backend.runServicesUntil(() -> request.isFinishing()));
        String log = backend.requests();
        // The saved body carries the chosen reason, the accepted day's 6 hours and the PTO
        // bucket's BenefitID.
        assertTrue(log, log.contains("SaveEETimeOffRecord") && log.contains("\"ReasonID\":2") && log.contains("\"Hours\":6") && log.contains("\"BenefitID\":3"));
    }

    @Test
    public void ownRequestIsEditedThenCancelled() throws Exception {
        signIn();
        // An own pending record that may be updated and cancelled, with two days of 4 and 2 hours
        // and a note.
        backend.answer("GetEETimeOffRecords", "[{\"ID\":6,\"EmployeeNumber\":42,\"ReasonID\":2,\"Status\":0,\"CreatedBy\":42,\"CanUpdate\":true,\"CanCancel\":true,"
                + "\"Notes\":\"Dentist\",\"EETimeoffRecordDetails\":[{\"ID\":61,\"EETimeoffRecordID\":6,\"BenefitID\":3,\"WorkDate\":\"/Date(1791000000000)/\",\"Hours\":4},"
                + "{\"ID\":62,\"EETimeoffRecordID\":6,\"BenefitID\":3,\"WorkDate\":\"/Date(1791086400000)/\",\"Hours\":2}]}]");
        backend.answer("GetEETimeoffSettings", "[]").answer("GetBenefitsBucketsForEmployee", "[]");
        backend.answer("UpdateEETimeOffRecord", "true").answer("DeleteEETimeOffRecord", "true");
        // Opened straight from its intent with the employee's number and name, not through the
        // landing page.
        TimeOffRequestListActivity list = backend.open(TimeOffRequestListActivity.class, TimeOffRequestListActivity.getActivityIntent(RuntimeEnvironment.getApplication(), "42", "Ann Lee"));
        android.widget.ListView rows = list.findViewById(android.R.id.list);
        assertTrue(backend.runServicesUntil(() -> rows.getCount() == 1 && PeopleScreens.texts(list).contains("Sick")));
        shadowOf(rows).performItemClick(0);
        // Kept so the same record can be opened a second time for the cancel.
        Intent open = shadowOf(list).getNextStartedActivity();
        TimeOffRequestActivity edit = backend.open(TimeOffRequestActivity.class, open);
        // "2.00" is the second day's hours, so both days and the note have loaded.
        assertTrue(backend.runServicesUntil(() -> PeopleScreens.texts(edit).contains("2.00") && PeopleScreens.texts(edit).contains("Dentist")));
        ((DetailsEditTextView) edit.findViewById(R.id.notes)).setPrimaryText("Dentist, then rest");
        Backend.tap(edit.findViewById(R.id.button_bar).findViewById(R.id.btnPositive));
        assertTrue(backend.runServicesUntil(edit::isFinishing));
        String log = backend.requests();
        // The update carries the record's ID 6, the new note and the untouched 2 hour day.
        assertTrue(log, log.contains("UpdateEETimeOffRecord") && log.contains("\"ID\":6") && log.contains("Dentist, then rest") && log.contains("\"Hours\":2"));

        // A new screen from the same intent, since the editing one has finished.
        TimeOffRequestActivity cancel = backend.open(TimeOffRequestActivity.class, open);
        Backend.tapMenu(cancel, R.id.menu_delete);
        Backend.tap(((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE));
        assertTrue(backend.runServicesUntil(cancel::isFinishing));
        // The delete request names the record by a string ID.
        assertTrue(backend.requests(), backend.requests().contains("\"eeTimeoffRecordId\":\"6\""));
    }

    @Test
    public void requestWithoutAReasonSendsNothing() throws Exception {
        signIn();
        // A new request screen opened straight from its intent, with no reason chosen afterwards.
        TimeOffRequestActivity request = backend.open(TimeOffRequestActivity.class, TimeOffRequestActivity.getActivityIntent(RuntimeEnvironment.getApplication(), -1, false, false, true));
        DetailsSpinnerView reason = request.findViewById(R.id.changeReason);
        assertTrue(backend.runServicesUntil(() -> reason.getSpinner().getCount() == 3));
        com.wellavel.ehub.entity.BenefitBucketDetail day = new com.wellavel.ehub.entity.BenefitBucketDetail();
        day.setWorkDateTimeOffDetail("1797225077331");
        day.setHours(8);
        // A day is added directly, bypassing the day editor fragment.
        request.addItem(day);
        Backend.tap(request.findViewById(R.id.button_bar).findViewById(R.id.btnPositive));
        // Lets any request the save might start go out before checking.
        backend.quiet();
        // Without a reason the screen stays open and no save request is sent.
        assertFalse(request.isFinishing() || PeopleScreens.sent(backend, "SaveEETimeOffRecord"));
    }
}
