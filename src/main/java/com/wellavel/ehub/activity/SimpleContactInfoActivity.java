package com.wellavel.ehub.activity;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;

import com.wellavel.ehub.entity.EmployeeBasicInfo;
import com.wellavel.ehub.fragment.SimpleContactInfoFragment;
import com.wellavel.ehub.sectionProviders.ContactInfoSection;

/**
 * Shows contact information (SimpleContactInfoFragment) of the source it is given, e.g. a job's contacts; callers add the ids the fragment reads as extras.
 */
public class SimpleContactInfoActivity extends SingleFragmentActivity implements ContactInfoSection.ContactInfoHost {

    /**
     * mode, title and subTitle go into the extras. createFragment hands the whole extras bundle to
     * the fragment, so any extra ids a caller adds reach it too.
     */
    public static Intent getActivityIntent(Context context, ContactInfoSection.ContactInfoSource mode, String title, String subTitle) {
        Intent intent = new Intent(context, SimpleContactInfoActivity.class);
        intent.putExtra("mode", mode);
        intent.putExtra("title", title);
        intent.putExtra("subTitle", subTitle);
        return intent;
    }

    @Override
    protected Fragment createFragment(Intent intent) {
        // Passes every extra, not just the ones set by getActivityIntent.
        return SimpleContactInfoFragment.newInstance(intent.getExtras());
    }

    /** The contacts shown here are read only: no edit button on their cards. */
    @Override
    public boolean showHeaderActionButton() {
        return false;
    }

    /**
     * Never reached from this screen, since showHeaderActionButton returns false.
     */
    @Override
    public void onContactInfoHeaderActionButtonClick(EmployeeBasicInfo employeeBasicInfo) {
    }

    @Override
    protected String getScreenNameForAnalytics() {
        return "simple_contact_info";
    }
}
