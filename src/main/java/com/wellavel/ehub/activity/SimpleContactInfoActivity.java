package com.wellavel.ehub.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.wellavel.ehub.entity.EmployeeBasicInfo;
import com.wellavel.ehub.fragment.SimpleContactInfoFragment;
import com.wellavel.ehub.sectionProviders.ContactInfoSection;

import org.ehub1100.eh.ui.R;

/**
 * Shows contact information (SimpleContactInfoFragment) of the source it is given, e.g. a job's contacts; callers add the ids the fragment reads as extras.
 */
public class SimpleContactInfoActivity extends BaseActivity implements ContactInfoSection.ContactInfoHost {

    public static Intent getActivityIntent(Context context, ContactInfoSection.ContactInfoSource mode, String title, String subTitle) {
        Intent intent = new Intent(context, SimpleContactInfoActivity.class);
        intent.putExtra("mode", mode);
        intent.putExtra("title", title);
        intent.putExtra("subTitle", subTitle);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_host_entities);
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            getFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, SimpleContactInfoFragment.newInstance(intent.getExtras()))
                    .commit();
        }
    }

    /** The contacts shown here are read only: no edit button on their cards. */
    @Override
    public boolean showHeaderActionButton() {
        return false;
    }

    @Override
    public void onContactInfoHeaderActionButtonClick(EmployeeBasicInfo employeeBasicInfo) {
    }

    @Override
    protected String getScreenNameForAnalytics() {
        return "simple_contact_info";
    }
}
