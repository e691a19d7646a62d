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
import org.robolectric.RuntimeEnvironment;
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

    /** Clicks the first view below root, depth first, that has a click listener and shows the text. */
    static boolean tap(android.view.View root, String text) {
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                if (tap(((android.view.ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return root.hasOnClickListeners() && texts(root).contains(text) && root.performClick();
    }

    @Test
    public void aCrewMemberIsAdded() throws Exception {
        backend.signIn("{\"DisplayName\":\"Ann\",\"UserName\":\"7\",\"IsSupervisor\":true,\"Screens\":[{\"ID\":101,\"Features\":[647]}]}", "24.10.0.1");
        backend.answer("GetWorkTicket", ticket("101", "Strip floors") + "}");
        backend.answer("GetAssignedEmployees", "[{\"EmployeeNumber\":5,\"EmployeeName\":\"Bo Lee\",\"Type\":\"Assigned\"}]");
        backend.answer("GetEmployees", "[{\"Number\":5,\"FirstName\":\"Bo\",\"LastName\":\"Lee\"},{\"Number\":6,\"FirstName\":\"Cy\",\"LastName\":\"Abe\"}]");
        WorkTicketDetailsActivity detail = Robolectric.buildActivity(WorkTicketDetailsActivity.class,
                WorkTicketDetailsActivity.getActivityIntent(RuntimeEnvironment.getApplication(), "101", false)).setup().get();
        detail.findViewById(R.id.btnWorkTicketCrew).performClick();
        assertTrue(backend.runServicesUntil(() -> texts(detail.findViewById(R.id.assignedEmployees)).contains("Bo Lee")));
        detail.findViewById(R.id.addItem).performClick();
        android.view.View page = detail.findViewById(R.id.fragment_container);
        assertTrue(backend.runServicesUntil(() -> texts(page).contains("Abe, Cy")));
        assertTrue(tap(page.findViewById(android.R.id.list), "Abe, Cy"));
        detail.findViewById(R.id.buttonBar).findViewById(R.id.btnPositive).performClick();
        assertTrue(backend.runServicesUntil(() -> sent(backend).contains("CreateAssignedEmployee")));
        String sent = sent(backend);
        assertTrue(sent, sent.contains("\"employeeNumber\":\"6\"") && !sent.contains("DeleteAssignedEmployee"));
    }
}
