/*
 * Robolectric tests drive the schedule screens end to end: each test signs in a user with a server
 * version, registers canned JSON replies per service method on the Backend rule, opens an activity
 * and polls with runServicesUntil until the views reach the expected state. Helpers build the JSON
 * (date, shift, offered, eligible) and read the UI back: texts flattens visible text into one
 * '|'-joined string that assertions search, and dialog reads and optionally presses the newest
 * dialog. Each next screen is opened explicitly from the intent the current one started. The
 * request log is checked last to prove which service calls were made and with which arguments.
 */
package com.wellavel.ehub.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.ehub1100.eh.ui.R;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;


import app.actions.ScheduleType;
import host.Backend;
import host.HostRunner;

/** My schedule, shift offers and supervisor scheduling. */
@RunWith(HostRunner.class)
public class ScheduleListActivityTest {
    /**
     * Signed-in employee profile. Tests derive other users with String.replace on exact substrings
     * such as "\"UserType\":2", so those fragments must keep their spelling and spacing or the
     * replacement silently does nothing.
     */
    static final String USER = "{\"Username\":\"1001\",\"DisplayName\":\"Pat Doe\",\"UserType\":2,"
            + "\"UsingScheduleAcknowledgements\":true,\"Screens\":[{\"ID\":112,\"Features\":[]}]}";
    @Rule public Backend backend = new Backend();

    /** A service date days from today, at hour:00 UTC, in the server's /Date(ms+0000)/ form. */
    static String date(int days, int hour) {
        // Integer division drops the time of day, giving whole UTC days since the epoch; adding
        // days then moving back to milliseconds lands on midnight UTC of that day. For days=3 and
        // hour=9 the result is (today+3)*86400000 + 32400000, that is 09:00 UTC three days ahead.
        long day = System.currentTimeMillis() / 86400000L + days;
        return "/Date(" + (day * 86400000L + hour * 3600000L) + "+0000)/";
    }

    static String shift(int id, int days, String employee, String job, String post) {
        // One id fills both ScheduleDetailsID and CellID. Times are fixed at 09:00 to 17:00 UTC
        // with Hours 8, matching the "In 9:00 AM, Out 5:00 PM, Hours 8.0" assertion. A null
        // employee is written as a JSON null, not a quoted string, which is how the tests build
        // open positions.
        return "{\"ScheduleDetailsID\":" + id + ",\"CellID\":" + id + ",\"JobNumber\":\"" + job + "\",\"JobDescription\":\"Job "
                + job + "\",\"PostDescription\":\"" + post + "\",\"WorkDate\":\"" + date(days, 0) + "\",\"ScheduledWorkDate\":\""
                + date(days, 0) + "\",\"InTime\":\"" + date(days, 9) + "\",\"OutTime\":\"" + date(days, 17) + "\",\"Hours\":8,"
                + "\"EmployeeNumber\":" + (employee == null ? "null" : "\"" + employee + "\"") + ",\"EmployeeName\":\"Pat Doe\"}";
    }

    /**
     * Depth-first walk that joins each shown TextView's text with a trailing '|', so an assertion
     * such as "|In|9:00 AM|" checks both the values and their order on screen. isShown also hides
     * text whose ancestors are invisible.
     */
    static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        if (view instanceof TextView && view.isShown()) {
            sb.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Recursing into children after the node itself keeps document order, so later
                // assertions can compare indexOf positions to test the list order.
                sb.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return sb.toString();
    }

    private Activity start(Intent intent) {
        // Every activity in these tests goes through the Backend rule instead of being launched by
        // the framework.
        return backend.open(ScheduleListActivity.class, intent);
    }

    static Intent myScheduleIntent() {
        return ScheduleListActivity.getActivityIntent(RuntimeEnvironment.getApplication(), ScheduleType.MY_SCHEDULE,
                ScheduleType.NOT_APPLICABLE, "1001", "Pat Doe", "", null);
    }

