/*
 * Drives the work ticket screens under Robolectric: the ticket list and an edited details page, a
 * customer's read-only ticket, adding an asset, adding crew, attaching a file, a camera photo or a
 * signature, adding a ledger actual, creating a ticket, and timekeeping's check of a ticket
 * against a job. Tests build ticket JSON with ticket, register answers on the Backend rule and
 * sign in a user JSON. Each screen that a screen starts is captured with getNextStartedActivity
 * and opened with backend.open. Tests assert on window text and on the requests that sent returns.
 * The static helpers tap, fab, icon, installCamera and takePhoto walk views or fake a device;
 * tapAttachmentSource and attach open the attachments page of ticket 101 and feed it a file. The
 * tests also use helpers from ActionItemsTest, CheckpointsTest and TimekeepingJobsTest.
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

import org.ehub1100.eh.ui.R;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import host.Backend;
import host.HostRunner;

/** The open work tickets, one edited and saved. */
@RunWith(HostRunner.class)
public class WorkTicketsTest {
    /**
     * A fresh Backend for each test, holding the user, the answers and the requests.
     */
    @Rule public Backend backend = new Backend();


    /**
     * Returns a ticket JSON object without its closing brace, so callers can append fields. For
     * example, ticket("101", "Strip floors") + "}" is complete, and appending
     * ",\"WorkDescription\":\"All floors\"}" adds one field. The status and hold values are quoted
     * strings.
     */
    private static String ticket(String number, String task) {
        return "{\"TicketNumber\":\"" + number + "\",\"JobDescription\":\"Plant\",\"JobNumber\":\"J1\",\"TaskName\":\"" + task
                + "\",\"ScheduleDate\":\"/Date(1700000000000)/\",\"StartTime\":\"/Date(1700000000000)/\",\"EndTime\":\"/Date(1700007200000)/\","
                + "\"StatusID\":\"0\",\"StatusDesc\":\"Open\",\"Hold\":\"false\",\"HasSignatures\":false";
    }

    @Test
    public void anOpenTicketIsEditedAndSaved() throws Exception {
        backend.signIn("{\"DisplayName\":\"Ann\",\"UserName\":\"7\",\"IsSupervisor\":true}", "24.10.0.1");
        // Two open tickets are listed, so the test must find its row by text rather than assume an
        // order.
        backend.answer("GetWorkTicketLookup", "[" + ticket("101", "Strip floors") + "}," + ticket("102", "Wash windows") + "}]");
        backend.answer("GetWorkTicket", ticket("101", "Strip floors") + ",\"ScheduledCrewHours\":\"2.00\",\"WorkDescription\":\"All floors\"}");
        backend.answer("UpdateWorkTicket", ticket("101", "Strip floors") + ",\"CompletionNotes\":\"Done well\"}");
        // The list intent comes from ActionItemsTest.opened with the work ticket header handler
        // and no job number.
        WorkTicketsListActivity list = backend.open(WorkTicketsListActivity.class,
                opened(null, SectionHostActivity::onWorkTicketHeaderClicked));
        ListView listView = list.findViewById(android.R.id.list);
        // Waits until both rows are in the adapter before reading their text.
        backend.runServicesUntil(() -> listView.getCount() >= 2);
        String shown = texts(listView);
        assertTrue(shown, shown.contains("Strip floors") && shown.contains("Wash windows"));

        // The row order is taken from where each task name falls in the concatenated text: if
        // "Strip floors" comes first it is row 0, otherwise row 1.
        int row = shown.indexOf("Strip floors") < shown.indexOf("Wash windows") ? 0 : 1;
        // ListView.performItemClick takes the row view, its position and its id, as a real click
        // would.
        listView.performItemClick(listView.getChildAt(row), row, listView.getItemIdAtPosition(row));
        WorkTicketDetailsActivity detail = backend.open(WorkTicketDetailsActivity.class,
                shadowOf(list).getNextStartedActivity());
        // "All floors" comes only from the GetWorkTicket answer, so it shows that the details have
        // loaded.
        assertTrue(backend.runServicesUntil(() -> texts(detail.getWindow().getDecorView()).contains("All floors")));
        // The title joins the job number and the job description: J1 and Plant give "Job #J1
        // Plant".
        assertEquals("Job #J1 Plant", detail.getTitle().toString());
        ((DetailsEditTextView) detail.findViewById(R.id.completionNotes)).setPrimaryText("Done well");
        Backend.tapMenu(detail, R.id.menu_save);
        backend.runServicesUntil(detail::isFinishing);
        // The update must name ticket 101 and carry the notes typed into completionNotes.
        String sent = sent(backend);
        assertTrue(sent, sent.contains("UpdateWorkTicket") && sent.contains("\"ticketNumber\":\"101\"") && sent.contains("\"completionNotes\":\"Done well\""));
    }

