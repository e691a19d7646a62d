package com.wellavel.ehub.activity;

import static com.wellavel.ehub.activity.ActionItemsTest.opened;
import static com.wellavel.ehub.activity.ActionItemsTest.sent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.wellavel.ehub.customview.DetailsSpinnerView;

import org.ehub1100.eh.ui.R;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import host.Backend;
import host.HostRunner;

/** Issue 18: a checkpoint started on a job with its template and site. */
@RunWith(HostRunner.class)
public class CheckpointsTest {
    @Rule public Backend backend = new Backend();

    @Test
    public void aCheckpointIsStartedWithTemplateAndSite() throws Exception {
        backend.signIn("{\"DisplayName\":\"Ann\",\"UserName\":\"7\",\"IsSupervisor\":true}", "24.10.0.1");
        backend.answer("GetCheckpointSites", "[{\"ID\":31,\"Description\":\"North wing\",\"JobNumber\":\"J1\"},{\"ID\":32,\"Description\":\"South wing\",\"JobNumber\":\"J1\"}]");
        backend.answer("GetCheckpointTemplates", "[{\"ID\":41,\"Description\":\"Monthly\",\"JobNumber\":\"J1\",\"Active\":true},{\"ID\":42,\"Description\":\"Weekly\",\"JobNumber\":\"J1\",\"Active\":true}]");
        backend.answer("InsertCheckpoint", "77");
        CheckpointListActivity host = Robolectric.buildActivity(CheckpointListActivity.class,
                opened("J1", SectionHostActivity::addCheckpoint)).setup().get();
        DetailsSpinnerView sites = host.findViewById(R.id.siteSelect);
        DetailsSpinnerView templates = host.findViewById(R.id.templateSelect);
        assertTrue(backend.runServicesUntil(() -> sites.getAdapter().getCount() > 2 && templates.getAdapter().getCount() > 2));
        sites.setSelection(2);
        host.findViewById(R.id.buttonBar).findViewById(R.id.btnPositive).performClick();
        backend.runServicesUntil(() -> true);
        assertTrue(!sent(backend).contains("InsertCheckpoint"));

        templates.setSelection(1);
        host.findViewById(R.id.buttonBar).findViewById(R.id.btnPositive).performClick();
        backend.runServicesUntil(() -> shadowOf(host).peekNextStartedActivity() != null);
        String sent = sent(backend);
        assertTrue(sent, sent.contains("\"jobNumber\":\"J1\",\"employeeNumber\":null,\"templateID\":\"41\",\"siteID\":\"32\""));
        Intent walk = shadowOf(host).getNextStartedActivity();
        assertEquals(77, walk.getIntExtra("checkpointId", 0));
    }
}
