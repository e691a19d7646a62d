/*
 * Drives the landing page under Robolectric with canned service answers. It opens the employee's
 * contact card, checks the intents its call, text, email and navigate icons start, then opens the
 * change-request fragment from the card's header button and submits edits. setUp signs in and
 * registers the answers every test shares. Each test first answers
 * CheckEmployeeAddressChangeRequest itself, because that answer decides whether the address fields
 * can be edited. The helpers wait with runServicesUntil rather than fixed sleeps, and they tell
 * which service methods ran by searching the backend's request log.
 */
package com.wellavel.ehub.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellavel.ehub.activity.MainLandingPageActivity;
import com.wellavel.ehub.customview.ChangePhoneDetailsView;
import com.wellavel.ehub.customview.DetailsEditTextView;
import com.wellavel.ehub.customview.MaterialSectionView;

import host.Backend;
import host.HostRunner;

import org.ehub1100.eh.ui.R;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The employee's own contact card, its dial/text/mail/map, and a contact change submitted from it. */
@RunWith(HostRunner.class)
public class ContactInfoChangeRequestFragmentTest {
    /**
     * The setup, the helpers and the tests all share this rule; its requests() text is the log
     * every assertion searches.
     */
    @Rule public Backend backend = new Backend();

    @Before
    public void setUp() throws Exception {
        // Username 42 is what the submitted change must carry as EmployeeNumber, which the first
        // test checks.
        backend.signIn("{\"Username\":\"42\",\"DisplayName\":\"Ann Lee\",\"UserType\":2,"
                + "\"Screens\":[{\"ID\":109,\"Features\":[511,512]}]}", "24.10.0.1");
        // Phone1 and its description ID 3 must come back unchanged in the submission, while the
        // test replaces Phone2.
        backend.answer("GetEmployeeBasicInfo", "[{\"Phone1\":\"5550001111\",\"Phone1Description\":\"Home\",\"Phone1DescriptionID\":3,"
                + "\"Phone2\":\"5554445555\",\"Phone2Description\":\"Mobile\",\"Phone2DescriptionID\":4,"
                + "\"EmailAddress\":\"ann@example.com\",\"Address1\":\"1 Main St\",\"City\":\"Shelbyville\",\"Zip\":\"12345\"}]");
        // The active IDs 3 and 4 match the description IDs in the basic-info answer; ID 5 is
        // inactive.
        backend.answer("GetEmployeePhoneTypeLookup", "[{\"ID\":3,\"Description\":\"Home\",\"Active\":true},"
                + "{\"ID\":4,\"Description\":\"Mobile\",\"Active\":true},{\"ID\":5,\"Description\":\"Old\",\"Active\":false}]");
        // Both submissions answer true, so a valid change completes and the fragment leaves the
        // back stack.
        backend.answer("SubmitEmployeeContactInfoChangeRequest", "true");
        backend.answer("SubmitEmployeeAddressChangeRequest", "true");
    }

    /** The landing page with the contact card loaded. */
    private MainLandingPageActivity openCard() throws Exception {
        // setup() runs create, start and resume, but the card is only filled once the service
        // replies arrive, hence the wait that follows.
        MainLandingPageActivity page = Robolectric.buildActivity(MainLandingPageActivity.class,
                MainLandingPageActivity.getActivityIntent(RuntimeEnvironment.getApplication())).setup().get();
        // The email view existing is taken as the sign that the card has loaded; assertTrue fails
        // the test if the wait gives up.
        assertTrue(backend.runServicesUntil(() -> page.findViewById(R.id.tvEmail) != null));
        return page;
    }

    /**
     * Taps an icon and returns "<action> <decoded data>" for the intent it started, unwrapping a
     * chooser so callers see the inner intent; getNextStartedActivity consumes the intent, so each
     * call sees only its own tap's result.
     */
    private static String startedBy(Activity page, int icon) {
        Backend.tap(page.findViewById(icon));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (Intent.ACTION_CHOOSER.equals(next.getAction())) {
            next = next.getParcelableExtra(Intent.EXTRA_INTENT);
        }
        // Uri.decode turns escapes such as %20 back into spaces, which lets the navigate check
        // match plain text; String.valueOf yields "null" when the intent has no data.
        return next.getAction() + " " + Uri.decode(String.valueOf(next.getData()));
    }

