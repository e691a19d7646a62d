/*
 * Tests device registration against the Backend rule's canned answers: RegisterDeviceMobile
 * returns hub-9 and UnregisterDevice returns empty. It registers a token and waits until both the
 * hub id and the token are stored, then checks the request fields. It then logs out and polls
 * until an unregister request carries that same hub id.
 */
package com.wellavel.ehub.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.wellavel.ehub.login.LoginUtils;
import com.wellavel.ehub.user.SharedData;
import com.wellavel.ehub.user.SharedPreferenceFlag;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import host.Backend;
import host.HostRunner;

/** The device's push token registered with the server, and removed again on log-out. */
@RunWith(HostRunner.class)
public class GcmRegistrationHelperTest {
    @Rule public Backend backend = new Backend();

    @Test
    public void tokenIsRegisteredAndRemovedOnLogOut() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        backend.signIn("{\"Username\":\"1001\",\"DisplayName\":\"Pat Doe\",\"UserType\":2,\"Screens\":[]}", "24.10.0.1");
        backend.answer("RegisterDeviceMobile", "hub-9").answer("UnregisterDevice", "");

        new GcmRegistrationHelper().register(app, "fcm-token-1");
        // runServicesUntil returns whether the condition became true, so a registration that never
        // stores hub-9 fails here.
        assertTrue(backend.runServicesUntil(() -> "hub-9".equals(SharedData.getString(app, SharedPreferenceFlag.GCM_AZURE_ID))));
        assertEquals("fcm-token-1", SharedData.getString(app, SharedPreferenceFlag.GCM_REGISTRATION_ID));
        String sent = backend.requests();
        assertTrue(sent, sent.contains("RegisterDeviceMobile") && sent.contains("\"deviceToken\":\"fcm-token-1\"") && sent.contains("\"platform\":\"android\""));

        LoginUtils.logOut(app);
        // Polls up to 500 times, 10 ms apart, about five seconds in all, and stops early once
        // UnregisterDevice appears in the request log.
        for (int i = 0; i < 500 && !backend.requests().contains("UnregisterDevice"); i++) Thread.sleep(10);
        // (?s) lets .* span line breaks, so the hub id only has to appear somewhere after the
        // UnregisterDevice name in the log.
        assertTrue(backend.requests(), backend.requests().matches("(?s).*UnregisterDevice.*\"azureRegistrationID\":\"hub-9\".*"));
    }
}
