package com.wellavel.ehub.activity;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.wellavel.ehub.fragment.TimeOffRequestListFragment;
import com.wellavel.ehub.user.UserManager;

import org.ehub1100.eh.ui.R;

/**
 * An employee's time off requests with their status (TimeOffRequestListFragment); the add button
 * or a row opens the request on TimeOffRequestActivity, and the list reloads when it comes back.
 */
public class TimeOffRequestListActivity extends SingleFragmentActivity implements TimeOffRequestListFragment.TimeOffRequestListListener {

    public static Intent getActivityIntent(Context context, String employeeNumber, String employeeName) {
        Intent intent = new Intent(context, TimeOffRequestListActivity.class);
        intent.putExtra("employee_number", employeeNumber);
        intent.putExtra("employee_name", employeeName);
        return intent;
    }

    @Override
    protected String getScreenNameForAnalytics() {
        return "time_off_requests";
    }

    @Override
    protected Fragment createFragment(Intent intent) {
        return TimeOffRequestListFragment.getInstance(intent.getStringExtra("employee_number"), intent.getStringExtra("employee_name"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.time_off_request);
    }

    @Override
    public void onFabClick(int timeOffRequestId, int canCancel, int canUpdate, int employeeNumber, int createdBy) {
        boolean own = timeOffRequestId <= 0 || String.valueOf(createdBy).equals(UserManager.getUser().getUserName());
        startActivityForResult(TimeOffRequestActivity.getActivityIntent(this, timeOffRequestId, canCancel == 1, canUpdate == 1, own), 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            ((TimeOffRequestListFragment) getFragmentManager().findFragmentById(R.id.fragment_container)).refresh();
        }
    }
}
