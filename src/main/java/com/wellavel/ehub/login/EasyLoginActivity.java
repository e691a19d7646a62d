/*
 * Shows EasyLoginFragment as the activity's whole content.
 */
package com.wellavel.ehub.login;

import android.app.Fragment;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Hosts EasyLoginFragment, which LoginFragment opens for a result in test mode.
 */
public class EasyLoginActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the fragment manager restores the fragment it already holds, so adding it
        // only on a fresh start avoids two copies.
        if (savedInstanceState == null) {
            Fragment fragment = Fragment.instantiate(this, EasyLoginFragment.class.getName());
            getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        }
    }
}
