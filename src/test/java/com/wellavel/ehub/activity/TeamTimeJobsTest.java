/*
 * Robolectric tests that drive the team time punch screen and the team time section of the landing
 * page against scripted backend replies. Each test signs in with the supervisor profile, scripts
 * replies by service method name through the Backend rule, opens an activity, runs services until
 * some expected text appears, then checks the flattened screen text and the recorded request log.
 * Punches go through punch, which waits for the button, taps it, confirms the dialog and reads the
 * screen back. GPS fixes are fed to the shadow LocationManager by fix before the screen that reads
 * them is opened. Answering a method name again mid-test changes what later requests of that name
 * get, which the job and work ticket test relies on.
 */
package com.wellavel.ehub.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.location.Location;
import android.location.LocationManager;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import org.ehub1100.eh.ui.R;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import host.Backend;
import host.HostRunner;

/** Team time punches and team time status. */
@RunWith(HostRunner.class)
public class TeamTimeJobsTest {
    /**
     * Sign-in profile with the supervisor flag and two screen IDs, shared by every test here. The
     * DailyPay-free tests pass it as is; one test splices extra JSON into it before signing in.
     */
    static final String SUPERVISOR = "{\"Username\":\"2002\",\"DisplayName\":\"Sam Lee\",\"IsSupervisor\":true,\"UserType\":2,"
            + "\"Screens\":[{\"ID\":135,\"Features\":[]},{\"ID\":151,\"Features\":[]}]}";

    /**
     * JUnit makes a new test instance for each test method, so each test gets a new Backend.
     */
    @Rule public Backend backend = new Backend();


    /**
     * Quiets the backend first so pending service work settles, then flattens every visible
     * TextView's text, each followed by '|'.
     */
    private String shown(Activity activity) throws Exception {
        backend.quiet();
        return TimekeepingJobsTest.texts(activity.getWindow().getDecorView());
    }

