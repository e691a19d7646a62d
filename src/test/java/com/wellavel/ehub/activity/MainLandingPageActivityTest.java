/*
 * Drives the landing activity that opens after sign-in, under Robolectric, against a Backend rule
 * that signs in a user JSON, replies to each service call by name and logs every request it
 * receives. Each test signs in with a chosen screen list and supervisor flag, registers replies,
 * opens the activity through start(), and then flattens the UI into strings. cards() maps each
 * card's header to its visible texts, and tabsAndButtons() lists the visible tab buttons and FAB
 * menu labels. Sign-in and replies must be set up before start(), because the first load reads
 * them. Assertions compare those strings and the request log.
 */
package com.wellavel.ehub.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.clans.fab.FloatingActionButton;
import com.wellavel.ehub.customview.DetailsEditTextView;
import com.wellavel.ehub.customview.MaterialSectionView;
import com.wellavel.ehub.login.LoginActivity;
import com.wellavel.ehub.user.SharedData;
import com.wellavel.ehub.user.UserManager;
import com.wellavel.ehub.util.AppData;

import org.ehub1100.eh.ui.R;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import host.Backend;
import host.HostRunner;

/** The landing page after sign-in, its cards, home tabs, FAB menu and menus. */
@RunWith(HostRunner.class)
public class MainLandingPageActivityTest {
    /**
     * Server-style JSON date strings that keep their quotes, so they splice straight into reply
     * bodies as values; D1 holds the larger timestamp.
     */
    private static final String D1 = "\"/Date(1796040000000)/\"", D2 = "\"/Date(1794830400000)/\"";
    /**
     * JUnit builds a new test instance per test method, so each test gets its own rule object to
     * sign in, answer and log requests with.
     */
    @Rule public Backend backend = new Backend();

    /**
     * Builds the sign-in JSON with a fixed Username of "1001", which later checks expect as
     * employeeNumber and UserName. The screens text goes raw between the brackets, so passing ""
     * gives an empty Screens array.
     */
    private static String user(boolean supervisor, String screens) {
        return "{\"Username\":\"1001\",\"DisplayName\":\"Pat Doe\",\"EmailAddress\":\"p@x.co\",\"IsSupervisor\":" + supervisor
                + ",\"UserType\":2,\"Screens\":[" + screens + "]}";
    }

    /**
     * Opens the activity with the intent from its own factory, then quiet() runs the services for
     * a while so the first load's requests are answered before the caller reads any views.
     */
    private MainLandingPageActivity start() throws Exception {
        MainLandingPageActivity activity = backend.open(MainLandingPageActivity.class,
                MainLandingPageActivity.getActivityIntent(RuntimeEnvironment.getApplication()));
        backend.quiet();
        return activity;
    }

    /** Each card's title with the texts of its rows (or of its empty state). */
    private static Map<String, String> cards(MainLandingPageActivity activity) {
        // Insertion order follows the card layout, so keySet().toString() also asserts the order
        // of the cards, as in "[Paychecks, Hourly Benefits, ...]".
        Map<String, String> cards = new LinkedHashMap<>();
        ViewGroup sections = activity.findViewById(R.id.llSections);
        for (int i = 0; i < sections.getChildCount(); i++) {
            MaterialSectionView card = (MaterialSectionView) sections.getChildAt(i);
            List<String> texts = new ArrayList<>();
            // Rows come first, then the empty state, then the subtitle. texts() skips hidden
            // views, so only the parts on screen add text, joined with "|", as in "Tap to
            // load|Show all".
            texts(card.findViewById(R.id.llSectionItems), texts);
            texts(card.findViewById(R.id.emptyList), texts);
            texts(card.findViewById(R.id.subtitle), texts);
            // Keyed by the header's text, so two cards with the same title would leave only the
            // later one in the map.
            cards.put(((TextView) card.findViewById(R.id.tvHeader)).getText().toString(), String.join("|", texts));
        }
        return cards;
    }

