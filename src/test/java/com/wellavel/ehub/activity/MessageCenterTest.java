/*
 * Exercises the message center against the Backend rule: inbox and sent lists with read marks, who
 * read a sent message, and a new message that checks its inputs, survives a failed send and
 * uploads a picture. It also covers the landing page's Message button with recipients picked from
 * a list. Every test signs in with the EmployeeRecordsTest SUPERVISOR fixture and reads screens
 * through the PeopleScreens helpers. Activities reached from another screen are built from the
 * intent that screen queued, so the extras under test are the ones the app itself sets.
 */
package com.wellavel.ehub.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.wellavel.ehub.customview.DetailsEditTextView;

import host.Backend;
import host.HostRunner;

import org.ehub1100.eh.ui.R;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The message center's inbox and sent messages, reading, who read, and a supervisor's new message. */
@RunWith(HostRunner.class)
public class MessageCenterTest {
    @Rule public Backend backend = new Backend();


    /**
     * Collects ListViews depth-first in layout order and does not look inside a found ListView.
     * The test relies on that order: index 0 is the inbox (message 1) and index 1 is the sent list
     * (message 9).
     */
    private static void lists(View view, List<ListView> out) {
        if (view instanceof ListView) {
            out.add((ListView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                lists(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    @Test
    public void inboxAndSentShowReadingMarksReadAndSentShowsWhoRead() throws Exception {
        backend.signIn(EmployeeRecordsTest.SUPERVISOR, "24.10.0.1");
        // Message 1 is unread and has two picture file IDs; message 2 is already viewed and has
        // none.
        backend.answer("MCGetMessages", "{\"Messages\":[{\"ID\":\"1\",\"Title\":\"Shift change\",\"Body\":\"See board\",\"DateCreated\":\"2024-05-01T10:00:00\","
                + "\"HasViewed\":false,\"HasAttachments\":true,\"Images\":[],\"ImageFileIDs\":[{\"FileID\":77,\"DateAdded\":\"2024-05-01T10:00:00\"},"
                + "{\"FileID\":78,\"DateAdded\":\"2024-05-01T10:05:00\"}]},{\"ID\":\"2\",\"Title\":\"Welcome\",\"Body\":\"Hi\","
                + "\"DateCreated\":\"2024-04-01T10:00:00\",\"HasViewed\":true,\"HasAttachments\":false,\"Images\":[],\"ImageFileIDs\":[]}]}");
        backend.answer("MCGetMySentMessages", "{\"Messages\":[{\"ID\":\"9\",\"Title\":\"Team meeting\",\"Body\":\"Monday\","
                + "\"DateCreated\":\"2024-05-02T10:00:00\",\"HasViewed\":false,\"HasAttachments\":false,\"Images\":[],\"ImageFileIDs\":[]}]}");
        backend.answer("MCReadMessage", "true");
        // HasViewed arrives as the strings "1" and "0" here, not as booleans.
        backend.answer("MCGetRecipientList", "{\"msgID\":\"9\",\"Recipients\":[{\"ID\":42,\"FullName\":\"Ann Lee\",\"HasViewed\":\"1\"},"
                + "{\"ID\":43,\"FullName\":\"Bob Ray\",\"HasViewed\":\"0\"}]}");
        MessageCenterListActivity center = backend.open(MessageCenterListActivity.class, MessageCenterListActivity.getActivityIntent(RuntimeEnvironment.getApplication()));

        // Waits for one title from each list, "Team meeting" from sent and "Welcome" from the
        // inbox, so both requests have been answered.
        assertTrue(backend.runServicesUntil(() -> PeopleScreens.texts(center).contains("Team meeting") && PeopleScreens.texts(center).contains("Welcome")));
        // The messages show before their pictures' records are stored; the user opens one once all is in.
        backend.quiet();
        String shown = PeopleScreens.texts(center);
        assertTrue(shown, shown.contains("Shift change") && shown.contains("Welcome"));

        List<ListView> lists = new ArrayList<>();
        lists(center.getWindow().getDecorView(), lists);
        // Taps the first inbox row, which is the unread message 1.
        shadowOf(lists.get(0)).performItemClick(0);
        assertTrue(backend.runServicesUntil(() -> PeopleScreens.sent(backend, "MCReadMessage")));
        // The read mark is sent for message "1".
        assertTrue(backend.requests(), backend.requests().contains("\"msgID\":\"1\""));
        // The picture holder is taken from the tapped row itself. It must end up with one child
        // per ImageFileIDs entry, two here.
        ViewGroup images = lists.get(0).getChildAt(0).findViewById(R.id.llImageHolder);
        assertTrue(backend.runServicesUntil(() -> images.getChildCount() == 2));

        // A long press on the first sent row opens who read it. The activity is built by
        // Robolectric from the intent the center queued.
        lists.get(1).getChildAt(0).findViewById(R.id.list_message_center_layout).performLongClick();
        MessageCenterRecipientListActivity recipients = Robolectric.buildActivity(MessageCenterRecipientListActivity.class,
                shadowOf(center).getNextStartedActivity()).setup().visible().get();
        // Waits for "#43", the last recipient's number, before reading all the texts.
        assertTrue(backend.runServicesUntil(() -> PeopleScreens.texts(recipients).contains("#43")));
        String who = PeopleScreens.texts(recipients);
        assertTrue(who, who.contains("Ann Lee") && who.contains("Bob Ray") && who.contains("#42"));
        // The recipient list request body is exactly {"msgID":"9"}.
        assertTrue(backend.requests().contains("{\"msgID\":\"9\"}"));
    }

    @Test
    public void newMessageNeedsRecipientAndTitleStaysAfterAFailedSendAndUploadsItsPicture() throws Exception {
        backend.signIn(EmployeeRecordsTest.SUPERVISOR, "24.10.0.1");
        // Recipient 0 with a title only. Nothing is asserted yet; the check below covers this
        // screen as well.
        MessageCenterCreateMessageActivity toNobody = backend.open(MessageCenterCreateMessageActivity.class, MessageCenterCreateMessageActivity.getActivityIntent(RuntimeEnvironment.getApplication(), 0));
        ((DetailsEditTextView) toNobody.findViewById(R.id.messageSubject)).setPrimaryText("Hello");
        // The icon helper comes from WorkTicketsTest and must find a drawable on the send button.
        assertTrue("the send button shows its icon", WorkTicketsTest.icon(toNobody.findViewById(R.id.sendMessage)) != null);
        Backend.tap(toNobody.findViewById(R.id.sendMessage));

        MessageCenterCreateMessageActivity toAnn = backend.open(MessageCenterCreateMessageActivity.class, MessageCenterCreateMessageActivity.getActivityIntent(RuntimeEnvironment.getApplication(), 42));
        Backend.tap(toAnn.findViewById(R.id.sendMessage));
        // Neither send so far went out: one had recipient 0, the other had no title.
        assertFalse(PeopleScreens.sent(backend, "MCSendMessage"));

        ((DetailsEditTextView) toAnn.findViewById(R.id.messageSubject)).setPrimaryText("Hello");
        ((DetailsEditTextView) toAnn.findViewById(R.id.messageBody)).setPrimaryText("Shift at 9 ");
        // MCSendMessage has no reply registered yet, so this send fails, and the screen must stay
        // open.
        Backend.tap(toAnn.findViewById(R.id.sendMessage));
        assertTrue(backend.runServicesUntil(() -> PeopleScreens.sent(backend, "MCSendMessage")));
        backend.quiet();
        assertFalse("a failed send keeps the message open", toAnn.isFinishing());

        java.io.File photo = new java.io.File(toAnn.getFilesDir(), "photo.jpg");
        // A three-byte file in the app's files directory serves as the picked picture.
        java.nio.file.Files.write(photo.toPath(), new byte[] {1, 2, 3});
        Backend.tapMenu(toAnn, R.id.submenu_select_image);
        // Feeds the picker's own queued intent back as a successful result whose data is the
        // file's URI.
        shadowOf(toAnn).receiveResult(shadowOf(toAnn).getNextStartedActivity(), android.app.Activity.RESULT_OK,
                new Intent().setData(android.net.Uri.fromFile(photo)));
        // Registered now, so the next send succeeds and returns MsgID 11 for the upload to use.
        backend.answer("MCSendMessage", "{\"MsgID\":\"11\",\"Success\":true}");
        Backend.tap(toAnn.findViewById(R.id.sendMessage));
        assertTrue(backend.runServicesUntil(toAnn::isFinishing));
        String log = backend.requests();
        assertTrue(log, log.contains("\"title\":\"Hello\"") && log.contains("Shift at 9") && log.contains("42"));
        // The log is lowercased before searching for an "id: 11" line, so the line's letter case
        // does not matter. It ties the upload to the MsgID from the send reply.
        assertTrue(log, log.contains("/stream/UploadFile") && log.toLowerCase().contains("\nid: 11\n"));
    }

    /** The landing page's Message button; the supervisor's employees are picked as recipients and the message goes to them. */
    @Test
    public void landingPagesMessageGoesToTheEmployeesPicked() throws Exception {
        backend.signIn(EmployeeRecordsTest.SUPERVISOR, "24.10.0.1");
        // Two employees, numbers 42 and 43, to be picked as recipients.
        backend.answer("GetEmployees", "[{\"Number\":42,\"FirstName\":\"Ann\",\"LastName\":\"Lee\"},{\"Number\":43,\"FirstName\":\"Bob\",\"LastName\":\"Ray\"}]");
        backend.answer("MCSendMessage", "{\"MsgID\":\"12\",\"Success\":true}");
        MainLandingPageActivity landing = backend.open(MainLandingPageActivity.class, MainLandingPageActivity.getActivityIntent(RuntimeEnvironment.getApplication()));
        backend.quiet();
        // The FAB entry is found by its label's string resource.
        ActionItemsTest.tapFab(landing, R.string.message);
        MessageCenterCreateMessageActivity create = backend.open(MessageCenterCreateMessageActivity.class, shadowOf(landing).getNextStartedActivity());

        Backend.tap(create.findViewById(R.id.employeesSelect));
        assertTrue(backend.runServicesUntil(() -> PeopleScreens.texts(create).contains("Lee, Ann")));
        // Select-all picks every listed employee before the dialog is confirmed.
        Backend.tap(create.findViewById(R.id.selectAllCheckboxLayout));
        Backend.tap(create.findViewById(R.id.buttonBar).findViewById(R.id.btnPositive));
        ((DetailsEditTextView) create.findViewById(R.id.messageSubject)).setPrimaryText("Hello");
        ((DetailsEditTextView) create.findViewById(R.id.messageBody)).setPrimaryText("Shift at 9");
        Backend.tap(create.findViewById(R.id.sendMessage));
        assertTrue(backend.runServicesUntil(create::isFinishing));
        // Both picked numbers go out as the rcpts array, in the reply's order.
        assertTrue(backend.requests(), backend.requests().contains("\"rcpts\":[42,43]"));
    }
}