    /** A customer's (CSS) ticket opens read-only: the completion and scheduling fields stay off. */
    @Test
    public void aCustomersTicketOpensReadOnly() throws Exception {
        // UserType 1 without IsSupervisor; the doc comment calls this a customer's login.
        backend.signIn("{\"DisplayName\":\"Ann\",\"UserName\":\"7\",\"UserType\":1}", "24.10.0.1");
        backend.answer("GetWorkTicketLookup", "[" + ticket("101", "Strip floors") + "}]");
        backend.answer("GetWorkTicket", ticket("101", "Strip floors") + ",\"ScheduledCrewHours\":\"2.00\",\"WorkDescription\":\"All floors\"}");
        WorkTicketsListActivity list = backend.open(WorkTicketsListActivity.class, opened(null, SectionHostActivity::onWorkTicketHeaderClicked));
        ListView listView = list.findViewById(android.R.id.list);
        assertTrue(backend.runServicesUntil(() -> texts(listView).contains("Strip floors")));
        listView.performItemClick(listView.getChildAt(0), 0, listView.getItemIdAtPosition(0));
        WorkTicketDetailsActivity detail = backend.open(WorkTicketDetailsActivity.class, shadowOf(list).getNextStartedActivity());
        assertTrue(backend.runServicesUntil(() -> texts(detail.getWindow().getDecorView()).contains("All floors")));
        assertTrue(detail.findViewById(R.id.read_only).isShown());
        // The spinner wrappers are checked through their inner Spinner, so the assertion is on the
        // widget the user touches.
        for (int field : new int[] {R.id.statusSpinner, R.id.crewSpinner, R.id.actualCrewHours, R.id.actualScore}) {
            android.view.View view = detail.findViewById(field);
            view = view instanceof com.wellavel.ehub.customview.DetailsSpinnerView ? ((com.wellavel.ehub.customview.DetailsSpinnerView) view).getSpinner() : view;
            // The failure message is the field's resource entry name, so a failing run names the
            // field that stayed enabled.
            assertFalse(detail.getResources().getResourceEntryName(field), view.isEnabled());
        }
    }