    /**
     * Climbs from the email view to the enclosing MaterialSectionView so the header button tapped
     * is the contact card's own and not another section's.
     */
    private ContactInfoChangeRequestFragment openChangeRequest(MainLandingPageActivity page) throws Exception {
        View card = page.findViewById(R.id.tvEmail);
        while (!(card instanceof MaterialSectionView)) {
            card = (View) card.getParent();
        }
        Backend.tap(card.findViewById(R.id.header_action_button));
        // Runs the fragment transaction now, so findFragmentById returns the fragment the tap
        // added and not the previous one.
        page.getFragmentManager().executePendingTransactions();
        ContactInfoChangeRequestFragment fragment =
                (ContactInfoChangeRequestFragment) page.getFragmentManager().findFragmentById(R.id.fragment_container);
        // On open the fragment asks for the pending-address flag and the phone types; the test
        // waits until both requests are logged, then lets their answers be shown.
        assertTrue(backend.runServicesUntil(() -> requested("CheckEmployeeAddressChangeRequest") && requested("GetEmployeePhoneTypeLookup")));
        settle();
        return fragment;
    }

    /**
     * The trailing newline keeps one method name from matching another that merely starts with it.
     */
    private boolean requested(String method) {
        try {
            return backend.requests().contains("/json2/" + method + "\n");
        } catch (java.io.IOException e) {
            // The checked IOException is rethrown unchecked so this helper can run inside the
            // lambdas given to runServicesUntil.
            throw new AssertionError(e);
        }
    }

    /** Lets the answers already sent come back and be shown. */
    private void settle() throws InterruptedException {
        backend.quiet();
    }

    @Test
    public void cardHandsContactsToOtherAppsAndSubmitsAChange() throws Exception {
        // No pending address change, so the address fields stay editable.
        backend.answer("CheckEmployeeAddressChangeRequest", "false");
        MainLandingPageActivity page = openCard();
        // Only the dial action is compared; the split keeps the part before the first space.
        assertEquals(Intent.ACTION_DIAL, startedBy(page, R.id.ivCall).split(" ")[0]);
        assertTrue(startedBy(page, R.id.ivText).startsWith(Intent.ACTION_VIEW + " sms:"));
        assertEquals(Intent.ACTION_SENDTO + " mailto:ann@example.com", startedBy(page, R.id.ivEmail));
        // contains leaves the rest of the geo query unchecked.
        assertTrue(startedBy(page, R.id.ivNavigate).contains("geo:0,0?q=1 Main St"));

        View view = openChangeRequest(page).getView();
        ChangePhoneDetailsView phone2 = view.findViewById(R.id.change_phone2);
        phone2.setPhoneNumber("5552223333");
        // Type ID 4 is one of the active entries in the lookup answer.
        phone2.setPhoneTypeSelection(4);
        ((DetailsEditTextView) view.findViewById(R.id.change_city)).setPrimaryText("Springfield");
        DetailsEditTextView zip = view.findViewById(R.id.change_zip);
        // Three digits is not a valid zip, so the positive button must refuse to submit.
        zip.setPrimaryText("123");
        Backend.tap(view.findViewById(R.id.button_bar).findViewById(R.id.btnPositive));
        settle();
        // "Submit" matches either submission's method name, so neither request may have been sent.
        assertFalse("invalid zip", backend.requests().contains("Submit"));
        assertEquals(page.getString(R.string.invalid_zip_code), String.valueOf(zip.getPrimaryTextView().getError()));
        // The nine-digit dashed form is accepted where three digits were not.
        zip.setPrimaryText("12345-6789");
        Backend.tap(view.findViewById(R.id.button_bar).findViewById(R.id.btnPositive));
        // An empty back stack means the fragment closed after both submissions were answered.
        assertTrue(backend.runServicesUntil(() -> page.getFragmentManager().getBackStackEntryCount() == 0));

        String log = backend.requests();
        // The untouched Phone1 is still sent with its original number and type ID.
        assertTrue(log, log.contains("\"Phone1\":\"5550001111\",\"Phone1DescriptionID\":3"));
        assertTrue(log, log.contains("\"Phone2\":\"5552223333\",\"Phone2DescriptionID\":4"));
        assertTrue(log, log.contains("\"EmployeeNumber\":42"));
        // The address goes as a separate request, carrying the edited city and the dashed zip.
        assertTrue(log, log.contains("SubmitEmployeeAddressChangeRequest") && log.contains("\"City\":\"Springfield\"") && log.contains("12345-6789"));
    }

    @Test
    public void pendingAddressChangeKeepsAddressClosedAndBadPhoneOrZipStopsTheSubmission() throws Exception {
        // A pending change shows the notice and keeps the address fields disabled.
        backend.answer("CheckEmployeeAddressChangeRequest", "true");
        View view = openChangeRequest(openCard()).getView();
        assertEquals(View.VISIBLE, view.findViewById(R.id.address_change_pending).getVisibility());
        assertFalse(view.findViewById(R.id.change_zip).isEnabled());

        ((ChangePhoneDetailsView) view.findViewById(R.id.change_phone3)).setPhoneNumber("555");
        Backend.tap(view.findViewById(R.id.button_bar).findViewById(R.id.btnPositive));
        settle();
        assertFalse(backend.requests(), backend.requests().contains("Submit"));
    }
}