    private static void texts(View view, List<String> out) {
        // Returning at a hidden view also skips its whole subtree, even children that are VISIBLE
        // themselves.
        if (view.getVisibility() != View.VISIBLE) return;
        // Empty texts are skipped so blank labels add no empty "|" segments.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
    }

    private static String tabsAndButtons(MainLandingPageActivity activity) {
        StringBuilder shown = new StringBuilder();
        // The four tabs are checked in a fixed order and each is written by resource entry name,
        // so a supervisor yields "btnJobs btnEmployees btnTimeAndAttendance btnTeamTime".
        for (int id : new int[] {R.id.btnJobs, R.id.btnEmployees, R.id.btnTimeAndAttendance, R.id.btnTeamTime}) {
            if (activity.findViewById(id).getVisibility() == View.VISIBLE) shown.append(activity.getResources().getResourceEntryName(id)).append(' ');
        }
        ViewGroup menu = activity.findViewById(R.id.fam_add);
        // The menu's visibility sits in the loop condition, so a hidden menu adds nothing.
        // Children that are not FloatingActionButtons, or have no label, are skipped. Each label
        // is written with a '+' in front, as in "+Track Asset".
        for (int i = 0; menu.getVisibility() == View.VISIBLE && i < menu.getChildCount(); i++) {
            if (menu.getChildAt(i) instanceof FloatingActionButton && ((FloatingActionButton) menu.getChildAt(i)).getLabelText() != null) {
                shown.append('+').append(((FloatingActionButton) menu.getChildAt(i)).getLabelText()).append(' ');
            }
        }
        // trim() drops the space left after the last entry, and gives "" when nothing is shown.
        return shown.toString().trim();
    }

    @Test
    public void employeeGetsTheCardsOfHisScreensWithTheirRows() throws Exception {
        // Paychecks, hourly benefits, time off and asset tracking; no tax forms (121) nor schedules (112).
        backend.signIn(user(false, "{\"ID\":111,\"Features\":[]},{\"ID\":113,\"Features\":[]},{\"ID\":150,\"Features\":[]},{\"ID\":145,\"Features\":[]}"), "24.10.0.1");
        SharedData.setLoadHRWidget(RuntimeEnvironment.getApplication(), false);
        backend.answer("GetPaychecks", "[{\"CheckLogId\":\"71\",\"CheckNumber\":\"5001\",\"CheckDate\":" + D1 + ",\"NetPay\":\"812.50\"},"
                + "{\"CheckLogId\":\"72\",\"CheckNumber\":\"5002\",\"CheckDate\":" + D2 + ",\"NetPay\":\"790.00\"}]");
        backend.answer("GetEmployeeBasicInfo", "[{\"EmailAddress\":\"pat@x.co\",\"Address1\":\"1 Main St\",\"City\":\"Springfield\",\"State\":\"IL\",\"Zip\":\"62701\"},{}]");
        MainLandingPageActivity activity = start();

        Map<String, String> cards = cards(activity);
        // The whole map is the failure message, so a mismatch prints every card. Exactly three
        // cards are expected, the third titled with the user's DisplayName.
        assertEquals(cards.toString(), "[Paychecks, Hourly Benefits, Pat Doe]", cards.keySet().toString());
        // Rows keep the reply's order, each as the formatted date and then "#" plus CheckNumber.
        // The trailing ".*" allows any text after the two rows.
        assertTrue(cards.toString(), cards.get("Paychecks").matches("Nov 30, 2026\\|#5001\\|Nov 16, 2026\\|#5002.*"));
        // The card shows only a load prompt, and the request check below confirms that
        // GetHourlyBenefits was never sent during the first load.
        assertEquals("Tap to load|Show all", cards.get("Hourly Benefits"));
        assertTrue(cards.toString(), cards.get("Pat Doe").contains("pat@x.co"));
        // The employee sees no tab buttons, only two FAB entries.
        assertEquals("+Track Asset +Time Off Request", tabsAndButtons(activity));
        String sent = backend.requests();
        // The request log is one string. employeeNumber is sent as the text "1001" from the
        // sign-in Username, and without screen 121 no tax form metadata is asked for.
        assertTrue(sent, sent.contains("\"employeeNumber\":\"1001\"") && !sent.contains("GetHourlyBenefits") && !sent.contains("GetTaxFormMetadata"));
    }

