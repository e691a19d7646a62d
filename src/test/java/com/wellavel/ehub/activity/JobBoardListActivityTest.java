/*
 * Robolectric tests exercise the job board: claiming an open shift, posting or swapping one's own
 * shift, and answering a swap someone offered. The helpers openShift and openMine script the
 * services and open JobBoardListActivity. They pick the fragment by type, tap a row by its post,
 * and build JobBoardPostSwapActivity from the intent the board started. Tests then script more
 * answers, press buttons, and check dialog text and the request log. The ScheduleListActivityTest
 * helper dialog(null) reads the latest dialog's text, while dialog(button) presses that button on
 * it.
 */
package com.wellavel.ehub.activity;

import static com.wellavel.ehub.activity.ScheduleListActivityTest.date;
import static com.wellavel.ehub.activity.ScheduleListActivityTest.dialog;
import static com.wellavel.ehub.activity.ScheduleListActivityTest.tapShift;
import static com.wellavel.ehub.activity.ScheduleListActivityTest.texts;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.app.DatePickerDialog;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.wellavel.ehub.customview.DetailsEditTextView;
import org.joda.time.LocalDate;
import org.robolectric.shadows.ShadowDialog;

import com.wellavel.ehub.fragment.JobBoardListFragment;
import com.wellavel.ehub.fragment.ScheduleListFragment;

import org.ehub1100.eh.ui.R;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import app.actions.ScheduleType;
import host.Backend;
import host.HostRunner;

/** The job board. */
@RunWith(HostRunner.class)
public class JobBoardListActivityTest {
    /**
     * Signs in a user whose number, 1001, matches the owner of the shifts that openMine scripts;
     * screens 112 and 147 carry the same features.
     */
    static final String USER = "{\"Username\":\"1001\",\"DisplayName\":\"Pat Doe\",\"UserType\":2,"
            + "\"Screens\":[{\"ID\":112,\"Features\":[608,609,616]},{\"ID\":147,\"Features\":[608,609,616]}]}";
    @Rule public Backend backend = new Backend();

    /**
     * Builds one board shift: PostingID is id plus 100 and ScheduleDetailsID equals id, so
     * posted(12, 3, "Dock") has posting 112 and details 12. The day offset goes to date with 9 and
     * 17 for in and out, and Hours is 8; job 500 belongs to every shift.
     */
    static String posted(int id, int days, String post) {
        return "{\"ID\":" + id + ",\"PostingID\":" + (id + 100) + ",\"PostingStatus\":1,\"ScheduleDetailsID\":" + id
                + ",\"JobNumber\":\"500\",\"JobDescription\":\"Job 500\",\"PostDescription\":\"" + post + "\",\"WorkDate\":\""
                + date(days, 0) + "\",\"InTime\":\"" + date(days, 9) + "\",\"OutTime\":\"" + date(days, 17)
                + "\",\"Hours\":8,\"DateChanged\":\"/Date(1700000000000)/\",\"PostedByEmployeeNumber\":1002}";
    }

    /** The job board as its card's header opens it; the open shift of that post tapped. */
    Activity openShift(String post) throws Exception {
        backend.signIn(USER, "24.10.0.1");
        // Two open shifts: 11 (Lobby, two days out) and 12 (Dock, three days out).
        backend.answer("GetJobBoardShifts", "[" + posted(11, 2, "Lobby") + "," + posted(12, 3, "Dock") + "]");
        backend.answer("GetScheduleDetails", "[]");
        // The job address serves as the sign that the details screen has loaded.
        backend.answer("GetJobProfile", "{\"JobAddress1\":\"9 Elm St\",\"JobZip\":\"12180\"}");
        Activity board = backend.open(JobBoardListActivity.class, JobBoardListActivity.getActivityIntent(RuntimeEnvironment.getApplication(), ScheduleType.JOB_BOARD_SCHEDULE));
        // The board holds more than one fragment, so the open-shifts list is found by its type,
        // not by position.
        JobBoardListFragment open = (JobBoardListFragment) board.getFragmentManager().getFragments().stream()
                .filter(f -> f instanceof JobBoardListFragment).findFirst().get();
        ListView list = open.getListView();
        assertTrue(backend.runServicesUntil(() -> list.getCount() >= 2));
        String shown = texts(list);
        assertTrue(shown, shown.contains("Lobby") && shown.contains("Dock"));
        // Picks the row by post text, so the test does not depend on the list's sort order.
        tapShift(list, post);
        Activity details = backend.open(JobBoardPostSwapActivity.class, shadowOf(board).getNextStartedActivity());
        assertTrue(backend.runServicesUntil(() -> texts(details.getWindow().getDecorView()).contains("9 Elm St")));
        return details;
    }

