/*
 * Drives the action-item screens through Robolectric against the Backend rule. Each test queues
 * replies by service name with answer, opens an activity, waits with runServicesUntil for the
 * screen to fill, acts on its views and then reads back what was requested. The static helpers are
 * also used by CheckpointsTest. texts flattens a view tree into searchable text, sent reads the
 * request log inside wait conditions, opened and fromLandingPageFab produce the intent a landing
 * page would send, and pick chooses a row in a pushed list. Replies are queued before the screen
 * or tap that fetches them.
 */
package com.wellavel.ehub.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.wellavel.ehub.customview.DetailsEditTextView;
import com.wellavel.ehub.customview.DetailsSpinnerView;

import org.ehub1100.eh.ui.R;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import app.actions.OfferStatusFilter;
import host.Backend;
import host.HostRunner;

/** Action items listed by filter, raised on a job, and commented on. */
@RunWith(HostRunner.class)
public class ActionItemsTest {
    /**
     * JUnit rule field, so each test instance gets its own Backend; answer queues a reply per
     * service name and requests returns what the screens sent.
     */
    @Rule public Backend backend = new Backend();


    /**
     * Two open items on job J1, IDs 11 and 12, with type names Repair and Lighting. Several tests
     * reuse the first object alone as a save reply: substring(1, indexOf("},{") + 1) drops the
     * leading bracket and stops just after the closing brace of the item with ID 11.
     */
    static final String ITEMS = "[{\"ID\":11,\"RootID\":11,\"Description\":\"Leaking tap\",\"JobNumber\":\"J1\",\"JobName\":\"Plant\","
            + "\"StatusID\":1,\"StatusDescription\":\"Open\",\"TypeID\":3,\"TypeName\":\"Repair\",\"Created\":\"/Date(1700000000000)/\",\"AmIRecipient\":true},"
            + "{\"ID\":12,\"RootID\":12,\"Description\":\"Broken light\",\"JobNumber\":\"J1\",\"JobName\":\"Plant\","
            + "\"StatusID\":1,\"StatusDescription\":\"Open\",\"TypeID\":3,\"TypeName\":\"Lighting\",\"Created\":\"/Date(1700000100000)/\",\"AmIRecipient\":true}]";

