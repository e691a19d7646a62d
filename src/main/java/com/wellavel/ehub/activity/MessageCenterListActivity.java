package com.wellavel.ehub.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.wellavel.ehub.adapter.FragmentTabAdapter;

import com.wellavel.ehub.fragment.MessageCenterListFragment;

import app.actions.MessageFolder;

import org.ehub1100.eh.ui.R;

/**
 * The message center: a tab of received and a tab of sent messages (MessageCenterListFragment),
 * opened from a message push; a sent message's recipients open on MessageCenterRecipientListActivity.
 */
public class MessageCenterListActivity extends BaseActivity implements MessageCenterListFragment.MessageCenterListener {

    public static Intent getActivityIntent(Context context) {
        Intent intent = new Intent(context, MessageCenterListActivity.class);

        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule_list);
        setTitle(R.string.message_center);
        ViewPager pager = findViewById(R.id.pager);
        pager.setVisibility(View.VISIBLE);
        FragmentTabAdapter tabs = new FragmentTabAdapter(this, pager);
        tabs.addTab(MessageCenterListFragment.class, getString(R.string.message_center_inbox), MessageCenterListFragment.newInstance(MessageFolder.INBOX).getArguments());
        tabs.addTab(MessageCenterListFragment.class, getString(R.string.message_center_sent), MessageCenterListFragment.newInstance(MessageFolder.SENT).getArguments());
        pager.setAdapter(tabs);
    }

    @Override
    protected String getScreenNameForAnalytics() {
        return "message_center_list";
    }
}
