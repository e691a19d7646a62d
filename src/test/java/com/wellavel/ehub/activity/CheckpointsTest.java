/*
 * Runs the checkpoint screens through Robolectric with the same Backend rule and the helpers from
 * ActionItemsTest. A checkpoint is started on CheckpointListActivity's start form, whose
 * InsertCheckpoint reply becomes the id the walk screen is opened with. The walk, item scoring,
 * photo uploads, summary, submit, signing and e-mail go through CheckpointItemListActivity, fed by
 * GetCheckpoint replies built from the CHECKPOINT text. sign drives the signature screen that
 * submit starts and hands its result back. The last two tests cover the upcoming list, filtered
 * from the drawer and used to prefill the start form.
 */
package com.wellavel.ehub.activity;

import static com.wellavel.ehub.activity.ActionItemsTest.fromLandingPageFab;
import static com.wellavel.ehub.activity.ActionItemsTest.opened;
import static com.wellavel.ehub.activity.ActionItemsTest.pick;
import static com.wellavel.ehub.activity.ActionItemsTest.sent;
import static com.wellavel.ehub.activity.ActionItemsTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.wellavel.ehub.customview.DetailsEditTextView;
import com.wellavel.ehub.customview.DetailsSpinnerView;

import org.ehub1100.eh.ui.R;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import host.Backend;
import host.HostRunner;

/** A checkpoint started on a job with its template and site. */
@RunWith(HostRunner.class)
public class CheckpointsTest {
    @Rule public Backend backend = new Backend();


    @Test
    public void aCheckpointIsStartedWithTemplateAndSite() throws Exception {
        backend.signIn("{\"DisplayName\":\"Ann\",\"UserName\":\"7\",\"IsSupervisor\":true}", "24.10.0.1");
        // Two sites on J1, IDs 31 and 32. With two answered, a count above two means both have
        // loaded after the leading entry, and position 2 is South wing, sent below as siteID 32.
        backend.answer("GetCheckpointSites", "[{\"ID\":31,\"Description\":\"North wing\",\"JobNumber\":\"J1\"},{\"ID\":32,\"Description\":\"South wing\",\"JobNumber\":\"J1\"}]");
        backend.answer("GetCheckpointTemplates", "[{\"ID\":41,\"Description\":\"Monthly\",\"JobNumber\":\"J1\",\"Active\":true},{\"ID\":42,\"Description\":\"Weekly\",\"JobNumber\":\"J1\",\"Active\":true}]");
        // The reply 77 is the new checkpoint's id; the started walk intent must carry it as
        // checkpointId.
        backend.answer("InsertCheckpoint", "77");
        CheckpointListActivity host = backend.open(CheckpointListActivity.class,
                opened("J1", SectionHostActivity::addCheckpoint));
        DetailsSpinnerView sites = host.findViewById(R.id.siteSelect);
        DetailsSpinnerView templates = host.findViewById(R.id.templateSelect);
        assertTrue(backend.runServicesUntil(() -> sites.getAdapter().getCount() > 2 && templates.getAdapter().getCount() > 2));
        sites.setSelection(2);
        // Only the site is chosen, so this save must not send InsertCheckpoint.
        Backend.tap(host.findViewById(R.id.buttonBar).findViewById(R.id.btnPositive));
        // The condition holds at once, so this only lets any request from the tap go through the
        // services before the log is read.
        backend.runServicesUntil(() -> true);
        assertTrue(!sent(backend).contains("InsertCheckpoint"));

        // Position 1 is the first template, Monthly, sent as templateID 41; no employee is chosen
        // on a job's form, so employeeNumber goes as null.
        templates.setSelection(1);
        Backend.tap(host.findViewById(R.id.buttonBar).findViewById(R.id.btnPositive));
        // peek leaves the intent in place for getNextStartedActivity below.
        backend.runServicesUntil(() -> shadowOf(host).peekNextStartedActivity() != null);
        String sent = sent(backend);
        // The expected text fixes the field order and shows the ids sent as strings.
        assertTrue(sent, sent.contains("\"jobNumber\":\"J1\",\"employeeNumber\":null,\"templateID\":\"41\",\"siteID\":\"32\""));
        Intent walk = shadowOf(host).getNextStartedActivity();
        assertEquals(77, walk.getIntExtra("checkpointId", 0));
    }

