package com.wellavel.ehub.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.wellavel.ehub.activity.BaseActivity;
import com.wellavel.ehub.customview.ChangePhoneDetailsView;
import com.wellavel.ehub.customview.DetailsEditTextView;
import com.wellavel.ehub.entity.EmployeeBasicInfo;
import com.wellavel.ehub.service.ServiceChainTest;
import com.wellavel.ehub.service.eHubService;
import com.wellavel.ehub.user.UserManager;

import org.ehub1100.eh.ui.R;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import stub.StubBackend;

/** Issue 13: an employee's contact change submitted to the backend's stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServiceChainTest.TestApp.class)
public class ContactInfoChangeRequestFragmentTest {
    /** Hosts the fragment as the employee page does. */
    public static class Host extends BaseActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            FrameLayout container = new FrameLayout(this);
            container.setId(R.id.fragment_container);
            setContentView(container);
        }

        @Override
        protected String getScreenNameForAnalytics() {
            return "test";
        }
    }

    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private StubBackend backend;
    private File data;

    @Before
    public void setUp() throws Exception {
        data = tmp.newFolder("data");
        backend = StubBackend.start(0, data, new File(System.getProperty("stub.keystore")), "changeit");
        UserManager.setWebsite("127.0.0.1:" + backend.port());
        UserManager.setToken("T1");
        write("GetEmployeePhoneTypeLookup", "[{\"ID\":3,\"Description\":\"Home\",\"Active\":true},"
                + "{\"ID\":4,\"Description\":\"Mobile\",\"Active\":true},{\"ID\":5,\"Description\":\"Old\",\"Active\":false}]");
        write("SubmitEmployeeContactInfoChangeRequest", "true");
        write("SubmitEmployeeAddressChangeRequest", "true");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private void write(String method, String body) throws Exception {
        Files.write(new File(data, method).toPath(), body.getBytes(StandardCharsets.UTF_8));
    }

    /** Plays the system's part: runs every service the app started until none is left. */
    private void runStartedServices() throws InterruptedException {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            Robolectric.buildService(eHubService.class, intent).create().startCommand(0, 1);
            for (int i = 0; i < 50; i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
    }

    private ContactInfoChangeRequestFragment open(Host host) {
        EmployeeBasicInfo info = new EmployeeBasicInfo();
        info.setPhone1("5550001111");
        info.setPhone1DescriptionID(3);
        info.setAddress1("1 Main St");
        info.setZip("12345");
        info.setEmailAddress("a@b.co");
        ContactInfoChangeRequestFragment fragment = ContactInfoChangeRequestFragment.newInstance("42", info);
        host.getFragmentManager().beginTransaction().add(R.id.fragment_container, fragment).commit();
        host.getFragmentManager().executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idle();
        return fragment;
    }

    private String log() throws Exception {
        File log = new File(data, StubBackend.LOG_FILE);
        return log.exists() ? new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8) : "";
    }

    @Test
    public void contactAndAddressChangesAreSubmitted() throws Exception {
        write("CheckEmployeeAddressChangeRequest", "false");
        ActivityController<Host> controller = Robolectric.buildActivity(Host.class).setup();
        ContactInfoChangeRequestFragment fragment = open(controller.get());
        runStartedServices();
        View view = fragment.getView();
        ChangePhoneDetailsView phone2 = view.findViewById(R.id.change_phone2);
        phone2.setPhoneNumber("5552223333");
        phone2.setPhoneTypeSelection(4);
        ((DetailsEditTextView) view.findViewById(R.id.change_city)).setPrimaryText("Springfield");
        view.findViewById(R.id.button_bar).findViewById(R.id.btnPositive).performClick();
        runStartedServices();

        String log = log();
        assertTrue(log, log.contains("\"Phone1\":\"5550001111\",\"Phone1DescriptionID\":3"));
        assertTrue(log, log.contains("\"Phone2\":\"5552223333\",\"Phone2DescriptionID\":4"));
        assertTrue(log, log.contains("\"EmployeeNumber\":42"));
        assertTrue(log, log.contains("SubmitEmployeeAddressChangeRequest") && log.contains("\"City\":\"Springfield\""));
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void pendingAddressChangeKeepsAddressClosedAndBadPhoneStopsTheSubmission() throws Exception {
        write("CheckEmployeeAddressChangeRequest", "true");
        ContactInfoChangeRequestFragment fragment = open(Robolectric.buildActivity(Host.class).setup().get());
        runStartedServices();
        View view = fragment.getView();
        assertEquals(View.VISIBLE, view.findViewById(R.id.address_change_pending).getVisibility());
        assertTrue(!view.findViewById(R.id.change_zip).isEnabled());

        ((ChangePhoneDetailsView) view.findViewById(R.id.change_phone3)).setPhoneNumber("555");
        view.findViewById(R.id.button_bar).findViewById(R.id.btnPositive).performClick();
        runStartedServices();
        assertTrue(log(), !log().contains("Submit"));
    }
}