    /**
     * Walks the tree depth first and appends each TextView's text followed by '|', so buttons and
     * edit fields count too. Any other leaf adds nothing, and an empty group gives an empty
     * string. The bar keeps neighbouring texts from joining into false matches in contains checks.
     */
    static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('|');
        } else if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                out.append(texts(group.getChildAt(i)));
            }
        }
        return out.toString();
    }

    static String sent(Backend backend) {
        // Turns the checked IOException into an AssertionError, so the log can be read inside the
        // lambdas passed to runServicesUntil and a failed read still fails the test.
        try {
            return backend.requests();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The intent a landing page's tap sends (the main page: no job). */
    static Intent opened(String jobNumber, java.util.function.Consumer<SectionHostActivity> tap) {
        Intent pageIntent = JobLandingPageActivity.getActivityIntent(RuntimeEnvironment.getApplication());
        pageIntent.putExtra("job_number", jobNumber).putExtra("job_name", "Plant");
        // get() creates the page without running its lifecycle, so nothing is fetched; only the
        // tap method runs, and the intent it starts is returned.
        SectionHostActivity page = Robolectric.buildActivity(JobLandingPageActivity.class, pageIntent).get();
        tap.accept(page);
        return shadowOf(page).getNextStartedActivity();
    }

    /** Opens the page's FAB menu with its own button, then taps the menu's button with this label. */
    static void tapFab(android.app.Activity page, int label) {
        com.github.clans.fab.FloatingActionMenu menu = page.findViewById(R.id.fam_add);
        Backend.tap(WorkTicketsTest.fab(menu, null));
        // Advances the main looper one second so whatever the opening menu posts has run before
        // its labelled button is looked up and tapped.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        Backend.tap(WorkTicketsTest.fab(menu, page.getString(label)));
    }

    /** Signs in a supervisor with checkpoints and action items and taps the landing page's FAB button with this label: the intent the tap sends. */
    static Intent fromLandingPageFab(Backend backend, int label) throws Exception {
        backend.signIn("{\"Username\":\"7\",\"DisplayName\":\"Ann\",\"IsSupervisor\":true,\"UserType\":2,"
                + "\"Screens\":[{\"ID\":125,\"Features\":[]},{\"ID\":136,\"Features\":[]}]}", "24.10.0.1");
        // Both job lists are answered with JobPageTest.JOBS before the page opens; pick later
        // finds Beta Mall among those jobs.
        backend.answer("GetAllJobs", JobPageTest.JOBS).answer("GetQAJobs", JobPageTest.JOBS);
        MainLandingPageActivity page = backend.open(MainLandingPageActivity.class, MainLandingPageActivity.getActivityIntent(RuntimeEnvironment.getApplication()));
        backend.quiet();
        tapFab(page, label);
        return shadowOf(page).getNextStartedActivity();
    }

    /** Taps the row showing this text in the list shown on top of the screen, once the list has it. */
    static void pick(Backend backend, android.app.Activity screen, String text) throws Exception {
        // Idles first so the list page pushed by the caller's tap is in the container; its last
        // child is the page on top.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        android.view.ViewGroup pages = screen.findViewById(R.id.fragment_container);
        ListView list = pages.getChildAt(pages.getChildCount() - 1).findViewById(android.R.id.list);
        // The assert message is the list's text, so a failure shows which rows were there.
        assertTrue(texts(list), backend.runServicesUntil(() -> list.isShown() && texts(list).contains(text)));
        // Row is the first visible child whose text has the label; performItemClick gets that
        // child, its position and its adapter id, as a real tap would.
        int row = 0;
        while (!texts(list.getChildAt(row)).contains(text)) {
            row++;
        }
        list.performItemClick(list.getChildAt(row), row, list.getItemIdAtPosition(row));
        // Idles again so the click's result reaches the form before the caller checks it.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void itemsAreListedOpenedAndCommentedOn() throws Exception {
        backend.signIn("{\"DisplayName\":\"Ann\",\"UserName\":\"7\"}", "24.10.0.1");
        // Answered before the list opens so its first fetch gets both items.
        backend.answer("GetActionItems", ITEMS);
        ActionItemsListActivity list = backend.open(ActionItemsListActivity.class,
                opened(null, SectionHostActivity::onActionItemHeaderClick));
        ListView listView = list.findViewById(android.R.id.list);
        // Waits until both rows are bound, then checks that both type names are on screen.
        backend.runServicesUntil(() -> listView.getCount() >= 2);
        String shown = texts(listView);
        assertTrue(shown, shown.contains("Repair") && shown.contains("Lighting"));

        // History and the comment-save reply are queued before the first row is tapped; the save
        // reply is the item with ID 11.
        backend.answer("GetActionItemHistory", "[{\"ID\":1,\"RowNumber\":1,\"Content\":\"Plumber called\",\"ContentDisplay\":\"Plumber called\",\"ContainsContent\":true,\"SentFrom\":\"Ann\",\"DateAdded\":\"/Date(1700000200000)/\"}]");
        backend.answer("SaveActionItemWithComment", ITEMS.substring(1, ITEMS.indexOf("},{") + 1));
        listView.performItemClick(listView.getChildAt(0), 0, listView.getItemIdAtPosition(0));
        ActionItemDetailActivity detail = backend.open(ActionItemDetailActivity.class,
                shadowOf(list).getNextStartedActivity());
        // The detail fetches its history as it opens; the wait ends once the history entry is
        // drawn.
        backend.runServicesUntil(() -> texts(detail.findViewById(R.id.history_container)).contains("Plumber called"));
        String page = texts(detail.getWindow().getDecorView());
        assertTrue(page, page.contains("Leaking tap") && page.contains("Plumber called"));
        ((TextView) detail.findViewById(R.id.etActionItemComment)).setText("Fixed it");
        Backend.tap(detail.findViewById(R.id.btnActionItemSend));
        backend.runServicesUntil(() -> sent(backend).contains("Fixed it"));
        String sent = backend.requests();
        // RootID 11 shows the comment was sent for the tapped first row.
        assertTrue(sent, sent.contains("SaveActionItemWithComment") && sent.contains("\"comment\":\"Fixed it\"") && sent.contains("\"RootID\":11"));

        // A picture chosen from the camera menu is uploaded to the item, then the history is fetched again.
        Backend.tapMenu(detail, R.id.submenu_select_image);
        // The picked image is a small file in the backend's data folder; receiveResult answers the
        // chooser the menu started, as a gallery would with RESULT_OK.
        java.io.File photo = new java.io.File(backend.dataFolder(), "photo.jpg");
        java.nio.file.Files.write(photo.toPath(), "JPEGDATA".getBytes());
        shadowOf(detail).receiveResult(shadowOf(detail).getNextStartedActivityForResult().intent, android.app.Activity.RESULT_OK,
                new Intent().setData(android.net.Uri.fromFile(photo)));
        // Looks for GetActionItemHistory only after the first UploadFile in the log, which shows
        // the history is fetched again after the upload.
        assertTrue(backend.runServicesUntil(() -> sent(backend).contains("UploadFile")
                && sent(backend).substring(sent(backend).indexOf("UploadFile")).contains("GetActionItemHistory")));
        sent = sent(backend);
        // The upload goes to the stream endpoint, carries the file's bytes and sends file type 1
        // in a header.
        assertTrue(sent, sent.contains("/stream/UploadFile") && sent.contains("JPEGDATA") && sent.contains("Actionitemfiletype: 1"));

        // Take picture starts the camera, whose photo is uploaded the same way.
        WorkTicketsTest.installCamera();
        // The take-picture entry starts the camera installed just above; the photo it returns must
        // reach the log.
        Backend.tapMenu(detail, R.id.submenu_take_picture);
        WorkTicketsTest.takePhoto(detail, "CAMERADATA");
        assertTrue(backend.runServicesUntil(() -> sent(backend).contains("CAMERADATA")));
    }

    @Test
    public void aFailedSaveStaysOnTheFormAndAnEmptyFilterShowsNoRows() throws Exception {
        backend.signIn("{\"DisplayName\":\"Ann\",\"UserName\":\"7\"}", "24.10.0.1");
        // Two types are answered. The save asserts in the next two tests show position 1 sends
        // TypeID 3 and position 2 TypeID 4, so one entry comes before them and a count above two
        // means both have loaded.
        backend.answer("GetAITypes", "[{\"ID\":3,\"Description\":\"Repair\"},{\"ID\":4,\"Description\":\"Safety\"}]");
        ActionItemsListActivity create = backend.open(ActionItemsListActivity.class,
                opened("J1", SectionHostActivity::addActionItem));
        DetailsSpinnerView types = create.findViewById(R.id.selectTypeSpinner);
        backend.runServicesUntil(() -> types.getAdapter().getCount() > 2);
        types.setSelection(1);
        ((DetailsEditTextView) create.findViewById(R.id.workTicketdesc)).setPrimaryText("Leaking tap");
        // No SaveActionItem reply is queued here, unlike the next test; after the progress dialog
        // closes the form must neither finish nor start another screen.
        Backend.tap(create.findViewById(R.id.startActionItemButton).findViewById(R.id.btnPositive));
        assertTrue(backend.runServicesUntil(() -> !org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing()));
        assertTrue(!create.isFinishing() && shadowOf(create).getNextStartedActivity() == null);

        // An empty reply for the closed filter: the test waits until the request has gone and the
        // refresh spinner has stopped, then expects the empty view and zero rows.
        backend.answer("GetActionItems", "[]");
        ActionItemsListActivity list = backend.open(ActionItemsListActivity.class,
                ActionItemsListActivity.getActivityIntent(RuntimeEnvironment.getApplication(), null, null, OfferStatusFilter.CLOSED, false));
        androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipe = list.findViewById(R.id.swipeLayout);
        assertTrue(backend.runServicesUntil(() -> sent(backend).contains("GetActionItems") && !swipe.isRefreshing()));
        assertTrue(list.findViewById(R.id.emptyList).getVisibility() == View.VISIBLE && ((ListView) list.findViewById(android.R.id.list)).getCount() == 0);
    }

    @Test
    public void anItemIsRaisedOnAJobWithItsTypeAndDescription() throws Exception {
        backend.signIn("{\"DisplayName\":\"Ann\",\"UserName\":\"7\"}", "24.10.0.1");
        backend.answer("GetAITypes", "[{\"ID\":3,\"Description\":\"Repair\"},{\"ID\":4,\"Description\":\"Safety\"}]");
        backend.answer("GetAIUrgencies", "[{\"ID\":1,\"Description\":\"High\"}]");
        backend.answer("GetAISubTypes", "[{\"ID\":5,\"Description\":\"Plumbing\"}]");
        backend.answer("SaveActionItem", ITEMS.substring(1, ITEMS.indexOf("},{") + 1));
        ActionItemsListActivity create = backend.open(ActionItemsListActivity.class,
                opened("J1", SectionHostActivity::addActionItem));
        DetailsSpinnerView types = create.findViewById(R.id.selectTypeSpinner);
        backend.runServicesUntil(() -> types.getAdapter().getCount() > 2);
        // First save with no type or description. The check looks for the name followed by a
        // quote, so only a request named exactly SaveActionItem would match.
        View save = create.findViewById(R.id.startActionItemButton).findViewById(R.id.btnPositive);
        Backend.tap(save);
        assertTrue(sent(backend), !sent(backend).contains("SaveActionItem\""));

        // Position 2 is the second answered type, Safety, hence TypeID 4 below.
        types.setSelection(2);
        ((DetailsEditTextView) create.findViewById(R.id.workTicketdesc)).setPrimaryText("Leaking tap");
        Backend.tap(save);
        // A successful save finishes the form and opens the new item's detail screen.
        backend.runServicesUntil(() -> create.isFinishing());
        String sent = sent(backend);
        assertTrue(sent, sent.contains("\"TypeID\":4") && sent.contains("\"Description\":\"Leaking tap\"") && sent.contains("\"JobNumber\":\"J1\""));
        assertTrue(shadowOf(create).getNextStartedActivity().getComponent().getClassName().endsWith("ActionItemDetailActivity"));
    }

    @Test
    public void anItemRaisedFromTheLandingPageGoesToTheJobPickedOnTheForm() throws Exception {
        backend.answer("GetAITypes", "[{\"ID\":3,\"Description\":\"Repair\"},{\"ID\":4,\"Description\":\"Safety\"}]");
        backend.answer("SaveActionItem", ITEMS.substring(1, ITEMS.indexOf("},{") + 1));
        // fromLandingPageFab signs in by itself, so this test only queues the type and save
        // replies beforehand.
        ActionItemsListActivity create = backend.open(ActionItemsListActivity.class, fromLandingPageFab(backend, R.string.actionItem));
        Backend.tap(create.findViewById(R.id.selectJobItemView));
        // The form starts with no job; the final assert shows that picking Beta Mall sends
        // JobNumber J2.
        pick(backend, create, "Beta Mall");
        assertTrue(texts(create.findViewById(R.id.selectJobItemView)).contains("Beta Mall"));
        DetailsSpinnerView types = create.findViewById(R.id.selectTypeSpinner);
        backend.runServicesUntil(() -> types.getAdapter().getCount() > 2);
        types.setSelection(1);
        ((DetailsEditTextView) create.findViewById(R.id.workTicketdesc)).setPrimaryText("Leaking tap");
        Backend.tap(create.findViewById(R.id.startActionItemButton).findViewById(R.id.btnPositive));
        backend.runServicesUntil(create::isFinishing);
        assertTrue(sent(backend), sent(backend).contains("\"TypeID\":3") && sent(backend).contains("\"JobNumber\":\"J2\""));
    }
}
