package com.wellavel.ehub.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import host.Backend;
import host.HostRunner;

@RunWith(HostRunner.class)
public class MainLandingPageActivityTest {
    @Rule public Backend backend = new Backend();

    @Test
    public void explore() throws Exception {
        backend.signIn("{\"Username\":\"1001\",\"DisplayName\":\"Pat Doe\",\"IsSupervisor\":false,\"UserType\":2,"
                + "\"Screens\":[{\"ID\":111,\"Features\":[]},{\"ID\":112,\"Features\":[]},{\"ID\":147,\"Features\":[]},{\"ID\":125,\"Features\":[]},"
                + "{\"ID\":123,\"Features\":[]},{\"ID\":146,\"Features\":[]},{\"ID\":113,\"Features\":[]},{\"ID\":121,\"Features\":[]},{\"ID\":136,\"Features\":[]},"
                + "{\"ID\":109,\"Features\":[649]},{\"ID\":150,\"Features\":[]},{\"ID\":145,\"Features\":[]}]}", "24.10.0.1");
        backend.answer("GetPaychecks", "[{\"CheckLogId\":\"71\",\"CheckNumber\":\"5001\",\"CheckDate\":\"/Date(1796000000000)/\",\"NetPay\":\"812.50\",\"IsStubAvailableForDownload\":true},"
                + "{\"CheckLogId\":\"72\",\"CheckNumber\":\"5002\",\"CheckDate\":\"/Date(1794800000000)/\",\"NetPay\":\"790.00\"}]");
        backend.answer("GetHourlyBenefits", "[{\"BenefitDescription\":\"Vacation\",\"TransactionDate\":\"/Date(1796000000000)/\",\"Description\":\"Accrual\",\"Hours\":8,\"HoursAvailable\":40,\"TotalHoursAvailable\":40},"
                + "{\"BenefitDescription\":\"Sick\",\"TransactionDate\":\"/Date(1794800000000)/\",\"Description\":\"Taken\",\"Hours\":4,\"HoursAvailable\":12,\"TotalHoursAvailable\":12}]");
        backend.answer("GetActionItems", "[{\"ID\":1,\"RootID\":1,\"Description\":\"Fix the door\",\"JobName\":\"Tower\",\"JobNumber\":\"J1\",\"StatusDescription\":\"Open\",\"TypeName\":\"Repair\",\"Created\":\"/Date(1796000000000)/\",\"AmIRecipient\":true},"
                + "{\"ID\":2,\"RootID\":2,\"Description\":\"Order soap\",\"JobName\":\"Mall\",\"JobNumber\":\"J2\",\"StatusDescription\":\"Open\",\"TypeName\":\"Supply\",\"Created\":\"/Date(1794800000000)/\",\"AmIRecipient\":true}]");
        backend.answer("GetCheckpointLookup", "[{\"ID\":11,\"JobNumber\":\"J1\",\"JobName\":\"Tower\",\"TemplateDescription\":\"Lobby check\",\"PerformedByName\":\"Lee\",\"PerformedDate\":\"/Date(1796000000000)/\",\"Status\":\"In Progress\",\"Score\":\"90\",\"DateAdded\":\"/Date(1796000000000)/\"},"
                + "{\"ID\":12,\"JobNumber\":\"J2\",\"JobName\":\"Mall\",\"TemplateDescription\":\"Restroom check\",\"PerformedByName\":\"Kim\",\"PerformedDate\":\"/Date(1794800000000)/\",\"Status\":\"In Progress\",\"Score\":\"80\",\"DateAdded\":\"/Date(1794800000000)/\"}]");
        MainLandingPageActivity a = Robolectric.buildActivity(MainLandingPageActivity.class,
                MainLandingPageActivity.getActivityIntent(RuntimeEnvironment.getApplication())).setup().get();
        System.out.println("SHADOW " + org.robolectric.shadow.api.Shadow.extract(a.getContentResolver()).getClass() + " " + a.getContentResolver().query(com.wellavel.ehub.database.EHubContract.CheckpointLookup2.CONTENT_URI, null, null, null, null).getClass());
        backend.runServicesUntil(() -> false);
        List<String> texts = new ArrayList<>();
        collect(a.getWindow().getDecorView(), texts);
        System.out.println("TEXTS " + texts);
        System.out.println("SHADOW " + org.robolectric.shadow.api.Shadow.extract(a.getContentResolver()).getClass() + " " + a.getContentResolver().query(com.wellavel.ehub.database.EHubContract.CheckpointLookup2.CONTENT_URI, null, null, null, null).getClass());
        System.out.println("REQ " + backend.requests());
    }

    static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }
}
