/*
 * Covers the job list and a job's landing page. openJob signs in as a supervisor, lists the two
 * jobs, taps the second and opens the page that tap starts, using the profile, instructions and
 * content items the caller passes in. The tests then follow the contact card, the info menu, the
 * job content groups and the map. texts flattens a view tree into one pipe-separated string, and
 * nearly every assertion here and in the other job tests searches that string. tap opens
 * expandable groups until a row with the given text shows up.
 */
package com.wellavel.ehub.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;

import host.Backend;
import host.DeviceMap;
import host.HostRunner;

/** The user's jobs, a job's page and its content. */
@RunWith(HostRunner.class)
public class JobPageTest {
    static final String SUPERVISOR = "{\"Username\":\"1001\",\"DisplayName\":\"Pat Doe\",\"IsSupervisor\":true,\"UserType\":2,"
            + "\"HasAcceptedEULA\":true,\"Screens\":[{\"ID\":132,\"Features\":[530,563,564,592,628]},{\"ID\":106,\"Features\":[]},"
            + "{\"ID\":138,\"Features\":[555]},{\"ID\":145,\"Features\":[]}]}";
    /**
     * Index 1, Beta Mall on J2, is the job openJob opens.
     */
    static final String JOBS = "[{\"Number\":\"J1\",\"Name\":\"Alpha Tower\",\"IsQAJob\":true,\"IsHierarchyJob\":true,\"IsSharedJob\":false},"
            + "{\"Number\":\"J2\",\"Name\":\"Beta Mall\",\"IsQAJob\":true,\"IsHierarchyJob\":true,\"IsSharedJob\":false}]";

    @Rule public Backend backend = new Backend();
    /**
     * Walks the tree depth-first, appending each TextView's text (Buttons and EditTexts included)
     * followed by '|', whatever its visibility. For example, a row with "Job" and "#J1 - Alpha
     * Tower" gives "Job|#J1 - Alpha Tower|".
     */
    static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    /** Signs in, opens the JOBS tab, taps the second job and opens its page as the tap asks. */
    static JobLandingPageActivity openJob(Backend backend, String profile, String instructions, String items) throws Exception {
        backend.signIn(SUPERVISOR, "24.10.0.1");
        // Both job calls get the same list, so the tab shows J1 and J2 whichever call it makes.
        backend.answer("GetAllJobs", JOBS).answer("GetQAJobs", JOBS);
        MainLandingPageActivity main = backend.open(MainLandingPageActivity.class, null);
        main.onJobsClicked();
        backend.runServicesUntil(() -> texts(main.getWindow().getDecorView()).contains("Beta Mall"));
        String shown = texts(main.getWindow().getDecorView());
        assertTrue(shown, shown.contains("Alpha Tower") && shown.contains("Beta Mall"));

        ListView list = main.findViewById(android.R.id.list);
        // Row 1 is tapped with its own item id, as a real tap would pass it.
        list.performItemClick(list.getChildAt(1), 1, list.getItemIdAtPosition(1));
        android.content.Intent page = shadowOf(main).getNextStartedActivity();
        // The page's replies are queued after the tap but before the page opens, so its first load
        // finds them.
        backend.answer("GetJobProfile", profile).answer("GetJobInstructions", instructions).answer("GetDashboardItems", items);
        JobLandingPageActivity job = backend.open(JobLandingPageActivity.class, page);
        // The wait looks for PROFILE's Phone2 number, so any profile a caller passes must keep
        // that number or openJob times out.
        backend.runServicesUntil(() -> texts(job.getWindow().getDecorView()).contains("555-0102"));
        return job;
    }

