/*
 * Robolectric tests drive the open-deficiency screens against the Backend rule. Each test signs
 * in, scripts service answers by name, opens the list activity and waits for its rows. It then
 * builds the detail activity from the intent the list started, so the list must be opened and
 * clicked before the detail exists. The checks read what the screens sent, their titles, or the
 * rows stored in the content provider. The ActionItemsTest helpers give the starting intent
 * (opened), the request log (sent) and the visible text (texts).
 */
package com.wellavel.ehub.activity;

import static com.wellavel.ehub.activity.ActionItemsTest.opened;
import static com.wellavel.ehub.activity.ActionItemsTest.sent;
import static com.wellavel.ehub.activity.ActionItemsTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.wellavel.ehub.customview.DetailsEditTextView;
import com.wellavel.ehub.customview.DetailsSpinnerView;

import org.ehub1100.eh.ui.R;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import host.Backend;
import host.HostRunner;

/** The open deficiencies, one closed with notes. */
@RunWith(HostRunner.class)
public class DeficiencyReviewTest {
    /**
     * A fresh rule serves each test; answers scripted here are what the screens receive, and
     * sent(backend) reads back what they posted.
     */
    @Rule public Backend backend = new Backend();

    /**
     * Builds one deficiency record whose id, item and area are spliced in unescaped, so they must
     * not contain quotes; every record has JobNumber J1 and DeficiencyCloseNotesRequired true,
     * which the closing test depends on.
     */
    private static String deficiency(int id, String item, String area) {
        return "{\"ID\":" + id + ",\"CheckpointID\":5,\"JobDescription\":\"Plant (J1)\",\"JobNumber\":\"J1\",\"CreatedDate\":\"/Date(1700000000000)/\","
                + "\"PerformedByName\":\"Bob\",\"PerformedByID\":9,\"SiteDescription\":\"NoSite\",\"DeficiencyStatusID\":1,\"Area\":\"" + area
                + "\",\"Item\":\"" + item + "\",\"Score\":\"2\",\"DeficiencyCloseNotesRequired\":true}";
    }

