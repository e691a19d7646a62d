package com.wellavel.ehub.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.wellavel.ehub.customview.DetailsEditTextView;
import com.wellavel.ehub.customview.DetailsSpinnerView;

import host.Backend;
import host.HostRunner;

import org.ehub1100.eh.ui.R;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Issue 12: the employee's time off requests with their status, a new request saved, none without a reason. */
@RunWith(HostRunner.class)
public class TimeOffRequestsTest {
    @Rule public Backend backend = new Backend();

    private void signIn() throws Exception {
        backend.signIn("{\"Username\":\"42\",\"DisplayName\":\"Ann Lee\",\"UserType\":2,"
                + "\"Screens\":[{\"ID\":109,\"Features\":[]}]}", "24.10.0.1");
        backend.answer("GetEETimeoffAbsenceReasons", "[{\"ID\":1,\"Description\":\"Vacation\",\"Active\":true},"
                + "{\"ID\":2,\"Description\":\"Sick\",\"Active\":true,\"RequestType\":1}]");
    }

    @Test
    public void requestsAreListedAndANewOneIsSaved() throws Exception {
        signIn();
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

        backend.answer("GetEETimeoffSettings", "[]");
        backend.answer("GetBenefitsBucketsForEmployee", "[{\"BenefitID\":3,\"BenefitDescription\":\"PTO\",\"BenefitSummary\":{\"TotalHours\":40},\"Details\":[]},"
                + "{\"BenefitID\":4,\"BenefitDescription\":\"Sick bank\",\"BenefitSummary\":{\"TotalHours\":16},\"Details\":[]}]");
        backend.answer("SaveEETimeOffRecord", "true");
        list.findViewById(R.id.fabAdd).performClick();
        TimeOffRequestActivity request = Robolectric.buildActivity(TimeOffRequestActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        DetailsSpinnerView reason = request.findViewById(R.id.changeReason);
        assertTrue(backend.runServicesUntil(() -> reason.getSpinner().getCount() == 3 && PeopleScreens.sent(backend, "GetBenefitsBucketsForEmployee")));
        reason.getSpinner().setSelection(2);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        request.findViewById(R.id.addItem).performClick();
        request.getFragmentManager().executePendingTransactions();
        DetailsSpinnerView bucket = request.findViewById(R.id.selectHoursDescription);
        assertTrue(backend.runServicesUntil(() -> bucket.getSpinner().getCount() >= 2));
        ((DetailsEditTextView) request.findViewById(R.id.hours)).setPrimaryText("6");
        request.findViewById(R.id.bottomButtonBar).findViewById(R.id.btnPositive).performClick();
        request.findViewById(R.id.button_bar).findViewById(R.id.btnPositive).performClick();
        assertTrue(backend.runServicesUntil(() -> request.isFinishing()));
        String log = backend.requests();
        assertTrue(log, log.contains("SaveEETimeOffRecord") && log.contains("\"ReasonID\":2") && log.contains("\"Hours\":6") && log.contains("\"BenefitID\":3"));
    }

    @Test
    public void requestWithoutAReasonSendsNothing() throws Exception {
        signIn();
        TimeOffRequestActivity request = Robolectric.buildActivity(TimeOffRequestActivity.class,
                TimeOffRequestActivity.getActivityIntent(RuntimeEnvironment.getApplication(), -1, false, false, true)).setup().get();
        DetailsSpinnerView reason = request.findViewById(R.id.changeReason);
        assertTrue(backend.runServicesUntil(() -> reason.getSpinner().getCount() == 3));
        com.wellavel.ehub.entity.BenefitBucketDetail day = new com.wellavel.ehub.entity.BenefitBucketDetail();
        day.setWorkDateTimeOffDetail("1797225077331");
        day.setHours(8);
        request.addItem(day);
        request.findViewById(R.id.button_bar).findViewById(R.id.btnPositive).performClick();
        int[] rounds = {0};
        backend.runServicesUntil(() -> ++rounds[0] > 40);
        assertFalse(request.isFinishing() || PeopleScreens.sent(backend, "SaveEETimeOffRecord"));
    }
}