    @Test
    public void supervisorGetsHisCardsTabsAndButtons() throws Exception {
        // Paychecks (111) are an employee's card: a supervisor with the screen does not get it.
        backend.signIn(user(true, "{\"ID\":111,\"Features\":[]},{\"ID\":126,\"Features\":[]},{\"ID\":125,\"Features\":[]},"
                + "{\"ID\":136,\"Features\":[]},{\"ID\":116,\"Features\":[]},{\"ID\":135,\"Features\":[]}"), "24.10.0.1");
        // A static flag set before start(), next to the screen list; the final assertion expects
        // btnTeamTime among the tabs.
        UserManager.setIsTeamTimePunchScreenEnabled(true);
        // The deficiencies' CheckpointID values 11 and 12 match the IDs in the checkpoint lookup
        // below.
        backend.answer("GetDeficiencyReviewData", "[{\"ID\":31,\"CheckpointID\":11,\"JobNumber\":\"J1\",\"JobDescription\":\"Tower\",\"CreatedDate\":" + D1
                + ",\"Area\":\"Lobby\",\"Item\":\"Floor\",\"DeficiencyStatusID\":1},{\"ID\":32,\"CheckpointID\":12,\"JobNumber\":\"J2\",\"JobDescription\":\"Mall\",\"CreatedDate\":" + D2
                + ",\"Area\":\"Restroom\",\"Item\":\"Soap\",\"DeficiencyStatusID\":1}]");
        backend.answer("GetCheckpointLookup", "[{\"ID\":11,\"JobNumber\":\"J1\",\"JobName\":\"Tower\",\"TemplateDescription\":\"Lobby check\",\"PerformedByName\":\"Lee\",\"PerformedDate\":\"11/30/2026\",\"Status\":\"In Progress\",\"Score\":\"90\",\"DateAdded\":" + D1 + "},"
                + "{\"ID\":12,\"JobNumber\":\"J2\",\"JobName\":\"Mall\",\"TemplateDescription\":\"Restroom check\",\"PerformedByName\":\"Kim\",\"PerformedDate\":\"11/16/2026\",\"Status\":\"In Progress\",\"Score\":\"80\",\"DateAdded\":" + D2 + "}]");
        backend.answer("GetActionItems", "[{\"ID\":1,\"RootID\":1,\"Description\":\"Fix the door\",\"JobName\":\"Tower\",\"JobNumber\":\"J1\",\"StatusDescription\":\"Open\",\"TypeName\":\"Repair\",\"Created\":" + D1 + ",\"AmIRecipient\":true},"
                + "{\"ID\":2,\"RootID\":2,\"Description\":\"Order soap\",\"JobName\":\"Mall\",\"JobNumber\":\"J2\",\"StatusDescription\":\"Open\",\"TypeName\":\"Supply\",\"Created\":" + D2 + ",\"AmIRecipient\":true}]");
        MainLandingPageActivity activity = start();

        Map<String, String> cards = cards(activity);
        assertEquals(cards.toString(), "[Open Deficiencies, Checkpoints, My Action Items]", cards.keySet().toString());
        // Open Deficiencies shows the D2 item first although the reply lists the D1 item first, so
        // that card does not keep reply order. Checkpoints and action items keep it. Each card
        // ends with a "2 total >" footer counting its rows.
        assertTrue(cards.toString(), cards.get("Open Deficiencies").matches("Mall\\|Soap\\|.*#J2\\|Tower\\|Floor\\|.*#J1\\|2 total >")
                && cards.get("Checkpoints").matches("Lobby check\\|.*Restroom check\\|.*\\|2 total >")
                && cards.get("My Action Items").matches("Supply\\|.*Repair\\|.*\\|2 total >"));
        assertEquals("btnJobs btnEmployees btnTimeAndAttendance btnTeamTime +Checkpoint +Action Item +Message", tabsAndButtons(activity));
    }