    /** From the landing page's FAB: the job and employee picked on the start form start the checkpoint; the summary takes another employee. */
    @Test
    public void aCheckpointFromTheLandingPageTakesThePickedJobAndEmployees() throws Exception {
        // Replies are on job J2 because picking Beta Mall sends J2; with one site and one
        // template, position 1 selects each.
        backend.answer("GetCheckpointSites", "[{\"ID\":31,\"Description\":\"North wing\",\"JobNumber\":\"J2\"}]");
        backend.answer("GetCheckpointTemplates", "[{\"ID\":41,\"Description\":\"Monthly\",\"JobNumber\":\"J2\",\"Active\":true}]");
        // Two active employees; the pickers show them as last name, first name, so Lee, Bo is
        // number 5 and Abe, Cy number 6.
        backend.answer("GetActiveEmployees", "[{\"Number\":5,\"FirstName\":\"Bo\",\"LastName\":\"Lee\"},{\"Number\":6,\"FirstName\":\"Cy\",\"LastName\":\"Abe\"}]");
        backend.answer("InsertCheckpoint", "77");
        // No signIn here: fromLandingPageFab signs in a supervisor itself.
        CheckpointListActivity host = backend.open(CheckpointListActivity.class, fromLandingPageFab(backend, R.string.checkpoint));
        Backend.tap(host.findViewById(R.id.jobSelect));
        pick(backend, host, "Beta Mall");
        Backend.tap(host.findViewById(R.id.employeeSelect));
        pick(backend, host, "Lee, Bo");
        assertTrue(texts(host.findViewById(R.id.jobSelect)).contains("Beta Mall") && texts(host.findViewById(R.id.employeeSelect)).contains("Lee, Bo"));
        DetailsSpinnerView sites = host.findViewById(R.id.siteSelect);
        DetailsSpinnerView templates = host.findViewById(R.id.templateSelect);
        // One site and one template, so a count above one means each has loaded after the leading
        // entry.
        assertTrue(backend.runServicesUntil(() -> sites.getAdapter().getCount() > 1 && templates.getAdapter().getCount() > 1));
        sites.setSelection(1);
        templates.setSelection(1);
        Backend.tap(host.findViewById(R.id.buttonBar).findViewById(R.id.btnPositive));
        backend.runServicesUntil(() -> shadowOf(host).peekNextStartedActivity() != null);
        // Job J2 and employee 5 come from the two picks; site 31 and template 41 from position 1
        // of each spinner.
        assertTrue(sent(backend), sent(backend).contains("\"jobNumber\":\"J2\",\"employeeNumber\":\"5\",\"templateID\":\"41\",\"siteID\":\"31\""));

        // The walk's reply is CHECKPOINT with no signature required, moved to job J2 with employee
        // 5, and given a performer and a date.
        backend.answer("GetCheckpoint", CHECKPOINT.replace("SIGN", "false").replace("\"JobNumber\":\"J1\",", "\"JobNumber\":\"J2\",\"EmployeeNumber\":5,")
                .replace("\"StatusID\":1,", "\"StatusID\":1,\"PerformedByName\":\"Ann\",\"PerformedDate\":\"/Date(1700000000000)/\","));
        backend.answer("GetCheckpointResponseMethods", "[{\"ID\":9,\"MethodDetails\":[{\"ID\":90,\"Description\":\"Good\"}]}]");
        backend.answer("UpdateCheckpoint", "true");
        CheckpointItemListActivity walk = backend.open(CheckpointItemListActivity.class, shadowOf(host).getNextStartedActivity());
        assertTrue(backend.runServicesUntil(() -> ((ListView) walk.findViewById(android.R.id.list)).getCount() > 0));
        // The summary is reached from the menu once the areas are listed; its employee field is
        // picked from a list like the form's.
        Backend.tapMenu(walk, R.id.menu_checkpoint_summary);
        assertTrue(backend.runServicesUntil(() -> walk.findViewById(R.id.employeeSpinner) != null && walk.findViewById(R.id.employeeSpinner).isShown()));
        Backend.tap(walk.findViewById(R.id.employeeSpinner));
        pick(backend, walk, "Abe, Cy");
        assertTrue(texts(walk.findViewById(R.id.employeeSpinner)).contains("Abe, Cy"));
        // Saving the summary is done once the e-mail recipients field appears.
        Backend.tapMenu(walk, R.id.menu_save);
        assertTrue(backend.runServicesUntil(() -> walk.findViewById(R.id.actvEmailRecipients) != null));
        String sent = sent(backend);
        // The log is searched from the name followed by a newline, so UpdateCheckpointDetails
        // cannot match; that request must carry employee 6, Abe, Cy.
        assertTrue(sent, sent.substring(sent.indexOf("UpdateCheckpoint\n")).contains("\"employeeNumber\":\"6\""));
    }