    @Test
    public void openShiftIsClaimedAfterARefusalThatItStartsSoon() throws Exception {
        Activity details = openShift("Dock");
        // The first claim is refused with one validation result of Type 2.
        backend.answer("ClaimJobBoardShift", "{\"IsSuccessful\":false,\"ValidationResults\":[{\"Title\":\"Shift Starts Soon\","
                + "\"Message\":\"Starts in 3 hours\",\"Type\":2}]}");
        Backend.tap(details.findViewById(R.id.btnPositive));
        // A confirmation comes before the claim is sent, so it is accepted here and again below.
        dialog(DialogInterface.BUTTON_POSITIVE);
        // The screen shows its own sentence built from the refusal's message, not the title.
        assertTrue(backend.runServicesUntil(() -> dialog(null).contains("This shift starts in 3 hours.")));
        dialog(DialogInterface.BUTTON_POSITIVE);

        // Answering the same service again gives the second claim a success.
        backend.answer("ClaimJobBoardShift", "{\"IsSuccessful\":true}");
        Backend.tap(details.findViewById(R.id.btnPositive));
        dialog(DialogInterface.BUTTON_POSITIVE);
        assertTrue(backend.runServicesUntil(() -> dialog(null).contains("You claimed this shift.")));
        dialog(DialogInterface.BUTTON_POSITIVE);
        // Dismissing the success dialog closes the details screen.
        assertTrue(details.isFinishing());
        String log = backend.requests();
        // "12" is the Dock shift's id, showing that the tapped shift was the one claimed.
        assertTrue(log, log.contains("ClaimJobBoardShift") && log.contains("\"12\""));
    }

