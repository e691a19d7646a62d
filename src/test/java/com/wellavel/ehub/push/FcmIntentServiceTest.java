/*
 * Tests push handling end to end on a host runner. Each test signs a user in through the Backend
 * rule and builds a RemoteMessage with a fixed data payload. It hands that message straight to a
 * freshly created FcmIntentService, then reads the posted notification back from the shadowed
 * NotificationManager. The tap helper fires the notification's content intent and collects the
 * screens it started. It then opens the top one and lets backend services run until that screen
 * settles, so the table test can compare the whole screen path for each push type and then check
 * the requests the backend received.
 */
package com.wellavel.ehub.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;

import org.ehub1100.eh.ui.R;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.LinkedList;

import host.Backend;
import host.HostRunner;

/** A push handed to the app as the messaging service would, shown and tapped. */
@RunWith(HostRunner.class)
public class FcmIntentServiceTest {
    @Rule public Backend backend = new Backend();

    private static void signIn(Backend backend, boolean supervisor) {
        // The supervisor flag is spliced into the JSON unquoted, so it arrives as the boolean
        // literal true or false.
        backend.signIn("{\"Username\":\"1001\",\"DisplayName\":\"Pat Doe\",\"IsSupervisor\":" + supervisor + ",\"UserType\":2,\"Screens\":[]}", "24.10.0.1");
    }

    private static NotificationManager notifications() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Application.NOTIFICATION_SERVICE);
    }

    private static Notification push(String userId, String typeId) {
        // Every push carries the same posting, schedule and work-date fields whatever its typeId;
        // only the title changes, "Push " plus the typeId, which the table test checks.
        RemoteMessage message = new RemoteMessage.Builder("1@fcm.googleapis.com").addData("userid", userId).addData("typeId", typeId)
                .addData("title", "Push " + typeId).addData("text", "Tap to open").addData("jobBoardPostingId", "77")
                .addData("scheduleDetailsId", "501").addData("workDate", "2026-11-30T09:00:00").build();
        Robolectric.buildService(FcmIntentService.class).create().get().onMessageReceived(message);
        // Reads back only the notification posted with id 0.
        return shadowOf(notifications()).getNotification(0);
    }

    /** Taps the notification: the screens started, bottom first; the top one is opened, and the screen it goes on to follows. */
    private String tap(Notification notification) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        notification.contentIntent.send();
        LinkedList<Intent> stack = new LinkedList<>();
        // Each popped intent goes to the front, so the list ends up in reverse of the order it was
        // popped, and its last element is taken as the top screen.
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) stack.addFirst(i);
        StringBuilder screens = new StringBuilder();
        // Joins the short class names with ">", and the regex drops any package prefix, so
        // ".main.MainLandingPageActivity" becomes "MainLandingPageActivity".
        for (Intent i : stack) screens.append(screens.length() > 0 ? ">" : "").append(i.getComponent().getShortClassName().replaceAll(".*\\.", ""));
        // Only the top intent has to carry fromNotification set to true; the joined path serves as
        // the failure message.
        assertTrue(screens.toString(), stack.getLast().getBooleanExtra("fromNotification", false));
        // Builds the top screen from its own intent, and setup takes it through create, start and
        // resume.
        Activity top = Robolectric.buildActivity(Class.forName(stack.getLast().getComponent().getClassName()).asSubclass(Activity.class), stack.getLast()).setup().get();
        // Stops once the screen is not finishing or another start is queued. For typeId 3 the
        // proxy is the top screen and ScheduleListActivity is the screen it goes on to.
        backend.runServicesUntil(() -> !top.isFinishing() || shadowOf(app).peekNextStartedActivity() != null);
        Intent next = shadowOf(app).getNextStartedActivity();
        // At most one follow-on screen is appended.
        return next == null ? screens.toString() : screens + ">" + next.getComponent().getShortClassName().replaceAll(".*\\.", "");
    }

    @Test
    public void eachPushTypeOpensItsScreenOverTheLandingPage() throws Exception {
        // The last two rows share typeId 6 and differ only in the supervisor flag, which sends the
        // tap to a different screen.
        String[][] table = {
                // supervisor, typeId, channel, screens from the bottom (an offer claimed goes through the proxy to the shift's details)
                {"false", "5", "scheduling", "MainLandingPageActivity>JobBoardListActivity"},
                {"false", "8", "scheduling", "MainLandingPageActivity>JobBoardListActivity"},
                {"false", "7", "scheduling", "MainLandingPageActivity>JobBoardPostSwapActivity"},
                {"false", "2", "scheduling", "MainLandingPageActivity"},
                {"false", "4", "scheduling", "MainLandingPageActivity>ScheduleListActivity"},
                {"false", "1", "scheduling", "MainLandingPageActivity>ScheduleListActivity>OfferDetailsActivity"},
                {"false", "3", "scheduling", "MainLandingPageActivity>ActivityProxy>ScheduleListActivity"},
                {"false", "9", "messages", "MainLandingPageActivity>MessageCenterListActivity"},
                {"false", "10", "checkpoints", "MainLandingPageActivity>CheckpointListActivity"},
                {"false", "6", "scheduling", "MainLandingPageActivity>JobBoardListActivity"},
                {"true", "6", "scheduling", "MainLandingPageActivity>ScheduleListActivity"},
        };
        for (String[] row : table) {
            // Signs in again on every row, so each row's supervisor flag takes effect before its
            // push.
            signIn(backend, Boolean.parseBoolean(row[0]));
            Notification notification = push("1001", row[1]);
            // The typeId is the assertion message, so a failure names its row.
            assertEquals(row[1], row[2], notification.getChannelId());
            // The channel must also exist in the manager, not just be named on the notification.
            assertNotNull(row[1], notifications().getNotificationChannel(row[2]));
            assertEquals("Push " + row[1], notification.extras.getString(Notification.EXTRA_TITLE));
            assertEquals(R.drawable.ic_notification, notification.getSmallIcon().getResId());
            assertEquals(row[1], row[3], tap(notification));
        }
        // Checked once after all rows: some tap must have fetched the schedule detail for the
        // scheduleDetailsId 501 that every push carries.
        String sent = backend.requests();
        assertTrue(sent, sent.contains("GetScheduleDetail") && sent.contains("501"));
    }

    @Test
    public void aPushForAnotherUserShowsNothing() {
        signIn(backend, false);
        // The push is for user 2002, while the signed-in user is 1001.
        push("2002", "9");
        assertTrue(shadowOf(notifications()).getAllNotifications().isEmpty());
    }
}
