/*
 * Covers the pay screens reached from the landing page's cards: paychecks and their details, the
 * wage dialog, stub downloads by two routes, tax forms by year, W-2 history on older servers,
 * hourly benefits, and the dailyPayIntegrationStatus switch. landing() signs in, registers default
 * replies, opens the landing page and waits for a given text. tapHeader() then swaps a card for
 * its full list, and list() waits until that list is loaded. A reply registered later for the same
 * name replaces the earlier one, but it only reaches the screen on a refresh or a new request.
 */
package com.wellavel.ehub.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.wellavel.ehub.customview.MaterialSectionView;

import org.ehub1100.eh.ui.R;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import host.Backend;
import host.HostRunner;

/** Paychecks, tax forms, hourly benefits and DailyPay, from the landing page's cards. */
@RunWith(HostRunner.class)
public class PayJobsTest {
    @Rule public Backend backend = new Backend();
    /**
     * The JSON object is left open. Each test closes it with "}" or first adds more fields, as the
     * daily pay test does.
     */
    private static final String USER = "{\"Username\":\"1001\",\"DisplayName\":\"Pat Doe\",\"UserType\":2,"
            + "\"Screens\":[{\"ID\":111,\"Features\":[]},{\"ID\":113,\"Features\":[]},{\"ID\":121,\"Features\":[]}]";
    /**
     * Only the first paycheck has a stub ready for download. The amounts are plain strings that
     * the assertions expect to see formatted, for example NetPay "1234.5" shown as "$1,234.5".
     */
    private static final String PAYCHECKS = "[{\"CheckLogId\":\"501\",\"CheckNumber\":\"9001\",\"CheckDate\":\"2024-03-15T00:00:00\","
            + "\"NetPay\":\"1234.5\",\"TotalWages\":\"1500\",\"TotalTaxes\":\"200\",\"TotalDeductions\":\"65.5\",\"TotalCompensations\":\"0\","
            + "\"IsStubAvailableForDownload\":true},{\"CheckLogId\":\"502\",\"CheckNumber\":\"9002\",\"CheckDate\":\"2024-03-29T00:00:00\","
            + "\"NetPay\":\"987.65\",\"TotalWages\":\"1100\",\"TotalTaxes\":\"90\",\"TotalDeductions\":\"22.35\",\"TotalCompensations\":\"0\","
            + "\"IsStubAvailableForDownload\":false}]";

    /**
     * Returns the list it was given, so callers can build and read it in one expression. A hidden
     * view's subtree adds nothing.
     */
    private static List<String> texts(View view, List<String> out) {
        if (view.getVisibility() == View.VISIBLE) {
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                out.add(((TextView) view).getText().toString());
            }
            for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }

    private static String screen(Activity activity) {
        // toString() joins the texts with ", " inside brackets, so one contains() can check
        // several neighbouring texts in order.
        return texts(activity.getWindow().getDecorView(), new ArrayList<>()).toString();
    }

    /** Runs the services a short while: for what a test can't see arrive (an empty answer, a request not sent). */
    private void settle() throws Exception {
        backend.quiet();
    }

    /** Runs the services until done() holds, 30 s at most: the stand-in answers one TLS call at a time, slow on a busy machine. */
    private void until(java.util.function.BooleanSupplier done) throws Exception {
        // At most three rounds. The result of the last round is thrown away, so an unmet condition
        // does not fail here; the assertion that follows does.
        for (int i = 0; i < 3 && !backend.runServicesUntil(done); i++) {
        }
    }

    /** The landing page after sign-in, its cards loaded from the stand-in (until it shows that text). */
    private MainLandingPageActivity landing(String userJson, String version, String until) throws Exception {
        backend.signIn(userJson, version);
        // answer() returns the backend, so calls chain. These defaults let the tenant, benefits
        // and tax-form cards load in every test; tests override them by answering the same name
        // again.
        backend.answer("GetMasterTenantID", "\"tenant7\"").answer("GetHourlyBenefits", "[]").answer("GetTaxFormMetadata", "{\"TaxFormMetadataList\":[]}");
        MainLandingPageActivity activity = backend.open(MainLandingPageActivity.class, null);
        // Waits for the given text, then settles so slower requests also finish before the caller
        // looks.
        until(() -> screen(activity).contains(until));
        settle();
        return activity;
    }

