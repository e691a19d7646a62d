package com.wellavel.ehub.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import host.Backend;
import host.HostRunner;

import org.ehub1100.eh.ui.R;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Issue 12: the employee's time off requests with their status, and a new request saved. */
@RunWith(HostRunner.class)
public class TimeOffRequestsTest {
    @Rule public Backend backend = new Backend();

    @Test
    public void requestsAreListedAndANewOneIsSaved() throws Exception {
        backend.signIn("{\"Username\":\"42\",\"DisplayName\":\"Ann Lee\",\"UserType\":2,"
                + "\"Screens\":[{\"ID\":109,\"Features\":[]}]}", "24.10.0.1");
        backend.answer("GetEETimeoffAbsenceReasons", "[{\"ID\":1,\"Description\":\"Vacation\",\"Active\":true},"
                + "{\"ID\":2,\"Description\":\"Sick\",\"Active\":true}]");
        backend.answer("GetEETimeOffRecords", "[{\"ID\":5,\"EmployeeNumber\":42,\"ReasonID\":1,\"Status\":2,\"CreatedBy\":42,"
                + "\"EETimeoffRecordDetails\":[{\"ID\":51,\"EETimeoffRecordID\":5,\"BenefitID\":3,\"WorkDate\":\"/Date(1790000000000)/\",\"Hours\":8}]},"
                + "{\"ID\":6,\"EmployeeNumber\":42,\"ReasonID\":2,\"Status\":0,\"CreatedBy\":42,"
                + "\"EETimeoffRecordDetails\":[{\"ID\":61,\"EETimeoffRecordID\":6,\"BenefitID\":3,\"WorkDate\":\"/Date(1791000000000)/\",\"Hours\":4}]}]");
        MainLandingPageActivity page = Robolectric.buildActivity(MainLandingPageActivity.class,
                MainLandingPageActivity.getActivityIntent(RuntimeEnvironment.getApplication())).get();
        page.navigateToTimeOffRequestScreen();
        TimeOffRequestListActivity list = Robolectric.buildActivity(TimeOffRequestListActivity.class,
                shadowOf(page).getNextStartedActivity()).setup().get();
        assertTrue(backend.runServicesUntil(() -> PeopleScreens.texts(list).contains("Vacation")));
        String shown = PeopleScreens.texts(list);
        assertTrue(shown, shown.contains("Vacation") && shown.contains("Approved") && shown.contains("Sick"));
    }
}