    /**
     * SIGN is a placeholder each test replaces with true or false before use. The details hold one
     * area, Lobby (ID 500, ParentID 0), and two items under it by ParentID 500, Floor and Windows,
     * both answered with response method 9; the tests open the area's row and expect those two
     * items.
     */
    static final String CHECKPOINT = "{\"ID\":77,\"JobNumber\":\"J1\",\"TemplateID\":41,\"TemplateDescription\":\"Monthly\",\"StatusID\":1,"
            + "\"DeficiencyNotesRequired\":true,\"CaptureSignatures\":true,\"SignatureRequired\":SIGN,\"Images\":[],\"ImageMetadata\":[],\"CheckpointDetails\":["
            + "{\"ID\":500,\"ParentID\":0,\"AreaID\":1,\"Description\":\"Lobby\",\"Images\":[],\"ImageMetadata\":[]},"
            + "{\"ID\":501,\"ItemID\":1,\"ParentID\":500,\"AreaID\":1,\"Description\":\"Floor\",\"ResponseMethodID\":9,\"Images\":[],\"ImageMetadata\":[]},"
            + "{\"ID\":502,\"ItemID\":2,\"ParentID\":500,\"AreaID\":1,\"Description\":\"Windows\",\"ResponseMethodID\":9,\"Images\":[],\"ImageMetadata\":[]}]}";

    @Test
    public void anItemScoredDeficientWithNotesIsSaved() throws Exception {
        backend.signIn("{\"DisplayName\":\"Ann\",\"UserName\":\"7\",\"IsSupervisor\":true}", "24.10.0.1");
        backend.answer("GetCheckpoint", CHECKPOINT.replace("SIGN", "false"));
        // Response method 9 offers Good (90), Poor (91, marked deficient) and N/A (92).
        backend.answer("GetCheckpointResponseMethods", "[{\"ID\":9,\"MethodDetails\":[{\"ID\":90,\"Description\":\"Good\"},"
                + "{\"ID\":91,\"Description\":\"Poor\",\"IsDeficient\":true},{\"ID\":92,\"Description\":\"N/A\"}]}]");
        // The details save reply reports one deficiency.
        backend.answer("UpdateCheckpointDetails", "{\"Deficiencies\":\"1\"}");
        CheckpointItemListActivity host = backend.open(CheckpointItemListActivity.class,
                CheckpointItemListActivity.getActivityIntent(RuntimeEnvironment.getApplication(), 77, "Plant", "J1"));
        ListView areas = host.findViewById(android.R.id.list);
        assertTrue(backend.runServicesUntil(() -> areas.getCount() > 0));
        // Opening the only area shows its item list.
        areas.performItemClick(areas.getChildAt(0), 0, areas.getItemIdAtPosition(0));
        backend.runServicesUntil(() -> host.findViewById(R.id.lvItemList) != null);
        ListView items = host.findViewById(R.id.lvItemList);
        // The message carries the count and texts if the two rows never appear.
        assertTrue(items.getCount() + texts(items), backend.runServicesUntil(() -> items.getCount() == 2 && texts(items).contains("Windows")));
        items.performItemClick(items.getChildAt(0), 0, items.getItemIdAtPosition(0));
        assertTrue(backend.runServicesUntil(() -> texts(host.getWindow().getDecorView()).contains("Floor")));
        RatingBar rating = host.findViewById(R.id.rbItemRating);
        rating.getOnRatingBarChangeListener().onRatingChanged(rating, 1, true); // a tap on the first star: Poor
        ((DetailsEditTextView) host.findViewById(R.id.notes)).setPrimaryText("Scuffed");
        // Leaving the item with back is what sends its details; the notes must be in that request.
        host.onBackPressed();
        assertTrue(backend.runServicesUntil(() -> sent(backend).contains("UpdateCheckpointDetails")));
        String sent = sent(backend);
        assertTrue(sent, sent.contains("Scuffed"));
    }

