package com.wellavel.ehub.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.wellavel.ehub.fragment.MessageCenterListFragment;

import app.actions.MessageFolder;

import org.ehub1100.eh.ui.R;

/**
 * The message center's inbox (MessageCenterListFragment), opened from a message push.
 */
public class MessageCenterListActivity extends BaseActivity implements MessageCenterListFragment.MessageCenterListener {

    public static Intent getActivityIntent(Context context) {
        Intent intent = new Intent(context, MessageCenterListActivity.class);

        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_host_entities);
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            getFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, MessageCenterListFragment.newInstance(MessageFolder.INBOX))
                    .commit();
        }
    }

    @Override
    protected String getScreenNameForAnalytics() {
        return "message_center_list";
    }
}