    @Test
    public void jobsTabListsTheJobsAndAJobOpensItsPage() throws Exception {
        JobLandingPageActivity job = openJob(backend, PROFILE, INSTRUCTIONS, ITEMS);
        String shown = texts(job.getWindow().getDecorView());
        // "Gate" is Phone2's description, shown with the number.
        assertTrue(shown, shown.contains("Beta Mall") && shown.contains("12 Oak St") && shown.contains("Gate"));

        ArrayList<View> headers = new ArrayList<>();
        job.getWindow().getDecorView().findViewsWithText(headers, job.getString(org.ehub1100.eh.ui.R.string.contact_info), View.FIND_VIEWS_WITH_TEXT);
        Backend.tap(((View) headers.get(0).getParent()));
        SimpleContactInfoActivity contacts = backend.open(SimpleContactInfoActivity.class, shadowOf(job).getNextStartedActivity());
        shown = texts(contacts.getWindow().getDecorView());
        assertTrue(shown, shown.contains("Ann Lee") && shown.contains("Bob Ray"));

        Backend.tapMenu(job, org.ehub1100.eh.ui.R.id.menu_info);
        JobInfoActivity info = backend.open(JobInfoActivity.class, shadowOf(job).getNextStartedActivity());
        shown = texts(info.getWindow().getDecorView());
        // The counts follow the data: one note, one keys entry, two INSTRUCTIONS rows and one
        // TypeId 1 item. The TypeId 2 Events group is absent because ITEMS has no such row.
        assertTrue(shown, shown.contains("Job Notes|1") && shown.contains("Notes on Keys|1")
                && shown.contains("Job Instructions|2") && shown.contains("Messages|1") && !shown.contains("Events"));
    }

    @Test
    public void aJobWithoutContactsOrContentOpensNoContactsAndNoInfo() throws Exception {
        // Cutting PROFILE before ,"Notes drops notes, keys and contacts and then appends an empty
        // contact list. Phone2 survives the cut, so openJob's wait still passes.
        JobLandingPageActivity job = openJob(backend, PROFILE.substring(0, PROFILE.indexOf(",\"Notes")) + ",\"Contacts\":[]}", "[]", "[]");
        ArrayList<View> headers = new ArrayList<>();
        job.getWindow().getDecorView().findViewsWithText(headers, job.getString(org.ehub1100.eh.ui.R.string.contact_info), View.FIND_VIEWS_WITH_TEXT);
        Backend.tap(((View) headers.get(0).getParent()));
        assertTrue(shadowOf(job).getNextStartedActivity() == null);
        assertTrue(!shadowOf(job).getOptionsMenu().hasVisibleItems());
    }

    @Test
    public void jobContentHandsEventsToTheCalendarOpensLinksAndDownloadsDocuments() throws Exception {
        // The items cover TypeId 1 to 4: a message, an event with start and end, a file with
        // FileID 55 and a link.
        JobLandingPageActivity job = openJob(backend, PROFILE, "[]", "[{\"ID\":\"7\",\"Description\":\"Welcome\",\"TypeId\":1},"
                + "{\"ID\":\"8\",\"Description\":\"Picnic\",\"TypeId\":2,\"EventStartDate\":\"/Date(1700000000000)/\",\"EventEndDate\":\"/Date(1700007200000)/\"},"
                + "{\"ID\":\"9\",\"Description\":\"Safety plan\",\"TypeId\":3,\"FileID\":\"55\"},"
                + "{\"ID\":\"10\",\"Description\":\"Portal\",\"TypeId\":4,\"URL\":\"https://example.org/portal\"}]");
        Backend.tapMenu(job, org.ehub1100.eh.ui.R.id.menu_info);
        JobInfoActivity info = backend.open(JobInfoActivity.class, shadowOf(job).getNextStartedActivity());
        tap(info, "Picnic");
        android.content.Intent calendar = shadowOf(info).getNextStartedActivity();
        // The event is handed to the calendar as an ACTION_EDIT intent carrying its title.
        assertTrue(android.content.Intent.ACTION_EDIT.equals(calendar.getAction()) && "Picnic".equals(calendar.getStringExtra("title")));
        tap(info, "Portal");
        assertTrue(shadowOf(info).getNextStartedActivity().getData().toString().equals("https://example.org/portal"));

        // The saved name is the item's description plus the extension of the file the server
        // returns.
        java.io.File saved = new java.io.File(info.getExternalFilesDir(null), "Safety plan.docx");
        tap(info, "Safety plan");
        int[] turns = {0};
        // The condition only counts, so this runs 51 service turns and lets the first, unanswered
        // download finish failing.
        backend.runServicesUntil(() -> ++turns[0] > 50);
        // The download was requested, but with no reply queued nothing is saved.
        assertTrue(backend.requests().contains("FileDownloadHandler.ashx?fileID=55\n") && !saved.exists());
        backend.answer("FileDownloadHandler.ashx/Plan.docx", "plan");
        tap(info, "Safety plan");
        assertTrue(backend.runServicesUntil(() -> !Backend.downloadEntry(saved).isEmpty()));
        // The entry reads name, MIME type and size; "plan" is 4 bytes.
        assertEquals("Safety plan.docx application/vnd.openxmlformats-officedocument.wordprocessingml.document 4", Backend.downloadEntry(saved));
    }