    /** A photo picked on an item's detail is uploaded to the item when the detail is saved; the notification tells a refused upload and one whose file is gone. */
    @Test
    public void aPhotoOfAnItemIsUploadedWhenTheItemIsSavedUnlessTheUploadIsRefused() throws Exception {
        backend.signIn("{\"DisplayName\":\"Ann\",\"UserName\":\"7\",\"IsSupervisor\":true}", "24.10.0.1");
        backend.answer("GetCheckpoint", CHECKPOINT.replace("SIGN", "false"));
        backend.answer("GetCheckpointResponseMethods", "[{\"ID\":9,\"MethodDetails\":[{\"ID\":90,\"Description\":\"Good\"},{\"ID\":92,\"Description\":\"N/A\"}]}]");
        CheckpointItemListActivity host = backend.open(CheckpointItemListActivity.class,
                CheckpointItemListActivity.getActivityIntent(RuntimeEnvironment.getApplication(), 77, "Plant", "J1"));
        ListView areas = host.findViewById(android.R.id.list);
        assertTrue(backend.runServicesUntil(() -> areas.getCount() > 0));
        areas.performItemClick(areas.getChildAt(0), 0, areas.getItemIdAtPosition(0));
        // Three rounds on the first item: an empty file (photo0.jpg), eight bytes of data
        // (photo8.jpg) and a file never written (photo-gone.jpg). Only the round with data expects
        // Upload complete; the other two expect Upload failed.
        for (String photo : new String[] {"", "JPEGDATA", null}) {
            // Each round starts back on the item list with both rows, since the previous round's
            // back press left the detail.
            assertTrue(backend.runServicesUntil(() -> host.findViewById(R.id.lvItemList) != null && ((ListView) host.findViewById(R.id.lvItemList)).getCount() == 2));
            ListView items = host.findViewById(R.id.lvItemList);
            items.performItemClick(items.getChildAt(0), 0, items.getItemIdAtPosition(0));
            assertTrue(backend.runServicesUntil(() -> host.findViewById(R.id.rbItemRating) != null));
            Backend.tapMenu(host, R.id.submenu_select_image);
            // The name holds the content length, or -gone for null, so each round gets its own
            // file.
            java.io.File file = new java.io.File(backend.dataFolder(), "photo" + (photo == null ? "-gone" : photo.length()) + ".jpg");
            // The null round writes nothing, so the chosen URI points at a missing file.
            if (photo != null) {
                java.nio.file.Files.write(file.toPath(), photo.getBytes());
            }
            shadowOf(host).receiveResult(shadowOf(host).getNextStartedActivityForResult().intent, android.app.Activity.RESULT_OK,
                    new Intent().setData(android.net.Uri.fromFile(file)));
            // Back saves the item, which uploads the chosen photo.
            host.onBackPressed();
            String done = "JPEGDATA".equals(photo) ? "Upload complete" : "Upload failed";
            android.app.NotificationManager notes = RuntimeEnvironment.getApplication().getSystemService(android.app.NotificationManager.class);
            // Notification 1 is checked every round against that round's expected text; the log is
            // the message if it never matches.
            assertTrue(sent(backend), backend.runServicesUntil(() -> shadowOf(notes).getNotification(1) != null
                    && done.equals(String.valueOf(shadowOf(notes).getNotification(1).extras.getCharSequence(android.app.Notification.EXTRA_TEXT)))));
        }
        String sent = sent(backend);
        // The one good upload went to the stream endpoint with type 2 in a header and the file's
        // bytes.
        assertTrue(sent, sent.contains("/stream/UploadFile") && sent.contains("Typeid: 2") && sent.contains("JPEGDATA"));
    }