    /** Taps the list's first shift row, or the first one of that post. */
    static void tapShift(ListView list, String post) {
        // Clicks only the first matching row and returns. If nothing matches it clicks nothing,
        // and the caller's next getNextStartedActivity then yields null.
        for (int i = 0; i < list.getCount(); i++) {
            Cursor row = (Cursor) list.getItemAtPosition(i);
            // The adapter items are cursor rows; the post is read from the "postdescription"
            // column, and a null post matches the first row.
            if (post == null || post.equals(row.getString(row.getColumnIndex("postdescription")))) {
                shadowOf(list).performItemClick(i);
                return;
            }
        }
    }

    /** The texts of the dialog on top, after pressing its button (BUTTON_POSITIVE etc.) when given. */
    static String dialog(Integer button) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null) {
            return "";
        }
        // The text is captured before any button is pressed, so the returned string is what the
        // dialog showed, even though the press may dismiss it.
        String shown = texts(dialog.getWindow().getDecorView());
        if (button != null) {
            // When a button is given the dialog must be an androidx AlertDialog; idling the main
            // looper afterwards lets the click handler and any dialog it opens run before the
            // caller looks again.
            Backend.tap(((AlertDialog) dialog).getButton(button));
            shadowOf(Looper.getMainLooper()).idle();
        }
        return shown;
    }

    @Test
    public void myScheduleListsShiftsByDateOpensOneAndConfirms() throws Exception {
        backend.signIn(USER, "24.10.0.1");
        // Lobby is three days out and Dock two, and they are listed in reverse order, so the later
        // assertion that Dock precedes Lobby shows the list is sorted by date ascending, not kept
        // in reply order.
        backend.answer("GetScheduleDetails", "[" + shift(7, 3, "1001", "500", "Lobby") + "," + shift(8, 2, "1001", "501", "Dock") + "]");
        backend.answer("ConfirmSchedule", "true");
        backend.answer("GetJobProfile", "{\"JobAddress1\":\"9 Elm St\",\"JobCity\":\"Troy\",\"JobState\":\"NY\",\"JobZip\":\"12180\"}");
        Activity activity = start(myScheduleIntent());
        ListView list = activity.findViewById(android.R.id.list);
        backend.runServicesUntil(() -> list.getCount() >= 2);
        String shown = texts(activity.getWindow().getDecorView());
        assertTrue(shown, shown.indexOf("Dock") >= 0 && shown.indexOf("Dock") < shown.indexOf("Lobby"));

        // Accepts the schedule first. Against this newer server version the log must later contain
        // ConfirmSchedule.
        Backend.tap(activity.findViewById(R.id.btnAcceptSchedule));
        tapShift(list, null);
        // Robolectric only records the intent the list started; opening it here continues the flow
        // on the shift details screen.
        Activity details = start(shadowOf(activity).getNextStartedActivity());
        // The job address arrives from GetJobProfile after the shift, so waiting for "9 Elm St"
        // means all the details are loaded.
        assertTrue(backend.runServicesUntil(() -> texts(details.getWindow().getDecorView()).contains("9 Elm St")));
        shown = texts(details.getWindow().getDecorView());
        assertTrue(shown, shown.contains("Dock") && shown.contains("Job 501"));
        assertTrue(shown, shown.contains("|In|9:00 AM|Out|5:00 PM|") && shown.contains("|Hours|8.0|"));
        assertTrue(backend.requests(), backend.requests().contains("json2/ConfirmSchedule"));
    }

    @Test
    public void olderServerAcknowledgesTheSchedule() throws Exception {
        // Same user and list as the test above, but the older server version must send
        // AcknowledgeSchedule in place of ConfirmSchedule.
        backend.signIn(USER, "17.7.0.0");
        backend.answer("GetScheduleDetails", "[" + shift(7, 3, "1001", "500", "Lobby") + "]");
        backend.answer("AcknowledgeSchedule", "true");
        Activity activity = start(myScheduleIntent());
        backend.runServicesUntil(() -> activity.findViewById(R.id.btnAcceptSchedule).isShown());
        Backend.tap(activity.findViewById(R.id.btnAcceptSchedule));
        // An exception while checking counts as not yet, so polling continues instead of failing.
        backend.runServicesUntil(() -> { try { return backend.requests().contains("AcknowledgeSchedule"); } catch (Exception e) { return false; } });
        assertTrue(backend.requests(), backend.requests().contains("json2/AcknowledgeSchedule"));
    }

    /** A client (CSS) user's job schedule whose times carry a zone east of GMT is listed with the shift's in time in that zone. */
    @Test
    public void clientsJobScheduleWithAPositiveOffsetIsListed() throws Exception {
        // The swap to UserType 1 makes this a client user, whose job schedule comes from
        // GetCSSSchedulingReportData.
        backend.signIn(USER.replace("\"UserType\":2", "\"UserType\":1"), "24.10.0.1");
        // The replace rewrites the offset on all five date fields. In time 09:00 read in a +0100
        // zone is expected as 10:00 AM.
        backend.answer("GetCSSSchedulingReportData", "[" + shift(7, 3, "1001", "500", "Lobby").replace("+0000", "+0100") + "]");
        Activity activity = start(ScheduleListActivity.getActivityIntent(RuntimeEnvironment.getApplication(), ScheduleType.JOB_SCHEDULE,
                null, "", "", "500", "Job 500"));
        ListView list = activity.findViewById(android.R.id.list);
        assertTrue(backend.requests(), backend.runServicesUntil(() -> list.getCount() >= 1));
        String shown = texts(activity.getWindow().getDecorView());
        assertTrue(shown, shown.contains("Lobby|10:00 AM|") && shown.contains("Pat Doe"));
    }

    static String offered(int id, int days, int offerId) {
        // Works only on an open shift (employee null), because the offer fields are spliced in
        // right after the "EmployeeNumber":null text.
        return shift(id, days, null, "502", "Gate").replace("\"EmployeeNumber\":null", "\"EmployeeNumber\":null,\"OfferID\":" + offerId
                + ",\"OfferedToMe\":true,\"OfferNotes\":\"Bring boots\"");
    }

    /** From my schedule, the offered shift opens its claim screen, which shows it with the job's address. */
    Activity openOffer() throws Exception {
        backend.signIn(USER, "24.10.0.1");
        // Both the list reply and the single-shift reply carry offer 55 for shift 9, and the
        // overlap check answers null here, meaning no conflict. Tests that need a conflict
        // re-register it afterwards.
        backend.answer("GetScheduleDetails", "[" + shift(7, 3, "1001", "500", "Lobby") + "," + offered(9, 4, 55) + "]");
        backend.answer("GetScheduleDetail", offered(9, 4, 55));
        backend.answer("GetJobProfile", "{\"JobAddress1\":\"9 Elm St\",\"JobCity\":\"Troy\",\"JobState\":\"NY\",\"JobZip\":\"12180\"}");
        backend.answer("PSValidateOverlappingShifts", "null");
        Activity activity = start(myScheduleIntent());
        ListView list = activity.findViewById(android.R.id.list);
        backend.runServicesUntil(() -> list.getCount() >= 2);
        // The Gate row is the offered shift; tapping it must open OfferDetailsActivity rather than
        // the usual details screen.
        tapShift(list, "Gate");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        Activity offer = backend.open(OfferDetailsActivity.class, intent);
        assertTrue(backend.runServicesUntil(() -> texts(offer.getWindow().getDecorView()).contains("9 Elm St")));
        String shown = texts(offer.getWindow().getDecorView());
        assertTrue(shown, shown.contains("Gate") && shown.contains("Bring boots"));
        return offer;
    }

    @Test
    public void offeredShiftIsClaimedAfterTheOverlapCheck() throws Exception {
        Activity offer = openOffer();
        backend.answer("ClaimPosition", "{\"IsSuccessful\":true}");
        Backend.tap(offer.findViewById(R.id.btnPositive));
        // Confirms the claim prompt. The claim is sent only after the overlap check, which the log
        // assertion below proves.
        dialog(DialogInterface.BUTTON_POSITIVE);
        backend.runServicesUntil(() -> dialog(null).contains("You claimed the shift."));
        // Reads and dismisses the success dialog. Its positive button is what finishes the offer
        // screen.
        assertTrue(dialog(null), dialog(DialogInterface.BUTTON_POSITIVE).contains("You claimed the shift."));
        String log = backend.requests();
        // The offer id is sent as the string "55", not as a number.
        assertTrue(log, log.contains("PSValidateOverlappingShifts") && log.contains("\"offerID\":\"55\""));
        assertTrue(offer.isFinishing());
    }

    @Test
    public void overlappingShiftBlocksTheClaimAndATakenOfferIsReported() throws Exception {
        Activity offer = openOffer();
        // Registering a new reply replaces the null answer from openOffer, so the overlap check
        // now returns a conflict message.
        backend.answer("PSValidateOverlappingShifts", "{\"Details\":\"You work at Job 500 then\"}");
        Backend.tap(offer.findViewById(R.id.btnPositive));
        dialog(DialogInterface.BUTTON_POSITIVE);
        backend.runServicesUntil(() -> dialog(null).contains("Job 500"));
        assertTrue(dialog(null), dialog(DialogInterface.BUTTON_POSITIVE).contains("You work at Job 500 then"));
        // A conflict must stop the flow before ClaimPosition is ever requested.
        assertTrue(!backend.requests().contains("ClaimPosition"));

        // Declining calls PassPosition. A failed result with reason 2 is expected to show "no
        // longer available", and the screen stays open.
        backend.answer("PassPosition", "{\"IsSuccessful\":false,\"FailureReason\":2}");
        Backend.tap(offer.findViewById(R.id.btnNegative));
        backend.runServicesUntil(() -> dialog(null).contains("no longer available"));
        assertTrue(dialog(null), dialog(null).contains("This shift is no longer available."));
        assertTrue(!offer.isFinishing());
    }

    static final String SUPERVISOR = "{\"Username\":\"2001\",\"DisplayName\":\"Sam Boss\",\"IsSupervisor\":true,\"UserType\":2,"
            + "\"Screens\":[{\"ID\":112,\"Features\":[545]}]}";

    @Test
    public void supervisorAddsAShiftOfMyScheduleToTheCalendar() throws Exception {
        backend.signIn(SUPERVISOR, "24.10.0.1");
        backend.answer("GetScheduleDetails", "[" + shift(7, 3, "2001", "500", "Lobby") + "]");
        // The short intent overload is used here, with no job number.
        Activity activity = start(ScheduleListActivity.getActivityIntent(RuntimeEnvironment.getApplication(), ScheduleType.MY_SCHEDULE, "2001", "Sam Boss"));
        ListView list = activity.findViewById(android.R.id.list);
        assertTrue(backend.runServicesUntil(() -> texts(list).contains("Lobby")));
        // Each row's icon adds that shift to the calendar. The check is only the intent's MIME
        // type, the Android calendar provider's event item type.
        Backend.tap(list.getChildAt(0).findViewById(R.id.icon));
        Intent calendar = shadowOf(activity).getNextStartedActivity();
        assertTrue(String.valueOf(calendar), calendar != null && "vnd.android.cursor.item/event".equals(calendar.getType()));
    }

    static String eligible(String number, String first, String last) {
        // The number is written unquoted, and an empty ValidationResults array means nothing
        // blocks the employee.
        return "{\"EmployeeNumber\":" + number + ",\"FirstName\":\"" + first + "\",\"LastName\":\"" + last
                + "\",\"ValidationResults\":[]}";
    }

    /** A job's schedule as a supervisor sees it (shifts and open positions); the given shift's details opened. */
    Activity openJobShift(String post) throws Exception {
        // Defaults to the newer server and waits for the job address, which the newer details
        // screen shows.
        return openJobShift(post, "24.10.0.1", "9 Elm St");
    }

    Activity openJobShift(String post, String version, String shownText) throws Exception {
        backend.signIn(SUPERVISOR, version);
        // Lobby is assigned to 1001 while Gate is open (employee null), so a test picks an
        // assigned or an open shift by post name.
        backend.answer("GetScheduleDetails", "[" + shift(7, 3, "1001", "500", "Lobby") + "," + shift(9, 4, null, "500", "Gate") + "]");
        backend.answer("GetJobProfile", "{\"JobAddress1\":\"9 Elm St\",\"JobZip\":\"12180\",\"PredictabilityPay\":true}");
        // Replies for the supervisor-only calls the details screen makes. GetACBItems gives the
        // single active reason "Coverage".
        backend.answer("GetEmployeeAccessibility", "{\"EmployeeSecurityLevel\":1,\"SupervisorSecurityLevel\":5}");
        backend.answer("GetACBItems", "[{\"ID\":4,\"Active\":true,\"Description\":\"Coverage\"}]");
        Activity activity = start(ScheduleListActivity.getActivityIntent(RuntimeEnvironment.getApplication(), ScheduleType.JOB_SCHEDULE,
                null, "", "", "500", "Job 500"));
        ListView list = activity.findViewById(android.R.id.list);
        assertTrue(backend.runServicesUntil(() -> list.getCount() >= 2));
        tapShift(list, post);
        Activity details = start(shadowOf(activity).getNextStartedActivity());
        assertTrue(backend.runServicesUntil(() -> texts(details.getWindow().getDecorView()).contains(shownText)));
        return details;
    }

    @Test
    public void supervisorOffersAnOpenShiftToCheckedEmployeesAndSeesTheirAnswers() throws Exception {
        // Gate is open, so the positive button starts the offer flow by asking for eligible
        // employees.
        Activity details = openJobShift("Gate");
        backend.answer("GetEligibleEmployees", "{\"EligibleEmployees\":[" + eligible("1001", "Ann", "Lee") + "," + eligible("1002", "Bo", "Kim") + "]}");
        backend.answer("OfferPosition", "{\"IsSuccessful\":true,\"OfferID\":77}");
        Backend.tap(details.findViewById(R.id.btnPositive));
        assertTrue(backend.runServicesUntil(() -> texts(details.getWindow().getDecorView()).contains("Bo Kim")));
        // Tapping each card checks that employee. Both must be checked for the offer to list two
        // people.
        for (String name : new String[]{"Ann Lee", "Bo Kim"}) {
            View card = findCard(details.getWindow().getDecorView(), name);
            Backend.tap(card);
        }
        // The bottom bar's positive button is a different view from the details' own btnPositive,
        // so the search is scoped to bottomButtonBar.
        Backend.tap(details.findViewById(R.id.bottomButtonBar).findViewById(R.id.btnPositive));
        Intent offerIntent = shadowOf(details).getNextStartedActivity();
        Activity offer = backend.open(OfferDetailsActivity.class, offerIntent);
        backend.runServicesUntil(() -> texts(offer.getWindow().getDecorView()).contains("Gate"));
        String shown = texts(offer.getWindow().getDecorView());
        // "2 " stands for the count of offered employees shown on the offer screen.
        assertTrue(shown, shown.contains("Gate") && shown.contains("2 "));
        Backend.tap(offer.findViewById(R.id.offeredEmployees));
        Activity picked = backend.open(OfferedEmployeeActivity.class, shadowOf(offer).getNextStartedActivity());
        // Idling lets the picked-employee list bind its rows before its text is read.
        shadowOf(Looper.getMainLooper()).idle();
        shown = texts(picked.getWindow().getDecorView());
        assertTrue(shown, shown.contains("Lee, Ann") && shown.contains("Kim, Bo"));
        // Sends the offer; the later log check expects both employee numbers in OfferPosition.
        Backend.tap(offer.findViewById(R.id.btnPositive));
        assertTrue(backend.runServicesUntil(() -> dialog(null).contains("The offer was sent.")));
        dialog(DialogInterface.BUTTON_POSITIVE);
        String log = backend.requests();
        assertTrue(log, log.contains("OfferPosition") && log.contains("1001") && log.contains("1002"));

        // Back on the shift, who was offered it and how they answered.
        backend.answer("GetEmployeesForOfferedPosition", "[{\"EmployeeNumber\":\"1001\",\"FirstName\":\"Ann\",\"LastName\":\"Lee\",\"ResponseTypeID\":1},"
                + "{\"EmployeeNumber\":\"1002\",\"FirstName\":\"Bo\",\"LastName\":\"Kim\",\"ResponseTypeID\":0}]");
        // Hands the offer screen's result back to the details screen as RESULT_OK. This should
        // trigger a reload of who was offered the shift, using the reply registered just above.
        shadowOf(details).receiveResult(offerIntent, Activity.RESULT_OK, shadowOf(offer).getResultIntent());
        assertTrue(backend.runServicesUntil(() -> texts(details.getWindow().getDecorView()).contains("2 offers")));
        Backend.tap(details.findViewById(R.id.offeredEmployees));
        Activity review = backend.open(OfferedEmployeeActivity.class, shadowOf(details).getNextStartedActivity());
        assertTrue(backend.runServicesUntil(() -> texts(review.getWindow().getDecorView()).contains("Kim, Bo")));
        shown = texts(review.getWindow().getDecorView());
        // Response 0 is shown as No Response and 1 as Accepted, and the no-response group is
        // expected first. (?s) lets .* cross any line breaks in the text.
        assertTrue(shown, shown.matches("(?s).*No Response.*Kim, Bo.*Accepted.*Lee, Ann.*"));
    }

    /** The eligible employee's card: the innermost view holding the name whose parent is the list. */
    static View findCard(View view, String name) {
        // A match needs a RecyclerView as direct parent, so the row itself is returned, not an
        // inner label that also holds the name.
        if (view.getParent() instanceof androidx.recyclerview.widget.RecyclerView && texts(view).contains(name)) {
            return view;
        }
        // Depth-first, so the first matching row in screen order wins; null means no card holds
        // the name.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View card = findCard(((ViewGroup) view).getChildAt(i), name);
                if (card != null) {
                    return card;
                }
            }
        }
        return null;
    }

    @Test
    public void supervisorEditIsAskedAboutThenBlockedByTheServersValidations() throws Exception {
        Activity details = openJobShift("Lobby");
        backend.answer("ValidateShiftChange", "[{\"Message\":\"Premium pay applies\"}]");
        // The update fails with an Overtime validation, which must end in a dialog while the
        // details screen stays open.
        backend.answer("PSUpdateAndAssignUnassignEmployee", "{\"IsSuccessful\":false,\"DateChanged\":\"/Date(1700000000000)/\","
                + "\"ValidationResults\":[{\"Title\":\"Overtime\",\"Message\":\"Over 40 hours\"}]}");
        // The negative button of the bottom bar on the assigned Lobby shift unassigns it, leaving
        // "<Open>" with an Assign action.
        Backend.tap(details.findViewById(R.id.bbvBottomButtonBar).findViewById(R.id.btnNegative));
        String shown = texts(details.getWindow().getDecorView());
        assertTrue(shown, shown.contains("<Open>") && shown.contains("Assign"));
        Backend.tapMenu(details, R.id.menu_save);
        // Saving first asks for confirmation. The ValidateShiftChange message appears inside that
        // prompt, as the next assertion shows.
        assertTrue(backend.runServicesUntil(() -> dialog(null).contains("Would you like to save?")));
        assertTrue(dialog(DialogInterface.BUTTON_POSITIVE).contains("Premium pay applies"));
        // Only after confirming is the update sent, and its failed validations are shown in a new
        // dialog.
        assertTrue(backend.runServicesUntil(() -> dialog(null).contains("Over 40 hours")));
        assertTrue(backend.requests(), backend.requests().contains("PSUpdateAndAssignUnassignEmployee"));
        assertTrue(!details.isFinishing());
    }

    /**
     * Here the employee number field is "Number", unlike the "EmployeeNumber" key of the
     * eligible-employee JSON.
     */
    static final String EMPLOYEES = "[{\"Number\":1001,\"FirstName\":\"Ann\",\"LastName\":\"Lee\"},{\"Number\":1002,\"FirstName\":\"Bo\",\"LastName\":\"Kim\"}]";

    /** On the assign list of the job's employees, taps the one of that first name. */
    void pickEmployee(Activity details, String firstName) throws Exception {
        // Idling first lets the assign list be created before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        ListView employees = details.findViewById(R.id.lvEmployees);
        assertTrue(backend.runServicesUntil(() -> employees.getCount() >= 2));
        for (int i = 0; i < employees.getCount(); i++) {
            Cursor row = (Cursor) employees.getItemAtPosition(i);
            // Every row whose firstName matches is clicked, since the loop does not stop at the
            // first hit.
            if (firstName.equals(row.getString(row.getColumnIndex("firstName")))) {
                shadowOf(employees).performItemClick(i);
            }
        }
    }

    /** Sets the time on the time picker dialog on top and presses OK. */
    static void pickTime(int hour, int minute) {
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // updateTime sets hour and minute directly, bypassing the picker's UI, and idling
        // afterwards runs the listener that recomputes hours.
        picker.updateTime(hour, minute);
        Backend.tap(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void supervisorAssignsAnEmployeeAndPicksANewInTime() throws Exception {
        Activity details = openJobShift("Gate");
        backend.answer("GetEmployees", EMPLOYEES);
        backend.answer("GetEligibleEmployee", eligible("1002", "Bo", "Kim"));
        backend.answer("ComputeHours", "7.5");
        // On the open Gate shift the negative button opens the assign list rather than
        // unassigning.
        Backend.tap(details.findViewById(R.id.bbvBottomButtonBar).findViewById(R.id.btnNegative));
        pickEmployee(details, "Bo");
        // The list's view leaves the hierarchy once an employee is chosen, which is why the wait
        // is on findViewById returning null.
        assertTrue(backend.runServicesUntil(() -> details.findViewById(R.id.lvEmployees) == null));
        assertTrue(texts(details.getWindow().getDecorView()), texts(details.getWindow().getDecorView()).contains("Bo Kim"));
        Backend.tap(details.findViewById(R.id.tsvInTime));
        pickTime(10, 30);
        assertTrue(backend.runServicesUntil(() -> texts(details.getWindow().getDecorView()).contains("7.5")));
        String log = backend.requests();
        // Each request is checked: the chosen employee is validated by number 1002, and the new in
        // time 10:30 is sent as the ISO 8601 duration PT10H30M.
        assertTrue(log, log.contains("GetEligibleEmployee") && log.contains("\"employeeNumber\":\"1002\"") && log.contains("PT10H30M"));
    }

    @Test
    public void noEligibleEmployeesLeavesNothingToOffer() throws Exception {
        Activity details = openJobShift("Gate");
        backend.answer("GetEligibleEmployees", "{\"EligibleEmployees\":[]}");
        Backend.tap(details.findViewById(R.id.btnPositive));
        // The wait ends only when the request has been sent and the swipe spinner has stopped, so
        // the button label has been updated from the empty reply.
        assertTrue(backend.runServicesUntil(() -> { try { return backend.requests().contains("GetEligibleEmployees")
                && !((SwipeRefreshLayout) details.findViewById(R.id.swipeLayout)).isRefreshing(); } catch (Exception e) { return false; } }));
        View offer = details.findViewById(R.id.bottomButtonBar).findViewById(R.id.btnPositive);
        // With no eligible employees the offer button's label ends in "(0)", and tapping it must
        // start nothing.
        assertTrue(((TextView) offer).getText().toString(), ((TextView) offer).getText().toString().endsWith("(0)"));
        Backend.tap(offer);
        assertTrue(shadowOf(details).getNextStartedActivity() == null);
    }

    @Test
    public void olderServerShowsTheShiftOnItsOwnScreenRecomputesHoursAndValidatesTheAssignment() throws Exception {
        // The older server shows the shift on a separate screen without the job address, so the
        // wait is for the post name instead.
        Activity details = openJobShift("Lobby", "5.9.0.0", "Lobby");
        backend.answer("ComputeHours", "7.5");
        backend.answer("GetEmployees", EMPLOYEES);
        backend.answer("GetEligibleEmployee", eligible("1002", "Bo", "Kim"));
        Backend.tap(details.findViewById(R.id.tvInTimeSelector));
        pickTime(10, 30);
        // The hours label must show the ComputeHours reply after the new in time.
        assertTrue(backend.runServicesUntil(() -> "7.5".equals(((TextView) details.findViewById(R.id.tvHoursValue)).getText().toString())));
        Backend.tap(details.findViewById(R.id.tvEmployeeSelector));
        pickEmployee(details, "Bo");
        // Choosing an employee on this server brings up a list of validations that the user must
        // pass before returning to the shift.
        assertTrue(backend.runServicesUntil(() -> details.findViewById(R.id.lvValidations) != null));
        Backend.tap(details.findViewById(R.id.bbvBottomButtonBar).findViewById(R.id.btnPositive));
        shadowOf(Looper.getMainLooper()).idle();
        // Pressing positive removes the validations list and shows the shift fields again.
        assertTrue(details.findViewById(R.id.lvValidations) == null && details.findViewById(R.id.tvHoursValue) != null);
        String log = backend.requests();
        assertTrue(log, log.contains("ComputeHours") && log.contains("GetEligibleEmployee"));
    }

    @Test
    public void supervisorInsertsAShiftFromTheJobPage() throws Exception {
        // Adds feature 502 to the supervisor's screen so the job page shows its add-schedule
        // action.
        backend.signIn(SUPERVISOR.replace("[545]", "[502,545]"), "24.10.0.1");
        backend.answer("GetScheduleDetails", "[" + shift(7, 3, "1001", "500", "Lobby") + "," + shift(9, 4, null, "500", "Gate") + "]");
        backend.answer("GetACBItems", "[{\"ID\":4,\"Active\":true,\"Description\":\"Coverage\"},{\"ID\":5,\"Active\":true,\"Description\":\"Event\"}]");
        backend.answer("GetJobProfile", "{\"JobAddress1\":\"9 Elm St\",\"JobZip\":\"12180\"}");
        // InsertShift answers with a new id, 12, which the screen must pass on when it finishes.
        backend.answer("InsertShift", "{\"ScheduleDetailsID\":12,\"ScheduledWorkDate\":\"" + date(4, 0) + "\"}");
        Activity job = backend.open(JobLandingPageActivity.class, JobLandingPageActivity.getActivityIntent(RuntimeEnvironment.getApplication(), "500", "Job 500", 1, true, false));
        // The floating menu is filled after services answer, so the test polls until it holds a
        // Schedule entry before tapping it.
        assertTrue(backend.runServicesUntil(() -> WorkTicketsTest.fab(job.findViewById(R.id.fam_add), "Schedule") != null));
        ActionItemsTest.tapFab(job, R.string.schedule);
        Activity insert = start(shadowOf(job).getNextStartedActivity());
        // The insert screen heads with the job's description and number from the landing page
        // intent.
        assertTrue(texts(insert.getWindow().getDecorView()), texts(insert.getWindow().getDecorView()).contains("Job 500 #500"));
        Backend.tap(insert.findViewById(R.id.tvShiftSelection));
        shadowOf(Looper.getMainLooper()).idle();
        ListView shifts = insert.findViewById(android.R.id.list);
        assertTrue(backend.runServicesUntil(() -> shifts.getCount() >= 2));
        // Picking the Gate shift from the shift list copies its post onto the insert form.
        tapShift(shifts, "Gate");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(texts(insert.getWindow().getDecorView()).contains("Gate"));
        // Waits for the reasons to load; the first active one, Coverage (id 4), is the one later
        // sent.
        assertTrue(backend.runServicesUntil(() -> texts(insert.getWindow().getDecorView()).contains("Coverage")));
        Backend.tap(insert.findViewById(R.id.btnInsertShift).findViewById(R.id.btnPositive));
        assertTrue(backend.runServicesUntil(() -> insert.isFinishing()));
        Intent shown = shadowOf(insert).getNextStartedActivity();
        // The started intent carries the new shift's id from the InsertShift reply, so 12 here
        // proves the reply was read.
        assertTrue(shown.getIntExtra("scheduleDetailsId", 0) == 12);
        String log = backend.requests();
        // The request must carry the signed-in supervisor's number and the default reason id, both
        // as strings.
        assertTrue(log, log.contains("InsertShift") && log.contains("\"essUserID\":\"2001\"") && log.contains("\"reasonID\":\"4\""));
    }
}