    @Test
    public void aJobPageMarksTheJobAtItsAddressOnTheMap() throws Exception {
        // The key is address line, city and state without the zip, which is the string the page is
        // expected to look up.
        DeviceMap.place("12 Oak St Springfield IL", 39.8, -89.65);
        JobLandingPageActivity job = openJob(backend, PROFILE, INSTRUCTIONS, ITEMS);
        DeviceMap.View map = Shadow.extract(job.findViewById(org.ehub1100.eh.ui.R.id.jobMap));
        assertTrue(backend.runServicesUntil(() -> map.camera != null));
        LatLng at = new LatLng(39.8, -89.65);
        // Exactly one marker, titled with the job's name, sits at the looked-up point, and the
        // camera is centred on it.
        assertTrue(map.markers.size() == 1 && "Beta Mall".equals(map.markers.get(0).getTitle())
                && at.equals(map.markers.get(0).getPosition()) && at.equals(map.camera.target));
        assertTrue(job.findViewById(org.ehub1100.eh.ui.R.id.jobMap).isShown());
    }

    @Test
    public void aJobPageWhoseAddressIsNotFoundShowsTheMapUnavailable() throws Exception {
        // This test registers no place for the address, so the lookup finds nothing.
        JobLandingPageActivity job = openJob(backend, PROFILE, INSTRUCTIONS, ITEMS);
        TextView unavailable = job.findViewById(org.ehub1100.eh.ui.R.id.mapUnavailable);
        assertTrue(backend.runServicesUntil(unavailable::isShown));
        assertTrue(unavailable.getText().toString().equals(job.getString(org.ehub1100.eh.ui.R.string.map_unavailable))
                && !job.findViewById(org.ehub1100.eh.ui.R.id.jobMap).isShown());
    }

    /** Opens the job content's groups one by one (one stays open) and taps the row that shows the text. */
    static void tap(android.app.Activity screen, String text) {
        android.widget.ExpandableListView groups = screen.findViewById(org.ehub1100.eh.ui.R.id.expandableListView);
        ArrayList<View> found = new ArrayList<>();
        // Stops at the first group that shows a match; groups expanded earlier are not collapsed
        // again.
        for (int i = 0; found.isEmpty() && i < groups.getExpandableListAdapter().getGroupCount(); i++) {
            groups.expandGroup(i);
            // Robolectric does not lay out list rows by itself; populateItems creates the expanded
            // children so findViewsWithText can reach them.
            shadowOf(groups).populateItems();
            groups.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        }
        assertTrue(texts(groups), !found.isEmpty());
        View row = found.get(0);
        // Climbs to the nearest ancestor with a click listener; if there is none, the loop ends in
        // a ClassCastException when getParent stops returning a View.
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        Backend.tap(row);
    }

    /**
     * The ,"Notes" key and the second phone are both relied on elsewhere: one as the cut point for
     * the no-contacts profile, the other as openJob's sign that the page has loaded.
     */
    static final String PROFILE = "{\"JobAddress1\":\"12 Oak St\",\"JobCity\":\"Springfield\",\"JobState\":\"IL\",\"JobZip\":\"62701\","
            + "\"Phone1\":\"555-0101\",\"Phone1Description\":\"Office\",\"Phone2\":\"555-0102\",\"Phone2Description\":\"Gate\","
            + "\"Notes\":\"Use rear door\",\"Keys\":\"Key box 7\",\"Contacts\":[{\"Name\":\"Ann Lee\",\"Phone\":\"555-0201\",\"Role\":\"Manager\",\"IsPrimaryContact\":true},"
            + "{\"Name\":\"Bob Ray\",\"Phone\":\"555-0202\",\"Role\":\"Janitor\"}]}";
    /**
     * Two instructions give the "Job Instructions|2" count on the info screen.
     */
    static final String INSTRUCTIONS = "[{\"Id\":\"1\",\"JobNumber\":\"J2\",\"Title\":\"Lobby\",\"Description\":\"Mop daily\"},"
            + "{\"Id\":\"2\",\"JobNumber\":\"J2\",\"Title\":\"Roof\",\"Description\":\"Check drains\"}]";
    static final String ITEMS = "[{\"ID\":\"7\",\"Description\":\"Welcome\",\"JobNumber\":\"J2\",\"TypeId\":1}]";
}
