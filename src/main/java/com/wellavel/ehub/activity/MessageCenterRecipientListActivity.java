package com.wellavel.ehub.activity;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;

import com.wellavel.ehub.fragment.MessageCenterRecipientListFragment;

/**
 * The recipients of a sent message and whether each has read it (MessageCenterRecipientListFragment).
 */
public class MessageCenterRecipientListActivity extends SingleFragmentActivity implements MessageCenterRecipientListFragment.MessageCenterRecipientListener {

    public static Intent getActivityIntent(Context context, String messageId) {
        Intent intent = new Intent(context, MessageCenterRecipientListActivity.class);
        intent.putExtra("message_id", messageId);
        return intent;
    }

    @Override
    protected Fragment createFragment(Intent intent) {
        return MessageCenterRecipientListFragment.newInstance(intent.getStringExtra("message_id"));
    }

    @Override
    protected String getScreenNameForAnalytics() {
        return "message_center_recipients";
    }
}
