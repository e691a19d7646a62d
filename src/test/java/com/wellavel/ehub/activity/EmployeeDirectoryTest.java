package com.wellavel.ehub.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.wellavel.ehub.fragment.EmployeeListFragment;

import host.Backend;
import host.HostRunner;

import org.ehub1100.eh.ui.R;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Issue 13: the EMPLOYEES tab lists active employees, a search narrows them, a row opens the employee's page. */
@RunWith(HostRunner.class)
public class EmployeeDirectoryTest {
    @Rule public Backend backend = new Backend();

    @Test
    public void employeesAreListedSearchedAndOpened() throws Exception {
        backend.signIn(EmployeeRecordsTest.SUPERVISOR, "24.10.0.1");
        backend.answer("GetActiveEmployees", "[{\"Number\":\"42\",\"FirstName\":\"Ann\",\"LastName\":\"Lee\"},"
                + "{\"Number\":\"43\",\"FirstName\":\"Bo\",\"LastName\":\"Diaz\"}]");
        MainLandingPageActivity page = Robolectric.buildActivity(MainLandingPageActivity.class,
                MainLandingPageActivity.getActivityIntent(RuntimeEnvironment.getApplication())).setup().get();
        page.onEmployeesClicked();
        page.getFragmentManager().executePendingTransactions();
        ListView rows = page.findViewById(android.R.id.list);
        assertTrue(backend.runServicesUntil(() -> rows.getCount() >= 2 && PeopleScreens.texts(page).contains("Diaz")));
        assertTrue(PeopleScreens.texts(page), PeopleScreens.texts(page).contains("Lee"));

        ((EmployeeListFragment) page.getFragmentManager().findFragmentById(R.id.fragment_container)).doFilter("Lee");
        assertTrue(backend.runServicesUntil(() -> rows.getCount() == 1));
        shadowOf(rows).performItemClick(0);
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(EmployeeLandingPageActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("42", next.getStringExtra("employee_number"));
    }
}
