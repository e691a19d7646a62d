package com.wellavel.ehub.activity;

import static com.wellavel.ehub.activity.ScheduleListActivityTest.date;
import static com.wellavel.ehub.activity.ScheduleListActivityTest.dialog;
import static com.wellavel.ehub.activity.ScheduleListActivityTest.open;
import static com.wellavel.ehub.activity.ScheduleListActivityTest.tapShift;
import static com.wellavel.ehub.activity.ScheduleListActivityTest.texts;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.ListView;

import com.wellavel.ehub.fragment.JobBoardListFragment;
import com.wellavel.ehub.fragment.ScheduleListFragment;

import org.ehub1100.eh.ui.R;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.actions.ScheduleType;
import host.Backend;
import host.HostRunner;

/** Issue 9: the job board. */
@RunWith(HostRunner.class)
public class JobBoardListActivityTest {
    static final String USER = "{\"Username\":\"1001\",\"DisplayName\":\"Pat Doe\",\"UserType\":2,"
            + "\"Screens\":[{\"ID\":112,\"Features\":[608,609,616]},{\"ID\":147,\"Features\":[608,609,616]}]}";
    @Rule public Backend backend = new Backend();

    @After
    public void closeOpen() {
        ScheduleListActivityTest.OPEN.forEach(ActivityController::close);
        ScheduleListActivityTest.OPEN.clear();
    }

    static String posted(int id, int days, String post) {
        return "{\"ID\":" + id + ",\"PostingID\":" + (id + 100) + ",\"PostingStatus\":1,\"ScheduleDetailsID\":" + id
                + ",\"JobNumber\":\"500\",\"JobDescription\":\"Job 500\",\"PostDescription\":\"" + post + "\",\"WorkDate\":\""
                + date(days, 0) + "\",\"InTime\":\"" + date(days, 9) + "\",\"OutTime\":\"" + date(days, 17)
                + "\",\"Hours\":8,\"DateChanged\":\"/Date(1700000000000)/\",\"PostedByEmployeeNumber\":1002}";
    }

    /** The job board as its card's header opens it; the open shift of that post tapped. */
    Activity openShift(String post) throws Exception {
        backend.signIn(USER, "24.10.0.1");
        backend.answer("GetJobBoardShifts", "[" + posted(11, 2, "Lobby") + "," + posted(12, 3, "Dock") + "]");
        backend.answer("GetScheduleDetails", "[]");
        backend.answer("GetJobProfile", "{\"JobAddress1\":\"9 Elm St\",\"JobZip\":\"12180\"}");
        Activity board = open(JobBoardListActivity.class, JobBoardListActivity.getActivityIntent(RuntimeEnvironment.getApplication(), ScheduleType.JOB_BOARD_SCHEDULE));
        JobBoardListFragment open = (JobBoardListFragment) board.getFragmentManager().getFragments().stream()
                .filter(f -> f instanceof JobBoardListFragment).findFirst().get();
        ListView list = open.getListView();
        assertTrue(backend.runServicesUntil(() -> list.getCount() >= 2));
        String shown = texts(list);
        assertTrue(shown, shown.contains("Lobby") && shown.contains("Dock"));
        tapShift(list, post);
        Activity details = open(JobBoardPostSwapActivity.class, shadowOf(board).getNextStartedActivity());
        assertTrue(backend.runServicesUntil(() -> texts(details.getWindow().getDecorView()).contains("9 Elm St")));
        return details;
    }

    @Test
    public void openShiftIsClaimedAfterARefusalThatItStartsSoon() throws Exception {
        Activity details = openShift("Dock");
        backend.answer("ClaimJobBoardShift", "{\"IsSuccessful\":false,\"ValidationResults\":[{\"Title\":\"Shift Starts Soon\","
                + "\"Message\":\"Starts in 3 hours\",\"Type\":2}]}");
        details.findViewById(R.id.btnPositive).performClick();
        dialog(DialogInterface.BUTTON_POSITIVE);
        assertTrue(backend.runServicesUntil(() -> dialog(null).contains("This shift starts in 3 hours.")));
        dialog(DialogInterface.BUTTON_POSITIVE);

        backend.answer("ClaimJobBoardShift", "{\"IsSuccessful\":true}");
        details.findViewById(R.id.btnPositive).performClick();
        dialog(DialogInterface.BUTTON_POSITIVE);
        assertTrue(backend.runServicesUntil(() -> dialog(null).contains("You claimed this shift.")));
        dialog(DialogInterface.BUTTON_POSITIVE);
        assertTrue(details.isFinishing());
        String log = backend.requests();
        assertTrue(log, log.contains("ClaimJobBoardShift") && log.contains("\"12\""));
    }

    @Test
    public void myShiftIsPostedToTheBoard() throws Exception {
        backend.signIn(USER, "24.10.0.1");
        backend.answer("GetJobBoardShifts", "[]");
        backend.answer("GetScheduleDetails", "[" + ScheduleListActivityTest.shift(7, 3, "1001", "500", "Lobby") + ","
                + ScheduleListActivityTest.shift(8, 2, "1001", "501", "Dock") + "]");
        backend.answer("GetJobProfile", "{\"JobAddress1\":\"9 Elm St\",\"JobZip\":\"12180\"}");
        backend.answer("PostJobBoardShift", "{\"IsSuccessful\":true}");
        Activity board = open(JobBoardListActivity.class, JobBoardListActivity.getActivityIntent(RuntimeEnvironment.getApplication(), ScheduleType.JOB_BOARD_SCHEDULE));
        ListView mine = ((android.app.ListFragment) board.getFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ScheduleListFragment).findFirst().get()).getListView();
        assertTrue(backend.runServicesUntil(() -> mine.getCount() >= 2));
        tapShift(mine, "Lobby");
        Activity details = open(JobBoardPostSwapActivity.class, shadowOf(board).getNextStartedActivity());
        assertTrue(backend.runServicesUntil(() -> texts(details.getWindow().getDecorView()).contains("Lobby")));
        details.findViewById(R.id.btnNegative).performClick();
        dialog(DialogInterface.BUTTON_POSITIVE);
        assertTrue(backend.runServicesUntil(() -> dialog(null).contains("Your shift is posted on the job board.")));
        String log = backend.requests();
        assertTrue(log, log.contains("PostJobBoardShift") && log.contains("\"500\""));
    }
}
