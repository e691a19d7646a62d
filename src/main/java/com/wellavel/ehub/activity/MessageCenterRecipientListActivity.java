package com.wellavel.ehub.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.wellavel.ehub.fragment.MessageCenterRecipientListFragment;

import org.ehub1100.eh.ui.R;

/**
 * The recipients of a sent message and whether each has read it (MessageCenterRecipientListFragment).
 */
public class MessageCenterRecipientListActivity extends BaseActivity implements MessageCenterRecipientListFragment.MessageCenterRecipientListener {

    public static Intent getActivityIntent(Context context, String messageId) {
        Intent intent = new Intent(context, MessageCenterRecipientListActivity.class);
        intent.putExtra("message_id", messageId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_host_entities);
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            getFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, MessageCenterRecipientListFragment.newInstance(intent.getStringExtra("message_id")))
                    .commit();
        }
    }

    @Override
    protected String getScreenNameForAnalytics() {
        return "message_center_recipients";
    }
}