    /** The job board (no open shifts) with my two shifts on its second tab; the shift of that post opened. */
    Activity openMine(String post) throws Exception {
        backend.signIn(USER, "24.10.0.1");
        // An empty board lets the empty view of the open-shifts tab be checked.
        backend.answer("GetJobBoardShifts", "[]");
        // Two shifts of user 1001: 7 (Lobby, job 500, three days out) and 8 (Dock, job 501, two
        // days out).
        backend.answer("GetScheduleDetails", "[" + ScheduleListActivityTest.shift(7, 3, "1001", "500", "Lobby") + ","
                + ScheduleListActivityTest.shift(8, 2, "1001", "501", "Dock") + "]");
        backend.answer("GetJobProfile", "{\"JobAddress1\":\"9 Elm St\",\"JobZip\":\"12180\"}");
        Activity board = backend.open(JobBoardListActivity.class, JobBoardListActivity.getActivityIntent(RuntimeEnvironment.getApplication(), ScheduleType.JOB_BOARD_SCHEDULE));
        ListView mine = ((android.app.ListFragment) board.getFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ScheduleListFragment).findFirst().get()).getListView();
        assertTrue(backend.runServicesUntil(() -> mine.getCount() >= 2));
        // The open-shifts list is found through its fragment so that its empty view can be checked
        // while the other tab has rows.
        View empty = ((android.app.ListFragment) board.getFragmentManager().getFragments().stream()
                .filter(f -> f instanceof JobBoardListFragment).findFirst().get()).getListView().getEmptyView();
        assertTrue(empty.getVisibility() == View.VISIBLE && ((TextView) empty).getText().toString().equals("No results"));
        tapShift(mine, post);
        Activity details = backend.open(JobBoardPostSwapActivity.class, shadowOf(board).getNextStartedActivity());
        // The post name confirms that the tapped shift's details are showing.
        assertTrue(backend.runServicesUntil(() -> texts(details.getWindow().getDecorView()).contains(post)));
        return details;
    }

    @Test
    public void myShiftIsPostedToTheBoard() throws Exception {
        Activity details = openMine("Lobby");
        backend.answer("PostJobBoardShift", "{\"IsSuccessful\":true}");
        // On one's own shift, the negative button posts it; a confirmation is accepted first.
        Backend.tap(details.findViewById(R.id.btnNegative));
        dialog(DialogInterface.BUTTON_POSITIVE);
        assertTrue(backend.runServicesUntil(() -> dialog(null).contains("Your shift is posted on the job board.")));
        String log = backend.requests();
        // Job 500 is the Lobby shift's job, so the posted request names the shift that was opened.
        assertTrue(log, log.contains("PostJobBoardShift") && log.contains("\"500\""));
    }

    /** The search for the co-worker's shift outlives a rotation of the screen. */
    @Test
    public void myShiftIsSwappedForTheShiftASearchFinds() throws Exception {
        Activity mine = openMine("Dock");
        // The search returns shift 21 at Gate, which is the shift to take in the swap.
        backend.answer("SearchJobBoardSwapShifts", "{\"IsSuccessful\":true,\"Schedule\":" + posted(21, 5, "Gate") + "}");
        backend.answer("PostSwapJobBoardShifts", "{\"IsSuccessful\":true}");
        Backend.tap(mine.findViewById(R.id.btnPositive));
        // The main looper is drained so that the swap screen has been started before the rotation.
        shadowOf(Looper.getMainLooper()).idle();
        // The screen is rebuilt as on rotation, and every later lookup uses the new activity,
        // which must still hold the search state.
        Activity details = backend.recreate(mine);
        ((DetailsEditTextView) details.findViewById(R.id.etv_last_name)).setPrimaryText("Kim");
        Backend.tap(details.findViewById(R.id.dsvDateSearch));
        LocalDate tomorrow = LocalDate.now().plusDays(1);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The date picker counts months from zero while LocalDate counts from one, hence the minus
        // one.
        picker.updateDate(tomorrow.getYear(), tomorrow.getMonthOfYear() - 1, tomorrow.getDayOfMonth());
        Backend.tap(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        shadowOf(Looper.getMainLooper()).idle();
        // The negative button runs the search; the positive button becomes visible once a shift
        // has been found.
        Backend.tap(details.findViewById(R.id.btnNegative));
        assertTrue(backend.runServicesUntil(() -> details.findViewById(R.id.btnPositive).isShown()));
        Backend.tap(details.findViewById(R.id.btnPositive));
        assertTrue(backend.runServicesUntil(() -> dialog(null).contains("The shift was swapped.")));
        String log = backend.requests();
        // The request carries the typed last name, the found shift (job 500, id 21) as
        // shiftToTake, and the user's Dock shift (id 8) to give away.
        assertTrue(log, log.contains("\"lastName\":\"Kim\"") && log.contains("\"shiftToTake\":{\"jobNumber\":\"500\",\"scheduleDetailsID\":\"21\"") && log.contains("\"scheduleDetailsID\":\"8\""));
    }

    @Test
    public void swapOfferedToMeIsDeclinedOrAccepted() throws Exception {
        backend.signIn(USER, "24.10.0.1");
        // The offered swap pairs shift 31 to trade away with shift 32 to take.
        backend.answer("GetJobBoardSwapDetails", "{\"ShiftToTradeAway\":" + posted(31, 4, "Gate") + ",\"ShiftToTake\":" + posted(32, 5, "Dock") + "}");
        backend.answer("CloseJobBoardPostedShift", "{\"IsSuccessful\":true}");
        backend.answer("AcceptSwapJobBoardShifts", "{\"IsSuccessful\":true}");
        // Runs twice, once to decline and once to accept, each time on a freshly opened screen for
        // swap "131".
        for (int button : new int[]{R.id.btnNegative, R.id.btnPositive}) {
            Activity swap = backend.open(JobBoardPostSwapActivity.class, JobBoardPostSwapActivity.getActivityIntent(RuntimeEnvironment.getApplication(), "131", 3));
            assertTrue(backend.runServicesUntil(() -> swap.findViewById(button).isShown()));
            // Both shifts of the swap are listed before either button is pressed.
            assertTrue(((RecyclerView) swap.findViewById(R.id.recycler_view)).getAdapter().getItemCount() == 2);
            Backend.tap(swap.findViewById(button));
            String message = button == R.id.btnNegative ? "The swap was declined." : "The swap was accepted.";
            assertTrue(backend.runServicesUntil(() -> dialog(null).contains(message)));
            dialog(DialogInterface.BUTTON_POSITIVE);
            assertTrue(swap.isFinishing());
        }
        String log = backend.requests();
        // The log must show both outcomes, and each call carried the swap id "131".
        assertTrue(log, log.contains("CloseJobBoardPostedShift") && log.contains("AcceptSwapJobBoardShifts") && log.contains("\"131\""));
    }
}