    @Test
    public void aCheckpointIsSubmittedOnceEveryItemIsScoredAndItsSummaryIsEmailed() throws Exception {
        backend.signIn("{\"DisplayName\":\"Ann\",\"UserName\":\"7\",\"IsSupervisor\":true}", "24.10.0.1");
        // Floor arrives scored Good (90) and Windows unscored; the performer and date are filled
        // in.
        backend.answer("GetCheckpoint", CHECKPOINT.replace("SIGN", "false").replace("\"Floor\",", "\"Floor\",\"ResponseMethodDetailID\":90,")
                .replace("\"StatusID\":1,", "\"StatusID\":1,\"PerformedByName\":\"Ann\",\"PerformedDate\":\"/Date(1700000000000)/\","));
        backend.answer("GetCheckpointResponseMethods", "[{\"ID\":9,\"MethodDetails\":[{\"ID\":90,\"Description\":\"Good\"},"
                + "{\"ID\":91,\"Description\":\"Poor\",\"IsDeficient\":true},{\"ID\":92,\"Description\":\"N/A\"}]}]");
        // Replies for the details save, the checkpoint update and the notification, plus empty
        // lists for sites and deficiency review data.
        backend.answer("UpdateCheckpointDetails", "{\"Deficiencies\":\"1\"}").answer("UpdateCheckpoint", "true").answer("SendCheckpointNotification", "true")
                .answer("GetCheckpointSites", "[]").answer("GetDeficiencyReviewData", "[]");
        // Built with an ActivityController rather than backend.open so it can be paused, stopped
        // and destroyed before the same checkpoint is opened again.
        org.robolectric.android.controller.ActivityController<CheckpointItemListActivity> walk = Robolectric.buildActivity(CheckpointItemListActivity.class,
                CheckpointItemListActivity.getActivityIntent(RuntimeEnvironment.getApplication(), 77, "Plant", "J1")).setup();
        CheckpointItemListActivity host = walk.get();
        ListView areas = host.findViewById(android.R.id.list);
        assertTrue(backend.runServicesUntil(() -> areas.getCount() > 0));
        Backend.tapMenu(host, R.id.menu_checkpoint_summary);
        assertTrue(backend.runServicesUntil(() -> host.findViewById(R.id.summaryNotes) != null));
        // Submit with Windows unscored shows the all-ratings failure text; the dialog is dismissed
        // to go on.
        Backend.tapMenu(host, R.id.menu_submit);
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(host.getString(R.string.checkpoint_all_ratings_check_failure)));
        ShadowDialog.getLatestDialog().dismiss();