    @Test
    public void addAssetOnATicketTracksTheAssetToTheTicketsJobAndAPickedTicket() throws Exception {
        backend.signIn("{\"DisplayName\":\"Ann\",\"UserName\":\"7\",\"IsSupervisor\":true,\"UserType\":2,\"Screens\":[{\"ID\":145,\"Features\":[]}]}", "24.10.0.1");
        backend.answer("GetWorkTicketLookup", "[" + ticket("101", "Strip floors") + "}," + ticket("102", "Wash windows") + "}]");
        backend.answer("GetWorkTicket", ticket("101", "Strip floors") + "}");
        // The asset belongs to job J1, the same job as both tickets.
        backend.answer("GetAssetInfo", "{\"BarcodeId\":\"B-77\",\"Description\":\"Floor scrubber\",\"JobNumber\":\"J1\",\"JobDescription\":\"Plant\",\"CheckinJobNumber\":\"J1\"}");
        backend.answer("SaveAssetTracking", "true");
        WorkTicketsListActivity list = backend.open(WorkTicketsListActivity.class, opened(null, SectionHostActivity::onWorkTicketHeaderClicked));
        ListView listView = list.findViewById(android.R.id.list);
        backend.runServicesUntil(() -> texts(listView).contains("Strip floors"));
        // Checks the first row's text to decide which row is 101.
        int row = texts(listView.getChildAt(0)).contains("Strip floors") ? 0 : 1;
        listView.performItemClick(listView.getChildAt(row), row, listView.getItemIdAtPosition(row));
        WorkTicketDetailsActivity detail = backend.open(WorkTicketDetailsActivity.class, shadowOf(list).getNextStartedActivity());
        assertTrue(backend.runServicesUntil(() -> texts(detail.getWindow().getDecorView()).contains("Strip floors") && detail.findViewById(R.id.addAsset).isShown()));
        // A FAB with no icon drawn makes icon return null, so this checks that the add asset
        // button draws one.
        assertTrue("the add asset button shows its icon", WorkTicketsTest.icon(detail.findViewById(R.id.addAsset)) != null);
        Backend.tap(detail.findViewById(R.id.addAsset));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        android.view.View page = detail.findViewById(R.id.fragment_container);
        // The asset page opens filled with the ticket's job "#J1 - Plant" and ticket "#101".
        assertTrue(texts(page), texts(page).contains("#J1 - Plant") && texts(page).contains("#101"));
        Backend.tap(page.findViewById(R.id.wtSelect));
        // Picking "Wash windows" from the ticket list must switch the page to ticket 102.
        ActionItemsTest.pick(backend, detail, "Wash windows");
        assertTrue(texts(page), texts(page).contains("#102"));
        ((DetailsEditTextView) page.findViewById(R.id.tvBarcode)).setPrimaryText("B-77");
        Backend.tap(page.findViewById(R.id.btnSaveOrAddAnother).findViewById(R.id.btnPositive));
        assertTrue(backend.runServicesUntil(() -> sent(backend).contains("SaveAssetTracking")));
        // The saved tracking keeps the job J1 from the opened ticket but carries the picked ticket
        // 102.
        assertTrue(sent(backend), sent(backend).contains("\"BarcodeId\":\"B-77\",\"JobNumber\":\"J1\",\"WorkTicket\":\"102\""));
    }

    /** Add asset tapped before the ticket has come from the server opens the asset page without its job. */
    @Test
    public void addAssetBeforeTheTicketLoadsOpensTheAssetPage() throws Exception {
        backend.signIn("{\"DisplayName\":\"Ann\",\"UserName\":\"7\",\"IsSupervisor\":true,\"UserType\":2,\"Screens\":[{\"ID\":145,\"Features\":[]}]}", "24.10.0.1");
        // No GetWorkTicket answer is registered here, and the details are opened straight from
        // their intent.
        WorkTicketDetailsActivity detail = backend.open(WorkTicketDetailsActivity.class,
                WorkTicketDetailsActivity.getActivityIntent(RuntimeEnvironment.getApplication(), "101", false));
        assertTrue(detail.findViewById(R.id.addAsset).isShown());
        Backend.tap(detail.findViewById(R.id.addAsset));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The barcode field showing proves that the asset page opened inside fragment_container.
        assertTrue(detail.findViewById(R.id.fragment_container).findViewById(R.id.tvBarcode).isShown());
    }