    @Test
    public void anOpenDeficiencyIsClosedWithNotesWhichAreRequired() throws Exception {
        backend.signIn("{\"DisplayName\":\"Ann\",\"UserName\":\"7\",\"IsSupervisor\":true}", "24.10.0.1");
        // Two open deficiencies: 21 (Floor, Lobby) and 22 (Window, Hall).
        backend.answer("GetDeficiencyReviewData", "[" + deficiency(21, "Floor", "Lobby") + "," + deficiency(22, "Window", "Hall") + "]");
        backend.answer("CloseDeficiencyReview", "true");
        OpenDeficiencyListActivity list = Robolectric.buildActivity(OpenDeficiencyListActivity.class,
                opened(null, SectionHostActivity::onDeficiencyHeaderClick)).setup().get();
        ListView listView = list.findViewById(android.R.id.list);
        // Both rows must be bound before their text is read or a child view is clicked.
        backend.runServicesUntil(() -> listView.getCount() >= 2);
        String shown = texts(listView);
        assertTrue(shown, shown.contains("Floor") && shown.contains("Window"));

        // The list's order isn't assumed; if texts gives "Window…Floor", Floor's index is the
        // larger one, so row 1 is clicked and deficiency 21 still opens.
        int row = shown.indexOf("Floor") < shown.indexOf("Window") ? 0 : 1;
        listView.performItemClick(listView.getChildAt(row), row, listView.getItemIdAtPosition(row));
        OpenDeficiencyDetailActivity detail = Robolectric.buildActivity(OpenDeficiencyDetailActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        // Lobby is deficiency 21's area, so its appearance shows that the clicked row's details
        // have loaded.
        backend.runServicesUntil(() -> texts(detail.getWindow().getDecorView()).contains("Lobby"));
        ((DetailsSpinnerView) detail.findViewById(R.id.statusSpinner)).setSelection(1);
        backend.runServicesUntil(() -> true);
        // With a new status but no notes, save must not reach the server, because the record
        // demands close notes.
        Backend.tapMenu(detail, R.id.menu_save);
        backend.runServicesUntil(() -> true);
        assertFalse(sent(backend).contains("CloseDeficiencyReview"));

        ((DetailsEditTextView) detail.findViewById(R.id.deficiencySavedNotes)).setPrimaryText("Mopped");
        // The same save, now with notes, is expected to close the deficiency and finish the
        // screen.
        Backend.tapMenu(detail, R.id.menu_save);
        backend.runServicesUntil(detail::isFinishing);
        String sent = sent(backend);
        // The id goes out as the string "21", alongside the notes typed above.
        assertTrue(sent, sent.contains("CloseDeficiencyReview") && sent.contains("\"id\":\"21\"") && sent.contains("\"deficiencyNotes\":\"Mopped\""));
    }

    @Test
    public void anOpenDeficiencyOfAJobNamedWithoutParenthesesOpensUnderThatName() throws Exception {
        backend.signIn("{\"DisplayName\":\"Ann\",\"UserName\":\"7\",\"IsSupervisor\":true}", "24.10.0.1");
        // The job description loses its "(J1)", leaving just "Plant".
        backend.answer("GetDeficiencyReviewData", "[" + deficiency(21, "Floor", "Lobby").replace("Plant (J1)", "Plant") + "]");
        OpenDeficiencyListActivity list = Robolectric.buildActivity(OpenDeficiencyListActivity.class,
                opened(null, SectionHostActivity::onDeficiencyHeaderClick)).setup().get();
        ListView listView = list.findViewById(android.R.id.list);
        backend.runServicesUntil(() -> texts(listView).contains("Floor"));

        listView.performItemClick(listView.getChildAt(0), 0, listView.getItemIdAtPosition(0));
        OpenDeficiencyDetailActivity detail = Robolectric.buildActivity(OpenDeficiencyDetailActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        backend.runServicesUntil(() -> texts(detail.getWindow().getDecorView()).contains("Lobby"));
        // The title still joins the description and job number as "Plant #J1", even though the
        // description no longer carries the number.
        assertEquals("Plant #J1", detail.getTitle().toString());
    }

    /** The landing page's card opens the list, and back leaves it. */
    @Test
    public void theLandingPagesCardOpensTheListAndBackLeavesIt() throws Exception {
        // This sign-in also lists screen 126 with no features; the landing page's first section
        // header is then the one tapped below.
        backend.signIn("{\"DisplayName\":\"Ann\",\"UserName\":\"7\",\"IsSupervisor\":true,\"UserType\":2,\"Screens\":[{\"ID\":126,\"Features\":[]}]}", "24.10.0.1");
        backend.answer("GetDeficiencyReviewData", "[" + deficiency(21, "Floor", "Lobby") + "]");
        MainLandingPageActivity landing = backend.open(MainLandingPageActivity.class, MainLandingPageActivity.getActivityIntent(RuntimeEnvironment.getApplication()));
        backend.quiet();
        // findViewById returns the first rlHeader inside llSections, so the card must come first
        // among the sections.
        Backend.tap(landing.findViewById(R.id.llSections).findViewById(R.id.rlHeader));
        OpenDeficiencyListActivity list = backend.open(OpenDeficiencyListActivity.class, shadowOf(landing).getNextStartedActivity());
        ListView listView = list.findViewById(android.R.id.list);
        // runServicesUntil returns whether its condition was met, which is asserted here.
        assertTrue(backend.runServicesUntil(() -> texts(listView).contains("Floor")));

        list.onBackPressed();
        assertTrue(list.isFinishing());
        backend.closeScreens();
    }

    /** A photo added to an open deficiency is uploaded and kept under the id the server gives it, once; a refused upload keeps nothing. */
    @Test
    public void aPhotoAddedToAnOpenDeficiencyIsKeptOnceUnderItsServerId() throws Exception {
        backend.signIn("{\"DisplayName\":\"Ann\",\"UserName\":\"7\",\"IsSupervisor\":true}", "24.10.0.1");
        backend.answer("GetDeficiencyReviewData", "[" + deficiency(21, "Floor", "Lobby") + "]");
        OpenDeficiencyListActivity list = backend.open(OpenDeficiencyListActivity.class, opened(null, SectionHostActivity::onDeficiencyHeaderClick));
        ListView listView = list.findViewById(android.R.id.list);
        assertTrue(backend.runServicesUntil(() -> texts(listView).contains("Floor")));
        listView.performItemClick(listView.getChildAt(0), 0, listView.getItemIdAtPosition(0));
        OpenDeficiencyDetailActivity detail = backend.open(OpenDeficiencyDetailActivity.class, shadowOf(list).getNextStartedActivity());
        assertTrue(backend.runServicesUntil(() -> texts(detail.getWindow().getDecorView()).contains("Lobby")));
        new java.io.File(backend.dataFolder(), "GetDeficiencyReviewData").delete(); // the list's refresh after an upload keeps the row as the screen stored it
        // Two rounds: eight bytes of data go into photo8.jpg, and an empty file goes into
        // photo0.jpg.
        for (String photo : new String[] {"JPEGDATA", ""}) {
            Backend.tapMenu(detail, R.id.submenu_select_image);
            java.io.File file = new java.io.File(backend.dataFolder(), "photo" + photo.length() + ".jpg");
            java.nio.file.Files.write(file.toPath(), photo.getBytes());
            // Returns the picked file to the detail screen as if the image chooser it started had
            // answered RESULT_OK.
            shadowOf(detail).receiveResult(shadowOf(detail).getNextStartedActivityForResult().intent, android.app.Activity.RESULT_OK,
                    new android.content.Intent().setData(android.net.Uri.fromFile(file)));
            backend.quiet();
        }
        // Splitting on the upload path yields three pieces only when the path occurs exactly
        // twice, so both photos reached the server.
        assertTrue(sent(backend), sent(backend).split("/stream/UploadFile").length == 3);
        try (android.database.Cursor row = detail.getContentResolver().query(com.wellavel.ehub.database.EHubContract.DeficiencyReviews.contentUri,
                new String[] {"images"}, "deficiencyID = ?", new String[] {"21"}, null)) {
            assertTrue(row.moveToFirst());
            // The images column holds a single entry, "1,", so only one of the two uploads was
            // kept.
            assertEquals("1,", row.getString(0));
        }
    }
}
