/*
 * Covers the supervisor's EMPLOYEES tab on the landing page. The list fragment fills from
 * GetActiveEmployees, and a filter narrows its rows. A row click starts the employee landing page
 * with the employee's number as an extra. The second test follows that page on to the info screen
 * and the pay rate change request. It checks that an empty new rate sends nothing, while a filled
 * one posts SubmitEmployeePayRateChangeRequest with the new rate and the current rate.
 */
package com.wellavel.ehub.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.wellavel.ehub.customview.DetailsEditTextView;
import com.wellavel.ehub.fragment.EmployeeListFragment;

import host.Backend;
import host.HostRunner;

import org.ehub1100.eh.ui.R;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The EMPLOYEES tab lists active employees, a search narrows them, a row opens the employee's page. */
@RunWith(HostRunner.class)
public class EmployeeDirectoryTest {
    @Rule public Backend backend = new Backend();


    @Test
    public void employeesAreListedSearchedAndOpened() throws Exception {
        // Reuses the sign-in of EmployeeRecordsTest, a supervisor with a single screen entry.
        backend.signIn(EmployeeRecordsTest.SUPERVISOR, "24.10.0.1");
        backend.answer("GetActiveEmployees", "[{\"Number\":\"42\",\"FirstName\":\"Ann\",\"LastName\":\"Lee\"},"
                + "{\"Number\":\"43\",\"FirstName\":\"Bo\",\"LastName\":\"Diaz\"}]");
        MainLandingPageActivity page = Robolectric.buildActivity(MainLandingPageActivity.class,
                MainLandingPageActivity.getActivityIntent(RuntimeEnvironment.getApplication())).setup().get();
        page.onEmployeesClicked();
        // Runs the tab switch now, so the fragment's list view exists for the lookup below.
        page.getFragmentManager().executePendingTransactions();
        ListView rows = page.findViewById(android.R.id.list);
        // Waits for both rows and for a name from the reply, since the count alone could be
        // reached before the text is bound.
        assertTrue(backend.runServicesUntil(() -> rows.getCount() >= 2 && PeopleScreens.texts(page).contains("Diaz")));
        assertTrue(PeopleScreens.texts(page), PeopleScreens.texts(page).contains("Lee"));

        EmployeeListFragment list = (EmployeeListFragment) page.getFragmentManager().findFragmentById(R.id.fragment_container);
        // "Zed" is in neither name, so the filter should leave no rows.
        list.doFilter("Zed");
        assertTrue("a search with no match", backend.runServicesUntil(() -> rows.getCount() == 0));
        // "Lee" matches only Ann Lee, number 42, so one row is left.
        list.doFilter("Lee");
        assertTrue(backend.runServicesUntil(() -> rows.getCount() == 1));
        shadowOf(rows).performItemClick(0);
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(EmployeeLandingPageActivity.class.getName(), next.getComponent().getClassName());
        // The number goes over as a string, taken from the reply's Number field.
        assertEquals("42", next.getStringExtra("employee_number"));
    }

    @Test
    public void employeePagePayRateIsShownAndAChangeSubmitted() throws Exception {
        // This sign-in has a second screen entry with features, which this test needs to reach the
        // pay rate screens.
        backend.signIn("{\"Username\":\"7\",\"DisplayName\":\"Sue Boss\",\"IsSupervisor\":true,\"UserType\":2,"
                + "\"Screens\":[{\"ID\":1,\"Features\":[]},{\"ID\":116,\"Features\":[505,515]}]}", "24.10.0.1");
        backend.answer("GetActiveEmployees", "[{\"Number\":\"42\",\"FirstName\":\"Ann\",\"LastName\":\"Lee\",\"IsSecurityLevelLower\":true},"
                + "{\"Number\":\"43\",\"FirstName\":\"Bo\",\"LastName\":\"Diaz\",\"IsSecurityLevelLower\":true}]");
        // The reply is an array with one record. BasePayRate "18.5" is expected to show as
        // "$18.50", and HasPendingPayRateChanges true adds "(change pending)".
        backend.answer("GetEmployeeBasicInfo", "[{\"BasePayRate\":\"18.5\",\"PayRateEffectiveDate\":\"2024-01-01T00:00:00\",\"HasPendingPayRateChanges\":true,\"Address1\":\"1 Elm St\",\"City\":\"Springfield\"}]");
        backend.answer("SubmitEmployeePayRateChangeRequest", "true");
        MainLandingPageActivity home = backend.open(MainLandingPageActivity.class, MainLandingPageActivity.getActivityIntent(RuntimeEnvironment.getApplication()));
        home.onEmployeesClicked();
        home.getFragmentManager().executePendingTransactions();
        ListView rows = home.findViewById(android.R.id.list);
        assertTrue(backend.runServicesUntil(() -> rows.getCount() == 2));
        // Position 1 is Ann Lee, number 42, as the submitted request shows below. The rows are
        // therefore not in reply order: Diaz comes first.
        shadowOf(rows).performItemClick(1);
        EmployeeLandingPageActivity page = backend.open(EmployeeLandingPageActivity.class, shadowOf(home).getNextStartedActivity());
        assertTrue(backend.runServicesUntil(() -> PeopleScreens.texts(page).contains("1 Elm St")));
        Backend.tapMenu(page, R.id.menu_info);
        EmployeeInfoActivity info = backend.open(EmployeeInfoActivity.class, shadowOf(page).getNextStartedActivity());
        assertTrue(backend.runServicesUntil(() -> PeopleScreens.texts(info).contains("$18.50")));
        assertTrue(PeopleScreens.texts(info), PeopleScreens.texts(info).contains("(change pending)"));

        Backend.tap(info.findViewById(R.id.request_pay_rate_change));
        EmployeePayRateChangeRequestActivity change = backend.open(EmployeePayRateChangeRequestActivity.class, shadowOf(info).getNextStartedActivity());
        assertTrue(backend.runServicesUntil(() -> PeopleScreens.texts(change).contains("$18.50")));
        // The new rate is still empty, so this tap must not send a request.
        Backend.tap(change.findViewById(R.id.button_bar).findViewById(R.id.btnPositive));
        assertFalse("no new rate, nothing sent", PeopleScreens.sent(backend, "SubmitEmployeePayRateChangeRequest"));
        ((DetailsEditTextView) change.findViewById(R.id.new_pay_rate)).setPrimaryText("19.25");
        Backend.tap(change.findViewById(R.id.button_bar).findViewById(R.id.btnPositive));
        // The screen finishes only after the request has been submitted.
        assertTrue(backend.runServicesUntil(change::isFinishing));
        String log = backend.requests();
        // Amount is sent as the number 19.25, OriginalAmount is the base rate 18.5 read from the
        // info reply, and EmployeeNumber is the string "42".
        assertTrue(log, log.contains("\"Amount\":19.25") && log.contains("\"OriginalAmount\":18.5") && log.contains("\"EmployeeNumber\":\"42\""));
    }
}
