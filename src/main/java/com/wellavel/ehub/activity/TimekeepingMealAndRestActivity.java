package com.wellavel.ehub.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.wellavel.ehub.entity.TimekeepingRecord;
import com.wellavel.ehub.fragment.TimekeepingMealAndRestListFragment;
import com.wellavel.ehub.util.BundleKeys;

import org.ehub1100.eh.ui.R;

/**
 * A record's meal, rest and on-duty meal breaks. Save asks the list to check and send them; the
 * saved totals go back to the record's screen as the result.
 */
public class TimekeepingMealAndRestActivity extends BaseActivity
        implements TimekeepingMealAndRestListFragment.TimekeepingMealAndRestListener {

    public static final String EXTRA_HISTORY_ID = "tkHoursHistoryId";
    public static final String EXTRA_TK_HOURS_ID = "tkHoursId";
    public static final String EXTRA_LUNCH = "lunch";
    public static final String EXTRA_HOURS = "hours";
    public static final String EXTRA_APPROVED = "hasBeenApproved";

    private boolean mIsReadOnly;

    public static Intent getActivityIntent(Context context, TimekeepingRecord record, boolean isReadOnly) {
        return new Intent(context, TimekeepingMealAndRestActivity.class)
                .putExtra("workingCopy", record)
                .putExtra(BundleKeys.KEY_TK_READ_ONLY, isReadOnly);
    }

    @Override
    protected String getScreenNameForAnalytics() {
        return "timekeeping_meal_and_rest";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getModelComponent().inject(this);
        setContentView(R.layout.activity_timekeeping);
        mIsReadOnly = getIntent().getBooleanExtra(BundleKeys.KEY_TK_READ_ONLY, false);
        if (savedInstanceState == null) {
            TimekeepingRecord record = getIntent().getParcelableExtra("workingCopy");
            getFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, TimekeepingMealAndRestListFragment.newInstance(record, mIsReadOnly))
                    .commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (!mIsReadOnly) {
            getMenuInflater().inflate(R.menu.save, menu);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_save) {
            ((TimekeepingMealAndRestListFragment) getFragmentManager().findFragmentById(R.id.fragment_container)).triggerSave();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void isModified() {
        setResult(RESULT_CANCELED);
    }

    @Override
    public void returnResult(int tkHoursHistoryId, Integer tkHoursId, float lunch, float hours, boolean hasBeenApproved) {
        Intent data = new Intent()
                .putExtra(EXTRA_HISTORY_ID, tkHoursHistoryId)
                .putExtra(EXTRA_LUNCH, lunch)
                .putExtra(EXTRA_HOURS, hours)
                .putExtra(EXTRA_APPROVED, hasBeenApproved);
        if (tkHoursId != null) {
            data.putExtra(EXTRA_TK_HOURS_ID, tkHoursId.intValue());
        }
        setResult(RESULT_OK, data);
        finish();
    }
}
