package com.wellavel.ehub.activity;

import static com.wellavel.ehub.activity.JobPageTest.texts;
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

/** Issue 15: the job page's invoices, asset tracking, other billing and inventory requests. */
@RunWith(HostRunner.class)
public class JobFeaturesTest {
    @Rule public Backend backend = new Backend();

    @org.junit.After
    public void close() {
        JobPageTest.closeAll();
    }

    private JobLandingPageActivity openJob() throws Exception {
        return JobPageTest.openJob(backend, JobPageTest.PROFILE, "[]", "[]");
    }

    private boolean sent(String method) {
        try {
            return backend.requests().contains(method);
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The FAB menu's button with this label. */
    private static View fab(JobLandingPageActivity job, int label) {
        android.view.ViewGroup menu = job.findViewById(R.id.fam_add);
        for (int i = 0; i < menu.getChildCount(); i++) {
            View child = menu.getChildAt(i);
            if (child instanceof com.github.clans.fab.FloatingActionButton
                    && job.getString(label).equals(((com.github.clans.fab.FloatingActionButton) child).getLabelText())) {
                return child;
            }
        }
        throw new AssertionError("no FAB " + job.getString(label));
    }

    private static View labelled(View root, String text) {
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.get(0);
    }

    @Test
    public void invoicesOfTheJobOpenTheirAttachments() throws Exception {
        backend.answer("GetInvoices", "[{\"InvoiceNumber\":501,\"InvoiceDate\":\"2024-03-01T00:00:00\",\"InvoiceAmount\":1200.5,\"DaysPastDue\":12,"
                + "\"HasInvoiceAttachment\":true,\"NumberOtherAttachments\":1,\"AmountLeft\":1200.5,\"JobNumber\":\"J2\",\"JobName\":\"Beta Mall\",\"InvoicePdfId\":9},"
                + "{\"InvoiceNumber\":502,\"InvoiceDate\":\"2024-04-01T00:00:00\",\"InvoiceAmount\":80,\"DaysPastDue\":3,"
                + "\"HasInvoiceAttachment\":false,\"NumberOtherAttachments\":0,\"AmountLeft\":80,\"JobNumber\":\"J2\",\"JobName\":\"Beta Mall\",\"InvoicePdfId\":0}]");
        backend.answer("GetInvoicesAttachmentList", "[{\"Id\":1,\"FileName\":\"site.jpg\",\"ConvertedFileSizeString\":\"20 KB\",\"InvoiceNumber\":501}]");
        JobLandingPageActivity job = openJob();
        backend.runServicesUntil(() -> texts(job.getWindow().getDecorView()).contains("502"));
        String shown = texts(job.getWindow().getDecorView());
        assertTrue(shown, shown.contains("Amount left $1,200.50|12 days past due") && shown.contains("3 days past due"));
        ((View) labelled(job.getWindow().getDecorView(), job.getString(R.string.invoices)).getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        backend.runServicesUntil(() -> texts(job.getWindow().getDecorView()).contains("501"));
        ListView list = job.findViewById(android.R.id.list);
        list.performItemClick(list.getChildAt(0), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        backend.runServicesUntil(() -> texts(job.getWindow().getDecorView()).contains("site.jpg"));
        assertTrue(texts(job.getWindow().getDecorView()).contains("501.pdf"));
        assertTrue(backend.requests().contains("\"invoiceNumber\":\"501\""));
    }

    @Test
    public void trackAssetAssignsTheBarcodeToTheJob() throws Exception {
        backend.answer("GetAssetInfo", "{\"BarcodeId\":\"B-77\",\"Description\":\"Floor scrubber\",\"JobNumber\":\"J1\",\"JobDescription\":\"Alpha Tower\",\"CheckinJobNumber\":\"J1\"}");
        backend.answer("SaveAssetTracking", "true");
        JobLandingPageActivity job = openJob();
        fab(job, R.string.track_asset).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View page = job.findViewById(R.id.fragment_container);
        ((DetailsEditTextView) page.findViewById(R.id.tvBarcode)).setPrimaryText("B-77");
        ((ButtonBarView) page.findViewById(R.id.btnSaveOrAddAnother)).findViewById(R.id.btnPositive).performClick();
        backend.runServicesUntil(() -> sent("SaveAssetTracking"));
        assertTrue(texts(job.getWindow().getDecorView()).contains("Floor scrubber"));
        String log = backend.requests();
        assertTrue(log, log.contains("\"BarcodeId\":\"B-77\",\"JobNumber\":\"J2\""));
    }

    @Test
    public void otherBillingSavesTheChosenGroupAndDescriptionAndAnEmptyPriceAsZero() throws Exception {
        backend.answer("GetACBItems", "[{\"ID\":4,\"Description\":\"Supplies\"},{\"ID\":5,\"Description\":\"Labor\"}]");
        backend.answer("GetPSInvoiceDetails", "[{\"ID\":71,\"Description\":\"Window wash\"},{\"ID\":72,\"Description\":\"Carpet\"}]");
        backend.answer("SavePSOtherBilling", "true");
        JobLandingPageActivity job = openJob();
        fab(job, R.string.other_billing).performClick();
        backend.runServicesUntil(() -> texts(job.getWindow().getDecorView()).contains("Supplies") && texts(job.getWindow().getDecorView()).contains("Window wash"));
        View page = job.findViewById(R.id.fragment_container);
        ((com.wellavel.ehub.customview.DetailsSpinnerView) page.findViewById(R.id.spInvoiceDescription)).getSpinner().setSelection(1);
        ((DetailsEditTextView) page.findViewById(R.id.quantity)).setPrimaryText("3");
        ((ButtonBarView) page.findViewById(R.id.btnCreate)).findViewById(R.id.btnPositive).performClick();
        backend.runServicesUntil(() -> job.getFragmentManager().getBackStackEntryCount() == 0);
        String log = backend.requests();
        assertTrue(log, log.contains("\"JobNumber\":\"J2\"") && log.contains("\"InvoiceDetailID\":72,\"InvoiceDescription\":\"Carpet\",\"BillRate\":0.0"));
        assertTrue(log, log.contains("\"Quantity\":3.0") && log.contains("\"InvoiceGroupID\":4"));
    }
}
