package com.wellavel.ehub.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import com.wellavel.ehub.customview.ButtonBarView;
import com.wellavel.ehub.entity.BenefitBucketDetail;
import com.wellavel.ehub.fragment.TimeOffRequestDetailsFragment;
import com.wellavel.ehub.fragment.TimeOffRequestItemDetailsFragment;
import com.wellavel.ehub.fragment.TimeOffRequestItemListFragment;
import com.wellavel.ehub.user.UserManager;

import app.actions.TimeOffAction;

import java.util.ArrayList;

import org.ehub1100.eh.ui.R;

/**
 * A new or existing time off request: its reason and notes (TimeOffRequestDetailsFragment) above its
 * dates (TimeOffRequestItemListFragment); a date opens over them (TimeOffRequestItemDetailsFragment).
 * The bar submits the request (new) or its changes; the delete menu cancels it.
 */
public class TimeOffRequestActivity extends BaseActivity implements
        TimeOffRequestDetailsFragment.ITimeOffRequestListener,
        TimeOffRequestItemListFragment.AddItemListener,
        TimeOffRequestItemDetailsFragment.TimeOffRequestItemDetailsFragmentListener {

    private TimeOffRequestDetailsFragment mDetails;
    private TimeOffRequestItemListFragment mItems;

    public static Intent getActivityIntent(Context context, int timeOffRequestId, boolean canCancel, boolean canUpdate, boolean ownRequest) {
        Intent intent = new Intent(context, TimeOffRequestActivity.class);
        intent.putExtra("timeOffId", timeOffRequestId);
        intent.putExtra("canCancel", canCancel);
        intent.putExtra("canUpdate", canUpdate);
        intent.putExtra("ownerRequest", ownRequest);
        return intent;
    }

    @Override
    protected String getScreenNameForAnalytics() {
        return "time_off_request";
    }

    private boolean isNew() {
        return getIntent().getIntExtra("timeOffId", 0) <= 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_time_off_request);
        setTitle(R.string.time_off_request);
        Intent intent = getIntent();
        if (savedInstanceState == null) {
            int id = intent.getIntExtra("timeOffId", 0);
            int mode = (isNew() ? TimeOffAction.USER_NEW_TIME_OFF : TimeOffAction.USER_EDIT_CANCEL_TIME_OFF).getCode();
            boolean supervisor = UserManager.getUser().getIsSupervisor();
            boolean own = intent.getBooleanExtra("ownerRequest", true);
            getFragmentManager().beginTransaction()
                    .add(R.id.details_container, TimeOffRequestDetailsFragment.newInstance(id, supervisor, own, mode, false), "details")
                    .add(R.id.items_container, TimeOffRequestItemListFragment.newInstance(id, supervisor, own, mode, false), "items")
                    .commit();
            getFragmentManager().executePendingTransactions();
        }
        mDetails = (TimeOffRequestDetailsFragment) getFragmentManager().findFragmentByTag("details");
        mItems = (TimeOffRequestItemListFragment) getFragmentManager().findFragmentByTag("items");
        // The details' menu (delete) shows for the request that onOptionsItemSelected cancels.
        mDetails.setHasOptionsMenu(!isNew() && intent.getBooleanExtra("canCancel", false));
        getFragmentManager().addOnBackStackChangedListener(this::showRequestPage);
        showRequestPage();

        ButtonBarView bar = findViewById(R.id.button_bar);
        bar.setVisibility(isNew() || intent.getBooleanExtra("canUpdate", false) ? View.VISIBLE : View.GONE);
        bar.setListener(new ButtonBarView.ButtonBarListener() {
            @Override
            public void onPositiveButtonClick() {
                if (mDetails.isChangeReasonSelected() && mItems.isItemListValid()) {
                    if (isNew()) {
                        mDetails.saveTimeOffRecord();
                    } else {
                        mDetails.editTimeOffRecord();
                    }
                }
            }

            @Override
            public void onNegativeButtonClick() {
                finish();
            }
        });
    }

    /** The request shows while no date is open over it. */
    private void showRequestPage() {
        boolean dateOpen = getFragmentManager().getBackStackEntryCount() > 0;
        findViewById(R.id.request_page).setVisibility(dateOpen ? View.GONE : View.VISIBLE);
        findViewById(R.id.fragment_container).setVisibility(dateOpen ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_delete && getFragmentManager().getBackStackEntryCount() == 0) {
            if (!isNew() && getIntent().getBooleanExtra("canCancel", false)) {
                mDetails.cancelTimeOffRecord();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void startAddItemActivity(BenefitBucketDetail item, ArrayList<BenefitBucketDetail> itemList) {
        if (item == null) {
            item = new BenefitBucketDetail();
            item.setWorkDateTimeOffDetail(Long.toString(System.currentTimeMillis()));
        }
        getFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, TimeOffRequestItemDetailsFragment.newInstance(mDetails.getChangeReasonRequestType(),
                        item, itemList, mDetails.getAllowNegativeHours(), mDetails.getAllowUnpaid()))
                .addToBackStack(null)
                .commit();
    }

    @Override
    public void addItem(BenefitBucketDetail benefitBucketDetail) {
        getFragmentManager().popBackStackImmediate();
        mItems.addItem(benefitBucketDetail);
    }

    @Override
    public void updateItem(BenefitBucketDetail benefitBucketDetail, BenefitBucketDetail originalBenefitBucketDetail) {
        getFragmentManager().popBackStackImmediate();
        mItems.updateItem(benefitBucketDetail, originalBenefitBucketDetail);
    }

    @Override
    public void deleteItem(BenefitBucketDetail originalBenefitBucketDetail) {
        getFragmentManager().popBackStackImmediate();
        mItems.removeItem(originalBenefitBucketDetail);
    }

    @Override
    public void SaveFinished() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void EditFinished() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public ArrayList<BenefitBucketDetail> getAllItems() {
        return mItems.getAddedItems();
    }

    @Override
    public void clearAllItems() {
        mItems.clearAllItems();
    }

    @Override
    public ArrayList<BenefitBucketDetail> getTimeOffDetails() {
        return mItems.getAddedItems();
    }
}