    /**
     * Taps the header row of every card whose title matches exactly. With no match, nothing is
     * tapped and nothing fails.
     */
    private static void tapHeader(Activity activity, String title) {
        ViewGroup sections = activity.findViewById(R.id.llSections);
        for (int i = 0; i < sections.getChildCount(); i++) {
            MaterialSectionView section = (MaterialSectionView) sections.getChildAt(i);
            if (title.equals(((TextView) section.findViewById(R.id.tvHeader)).getText().toString())) {
                Backend.tap(section.findViewById(R.id.rlHeader));
            }
        }
    }

    /** The list once its own request is answered (its spinner stops) and the reply stored: rows shown before that are the card's, and the reply replaces them. */
    private ListView list(Activity activity) throws Exception {
        // Needs more than one row, so the tests use two-row replies; a one-row list would never
        // pass. It also needs the parent SwipeRefreshLayout to have stopped refreshing.
        until(() -> activity.findViewById(android.R.id.list) != null
                && ((ListView) activity.findViewById(android.R.id.list)).getAdapter().getCount() > 1
                && !((androidx.swiperefreshlayout.widget.SwipeRefreshLayout) ((View) activity.findViewById(android.R.id.list).getParent())).isRefreshing());
        settle();
        return activity.findViewById(android.R.id.list);
    }

