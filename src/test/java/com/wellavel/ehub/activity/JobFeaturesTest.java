/*
 * Exercises the job page's secondary features: invoices and their attachments, asset tracking,
 * other billing and inventory requests. Every test starts from JobPageTest.openJob, which opens
 * the second job, Beta Mall (J2), with empty instructions and content. The tests then tap through
 * fragments shown in the page's fragment_container, or through the separately started
 * InventoryRequestCreateActivity. They assert on the pipe-separated text of the view tree and on
 * the request log. The private helpers wait for spinners and lists to load, find views by their
 * text, gather dialog text and pick list rows.
 */
package com.wellavel.ehub.activity;

import static com.wellavel.ehub.activity.JobPageTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.wellavel.ehub.customview.DetailsEditTextView;
import com.wellavel.ehub.customview.ButtonBarView;

import org.ehub1100.eh.ui.R;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import host.Backend;
import host.HostRunner;

/** The job page's invoices, asset tracking, other billing and inventory requests. */
@RunWith(HostRunner.class)
public class JobFeaturesTest {
    @Rule public Backend backend = new Backend();


    private JobLandingPageActivity openJob() throws Exception {
        // The shared PROFILE keeps the second phone that openJob waits for, so the page is loaded
        // when this returns.
        return JobPageTest.openJob(backend, JobPageTest.PROFILE, "[]", "[]");
    }

