package com.wellavel.ehub.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.wellavel.ehub.activity.MainLandingPageActivity;
import com.wellavel.ehub.user.SharedData;

import java.time.Duration;

import org.ehub1100.eh.ui.R;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import host.Backend;
import host.HostRunner;

/** Issue 5: the start and sign-in, from the launcher's LoginActivity against the backend's stand-in. */
@RunWith(HostRunner.class)
public class LoginActivityTest {
    @Rule public Backend backend = new Backend();
    private LoginActivity activity;

    @Before
    public void setUp() throws Exception {
        backend.answer("GetEhubServiceVersion", "\"24.10.0.1\"")
                .answer("GetSSODetails", "false")
                .answer("GetAccessToEHub", "true")
                .answer("LoginBasedOnEmployeeSettings", "{\"AuthToken\":\"T7\",\"LoginCredentialsValidated\":true,"
                        + "\"Require2SA\":false,\"RequireSSO\":false,\"EmployeeEmail\":\"pat@x\",\"Message\":\"\"}")
                .answer("GetDailyPayIntegrationStatus", "{\"IsEnabled\":false}")
                .answer("GetMobileVersion", "{\"ForceUpgrade\":false,\"VersionNumber\":\"4.65.0\"}")
                .answer("DoesScreenExistByID", "true")
                .answer("GetUser", "{\"Username\":\"1001\",\"DisplayName\":\"Pat Doe\",\"UserType\":2,"
                        + "\"ServiceVersion\":\"24.10.0.1\",\"Screens\":[{\"ID\":111,\"Features\":[]}]}");
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        activity = Robolectric.buildActivity(LoginActivity.class, launcher).setup().get();
    }

    private <T extends View> T view(int id) {
        return activity.findViewById(id);
    }

    private void website(String site) throws Exception {
        this.<TextView>view(R.id.website_edit).setText(site);
        view(R.id.btn_next).performClick();
        backend.runServicesUntil(() -> view(R.id.llLogin).getVisibility() == View.VISIBLE);
    }

    private void signIn(String user, String password) {
        this.<TextView>view(R.id.vet_username).setText(user);
        this.<TextView>view(R.id.pwd_edit).setText(password);
        view(R.id.btn_go).performClick();
    }

    @Test
    public void signInAsksForAPasscodeTwiceAndOpensTheLandingPage() throws Exception {
        SharedData.setEulaLastVersion(activity);
        website(backend.website());
        ((android.widget.Switch) activity.findViewById(R.id.swKeepSignedIn)).setChecked(true);
        signIn("1001", "secret");
        assertTrue(backend.runServicesUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing()));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertTrue(backend.runServicesUntil(() -> activity.findViewById(R.id.etInvisible) != null));
        this.<TextView>view(R.id.etInvisible).setText("1234");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        this.<TextView>view(R.id.etInvisible).setText("1234");
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainLandingPageActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1234", SharedData.getPassCode(activity));
        String log = backend.requests();
        for (String method : new String[]{"GetEhubServiceVersion", "GetAccessToEHub", "LoginBasedOnEmployeeSettings",
                "GetDailyPayIntegrationStatus", "GetMobileVersion", "DoesScreenExistByID", "GetUser"}) {
            assertTrue(method, log.contains("/json2/" + method + "\n"));
        }
        assertTrue(log, log.contains("Token: T7\n"));
    }
}