    /**
     * Builds a GPS fix at fixed coordinates with the given accuracy. The tests then expect the
     * coordinates in the punch request and a quality label on screen: 8 metres shows
     * gps_excellent, 150 shows gps_poor.
     */
    private void fix(float accuracy) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(40.5);
        location.setLongitude(-74.25);
        location.setAccuracy(accuracy);
        location.setTime(System.currentTimeMillis());
        // Only screens opened after this call are shown to pick the fix up, which is why the
        // poor-fix check opens a fresh activity.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class)).simulateLocation(location);
    }

    /**
     * Taps a punch button, confirms the androidx AlertDialog it opens and returns the screen text
     * afterwards. If the tap opens no AlertDialog the cast throws.
     */
    private String punch(Activity activity, int button) throws Exception {
        // Waits because the button is only checked once it is shown, which happens after the
        // screen's startup requests are served.
        backend.runServicesUntil(() -> activity.findViewById(button).isShown());
        Backend.tap(activity.findViewById(button));
        Backend.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        return shown(activity);
    }

    /**
     * A successful StartShift reply and a StartBreak reply carrying a StatusReason, sent with a
     * good fix.
     */
    @Test
    public void shiftAndMealPunchesAreSentWithTheLocationAndARefusalIsShown() throws Exception {
        backend.signIn(SUPERVISOR, "24.10.0.1");
        // Granted before the screen opens so the screen can read the fix.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        fix(8f);
        backend.answer("GetServerTime", "\"/Date(1728302400000-0500)/\"")
                .answer("GetAvailableActions", "[{\"Action\":11,\"IsSuggested\":true},{\"Action\":21,\"IsSuggested\":false}]")
                .answer("GetLastActions", "[{\"PunchTime\":\"/Date(1728298800000-0500)/\",\"PunchActionDescription\":\"End shift\",\"JobNumber\":\"J1\",\"JobDescription\":\"Main Office\"},"
                        + "{\"PunchTime\":\"/Date(1728270000000-0500)/\",\"PunchActionDescription\":\"Start shift\",\"JobNumber\":\"J2\",\"JobDescription\":\"Warehouse\"}]")
                .answer("StartShift", "{\"Status\":0,\"PunchTime\":\"/Date(1728302400000-0500)/\",\"JobNumber\":\"J2\",\"JobDescription\":\"Warehouse\"}")
                .answer("StartBreak", "{\"Status\":3,\"StatusReason\":\"Not on shift\"}");
        Activity activity = backend.open(TeamTimePunchActivity.class, TeamTimePunchActivity.getActivityIntent(RuntimeEnvironment.getApplication()));
        // "Main Office" only comes from the GetLastActions reply, so this waits until the last
        // actions are drawn.
        backend.runServicesUntil(() -> TimekeepingJobsTest.texts(activity.getWindow().getDecorView()).contains("Main Office"));
        String shown = shown(activity);
        // Because texts ends each view with '|', "End shift|" only matches a view whose text ends
        // in "End shift"; a last-action row reading "End shift at ..." does not trip it.
        assertTrue(shown, shown.contains("Warehouse") && shown.contains("Main Office") && shown.contains("Start meal") && !shown.contains("End shift|")
                && shown.contains(activity.getString(R.string.gps_excellent)));

        shown = punch(activity, R.id.punchIn);
        String log = backend.requests();
        // The coordinates must be exactly those set in fix, proving the punch carries the current
        // location.
        assertTrue(log, log.contains("/TeamTime/json/StartShift") && log.contains("\"Latitude\":40.5,\"Longitude\":-74.25"));
        // "Warehouse #J2" is the StartShift reply's job description and number joined by " #".
        assertTrue(shown, shown.contains(activity.getString(R.string.teamtime_success)) && shown.contains("Warehouse #J2"));

        shown = punch(activity, R.id.mealOut);
        // The StartBreak reply's StatusReason text is expected next to the fail string.
        assertTrue(shown, shown.contains(activity.getString(R.string.fail)) && shown.contains("Not on shift"));
    }

    /** A job east of GMT: the server time, last actions and punch time carry "+0100" and are shown in that zone. */
    @Test
    public void timesOfAJobEastOfGmtAreShownInItsZone() throws Exception {
        backend.signIn(SUPERVISOR, "24.10.0.1");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Every time here carries the "+0100" offset.
        backend.answer("GetServerTime", "\"/Date(1728302400000+0100)/\"").answer("GetAvailableActions", "[{\"Action\":11,\"IsSuggested\":true}]")
                .answer("GetLastActions", "[{\"PunchTime\":\"/Date(1728298800000+0100)/\",\"PunchActionDescription\":\"End shift\",\"JobNumber\":\"J1\",\"JobDescription\":\"Main Office\"}]")
                .answer("StartShift", "{\"Status\":0,\"PunchTime\":\"/Date(1728302400000+0100)/\",\"JobNumber\":\"J2\",\"JobDescription\":\"Warehouse\"}");
        Activity activity = backend.open(TeamTimePunchActivity.class, TeamTimePunchActivity.getActivityIntent(RuntimeEnvironment.getApplication()));
        backend.runServicesUntil(() -> TimekeepingJobsTest.texts(activity.getWindow().getDecorView()).contains("Main Office"));
        String shown = shown(activity);
        // The last action's time is expected to read 12:00 PM.
        assertTrue(shown, shown.contains("End shift at") && shown.contains("12:00 PM") && shown.contains("Main Office #J1"));

        shown = punch(activity, R.id.punchIn);
        // The punch time is 3,600,000 ms after the last action's, one hour later, so 1:00 PM. The
        // leading space stops "11:00 PM" from satisfying the check.
        assertTrue(shown, shown.contains(activity.getString(R.string.teamtime_success)) && shown.contains(" 1:00 PM") && shown.contains("Warehouse #J2"));
    }

    @Test
    public void withoutAFixAPunchNeedingALocationIsRefusedAndAPoorFixIsShown() throws Exception {
        backend.signIn(SUPERVISOR, "24.10.0.1");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The StartShift reply refuses the punch and sets LocationRequired.
        backend.answer("GetServerTime", "\"/Date(1728302400000-0500)/\"").answer("GetLastActions", "[]")
                .answer("GetAvailableActions", "[{\"Action\":11,\"IsSuggested\":true}]")
                .answer("StartShift", "{\"Status\":3,\"LocationRequired\":true}");
        // No fix has been simulated yet, so this screen has no location.
        Activity noFix = backend.open(TeamTimePunchActivity.class, TeamTimePunchActivity.getActivityIntent(RuntimeEnvironment.getApplication()));
        String shown = punch(noFix, R.id.punchIn);
        // With no fix the punch still goes out, carrying a null GeoCoordinate.
        assertTrue(backend.requests(), backend.requests().contains("\"GeoCoordinate\":null"));
        assertTrue(shown, shown.contains(noFix.getString(R.string.punch_location_required)));

        fix(150f);
        // A fresh screen is opened so it sees the 150 metre fix.
        Activity poor = backend.open(TeamTimePunchActivity.class, TeamTimePunchActivity.getActivityIntent(RuntimeEnvironment.getApplication()));
        shown = shown(poor);
        assertTrue(shown, shown.contains(poor.getString(R.string.gps_poor)));
    }

    /** The server asks for a job, then a work ticket: each dialog's choice is sent with the punch again; DailyPay's banner is above. */
    @Test
    public void aPunchAskingForAJobThenAWorkTicketIsSentAgainWithTheChoices() throws Exception {
        // The profile gains a dailyPayIntegrationStatus object that is enabled for clock-in, so
        // the landing button btn_goto_dp_landing is expected.
        backend.signIn(SUPERVISOR.replace("]}", "],\"dailyPayIntegrationStatus\":{\"IsEnabled\":true,\"ShowInMobileClockIn\":true}}"), "24.10.0.1");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The first StartShift reply asks for a job number; the job list comes from GetJobs.
        backend.answer("GetServerTime", "\"/Date(1728302400000-0500)/\"").answer("GetLastActions", "[]")
                .answer("GetAvailableActions", "[{\"Action\":11,\"IsSuggested\":true}]").answer("GetDailyPayUserInformation", "{\"AvailableEarnings\":5}")
                .answer("GetJobs", "[{\"JobNumber\":\"J1\",\"JobDescription\":\"Main Office\"},{\"JobNumber\":\"J2\",\"JobDescription\":\"Warehouse\"}]")
                .answer("StartShift", "{\"Status\":1,\"CanEnterJobNumber\":true}");
        Activity activity = backend.open(TeamTimePunchActivity.class, TeamTimePunchActivity.getActivityIntent(RuntimeEnvironment.getApplication()));
        punch(activity, R.id.punchIn);
        // The dialog the refused punch opened is the job chooser.
        android.app.Dialog jobs = ShadowDialog.getLatestDialog();
        String shown = TimekeepingJobsTest.texts(jobs.getWindow().getDecorView());
        assertTrue(shown, shown.contains("Main Office") && shown.contains("#J2") && activity.findViewById(R.id.btn_goto_dp_landing) != null);

        // Re-answered before choosing, so the punch resent with the job gets a reply asking for a
        // work ticket.
        backend.answer("StartShift", "{\"Status\":2,\"CanEnterWorkTicket\":true}");
        // Tapping child 2 of llJobsList is what sends J2, as the log check below confirms.
        Backend.tap(((android.view.ViewGroup) jobs.findViewById(R.id.llJobsList)).getChildAt(2));
        shown(activity);
        android.app.Dialog tickets = ShadowDialog.getLatestDialog();
        // Choosing a job closes the job dialog and opens a different one.
        assertTrue(!jobs.isShowing() && tickets != jobs);
        // The punch sent a third time, with the ticket, is accepted.
        backend.answer("StartShift", "{\"Status\":0,\"PunchTime\":\"/Date(1728302400000-0500)/\",\"JobNumber\":\"J2\"}");
        ((android.widget.EditText) tickets.findViewById(R.id.etWTNumber)).setText("WT77");
        Backend.tap(((AlertDialog) tickets).getButton(DialogInterface.BUTTON_POSITIVE));
        shown = shown(activity);
        String log = backend.requests();
        // Two StartShift bodies are expected: one with J2 and a null ticket after the job choice,
        // and one with J2 and WT77 after the ticket.
        assertTrue(log, log.contains("\"JobNumber\":\"J2\",\"WorkTicketNumber\":null") && log.contains("\"JobNumber\":\"J2\",\"WorkTicketNumber\":\"WT77\""));
        assertTrue(shown, !tickets.isShowing() && shown.contains(activity.getString(R.string.teamtime_success)));
    }

    @Test
    public void eachJobsCountsAndAJobsEmployeesAreShown() throws Exception {
        backend.signIn(SUPERVISOR, "24.10.0.1");
        // Per-job counts for two jobs, then the staff of one job.
        backend.answer("GetJobStaffSummary", "[{\"JobNumber\":\"J1\",\"JobName\":\"Main Office\",\"ClockedIn\":3,\"AtLunch\":1,\"ClockedOut\":2},"
                        + "{\"JobNumber\":\"J2\",\"JobName\":\"Warehouse\",\"ClockedIn\":5,\"AtLunch\":0,\"ClockedOut\":4}]")
                .answer("GetJobStaffDetails", "[{\"EmployeeNumber\":\"1001\",\"FirstName\":\"Pat\",\"LastName\":\"Doe\",\"LastPunchTime\":\"/Date(1728302400000-0500)/\",\"JobStaffStatus\":1},"
                        + "{\"EmployeeNumber\":\"1002\",\"FirstName\":\"Kim\",\"LastName\":\"Roe\",\"LastPunchTime\":\"/Date(1728298800000-0500)/\",\"JobStaffStatus\":3}]");
        TimeAndAttendanceLandingPageActivity activity = backend.open(TimeAndAttendanceLandingPageActivity.class, TimeAndAttendanceLandingPageActivity.getActivityIntent(RuntimeEnvironment.getApplication()));
        // Settles the landing page's own startup requests before the section is opened.
        shown(activity);
        backend.holdStoring();
        // Called directly instead of through a tap on the header view.
        activity.onTeamTimeSectionHeaderSelected();
        backend.runServicesUntil(() -> TimekeepingJobsTest.texts(activity.getWindow().getDecorView()).contains("Warehouse"));
        // The landing section and the list each fetch the summary; a later reply rebuilds the store, so the job is opened once both are in.
        backend.quiet();
        String shown = shown(activity);
        // "5" is the ClockedIn count of J2.
        assertTrue(shown, shown.contains("Main Office") && shown.contains("Warehouse") && shown.contains("5"));

        ListView jobs = activity.findViewById(android.R.id.list);
        // Position 1 is the second job; the request check below expects jobNumber J2.
        shadowOf(jobs).performItemClick(1);
        backend.runServicesUntil(() -> TimekeepingJobsTest.texts(activity.getWindow().getDecorView()).contains("Roe"));
        shown = shown(activity);
        // The request log is added to the message so a failure shows what was sent.
        assertTrue(shown + backend.requests(), backend.requests().contains("\"jobNumber\":\"J2\"") && shown.contains("Doe") && shown.contains("Roe"));
    }

    /** From the landing page's team time tab; after a Start shift the buttons are the actions the server offers now. */
    @Test
    public void afterAStartShiftTheButtonsAreTheActionsAvailableNow() throws Exception {
        backend.signIn(SUPERVISOR, "24.10.0.1");
        // Sets the user flag for the team time punch screen, so the landing page is expected to
        // offer btnTeamTime.
        com.wellavel.ehub.user.UserManager.setIsTeamTimePunchScreenEnabled(true);
        backend.answer("GetServerTime", "\"/Date(1728302400000-0500)/\"").answer("GetLastActions", "[]")
                .answer("GetAvailableActions", "[{\"Action\":11,\"IsSuggested\":true}]")
                .answer("StartShift", "{\"Status\":0,\"PunchTime\":\"/Date(1728302400000-0500)/\",\"JobNumber\":\"J2\",\"JobDescription\":\"Warehouse\"}");
        MainLandingPageActivity landing = backend.open(MainLandingPageActivity.class, MainLandingPageActivity.getActivityIntent(RuntimeEnvironment.getApplication()));
        backend.quiet();
        Backend.tap(landing.findViewById(R.id.btnTeamTime));
        // The punch screen is opened from the intent the landing page's tap started, not built
        // here.
        Activity activity = backend.open(TeamTimePunchActivity.class, shadowOf(landing).getNextStartedActivity());
        backend.quiet();

        // Answered again before the punch, so the actions fetched after it differ from the ones
        // the screen opened with.
        backend.answer("GetAvailableActions", "[{\"Action\":12,\"IsSuggested\":true},{\"Action\":21,\"IsSuggested\":false}]");
        // The helper punch is not used because the screen is already quiet and the button shown.
        Backend.tap(activity.findViewById(R.id.punchIn));
        Backend.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        String shown = shown(activity);
        assertTrue(shown, shown.contains(activity.getString(R.string.teamtime_success)));
        // The punch button is hidden while punchOut and mealOut show, matching the second
        // GetAvailableActions reply rather than the first.
        assertTrue(!activity.findViewById(R.id.punchIn).isShown() && activity.findViewById(R.id.punchOut).isShown() && activity.findViewById(R.id.mealOut).isShown());
    }
}