        host.onBackPressed(); // the Windows item is scored
        areas.performItemClick(areas.getChildAt(0), 0, areas.getItemIdAtPosition(0));
        backend.runServicesUntil(() -> host.findViewById(R.id.lvItemList) != null);
        ListView items = host.findViewById(R.id.lvItemList);
        backend.runServicesUntil(() -> items.getCount() == 2);
        // Row order is not assumed: the Windows row is found by its text.
        int row = texts(items.getChildAt(0)).contains("Windows") ? 0 : 1;
        items.performItemClick(items.getChildAt(row), row, items.getItemIdAtPosition(row));
        backend.runServicesUntil(() -> host.findViewById(R.id.rbItemRating) != null);
        RatingBar rating = host.findViewById(R.id.rbItemRating);
        // The first star, as in the deficient-item test, with notes.
        rating.getOnRatingBarChangeListener().onRatingChanged(rating, 1, true);
        ((DetailsEditTextView) host.findViewById(R.id.notes)).setPrimaryText("Streaks");
        host.onBackPressed();
        // The wait makes sure the item was saved before the second back leaves the item list.
        assertTrue(backend.runServicesUntil(() -> sent(backend).contains("UpdateCheckpointDetails")));
        host.onBackPressed();
        Backend.tapMenu(host, R.id.menu_checkpoint_summary);
        assertTrue(backend.runServicesUntil(() -> host.findViewById(R.id.summaryNotes) != null));
        Backend.tapMenu(host, R.id.menu_submit);
        // The positive button confirms the submit.
        Backend.tap(((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE));
        assertTrue(backend.runServicesUntil(() -> sent(backend).contains("\"statusID\":\"2\"") // submitted, then fetched again
                && sent(backend).substring(sent(backend).indexOf("\"statusID\":\"2\"")).contains("GetCheckpoint\n")));

        // Ends the first walk's lifecycle before a second screen for the same checkpoint opens.
        walk.pause().stop().destroy();

        // A checkpoint still in progress is saved from its summary, which then offers the e-mailed summary.
        CheckpointItemListActivity again = backend.open(CheckpointItemListActivity.class,
                CheckpointItemListActivity.getActivityIntent(RuntimeEnvironment.getApplication(), 77, "Plant", "J1"));
        assertTrue(backend.runServicesUntil(() -> ((ListView) again.findViewById(android.R.id.list)).getCount() > 0));
        Backend.tapMenu(again, R.id.menu_checkpoint_summary);
        assertTrue(backend.runServicesUntil(() -> again.findViewById(R.id.summaryNotes) != null));
        // Saving from the summary brings up the recipients field.
        Backend.tapMenu(again, R.id.menu_save);
        assertTrue(backend.runServicesUntil(() -> again.findViewById(R.id.actvEmailRecipients) != null));
        ((TextView) again.findViewById(R.id.actvEmailRecipients)).setText("boss@example.com");
        // Its positive button must send SendCheckpointNotification with the typed address and
        // finish the screen.
        Backend.tap(again.findViewById(R.id.button_bar).findViewById(R.id.btnPositive));
        assertTrue(backend.runServicesUntil(again::isFinishing));
        String sent = sent(backend);
        assertTrue(sent, sent.contains("SendCheckpointNotification") && sent.contains("boss@example.com"));
    }

