package com.wellavel.ehub.activity;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;

import org.ehub1100.eh.ui.R;

/**
 * Base of the screens that show one fragment, made from the intent they were started with, in the
 * fragment container of activity_fragment_host.
 */
abstract class SingleFragmentActivity extends BaseActivity {

    /** The fragment this screen shows for the intent it was started with. */
    protected abstract Fragment createFragment(Intent intent);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_host);
        // On re-creation the fragment manager restores the earlier fragment. Adding another here
        // would stack a second copy in the container.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, createFragment(getIntent()))
                    .commit();
        }
    }
}