    @Test
    public void feedbackIsPostedToTheCollectorAboutOpensAndLogOutReturnsToSignIn() throws Exception {
        // No screens at all. The empty "Create" reply is all the feedback post needs to succeed.
        backend.signIn(user(false, ""), "24.10.0.1");
        backend.answer("Create", "");
        MainLandingPageActivity activity = start();

        Backend.tapMenu(activity, R.id.menu_feedback);
        // The condition is already true; this only gives the services one run so the dialog is
        // attached before the lookup by tag.
        backend.runServicesUntil(() -> true);
        DialogFragment feedback = (DialogFragment) activity.getFragmentManager().findFragmentByTag("feedback");
        ((DetailsEditTextView) feedback.getView().findViewById(R.id.details)).setPrimaryText("The list is slow");
        Backend.tap(feedback.getView().findViewById(R.id.buttonBar).findViewById(R.id.btnPositive));
        // Waits until the dialog is dismissed, which happens after the post is sent.
        backend.runServicesUntil(() -> feedback.getDialog() == null);
        String sent = backend.requests();
        // The body carries the typed text together with the email and user name from the sign-in
        // JSON.
        assertTrue(sent, sent.contains("POST /Feedback/Create") && sent.contains("\"Feedback\":\"The list is slow\"")
                && sent.contains("\"Email\":\"p@x.co\"") && sent.contains("\"UserName\":\"1001\""));

        Backend.tapMenu(activity, R.id.menu_about);
        backend.runServicesUntil(() -> true);
        DialogFragment about = (DialogFragment) activity.getFragmentManager().findFragmentByTag("about");
        // Compares with the string resource itself, so the check does not depend on the wording.
        assertEquals(activity.getString(R.string.about_learn_more1), ((TextView) about.getView().findViewById(R.id.tvLearnMore1)).getText().toString());
        Backend.tap(about.getView().findViewById(R.id.buttonBar).findViewById(R.id.btnPositive));
        // runServicesUntil returns false if the dialog never closed, which fails the assertion.
        assertTrue(backend.runServicesUntil(() -> about.getDialog() == null));

        Backend.tapMenu(activity, R.id.menu_logout);
        // getNextStartedActivity takes the intent off the application's queue of started
        // activities.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // Logout must both finish this activity and clear the stored logged-in flag.
        assertTrue(activity.isFinishing() && !SharedData.getIsLoggedIn(activity));
    }

    @Test
    public void idleLandingPageAsksForThePasscodeAndStaysBelowIt() throws Exception {
        backend.signIn(user(false, ""), "24.10.0.1");
        // SESSIONTIMEOUT_INTERVAL is static. The original is saved so the finally block can
        // restore it, even when an assertion fails, and later tests in the same JVM keep the usual
        // interval.
        int timeout = AppData.SESSIONTIMEOUT_INTERVAL;
        // A negative interval makes the session count as expired as soon as it is checked.
        AppData.SESSIONTIMEOUT_INTERVAL = -1;
        try {
            MainLandingPageActivity activity = start();
            assertTrue(backend.runServicesUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null));
            Intent lock = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // The lock screen is started by action, not by class. It carries doFinish=true, while
            // the landing activity itself must stay open below it.
            assertEquals("org.ehub1100.eh.ui.ACTION_SHOW_LOGIN", lock.getAction());
            assertTrue(lock.getBooleanExtra("doFinish", false) && !activity.isFinishing());
        } finally {
            AppData.SESSIONTIMEOUT_INTERVAL = timeout;
        }
    }
}