    @Test
    public void paychecksListDetailsWagesAndStub() throws Exception {
        backend.answer("GetPaychecks", PAYCHECKS).answer("AttachmentHandler.ashx/Paycheck.pdf", "%PDF-stub")
                .answer("GetPaycheckDetails", "[{\"Description\":\"Regular\",\"Hours\":\"80\",\"Rate\":\"15\",\"TypeID\":1},"
                        + "{\"Description\":\"Overtime\",\"Hours\":\"4\",\"Rate\":\"22.5\",\"TypeID\":1}]");
        // Waits for "#9002", the second paycheck, so the card holds both rows before anything is
        // tapped.
        MainLandingPageActivity main = landing(USER + "}", "20.06.0.1", "#9002");
        assertTrue(screen(main), screen(main).contains("#9001") && screen(main).contains("#9002"));
        tapHeader(main, "Paychecks");
        ListView list = list(main);
        assertEquals(2, list.getAdapter().getCount());
        // The net pay keeps the reply's single decimal, "$1,234.5", instead of being padded to
        // two.
        assertTrue(screen(main), screen(main).contains("Pat Doe") && screen(main).contains("$1,234.5") && screen(main).contains("$987.65"));
        shadowOf(list).performItemClick(0);
        Intent details = shadowOf(main).getNextStartedActivity();
        // The extras come from row 0: check_log_id from CheckLogId "501", and is_stub_ready from
        // its IsStubAvailableForDownload, which is true.
        assertEquals("501", details.getStringExtra("check_log_id"));
        assertTrue(details.getBooleanExtra("is_stub_ready", false));

        PayCheckDetailsActivity activity = backend.open(PayCheckDetailsActivity.class, details);
        until(() -> activity.findViewById(R.id.wageDetails).getVisibility() == View.VISIBLE);
        // The reply is stored off the main thread after the screen hears of it: tap once the lines are in.
        until(() -> activity.getContentResolver().query(com.wellavel.ehub.database.EHubContract.Paychecks.paycheckWageDetailsUri, null, "501", null, null).getCount() == 2);
        // The texts are joined with ", ", so this run proves each label sits next to its value in
        // this order: TotalWages 1500, compensations 0, deductions 65.5, taxes 200, then the net
        // pay.
        assertTrue(screen(activity), screen(activity).contains("Gross wages, $1,500, Compensations, $0, Deductions, $65.5, Taxes, $200, Net pay, $1,234.5"));
        assertTrue(screen(activity), screen(activity).contains("#9001") && screen(activity).contains("$1,500") && screen(activity).contains("Pat Doe #1001"));
        Backend.tap(activity.findViewById(R.id.wageDetails));
        // Runs the pending fragment transaction so the dialog can be found by its "dialog" tag
        // right after the tap.
        activity.getFragmentManager().executePendingTransactions();
        android.app.DialogFragment dialog = (android.app.DialogFragment) activity.getFragmentManager().findFragmentByTag("dialog");
        until(() -> ((ViewGroup) dialog.getView().findViewById(R.id.llWagesItems)).getChildCount() == 2);
        String wages = texts(dialog.getView(), new ArrayList<>()).toString();
        assertTrue(wages, wages.contains("Overtime") && wages.contains("Regular"));

        Backend.tapMenu(activity, R.id.menu_pdf);
        File stub = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "Paycheck-501.pdf");
        until(() -> !Backend.downloadEntry(stub).isEmpty());
        // The entry reads name, MIME type and size in bytes. 9 is the length of "%PDF-stub".
        assertEquals("Paycheck-501.pdf application/pdf 9", Backend.downloadEntry(stub));
        assertEquals("%PDF-stub", new String(Files.readAllBytes(stub.toPath())));
        // The stub is fetched by its CheckLogId as a query parameter.
        assertTrue(backend.requests(), backend.requests().contains("AttachmentHandler.ashx?CheckLogId=501"));
    }

    @Test
    public void stubNotReadyHidesDownloadAndNoPaychecksKeepsTheHeaderShut() throws Exception {
        // Registered before sign-in; the empty details reply leaves the wage section with nothing
        // to show.
        backend.answer("GetPaychecks", PAYCHECKS).answer("GetPaycheckDetails", "[]");
        backend.signIn(USER + "}", "24.10.0.1");
        PayCheckDetailsActivity activity = backend.open(PayCheckDetailsActivity.class,
                PayCheckDetailsActivity.getActivityIntent(RuntimeEnvironment.getApplication(), "1001", "Pat Doe", "502", false));
        settle();
        assertFalse(shadowOf(activity).getOptionsMenu().findItem(R.id.menu_pdf).isVisible());
        assertEquals(View.GONE, activity.findViewById(R.id.wageDetails).getVisibility());

        // Replaces the earlier paycheck reply, so the landing card gets no rows.
        backend.answer("GetPaychecks", "[]");
        MainLandingPageActivity main = landing(USER + "}", "24.10.0.1", "Paychecks");
        tapHeader(main, "Paychecks");
        settle();
        // With no paychecks, tapping the header leaves the landing fragment in place instead of
        // opening a list.
        assertTrue(main.getFragmentManager().findFragmentByTag("landing").isVisible());
    }

    @Test
    public void taxFormsByYearAndTheirPdf() throws Exception {
        // Built on backend.website(), so the form's download goes back to the same scripted host.
        String pdf = "https://" + backend.website() + "/services/FileDownloadHandler.ashx";
        MainLandingPageActivity main = landing(USER + "}", "24.10.0.1", "Tax Forms");
        backend.answer("GetTaxFormMetadata", "{\"TaxFormMetadataList\":[{\"DocumentId\":71,\"TypeId\":1,\"TypeDescription\":\"W-2\","
                + "\"TaxYear\":\"2022\",\"CompanyName\":\"Acme\",\"TaxFormPdfUrl\":\"" + pdf + "\"},{\"DocumentId\":72,\"TypeId\":1,"
                + "\"TypeDescription\":\"W-2\",\"TaxYear\":\"2023\",\"CompanyName\":\"Acme\",\"TaxFormPdfUrl\":\"" + pdf + "\"}]}")
                .answer("FileDownloadHandler.ashx/W2-2023.pdf", "%PDF-w2");
        ((com.wellavel.ehub.fragment.LandingPageFragment) main.getFragmentManager().findFragmentByTag("landing")).onRefresh();
        until(() -> screen(main).contains("2023"));
        tapHeader(main, "Tax Forms");
        ListView list = list(main);
        String shown = screen(main);
        // 2023 is listed before 2022 although the reply lists 2022 first, so the list shows the
        // newest year first. Its first row is DocumentId 72.
        assertTrue(shown, shown.indexOf("2023") < shown.indexOf("2022") && shown.contains("Acme"));
        shadowOf(list).performItemClick(0);
        File form = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "72.pdf");
        until(() -> !Backend.downloadEntry(form).isEmpty());
        // The file is named after DocumentId 72, and 7 is the byte length of "%PDF-w2".
        assertEquals("72.pdf application/pdf 7", Backend.downloadEntry(form));
        assertEquals("%PDF-w2", new String(Files.readAllBytes(form.toPath())));
    }

    @Test
    public void olderServerListsW2History() throws Exception {
        backend.answer("GetW2History", "[{\"ID\":5,\"TaxYear\":\"2021 W-2C\",\"IsW2C\":true,\"CompanyName\":\"Acme\",\"W2Exists\":true},"
                + "{\"ID\":6,\"TaxYear\":\"2020\",\"CompanyName\":\"Acme\",\"W2Exists\":true}]");
        // With this server version the landing page asks for GetW2History instead of
        // GetTaxFormMetadata, as the request check below shows.
        MainLandingPageActivity main = landing(USER + "}", "5.10.0.24", "2020");
        String shown = screen(main);
        assertTrue(shown, shown.contains("2021") && shown.contains("2020"));
        assertTrue(backend.requests().contains("GetW2History") && !backend.requests().contains("GetTaxFormMetadata"));
    }

    @Test
    public void hourlyBenefitsWithHoursAvailableAndTransactions() throws Exception {
        MainLandingPageActivity main = landing(USER + "}", "24.10.0.1", "Hourly Benefits");
        // Registered after landing(), which answered "[]", so a refresh is needed to load the two
        // rows.
        backend.answer("GetHourlyBenefits", "[{\"BenefitDescription\":\"Vacation\",\"TransactionDate\":\"2024-01-05T00:00:00\",\"Hours\":8,"
                + "\"Description\":\"Accrual\",\"HoursAvailable\":16,\"TotalHoursAvailable\":16},{\"BenefitDescription\":\"Sick\","
                + "\"TransactionDate\":\"2024-02-05T00:00:00\",\"Hours\":4,\"Description\":\"Used\",\"HoursAvailable\":12,\"TotalHoursAvailable\":12}]");
        ((com.wellavel.ehub.fragment.LandingPageFragment) main.getFragmentManager().findFragmentByTag("landing")).onRefresh();
        until(() -> screen(main).contains("Vacation"));
        tapHeader(main, "Hourly Benefits");
        assertEquals(2, list(main).getAdapter().getCount());
        String shown = screen(main);
        // HoursAvailable 16 is shown as "16.0 Available".
        assertTrue(shown, shown.contains("Vacation") && shown.contains("16.0 Available") && shown.contains("Accrual")
                && shown.contains("Sick") && shown.contains("Used") && shown.contains("Pat Doe"));
        assertTrue(backend.requests().contains("\"employeeNumber\":\"1001\""));
    }

    @Test
    public void newerServerFetchesTheStubFromTheUriGetPdfUriGives() throws Exception {
        String sas = "https://" + backend.website() + "/services/FileDownloadHandler.ashx?sig=abc";
        // Only the first paycheck gets a PdfReferenceId, and GetPDFUri returns the URI the stub
        // must then be fetched from.
        backend.answer("GetPaychecks", PAYCHECKS.replace("\"CheckLogId\":\"501\"", "\"CheckLogId\":\"501\",\"PdfReferenceId\":\"ref-501\""))
                .answer("GetPaycheckDetails", "[]").answer("FileDownloadHandler.ashx/Paycheck.pdf", "%PDF-azure")
                .answer("GetPDFUri", "{\"ErrorMessage\":null,\"PdfUri\":\"" + sas + "\"}");
        // Its default GetMasterTenantID reply supplies the "tenant7" value that the PDF URI
        // request must carry.
        landing(USER + "}", "24.10.0.1", "#9002");
        PayCheckDetailsActivity activity = backend.open(PayCheckDetailsActivity.class,
                PayCheckDetailsActivity.getActivityIntent(RuntimeEnvironment.getApplication(), "1001", "Pat Doe", "501", true));
        settle();
        Backend.tapMenu(activity, R.id.menu_pdf);
        File stub = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "Paycheck-501.pdf");
        until(() -> !Backend.downloadEntry(stub).isEmpty());
        // 10 is the byte length of "%PDF-azure".
        assertEquals("Paycheck-501.pdf application/pdf 10", Backend.downloadEntry(stub));
        assertEquals("%PDF-azure", new String(Files.readAllBytes(stub.toPath())));
        String log = backend.requests();
        // The stub came from the returned URI; the AttachmentHandler route was never used.
        assertTrue(log, log.contains("\"mastertenantID\":\"tenant7\"") && log.contains("\"pdfReferenceID\":\"ref-501\"")
                && log.contains("FileDownloadHandler.ashx?sig=abc") && !log.contains("AttachmentHandler"));
    }

    @Test
    public void dailyPayBannerLandingAndLinkOnlyWhereEnabled() throws Exception {
        backend.answer("GetPaychecks", PAYCHECKS).answer("GetPaycheckDetails", "[]")
                .answer("GetDailyPayUserInformation", "{\"EnrollmentStatus\":true,\"AvailableEarnings\":345.5}");
        // Closes USER with the integration flags turned on.
        MainLandingPageActivity main = landing(USER + ",\"dailyPayIntegrationStatus\":{\"IsEnabled\":true,\"ShowInMobilePayDetails\":true}}", "24.10.0.1", "#9002");
        tapHeader(main, "Paychecks");
        // AvailableEarnings 345.5 is shown with two decimals, as "$345.50".
        until(() -> screen(main).contains("$345.50"));
        Backend.tap(main.findViewById(R.id.btn_goto_dp_landing));
        // Keeps the banner's intent and opens it only after the details screen has loaded.
        Intent landing = shadowOf(main).getNextStartedActivity();
        Intent details = PayCheckDetailsActivity.getActivityIntent(RuntimeEnvironment.getApplication(), "1001", "Pat Doe", "501", true);
        PayCheckDetailsActivity activity = backend.open(PayCheckDetailsActivity.class, details);
        until(() -> screen(activity).contains("$345.50"));
        DailyPayLandingActivity dailyPay = backend.open(DailyPayLandingActivity.class, landing);
        assertTrue(screen(dailyPay), screen(dailyPay).contains("$345.50"));
        Backend.tap(dailyPay.findViewById(R.id.btn_goto_dailypay));
        // The button's intent data must mention "dailypay".
        assertTrue(shadowOf(dailyPay).getNextStartedActivity().getDataString().contains("dailypay"));

        // Signs in again with the integration turned off.
        backend.signIn(USER + ",\"dailyPayIntegrationStatus\":{\"IsEnabled\":false,\"ShowInMobilePayDetails\":true}}", "24.10.0.1");
        // split with limit -1 keeps trailing empty parts, so the length is the number of
        // occurrences plus one; a log with two such requests gives 3.
        int asked = backend.requests().split("GetDailyPayUserInformation", -1).length;
        PayCheckDetailsActivity plain = backend.open(PayCheckDetailsActivity.class, details);
        settle();
        // The button is not in the layout at all, not merely hidden, and the unchanged count shows
        // that no new earnings request was sent.
        assertEquals(null, plain.findViewById(R.id.btn_goto_dp_landing));
        assertEquals(asked, backend.requests().split("GetDailyPayUserInformation", -1).length);
    }
}
