/*
 * Checks two record screens reached from an employee's page: compliance codes and emergency
 * contacts. Each test signs in as SUPERVISOR, registers the reply of one service, and builds the
 * screen straight from its intent for employee "42". It then waits until the reply's text shows.
 * The contacts tests also cover opening a row's detail and an empty reply.
 */
package com.wellavel.ehub.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import host.Backend;
import host.HostRunner;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** An employee's compliance codes and emergency contacts, from the employee's page. */
@RunWith(HostRunner.class)
public class EmployeeRecordsTest {
    @Rule public Backend backend = new Backend();

    /**
     * Shared with EmployeeDirectoryTest: a supervisor whose single screen entry lists no features.
     */
    static final String SUPERVISOR = "{\"Username\":\"7\",\"DisplayName\":\"Sue Boss\",\"IsSupervisor\":true,\"UserType\":2,"
            + "\"Screens\":[{\"ID\":1,\"Features\":[]}]}";

    @Test
    public void complianceListShowsStatusAndExpiry() throws Exception {
        backend.signIn(SUPERVISOR, "24.10.0.1");
        // The first record is open and has an ExpirationDate. The second is completed and has only
        // a DateClosed, so both date displays are exercised.
        backend.answer("GetComplianceCodes", "[{\"EmployeeNumber\":42,\"Description\":\"Forklift licence\",\"ExpirationDate\":\"2027-03-01T00:00:00\","
                + "\"StatusDescription\":\"Issued\",\"ComplianceStatus\":\"Issued\"},"
                + "{\"EmployeeNumber\":42,\"Description\":\"Safety course\",\"DateClosed\":\"2024-05-02T00:00:00\","
                + "\"StatusDescription\":\"Completed\",\"ComplianceStatus\":\"Compliance Codes - Completed\"}]");
        EmployeeLandingPageActivity page = Robolectric.buildActivity(EmployeeLandingPageActivity.class,
                EmployeeLandingPageActivity.getActivityIntent(RuntimeEnvironment.getApplication(), "42", "Ann Lee", 0, true)).setup().get();

        // Opens the compliance section. The wait below is for the second record, so both rows are
        // there before the checks.
        page.onComplianceHeaderClicked();
        assertTrue(backend.runServicesUntil(() -> PeopleScreens.texts(page).contains("Safety course")));
        String shown = PeopleScreens.texts(page);
        // ExpirationDate "2027-03-01T00:00:00" is expected as "Exp: Mar 01, 2027", that is month
        // abbreviation, two-digit day and year.
        assertTrue(shown, shown.contains("Forklift licence") && shown.contains("Exp: Mar 01, 2027") && shown.contains("Issued"));
        // "Ann Lee" comes from the intent, not the reply, and the completed record shows its
        // DateClosed, "2024-05-02", as "May 02, 2024".
        assertTrue(shown, shown.contains("Ann Lee") && shown.contains("May 02, 2024"));
        // The request body is expected to begin with the employee number as a string.
        assertTrue(backend.requests(), backend.requests().contains("{\"employeeNumber\":\"42\","));
    }

    @Test
    public void emergencyContactsListAndDetail() throws Exception {
        backend.signIn(SUPERVISOR, "24.10.0.1");
        // Only the second contact has a City, so "Springfield" showing proves that her detail, not
        // the list, is on screen.
        backend.answer("GetEmployeeEmergencyContactInfo", "[{\"Id\":1,\"FirstName\":\"Bob\",\"LastName\":\"Lee\",\"Relationship\":\"Brother\","
                + "\"PrimaryPhone\":\"5550001111\"},{\"Id\":2,\"FirstName\":\"Cara\",\"LastName\":\"Lee\",\"Relationship\":\"Mother\","
                + "\"PrimaryPhone\":\"5550002222\",\"City\":\"Springfield\"}]");
        EmergencyContactsListActivity list = Robolectric.buildActivity(EmergencyContactsListActivity.class,
                EmergencyContactsListActivity.getActivityIntent(RuntimeEnvironment.getApplication(), "42")).setup().get();

        assertTrue(backend.runServicesUntil(() -> PeopleScreens.texts(list).contains("Cara")));
        assertTrue(PeopleScreens.texts(list), PeopleScreens.texts(list).contains("Brother"));
        ListView rows = list.findViewById(android.R.id.list);
        // Position 1 is Cara. Her detail is checked within the same activity, so no new screen is
        // started.
        shadowOf(rows).performItemClick(1);
        assertTrue(backend.runServicesUntil(() -> PeopleScreens.texts(list).contains("Springfield")));
        assertTrue(PeopleScreens.texts(list).contains("5550002222"));
    }

    @Test
    public void noEmergencyContactsShowsTheEmptyList() throws Exception {
        backend.signIn(SUPERVISOR, "24.10.0.1");
        backend.answer("GetEmployeeEmergencyContactInfo", "[]");
        EmergencyContactsListActivity list = Robolectric.buildActivity(EmergencyContactsListActivity.class,
                EmergencyContactsListActivity.getActivityIntent(RuntimeEnvironment.getApplication(), "42")).setup().get();
        // Waits first for the request to have been sent, so that the empty state checked below
        // comes from the empty reply.
        assertTrue(backend.runServicesUntil(() -> PeopleScreens.sent(backend, "GetEmployeeEmergencyContactInfo")));
        backend.runServicesUntil(() -> list.findViewById(org.ehub1100.eh.ui.R.id.emptyList).isShown());
        // The empty reply leaves the list with no rows.
        assertEquals(0, ((ListView) list.findViewById(android.R.id.list)).getCount());
    }
}
