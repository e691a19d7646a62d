/*
 * Hosts an employee's emergency contacts. The list fragment opens first for the employee number in
 * the intent, and selecting a contact replaces it with that contact's details on the back stack,
 * so back returns to the list.
 */
package com.wellavel.ehub.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.wellavel.ehub.entity.EmergencyContact;
import com.wellavel.ehub.fragment.EmergencyContactDetailsFragment;
import com.wellavel.ehub.fragment.EmergencyContactsListFragment;

import org.ehub1100.eh.ui.R;

/**
 * An employee's emergency contacts; a contact opens its details, read-only.
 */
public class EmergencyContactsListActivity extends BaseActivity implements
        EmergencyContactsListFragment.EmergencyContactsListListener,
        EmergencyContactDetailsFragment.EmergencyContactDetailsListener {

    /**
     * The employee number travels under the employeeNumber key that onCreate reads back.
     */
    public static Intent getActivityIntent(Context context, String employeeNumber) {
        Intent intent = new Intent(context, EmergencyContactsListActivity.class);
        intent.putExtra("employeeNumber", employeeNumber);
        return intent;
    }

    @Override
    protected String getScreenNameForAnalytics() {
        return "emergency_contacts";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_host);
        // Only on first creation; after recreation the fragment manager restores the showing page.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container,
                            EmergencyContactsListFragment.newInstance(getIntent().getStringExtra("employeeNumber")))
                    .commit();
        }
    }

    @Override
    public void onEmergencyContactSelected(EmergencyContact contact) {
        // The contact id comes as a string and is parsed to an int; an id that is not a decimal
        // integer throws NumberFormatException here.
        getFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, EmergencyContactDetailsFragment.newInstance(Integer.parseInt(contact.GetId())))
                .addToBackStack(null)
                .commit();
    }

    @Override
    public void setReadOnly(boolean readOnly) {
        // Contacts are shown as the server holds them.
    }
}