    /** Signs on the signature screen the host started for a result and hands that result back to the host. */
    static void sign(Backend backend, android.app.Activity host, String name) {
        org.robolectric.shadows.ShadowLooper.idleMainLooper(); // a dialog's button runs its listener from the looper
        // The intent the dialog's button started for a result is opened as a SignatureActivity.
        org.robolectric.shadows.ShadowActivity.IntentForResult asked = shadowOf(host).getNextStartedActivityForResult();
        SignatureActivity pad = backend.open(SignatureActivity.class, asked.intent);
        android.view.View view = pad.findViewById(R.id.signaturePad);
        // MotionEvent's DOWN, UP and MOVE are 0, 1 and 2, so x is 10 at the down, 50 at the move
        // and 30 at the up, all at y 30: one short stroke before the save.
        for (int action : new int[] {android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_MOVE, android.view.MotionEvent.ACTION_UP}) {
            view.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, action, 10 + 20 * action, 30, 0));
        }
        ((TextView) pad.findViewById(R.id.etSignerName)).setText(name);
        Backend.tap(pad.findViewById(R.id.btnSaveSignature));
        // Saving must finish the pad; its result code and intent are handed to the host as the
        // host's started-for-result call would get them.
        assertTrue(pad.isFinishing());
        shadowOf(host).receiveResult(asked.intent, shadowOf(pad).getResultCode(), shadowOf(pad).getResultIntent());
    }

    /** A checkpoint that needs a signature asks for one on submit; the one drawn shows on the summary and is uploaded with the submit. */
    @Test
    public void aCheckpointMissingItsSignatureIsSignedAndSubmitted() throws Exception {
        backend.signIn("{\"DisplayName\":\"Ann\",\"UserName\":\"7\",\"IsSupervisor\":true}", "24.10.0.1");
        // A signature is required and both items come scored Good, so no rating is missing when
        // submit is tapped.
        backend.answer("GetCheckpoint", CHECKPOINT.replace("SIGN", "true").replace("\"Description\":\"Floor\",", "\"Description\":\"Floor\",\"ResponseMethodDetailID\":90,")
                .replace("\"Description\":\"Windows\",", "\"Description\":\"Windows\",\"ResponseMethodDetailID\":90,")
                .replace("\"StatusID\":1,", "\"StatusID\":1,\"PerformedByName\":\"Ann\",\"PerformedDate\":\"/Date(1700000000000)/\","));
        backend.answer("GetCheckpointResponseMethods", "[{\"ID\":9,\"MethodDetails\":[{\"ID\":90,\"Description\":\"Good\"},{\"ID\":92,\"Description\":\"N/A\"}]}]");
        backend.answer("UpdateCheckpointDetails", "{\"Deficiencies\":\"0\"}").answer("UpdateCheckpoint", "true").answer("GetCheckpointSites", "[]");
        CheckpointItemListActivity host = backend.open(CheckpointItemListActivity.class,
                CheckpointItemListActivity.getActivityIntent(RuntimeEnvironment.getApplication(), 77, "Plant", "J1"));
        assertTrue(backend.runServicesUntil(() -> ((ListView) host.findViewById(android.R.id.list)).getCount() > 0));
        Backend.tapMenu(host, R.id.menu_checkpoint_summary);
        assertTrue(backend.runServicesUntil(() -> host.findViewById(R.id.summaryNotes) != null));
        Backend.tapMenu(host, R.id.menu_submit);
        android.widget.Button signAndSubmit = ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE);
        // When a signature is needed, the submit dialog's positive button is labelled with the
        // sign-and-submit text.
        assertEquals(host.getString(R.string.signAndSubmit), signAndSubmit.getText().toString());
        Backend.tap(signAndSubmit);
        sign(backend, host, "Cy Abe");
        // The signer's name shows on the summary once the result is back.
        assertEquals("Cy Abe", ((TextView) host.findViewById(R.id.signature1DisplayName)).getText().toString());
        assertTrue(sent(backend), backend.runServicesUntil(() -> sent(backend).contains("/stream/UploadFile")));
        String sent = sent(backend);
        // The submit carries status 2 and the signer's name, and the upload holds PNG, the marker
        // that PNG image data starts with.
        assertTrue(sent, sent.contains("\"statusID\":\"2\"") && sent.contains("Cy Abe") && sent.contains("PNG"));
    }

    @Test
    public void upcomingCheckpointsAreFilteredByFrequencyFromTheDrawer() throws Exception {
        backend.signIn("{\"DisplayName\":\"Ann\",\"UserName\":\"7\",\"IsSupervisor\":true}", "24.10.0.1");
        // Two groups, one Daily and one Weekly, each with a single row: Lobby walk and Roof audit.
        backend.answer("GetUpcomingCheckpoints", "[{\"ScheduleFrequency\":\"Daily\",\"Description\":\"Daily walk\",\"Details\":[{\"Name\":\"Lobby walk\",\"Number\":\"1\",\"ParentTemplateId\":\"41\",\"JobNumber\":\"J1\",\"DateRange\":\"Today\"}]},"
                + "{\"ScheduleFrequency\":\"Weekly\",\"Description\":\"Weekly audit\",\"Details\":[{\"Name\":\"Roof audit\",\"Number\":\"2\",\"ParentTemplateId\":\"42\",\"JobNumber\":\"J1\",\"DateRange\":\"This week\"}]}]");
        // Empty job and employee with these arguments open the list that shows the upcoming rows.
        CheckpointListActivity host = backend.open(CheckpointListActivity.class, CheckpointListActivity.getActivityIntent(
                RuntimeEnvironment.getApplication(), "", "", app.actions.LandingPageState.IN_PROGRESS, true));
        android.view.View list = host.findViewById(R.id.fragment_container);
        assertTrue(backend.runServicesUntil(() -> texts(list).contains("Lobby walk") && texts(list).contains("Roof audit")));
        Backend.tapMenu(host, R.id.menu_filter);
        androidx.drawerlayout.widget.DrawerLayout drawer = host.findViewById(R.id.drawer_layout);
        drawer.openDrawer(androidx.core.view.GravityCompat.END, false); // the slides the host starts, finished (no frames here)
        ((com.wellavel.ehub.customview.DetailsCheckboxView) host.findViewById(R.id.cbDaily)).setChecked(true);
        ((com.wellavel.ehub.customview.DetailsCheckboxView) host.findViewById(R.id.cbWeekly)).setChecked(false);
        drawer.closeDrawer(androidx.core.view.GravityCompat.END, false);
        assertTrue(texts(list), backend.runServicesUntil(() -> texts(list).contains("Lobby walk") && !texts(list).contains("Roof audit")));
    }

    /** A row of the upcoming list opens the start form with that checkpoint's job, employee and template. */
    @Test
    public void anUpcomingCheckpointIsStartedWithItsJobEmployeeAndTemplate() throws Exception {
        backend.signIn("{\"DisplayName\":\"Ann\",\"UserName\":\"7\",\"IsSupervisor\":true,\"UserType\":2}", "24.10.0.1");
        // One upcoming row for employee 5 on job J1, Plant, under template 42.
        backend.answer("GetUpcomingCheckpoints", "[{\"ScheduleFrequency\":\"Daily\",\"Description\":\"Daily walk\",\"TemplateId\":\"42\",\"Details\":[{\"Name\":\"Lee, Bo\","
                + "\"Number\":\"5\",\"ParentTemplateId\":\"42\",\"JobNumber\":\"J1\",\"JobDescription\":\"Plant\",\"DateRange\":\"Today\"}]}]");
        backend.answer("GetCheckpointSites", "[{\"ID\":31,\"Description\":\"North wing\",\"JobNumber\":\"J1\"}]");
        backend.answer("GetCheckpointTemplates", "[{\"ID\":41,\"Description\":\"Monthly\",\"JobNumber\":\"J1\",\"Active\":true},{\"ID\":42,\"Description\":\"Weekly\",\"JobNumber\":\"J1\",\"Active\":true}]");
        backend.answer("InsertCheckpoint", "77");
        CheckpointListActivity host = backend.open(CheckpointListActivity.class, CheckpointListActivity.getActivityIntent(
                RuntimeEnvironment.getApplication(), "", "", app.actions.LandingPageState.IN_PROGRESS, true));
        androidx.recyclerview.widget.RecyclerView list = host.findViewById(R.id.fragment_container).findViewById(R.id.recyclerView);
        assertTrue(backend.runServicesUntil(() -> texts(list).contains("Lee, Bo")));
        // Taps each visible row that shows the employee; there is one here.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains("Lee, Bo")) {
                Backend.tap(list.getChildAt(i));
            }
        }
        // Idles so the start form the tap opens is in place before its spinners are read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        DetailsSpinnerView sites = host.findViewById(R.id.siteSelect);
        DetailsSpinnerView templates = host.findViewById(R.id.templateSelect);
        // The template spinner must already show Weekly, ID 42 from the row; only the site is
        // left, position 1 being North wing.
        assertTrue(backend.runServicesUntil(() -> sites.getAdapter().getCount() > 1 && texts(templates).contains("Weekly")));
        assertTrue(texts(host.findViewById(R.id.jobSelect)).contains("Plant") && texts(host.findViewById(R.id.employeeSelect)).contains("Lee, Bo"));
        sites.setSelection(1);
        Backend.tap(host.findViewById(R.id.buttonBar).findViewById(R.id.btnPositive));
        backend.runServicesUntil(() -> shadowOf(host).peekNextStartedActivity() != null);
        // Job, employee and template all come from the tapped row; site 31 from the spinner.
        assertTrue(sent(backend), sent(backend).contains("\"jobNumber\":\"J1\",\"employeeNumber\":\"5\",\"templateID\":\"42\",\"siteID\":\"31\""));
    }
}
