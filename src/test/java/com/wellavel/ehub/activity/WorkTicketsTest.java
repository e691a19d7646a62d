package com.wellavel.ehub.activity;

import static com.wellavel.ehub.activity.ActionItemsTest.opened;
import static com.wellavel.ehub.activity.ActionItemsTest.sent;
import static com.wellavel.ehub.activity.ActionItemsTest.texts;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.wellavel.ehub.customview.DetailsEditTextView;

import org.ehub1100.eh.ui.R;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;

import host.Backend;
import host.HostRunner;

/** Issue 19: the open work tickets, one edited and saved. */
@RunWith(HostRunner.class)
public class WorkTicketsTest {
    @Rule public Backend backend = new Backend();

    private static String ticket(String number, String task) {
        return "{\"TicketNumber\":\"" + number + "\",\"JobDescription\":\"Plant\",\"JobNumber\":\"J1\",\"TaskName\":\"" + task
                + "\",\"ScheduleDate\":\"/Date(1700000000000)/\",\"StartTime\":\"/Date(1700000000000)/\",\"EndTime\":\"/Date(1700007200000)/\","
                + "\"StatusID\":\"0\",\"StatusDesc\":\"Open\",\"Hold\":\"false\",\"HasSignatures\":false";
    }

    @Test
    public void anOpenTicketIsEditedAndSaved() throws Exception {
        backend.signIn("{\"DisplayName\":\"Ann\",\"UserName\":\"7\",\"IsSupervisor\":true}", "24.10.0.1");
        backend.answer("GetWorkTicketLookup", "[" + ticket("101", "Strip floors") + "}," + ticket("102", "Wash windows") + "}]");
        backend.answer("GetWorkTicket", ticket("101", "Strip floors") + ",\"ScheduledCrewHours\":\"2.00\",\"WorkDescription\":\"All floors\"}");
        backend.answer("UpdateWorkTicket", ticket("101", "Strip floors") + ",\"CompletionNotes\":\"Done well\"}");
        WorkTicketsListActivity list = Robolectric.buildActivity(WorkTicketsListActivity.class,
                opened(null, SectionHostActivity::onWorkTicketHeaderClicked)).setup().get();
        ListView listView = list.findViewById(android.R.id.list);
        backend.runServicesUntil(() -> listView.getCount() >= 2);
        String shown = texts(listView);
        assertTrue(shown, shown.contains("Strip floors") && shown.contains("Wash windows"));

        int row = shown.indexOf("Strip floors") < shown.indexOf("Wash windows") ? 0 : 1;
        listView.performItemClick(listView.getChildAt(row), row, listView.getItemIdAtPosition(row));
        WorkTicketDetailsActivity detail = Robolectric.buildActivity(WorkTicketDetailsActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        assertTrue(backend.runServicesUntil(() -> texts(detail.getWindow().getDecorView()).contains("All floors")));
        ((DetailsEditTextView) detail.findViewById(R.id.completionNotes)).setPrimaryText("Done well");
        detail.onOptionsItemSelected(new RoboMenuItem(R.id.menu_save));
        backend.runServicesUntil(detail::isFinishing);
        String sent = sent(backend);
        assertTrue(sent, sent.contains("UpdateWorkTicket") && sent.contains("\"ticketNumber\":\"101\"") && sent.contains("\"completionNotes\":\"Done well\""));
    }
}