    /** Clicks the first view below root, depth first, that has a click listener and shows the text. */
    static boolean tap(android.view.View root, String text) {
        // Children are tried first, so the deepest matching clickable view wins, and a parent is
        // never clicked once a child has taken the click.
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                if (tap(((android.view.ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        // The && order means performClick runs only on a view with a listener whose text matches;
        // its return value decides success.
        return root.hasOnClickListeners() && texts(root).contains(text) && root.performClick();
    }

    @Test
    public void aCrewMemberIsAdded() throws Exception {
        backend.signIn("{\"DisplayName\":\"Ann\",\"UserName\":\"7\",\"IsSupervisor\":true,\"Screens\":[{\"ID\":101,\"Features\":[647]}]}", "24.10.0.1");
        backend.answer("GetWorkTicket", ticket("101", "Strip floors") + "}");
        backend.answer("GetAssignedEmployees", "[{\"EmployeeNumber\":5,\"EmployeeName\":\"Bo Lee\",\"Type\":\"Assigned\"}]");
        backend.answer("GetEmployees", "[{\"Number\":5,\"FirstName\":\"Bo\",\"LastName\":\"Lee\"},{\"Number\":6,\"FirstName\":\"Cy\",\"LastName\":\"Abe\"}]");
        WorkTicketDetailsActivity detail = backend.open(WorkTicketDetailsActivity.class,
                WorkTicketDetailsActivity.getActivityIntent(RuntimeEnvironment.getApplication(), "101", false));
        Backend.tap(detail.findViewById(R.id.btnWorkTicketCrew));
        assertTrue(backend.runServicesUntil(() -> texts(detail.findViewById(R.id.assignedEmployees)).contains("Bo Lee")));
        // addItem opens the employee list inside the same fragment_container.
        Backend.tap(detail.findViewById(R.id.addItem));
        android.view.View page = detail.findViewById(R.id.fragment_container);
        assertTrue(backend.runServicesUntil(() -> texts(page).contains("Abe, Cy")));
        // The list shows names as "Last, First", so Cy Abe reads "Abe, Cy".
        assertTrue(tap(page.findViewById(android.R.id.list), "Abe, Cy"));
        Backend.tap(detail.findViewById(R.id.buttonBar).findViewById(R.id.btnPositive));
        assertTrue(backend.runServicesUntil(() -> sent(backend).contains("CreateAssignedEmployee")));
        String sent = sent(backend);
        // Only a create for employee 6 must be sent; the already assigned employee 5 must not be
        // deleted.
        assertTrue(sent, sent.contains("\"employeeNumber\":\"6\"") && !sent.contains("DeleteAssignedEmployee"));
    }

    /** The button of the floating menu with this label (null: the menu's own button). */
    static android.view.View fab(com.github.clans.fab.FloatingActionMenu menu, String label) {
        // Objects.equals lets a null label match a button whose label text is null; the first
        // match is returned, and null is returned when nothing matches.
        for (int i = 0; i < menu.getChildCount(); i++) {
            if (menu.getChildAt(i) instanceof com.github.clans.fab.FloatingActionButton
                    && java.util.Objects.equals(label, ((com.github.clans.fab.FloatingActionButton) menu.getChildAt(i)).getLabelText())) {
                return menu.getChildAt(i);
            }
        }
        return null;
    }

    /** The icon a FAB draws over its circle (the last layer of its background), or null where it has none. */
    static android.graphics.drawable.Drawable icon(android.view.View fab) {
        // Assumes the background is a LayerDrawable; any other background throws
        // ClassCastException.
        android.graphics.drawable.LayerDrawable layers = (android.graphics.drawable.LayerDrawable) fab.getBackground();
        android.graphics.drawable.Drawable icon = layers.getDrawable(layers.getNumberOfLayers() - 1);
        // A plain ColorDrawable as the top layer counts as no icon.
        return icon instanceof android.graphics.drawable.ColorDrawable ? null : icon;
    }

    /** Opens the attachments page of ticket 101, picks the first uploadable category and taps the add button with this label. */
    private WorkTicketDetailsActivity tapAttachmentSource(int label) throws Exception {
        WorkTicketDetailsActivity detail = backend.open(WorkTicketDetailsActivity.class,
                WorkTicketDetailsActivity.getActivityIntent(RuntimeEnvironment.getApplication(), "101", false));
        Backend.tap(detail.findViewById(R.id.btnWorkTicketAttachments));
        // The add menu and its labelled button exist only once the page has loaded, so the wait
        // covers that load.
        assertTrue(backend.runServicesUntil(() -> detail.findViewById(R.id.fam_add) != null
                && fab(detail.findViewById(R.id.fam_add), detail.getString(label)) != null));
        com.github.clans.fab.FloatingActionMenu menu = detail.findViewById(R.id.fam_add);
        // The menu's own button opens a category dialog, and clickOnItem(0) picks its first entry.
        Backend.tap(fab(menu, null));
        shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // Idles one second so that the menu can show the source buttons before the labelled one is
        // tapped.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        Backend.tap(fab(menu, detail.getString(label)));
        return detail;
    }

    /** Attaches the file through the file picker on ticket 101's attachments page. */
    private WorkTicketDetailsActivity attach(java.io.File file) throws Exception {
        WorkTicketDetailsActivity detail = tapAttachmentSource(R.string.choose_file);
        // Answers the picker started for a result with RESULT_OK and the file's URI as data.
        shadowOf(detail).receiveResult(shadowOf(detail).getNextStartedActivityForResult().intent, android.app.Activity.RESULT_OK,
                new android.content.Intent().setData(android.net.Uri.fromFile(file)));
        return detail;
    }

    /**
     * Asks WorkManager for the work matching FileUtils.WORK_QUERY and reports whether any of it is
     * FAILED. A failure of get() is turned into an AssertionError so that it fails the test.
     */
    private static boolean anUploadFailed() {
        try {
            return androidx.work.WorkManager.getInstance(RuntimeEnvironment.getApplication()).getWorkInfos(com.wellavel.ehub.util.FileUtils.WORK_QUERY).get()
                    .stream().anyMatch(info -> info.getState() == androidx.work.WorkInfo.State.FAILED);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void aFileIsAttachedThroughTheUploadWorkerUnlessItFailsOrTheServerIsOlder() throws Exception {
        backend.signIn("{\"DisplayName\":\"Ann\",\"UserName\":\"7\",\"IsSupervisor\":true}", "24.10.0.1");
        // The upload URL points at backend.website(), and "blob1" is answered with an empty body
        // so that the upload itself gets a reply.
        backend.answer("GetWorkTicket", ticket("101", "Strip floors") + "}").answer("GetFileList", "[]")
                .answer("GetFileCategories", "[{\"Id\":3,\"Description\":\"Photos\"},{\"Id\":4,\"Description\":\"Invoices\",\"CannotUpload\":true}]")
                .answer("GetFileUploadData", "{\"BlobId\":\"b1\",\"UploadUrl\":\"https://" + backend.website() + "/stream/blob1\"}")
                .answer("blob1", "").answer("SaveFileMetaData", "true");
        java.io.File file = new java.io.File(backend.dataFolder(), "report.pdf");
        // The file content "PDFDATA" is what the upload request must carry.
        java.nio.file.Files.write(file.toPath(), "PDFDATA".getBytes());
        WorkTicketDetailsActivity detail = attach(file);
        // Waits for the metadata save and for a GetFileList sent after it.
        assertTrue(backend.runServicesUntil(() -> sent(backend).contains("SaveFileMetaData")
                && sent(backend).substring(sent(backend).indexOf("SaveFileMetaData")).contains("GetFileList")));
        String sent = sent(backend);
        // The metadata takes the file name without its extension and category 3, the first
        // category; Invoices is marked CannotUpload. The bytes go out as a PUT to the blob URL,
        // and the save carries blob b1.
        assertTrue(sent, sent.contains("\"fileName\":\"report\",\"fileCategoryId\":\"3\",\"entityId\":\"101\"") && sent.contains("PUT /stream/blob1")
                && sent.contains("PDFDATA") && sent.contains("\"blobId\":\"b1\""));
        // Closes the screens so the next part of the test starts from a new details page.
        backend.closeScreens();

        // Unlike blob1, blob2 has no answer registered; the test then expects a FAILED upload work
        // item and no metadata save for b2.
        backend.answer("GetFileUploadData", "{\"BlobId\":\"b2\",\"UploadUrl\":\"https://" + backend.website() + "/stream/blob2\"}");
        detail = attach(file);
        assertTrue(backend.runServicesUntil(() -> sent(backend).contains("PUT /stream/blob2")));
        assertTrue(backend.runServicesUntil(WorkTicketsTest::anUploadFailed));
        backend.runServicesUntil(() -> true);
        assertTrue(!sent(backend).contains("\"blobId\":\"b2\""));
        backend.closeScreens();

        backend.signIn("{\"DisplayName\":\"Ann\",\"UserName\":\"7\",\"IsSupervisor\":true}", "23.07.0.1");
        int categoryCalls = sent(backend).split("GetFileCategories").length;
        detail = backend.open(WorkTicketDetailsActivity.class,
                WorkTicketDetailsActivity.getActivityIntent(RuntimeEnvironment.getApplication(), "101", false));
        Backend.tap(detail.findViewById(R.id.btnWorkTicketAttachments));
        backend.runServicesUntil(() -> true);
        // With this sign-in, the add menu must not be visible and no further GetFileCategories
        // request may be sent.
        assertTrue(detail.findViewById(R.id.fam_add).getVisibility() != android.view.View.VISIBLE && sent(backend).split("GetFileCategories").length == categoryCalls);
    }

    /** A camera app on the device, answering the capture intent. */
    static void installCamera() {
        android.content.ComponentName camera = new android.content.ComponentName("camera", "camera.Camera");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(camera);
        // Android resolves implicit activity intents only to filters that include
        // CATEGORY_DEFAULT, so the capture filter adds it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(camera,
                new android.content.IntentFilter(android.provider.MediaStore.ACTION_IMAGE_CAPTURE) {{ addCategory(android.content.Intent.CATEGORY_DEFAULT); }});
    }

    /** The camera that the screen started writes the photo to the file it was given and returns. */
    static void takePhoto(android.app.Activity screen, String photo) throws java.io.IOException {
        // The screen must have started an ACTION_IMAGE_CAPTURE for a result.
        android.content.Intent capture = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        android.net.Uri output = capture.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        // Writes the photo under the screen's external "images" folder, using the last path
        // segment of the EXTRA_OUTPUT URI as the file name.
        java.nio.file.Files.write(new java.io.File(screen.getExternalFilesDir("images"), output.getLastPathSegment()).toPath(), photo.getBytes());
        // The result carries no data intent; the photo is only in the file written above.
        shadowOf(screen).receiveResult(capture, android.app.Activity.RESULT_OK, null);
    }

    /** Take picture starts the camera on a file of the app's own, and the photo it writes there is uploaded. */
    @Test
    public void aPhotoTakenWithTheCameraIsAttached() throws Exception {
        backend.signIn("{\"DisplayName\":\"Ann\",\"UserName\":\"7\",\"IsSupervisor\":true}", "24.10.0.1");
        backend.answer("GetWorkTicket", ticket("101", "Strip floors") + "}").answer("GetFileList", "[]")
                .answer("GetFileCategories", "[{\"Id\":3,\"Description\":\"Photos\"}]")
                .answer("GetFileUploadData", "{\"BlobId\":\"b1\",\"UploadUrl\":\"https://" + backend.website() + "/stream/blob1\"}")
                .answer("blob1", "").answer("SaveFileMetaData", "true");
        installCamera();
        // The JPEGDATA bytes written as the photo must reach the upload together with category 3
        // and ticket 101.
        takePhoto(tapAttachmentSource(R.string.takepicture), "JPEGDATA");
        assertTrue(backend.runServicesUntil(() -> sent(backend).contains("SaveFileMetaData")));
        String sent = sent(backend);
        assertTrue(sent, sent.contains("\"fileCategoryId\":\"3\",\"entityId\":\"101\"") && sent.contains("JPEGDATA"));
    }

    @Test
    public void aSignatureTappedOnTheAttachmentsPageIsUploaded() throws Exception {
        backend.signIn("{\"DisplayName\":\"Ann\",\"UserName\":\"7\",\"IsSupervisor\":true}", "24.10.0.1");
        // CaptureSignatures true on the ticket is the only change from the other attachment tests'
        // ticket.
        backend.answer("GetWorkTicket", ticket("101", "Strip floors") + ",\"CaptureSignatures\":true}").answer("GetFileList", "[]")
                .answer("GetFileCategories", "[{\"Id\":3,\"Description\":\"Photos\"},{\"Id\":4,\"Description\":\"Invoices\"}]");
        WorkTicketDetailsActivity detail = backend.open(WorkTicketDetailsActivity.class,
                WorkTicketDetailsActivity.getActivityIntent(RuntimeEnvironment.getApplication(), "101", false));
        Backend.tap(detail.findViewById(R.id.btnWorkTicketAttachments));
        // Waits until the second signature image exists and is clickable.
        assertTrue(backend.runServicesUntil(() -> detail.findViewById(R.id.signature2ImageView) != null
                && detail.findViewById(R.id.signature2ImageView).hasOnClickListeners()));
        Backend.tap(detail.findViewById(R.id.signature2ImageView));
        // CheckpointsTest.sign fills in the signature pad under the name Cy Abe.
        CheckpointsTest.sign(backend, detail, "Cy Abe");
        assertTrue(texts(detail.findViewById(R.id.signature2DisplayName)).contains("Cy Abe"));
        assertTrue(sent(backend), backend.runServicesUntil(() -> sent(backend).contains("/stream/UploadFile")));
        String sent = sent(backend);
        // A PNG file begins with a header containing the ASCII text "PNG", so this check finds the
        // image bytes in the upload request.
        assertTrue(sent, sent.contains("Cy Abe") && sent.contains("PNG"));
    }

    @Test
    public void anActualIsAddedToTheLedgerOnceQuantityAndPriceAreGiven() throws Exception {
        backend.signIn("{\"DisplayName\":\"Ann\",\"UserName\":\"7\",\"IsSupervisor\":true,\"Screens\":[{\"ID\":101,\"Features\":[541,543]}]}", "24.10.0.1");
        // The second ledger item is derived by replacing ":1," (only LedgerID 1 matches) and
        // renaming it Supplies; the save answer becomes LedgerID 3 in the same way.
        String item = "{\"LedgerID\":1,\"IsBudget\":false,\"BudgetDescription\":\"Labor\",\"Quantity\":2,\"Price\":10,\"Extension\":20,\"RelatedScheduleID\":101}";
        backend.answer("GetWorkTicket", ticket("101", "Strip floors") + "}")
                .answer("GetWorkTicketLedgerItems", "[" + item + "," + item.replace(":1,", ":2,").replace("Labor", "Supplies") + "]")
                .answer("GetActiveWorkTicketBudgetDescriptions", "[{\"ID\":7,\"Description\":\"Labor\",\"BudgetTypeID\":1},{\"ID\":8,\"Description\":\"Supplies\",\"BudgetTypeID\":2}]")
                .answer("SaveWorkTicketLedgerItem", item.replace(":1,", ":3,").replace("Labor", "Supplies"));
        WorkTicketDetailsActivity detail = backend.open(WorkTicketDetailsActivity.class,
                WorkTicketDetailsActivity.getActivityIntent(RuntimeEnvironment.getApplication(), "101", false));
        Backend.tap(detail.findViewById(R.id.btnWorkTicketBilling));
        // Waits until both answered actuals are listed.
        assertTrue(backend.runServicesUntil(() -> detail.findViewById(R.id.actualsItems) != null
                && texts(detail.findViewById(R.id.actualsItems)).contains("Labor") && texts(detail.findViewById(R.id.actualsItems)).contains("Supplies")));
        ActionItemsTest.tapFab(detail, R.string.ledger_add_actual);
        // The budget spinner must hold both answered descriptions before anything is chosen.
        assertTrue(backend.runServicesUntil(() -> detail.findViewById(R.id.spLedgerBudgetDescription) != null
                && ((android.widget.Spinner) detail.findViewById(R.id.spLedgerBudgetDescription)).getCount() == 2));
        // A save with nothing filled in raises a dialog, which the positive button dismisses.
        Backend.tap(detail.findViewById(R.id.btnLedgerSave));
        Backend.tap(((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE));
        ((android.widget.Spinner) detail.findViewById(R.id.spLedgerBudgetDescription)).setSelection(1);
        ((android.widget.EditText) detail.findViewById(R.id.etLedgerQuantity)).setText(".");
        ((android.widget.EditText) detail.findViewById(R.id.etLedgerPrice)).setText("4");
        Backend.tap(detail.findViewById(R.id.btnLedgerSave));
        android.app.Dialog alert = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing() && texts(alert.getWindow().getDecorView()).contains(detail.getString(R.string.ledger_item_missing_values)));
        Backend.tap(((androidx.appcompat.app.AlertDialog) alert).getButton(android.content.DialogInterface.BUTTON_POSITIVE));
        ((android.widget.EditText) detail.findViewById(R.id.etLedgerQuantity)).setText("3");
        // No ledger save may have been sent before this point.
        assertTrue(!sent(backend).contains("SaveWorkTicketLedgerItem"));
        Backend.tap(detail.findViewById(R.id.btnLedgerSave));
        assertTrue(backend.runServicesUntil(() -> detail.findViewById(R.id.actualsItems) != null
                && ((android.view.ViewGroup) detail.findViewById(R.id.actualsItems)).getChildCount() == 3));
        String sent = sent(backend);
        assertTrue(sent, sent.contains("SaveWorkTicketLedgerItem") && sent.contains("\"BudgetDescriptionID\":8") && sent.contains("\"Extension\":12.0"));
    }

    @Test
    public void aTicketIsCreatedOnAJobOnceTaskAndDateAreGiven() throws Exception {
        backend.signIn("{\"DisplayName\":\"Ann\",\"UserName\":\"7\",\"IsSupervisor\":true}", "24.10.0.1");
        backend.answer("GetActiveWorkTicketTasks", "[{\"TaskID\":5,\"TaskName\":\"Strip floors\"},{\"TaskID\":6,\"TaskName\":\"Wash windows\"}]")
                .answer("CreateWorkTicket", "{\"Result\":" + ticket("103", "Wash windows") + "}}");
        // The create screen is opened through SectionHostActivity.addWorkTicket on job J1.
        WorkTicketsListActivity create = backend.open(WorkTicketsListActivity.class,
                opened("J1", SectionHostActivity::addWorkTicket));
        android.widget.Spinner tasks = create.findViewById(R.id.spCreateTask);
        assertTrue(backend.runServicesUntil(() -> tasks.getCount() == 2));
        Backend.tap(create.findViewById(R.id.btnCreateWorkTicket));
        // Position 1 is "Wash windows", whose TaskID 6 must go out as TaskCode.
        tasks.setSelection(1);
        ((android.widget.EditText) create.findViewById(R.id.etCreateDate)).setText("12/15/2026");
        assertTrue(!sent(backend).contains("CreateWorkTicket"));
        Backend.tap(create.findViewById(R.id.btnCreateWorkTicket));
        assertTrue(backend.runServicesUntil(create::isFinishing));
        String sent = sent(backend);
        // The date goes out exactly as typed.
        assertTrue(sent, sent.contains("\"JobNumber\":\"J1\"") && sent.contains("\"TaskCode\":6") && sent.contains("\"StartDate\":\"12/15/2026\""));
        // After creating, the screen starts another one with the new ticket number 103 taken from
        // Result.
        assertTrue(shadowOf(create).getNextStartedActivity().getStringExtra("ticketNumber").equals("103"));
    }

    /** Timekeeping checks the ticket typed on a record against the job then picked; one the server refuses for that job is marked. */
    @Test
    public void aTicketNotValidForTheRecordsJobIsMarkedOnTheRecord() throws Exception {
        // Reuses the timekeeping employee and week from TimekeepingJobsTest.
        backend.signIn(TimekeepingJobsTest.EMPLOYEE, "24.10.0.1");
        backend.answer("GetTKRJobsWithoutExceptions", "[{\"Number\":\"J1\",\"Name\":\"Main Office\",\"IsTKJob\":true},{\"Number\":\"J2\",\"Name\":\"Warehouse\",\"IsTKJob\":true}]")
                .answer("GetDefaultData", "{\"ShowReviewed\":true}").answer("GetACBItems", "[]").answer("IsWorkTicketValidForJob", "false");
        TimekeepingRecordListActivity record = backend.open(TimekeepingRecordListActivity.class,
                TimekeepingRecordListActivity.getNewRecordIntent(RuntimeEnvironment.getApplication(), TimekeepingJobsTest.WEEK));
        assertTrue(backend.runServicesUntil(() -> record.findViewById(R.id.selectWorkTicket) != null));
        DetailsEditTextView ticket = record.findViewById(R.id.selectWorkTicket);
        // The ticket is typed before any job is picked.
        ticket.setPrimaryText("101");
        Backend.tap(record.findViewById(R.id.selectJob));
        assertTrue(backend.runServicesUntil(() -> texts(record.getWindow().getDecorView()).contains("Warehouse")));
        // Picking J2 must send IsWorkTicketValidForJob with J2 and ticket 101; the answer false
        // sets invalid_wt as the ticket field's error.
        shadowOf((ListView) record.findViewById(android.R.id.list)).performItemClick(1);
        assertTrue(sent(backend), backend.runServicesUntil(() -> record.getString(R.string.invalid_wt).equals(String.valueOf(ticket.getPrimaryTextView().getError()))));
        String sent = sent(backend);
        assertTrue(sent, sent.contains("IsWorkTicketValidForJob") && sent.contains("\"jobNumber\":\"J2\"") && sent.contains("\"workTicketNumber\":\"101\""));
    }
}