    /**
     * backend.requests() declares IOException, which lambdas given to runServicesUntil cannot
     * throw. The IOException is rethrown unchecked as an AssertionError so it still fails the
     * test.
     */
    private boolean sent(String method) {
        try {
            return backend.requests().contains(method);
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Picks the row at position of a spinner once its list has it. */
    private void choose(android.app.Activity screen, int spinner, int position) throws Exception {
        com.wellavel.ehub.customview.DetailsSpinnerView view = screen.findViewById(spinner);
        backend.runServicesUntil(() -> view.getSpinner().getCount() > position);
        // Past the spinner's pause after a selection made in code.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
        // Waiting first keeps position within the rows the spinner has loaded.
        view.setSelection(position);
        // Idling runs the selection listener before the caller goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Android matches a view when its text contains the search string, ignoring case; get(0)
     * throws IndexOutOfBoundsException when nothing matches.
     */
    private static View labelled(View root, String text) {
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.get(0);
    }

    @Test
    public void invoicesOfTheJobOpenTheirAttachments() throws Exception {
        // Invoice 501 has an invoice attachment and one other attachment, and 502 has neither; the
        // assertions depend on that split.
        backend.answer("GetInvoices", "[{\"InvoiceNumber\":501,\"InvoiceDate\":\"2024-03-01T00:00:00\",\"InvoiceAmount\":1200.5,\"DaysPastDue\":12,"
                + "\"HasInvoiceAttachment\":true,\"NumberOtherAttachments\":1,\"AmountLeft\":1200.5,\"JobNumber\":\"J2\",\"JobName\":\"Beta Mall\",\"InvoicePdfId\":9},"
                + "{\"InvoiceNumber\":502,\"InvoiceDate\":\"2024-04-01T00:00:00\",\"InvoiceAmount\":80,\"DaysPastDue\":3,"
                + "\"HasInvoiceAttachment\":false,\"NumberOtherAttachments\":0,\"AmountLeft\":80,\"JobNumber\":\"J2\",\"JobName\":\"Beta Mall\",\"InvoicePdfId\":0}]");
        backend.answer("GetInvoicesAttachmentList", "[{\"Id\":1,\"FileName\":\"site.jpg\",\"ConvertedFileSizeString\":\"20 KB\",\"InvoiceNumber\":501}]");
        JobLandingPageActivity job = openJob();
        backend.runServicesUntil(() -> texts(job.getWindow().getDecorView()).contains("502"));
        String shown = texts(job.getWindow().getDecorView());
        // Adjacent TextViews are joined by '|' in texts, so amount and days past due must sit in
        // neighbouring views. The 1200.5 amount is shown as $1,200.50.
        assertTrue(shown, shown.contains("Amount left $1,200.50|12 days past due") && shown.contains("3 days past due"));
        // The tap goes to the header label's parent, which the test treats as the clickable card.
        Backend.tap(((View) labelled(job.getWindow().getDecorView(), job.getString(R.string.invoices)).getParent()));
        shadowOf(Looper.getMainLooper()).idle();
        backend.runServicesUntil(() -> texts(job.getWindow().getDecorView()).contains("501"));
        ListView list = job.findViewById(android.R.id.list);
        // Row 1 is invoice 502. With no attachments it pushes nothing past the invoice list, which
        // is the single back stack entry, and sends no attachment request.
        list.performItemClick(list.getChildAt(1), 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(job.getFragmentManager().getBackStackEntryCount() == 1 && !sent("GetInvoicesAttachmentList"));
        list.performItemClick(list.getChildAt(0), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        backend.runServicesUntil(() -> texts(job.getWindow().getDecorView()).contains("site.jpg"));
        // Besides the listed site.jpg, invoice 501's own file appears as a row named 501.pdf.
        assertTrue(texts(job.getWindow().getDecorView()).contains("501.pdf"));
        assertTrue(backend.requests().contains("\"invoiceNumber\":\"501\""));

        backend.answer("AttachmentHandler.ashx/Invoice.pdf", "%PDF-1.4");
        View row = labelled(job.getWindow().getDecorView(), "501.pdf");
        // Climbs from the label to the first ancestor that holds an icon, i.e. the row's own
        // container.
        while (row.findViewById(R.id.icon) == null) {
            row = (View) row.getParent();
        }
        Backend.tap(row.findViewById(R.id.icon));
        java.io.File pdf = new java.io.File(job.getExternalFilesDir(null), "501.pdf");
        assertTrue(backend.runServicesUntil(() -> !Backend.downloadEntry(pdf).isEmpty()));
        assertEquals("501.pdf application/pdf 8", Backend.downloadEntry(pdf));
        assertTrue(backend.requests().contains("AttachmentHandler.ashx?InvoiceNumber=501\n"));
    }

    @Test
    public void trackAssetRejectsAnUnknownBarcodeThenAssignsToAPickedJobAndWorkTicket() throws Exception {
        // A literal null reply is how an unknown barcode is modelled, and it produces the "not
        // found" alert.
        backend.answer("GetAssetInfo", "null");
        // The two %s fill in the ticket number and the task name, giving tickets 101 Strip and 102
        // Wash, both on J1.
        String ticket = "{\"TicketNumber\":\"%s\",\"JobNumber\":\"J1\",\"JobDescription\":\"Alpha Tower\",\"TaskName\":\"%s\",\"ScheduleDate\":\"/Date(1700000000000)/\",\"StartTime\":\"/Date(1700000000000)/\",\"EndTime\":\"/Date(1700007200000)/\",\"StatusID\":\"0\",\"StatusDesc\":\"Open\",\"Hold\":\"false\",\"HasSignatures\":false}";
        backend.answer("GetWorkTicketLookup", "[" + String.format(ticket, "101", "Strip") + "," + String.format(ticket, "102", "Wash") + "]");
        backend.answer("SaveAssetTracking", "true");
        JobLandingPageActivity job = openJob();
        ActionItemsTest.tapFab(job, R.string.track_asset);
        shadowOf(Looper.getMainLooper()).idle();
        View page = job.findViewById(R.id.fragment_container);
        DetailsEditTextView barcode = page.findViewById(R.id.tvBarcode);
        ButtonBarView buttons = page.findViewById(R.id.btnSaveOrAddAnother);
        barcode.setPrimaryText("B-00");
        Backend.tap(buttons.findViewById(R.id.btnPositive));
        assertTrue(backend.runServicesUntil(() -> alerts().contains("B-00 was not found")));

        Backend.tap(page.findViewById(R.id.jobSelect));
        pickRow(job, "Alpha Tower");
        Backend.tap(page.findViewById(R.id.wtSelect));
        pickRow(job, "Wash");
        // Job J1 was picked, and "Wash" maps to ticket 102.
        assertTrue(texts(page), texts(page).contains("|Job|#J1 - Alpha Tower|") && texts(page).contains("|Work Ticket|#102|"));

        // The barcode is now known, so the same save button goes on to SaveAssetTracking with the
        // picked job and ticket.
        backend.answer("GetAssetInfo", "{\"BarcodeId\":\"B-77\",\"Description\":\"Floor scrubber\",\"JobNumber\":\"J1\",\"JobDescription\":\"Alpha Tower\",\"CheckinJobNumber\":\"J1\"}");
        barcode.setPrimaryText("B-77");
        Backend.tap(buttons.findViewById(R.id.btnPositive));
        backend.runServicesUntil(() -> sent("SaveAssetTracking"));
        assertTrue(texts(job.getWindow().getDecorView()).contains("Floor scrubber"));
        String log = backend.requests();
        assertTrue(log, log.contains("\"BarcodeId\":\"B-77\",\"JobNumber\":\"J1\",\"WorkTicket\":\"102\""));
    }

    /** The texts of every dialog shown so far. */
    private static String alerts() {
        // Every dialog shown in the test counts, including ones already dismissed.
        StringBuilder shown = new StringBuilder();
        for (android.app.Dialog dialog : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            shown.append(texts(dialog.getWindow().getDecorView()));
        }
        return shown.toString();
    }

    /** Taps the row showing this text in the list the page shows once the list has loaded. */
    private void pickRow(JobLandingPageActivity job, String text) throws Exception {
        // Idling first lets the picker fragment attach before its list is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = job.findViewById(R.id.fragment_container).findViewById(android.R.id.list);
        backend.runServicesUntil(() -> texts(list).contains(text));
        // Only laid-out children are scanned; if no row matches, the method returns without
        // tapping anything.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                list.performItemClick(list.getChildAt(i), i, list.getItemIdAtPosition(i));
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
    }

    @Test
    public void otherBillingSavesTheChosenGroupAndDescriptionAndAnEmptyPriceAsZero() throws Exception {
        // Group 4 "Supplies" and detail 71 "Window wash" come first and are expected as the
        // initial selections.
        backend.answer("GetACBItems", "[{\"ID\":4,\"Description\":\"Supplies\"},{\"ID\":5,\"Description\":\"Labor\"}]");
        backend.answer("GetPSInvoiceDetails", "[{\"ID\":71,\"Description\":\"Window wash\"},{\"ID\":72,\"Description\":\"Carpet\"}]");
        backend.answer("SavePSOtherBilling", "true");
        JobLandingPageActivity job = openJob();
        ActionItemsTest.tapFab(job, R.string.other_billing);
        backend.runServicesUntil(() -> texts(job.getWindow().getDecorView()).contains("Supplies") && texts(job.getWindow().getDecorView()).contains("Window wash"));
        View page = job.findViewById(R.id.fragment_container);
        assertTrue(texts(page), texts(page).contains("|Invoice group|Supplies|") && texts(page).contains("|Invoice detail|Window wash|"));
        ((com.wellavel.ehub.customview.DetailsSpinnerView) page.findViewById(R.id.spInvoiceDescription)).getSpinner().setSelection(1);
        ((DetailsEditTextView) page.findViewById(R.id.quantity)).setPrimaryText("3");
        Backend.tap(((ButtonBarView) page.findViewById(R.id.btnCreate)).findViewById(R.id.btnPositive));
        // The form is popped from the back stack after a save, so a count of 0 means the request
        // finished.
        backend.runServicesUntil(() -> job.getFragmentManager().getBackStackEntryCount() == 0);
        String log = backend.requests();
        assertTrue(log, log.contains("\"JobNumber\":\"J2\"") && log.contains("\"InvoiceDetailID\":72,\"InvoiceDescription\":\"Carpet\",\"BillRate\":0.0"));
        assertTrue(log, log.contains("\"Quantity\":3.0") && log.contains("\"InvoiceGroupID\":4"));
    }

    @Test
    public void inventoryRequestIsSentWithItsItemsAndNotWithoutItems() throws Exception {
        // Warehouse 3 "Main" is the default and is expected in the request without ever being
        // chosen.
        backend.answer("GetInventoryRequestFieldInfo", "{\"Warehouses\":[{\"ID\":3,\"Description\":\"Main\",\"IsDefault\":true,\"Active\":true},"
                + "{\"ID\":4,\"Description\":\"North\",\"Active\":true}],\"Types\":[{\"ID\":1,\"Description\":\"Restock\",\"Active\":true},"
                + "{\"ID\":2,\"Description\":\"Urgent\",\"Active\":true}]}");
        backend.answer("GetInventoryItemTypeList", "[{\"ID\":8,\"Description\":\"Paper\",\"Active\":true}]");
        backend.answer("GetInventoryItemListForJob", "[{\"ItemNumber\":\"P-1\",\"ItemDescription\":\"Towels\",\"Price\":2.5,\"ItemTypeID\":8,\"ItemTypeDescription\":\"Paper\",\"WarehouseID\":3},"
                + "{\"ItemNumber\":\"P-2\",\"ItemDescription\":\"Tissue\",\"Price\":1.0,\"ItemTypeID\":8,\"ItemTypeDescription\":\"Paper\",\"WarehouseID\":3}]");
        backend.answer("CreateInventoryRequest", "true");
        JobLandingPageActivity job = openJob();
        ActionItemsTest.tapFab(job, R.string.inventory_request);
        InventoryRequestCreateActivity screen = backend.open(InventoryRequestCreateActivity.class, shadowOf(job).getNextStartedActivity());
        // Position 1 is chosen here, and the request is later checked for TypeID 1, the first type
        // in this reply.
        choose(screen, R.id.spTypeSelection, 1);
        Backend.tapMenu(screen, R.id.menu_submit);
        // Submitting with no items marks the header with an error and sends nothing.
        assertTrue(((android.widget.TextView) screen.findViewById(R.id.header)).getError() != null && !sent("CreateInventoryRequest"));
        assertTrue(screen.findViewById(R.id.addItem).isEnabled());

        // Runs twice, choosing item position 2 and then 1. The checks find P-2 in the log and
        // Towels at 2.5 × 4 = $10.00 on screen.
        for (int item = 2; item > 0; item--) {
            Backend.tap(screen.findViewById(R.id.addItem));
            shadowOf(Looper.getMainLooper()).idle();
            choose(screen, R.id.item_type, 1);
            choose(screen, R.id.item_description, item);
            ((DetailsEditTextView) screen.findViewById(R.id.quantity)).setPrimaryText("4");
            Backend.tap(((ButtonBarView) screen.findViewById(R.id.bottomButtonBar)).findViewById(R.id.btnPositive));
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(texts(screen.getWindow().getDecorView()), texts(screen.getWindow().getDecorView()).contains("Towels|$10.00|4.00"));
        Backend.tapMenu(screen, R.id.menu_submit);
        backend.runServicesUntil(screen::isFinishing);
        String log = backend.requests();
        // J2 is the page's own job, since no job was picked on the form.
        assertTrue(log, log.contains("\"JobNumber\":\"J2\",\"WarehouseID\":3,\"TypeID\":1") && log.contains("\"ItemNumber\":\"P-2\""));
    }

    /** Back on other billing, shown in place over the job page, returns to the job page's cards. */
    @Test
    public void backOnOtherBillingReturnsToTheJobPage() throws Exception {
        // answer returns the backend, so replies can be chained.
        backend.answer("GetACBItems", "[]").answer("GetPSInvoiceDetails", "[]");
        JobLandingPageActivity job = openJob();
        ActionItemsTest.tapFab(job, R.string.other_billing);
        backend.quiet();
        assertTrue(job.findViewById(R.id.btnCreate).isShown());

        job.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // Back removes the in-place form and leaves the job page open with its action button
        // showing again.
        assertTrue(!job.isFinishing() && job.findViewById(R.id.btnCreate) == null && job.findViewById(R.id.fam_add).isShown());
    }

    /** An inventory request goes to the job picked on its form. */
    @Test
    public void inventoryRequestGoesToTheJobPickedOnIt() throws Exception {
        backend.answer("GetInventoryRequestFieldInfo", "{\"Warehouses\":[{\"ID\":3,\"Description\":\"Main\",\"IsDefault\":true,\"Active\":true}],"
                + "\"Types\":[{\"ID\":1,\"Description\":\"Restock\",\"Active\":true}]}");
        backend.answer("GetInventoryItemTypeList", "[{\"ID\":8,\"Description\":\"Paper\",\"Active\":true}]");
        backend.answer("GetInventoryItemListForJob", "[{\"ItemNumber\":\"P-1\",\"ItemDescription\":\"Towels\",\"Price\":2.5,\"ItemTypeID\":8,\"ItemTypeDescription\":\"Paper\",\"WarehouseID\":3}]");
        backend.answer("CreateInventoryRequest", "true");
        JobLandingPageActivity job = openJob();
        ActionItemsTest.tapFab(job, R.string.inventory_request);
        InventoryRequestCreateActivity screen = backend.open(InventoryRequestCreateActivity.class, shadowOf(job).getNextStartedActivity());
        // Picking Alpha Tower changes the form's job to J1, so the request goes to J1 instead of
        // the page's J2.
        Backend.tap(screen.findViewById(R.id.jobSelect));
        ActionItemsTest.pick(backend, screen, "Alpha Tower");
        assertTrue(texts(screen.findViewById(R.id.jobSelect)).contains("Alpha Tower #J1"));
        choose(screen, R.id.spTypeSelection, 1);
        Backend.tap(screen.findViewById(R.id.addItem));
        shadowOf(Looper.getMainLooper()).idle();
        choose(screen, R.id.item_type, 1);
        // Position 1 here is Towels, P-1, the only item in this reply.
        choose(screen, R.id.item_description, 1);
        ((DetailsEditTextView) screen.findViewById(R.id.quantity)).setPrimaryText("4");
        Backend.tap(((ButtonBarView) screen.findViewById(R.id.bottomButtonBar)).findViewById(R.id.btnPositive));
        shadowOf(Looper.getMainLooper()).idle();
        Backend.tapMenu(screen, R.id.menu_submit);
        backend.runServicesUntil(screen::isFinishing);
        String log = backend.requests();
        assertTrue(log, log.contains("\"JobNumber\":\"J1\",\"WarehouseID\":3,\"TypeID\":1") && log.contains("\"ItemNumber\":\"P-1\""));
    }
}
