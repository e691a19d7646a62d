/*
 * Builds and submits an inventory request on one screen. The request page sits in
 * fragment_container, and the item list, tagged items, sits in items_container. Adding or editing
 * an item swaps the request page for an item details page on the back stack, and saving or
 * deleting pops back. Submit validates both parts and asks the injected model to create the
 * request. The model's completion callback, listened to only between onResume and onPause,
 * finishes the activity on success or shows an alert on failure.
 */
package com.wellavel.ehub.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.wellavel.ehub.entity.InventoryItem;
import com.wellavel.ehub.fragment.InventoryCreateRequestItemsListFragment;
import com.wellavel.ehub.fragment.InventoryItemDetailsFragment;
import com.wellavel.ehub.fragment.InventoryRequestCreateFragment;
import com.wellavel.ehub.fragment.JobListFragment;
import com.wellavel.ehub.model.IInventoryModel;
import com.wellavel.ehub.service.OnRequestFinishedListener;
import com.wellavel.ehub.service.Request;
import com.wellavel.ehub.service.Response;
import com.wellavel.ehub.util.Alerts;

import app.actions.ApiAction;

import org.ehub1100.eh.ui.R;

import javax.inject.Inject;

/**
 * A new inventory request for a job: warehouse and type on top, the request's items below (kept by
 * the items fragment); an item is added or changed on its detail page, and the request is sent from
 * the menu.
 */
public class InventoryRequestCreateActivity extends BaseActivity implements
        InventoryRequestCreateFragment.InventoryRequestCreateListener,
        InventoryCreateRequestItemsListFragment.AddItemListener,
        InventoryItemDetailsFragment.InventoryItemDetailsFragmentListener, OnRequestFinishedListener,
        JobListFragment.JobListener {

    /**
     * Injected in onCreate through getModelComponent; it must be set before onResume registers
     * this activity as a listener.
     */
    @Inject
    IInventoryModel mModel;

    /**
     * Start from the intent but follow a job picked later, and are saved so the pick survives
     * recreation.
     */
    private String mJobNumber;
    private String mJobName;

    public static Intent getActivityIntent(Context context, String jobNumber, String jobName) {
        Intent intent = new Intent(context, InventoryRequestCreateActivity.class);
        intent.putExtra("jobNumber", jobNumber);
        intent.putExtra("jobName", jobName);
        return intent;
    }

    @Override
    protected String getScreenNameForAnalytics() {
        return "inventory_request_create";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getModelComponent().inject(this);
        setContentView(R.layout.activity_inventory_request_create);
        mJobNumber = getIntent().getStringExtra("jobNumber");
        mJobName = getIntent().getStringExtra("jobName");
        // Saved values override the intent because onJobSelected may have replaced the job after
        // launch.
        if (savedInstanceState != null) {
            mJobNumber = savedInstanceState.getString("jobNumber");
            mJobName = savedInstanceState.getString("jobName");
        }
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, InventoryRequestCreateFragment.newInstance(mJobNumber, mJobName))
                    .replace(R.id.items_container, InventoryCreateRequestItemsListFragment.newInstance(), "items")
                    .commit();
        }
        // The submit menu belongs to the request page, not to an item's page over it.
        getFragmentManager().addOnBackStackChangedListener(this::invalidateOptionsMenu);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the removal in onPause, so results that finish while paused are not
        // delivered to this activity.
        mModel.addOnServiceRequestCompletedListener(this);
    }

    @Override
    protected void onPause() {
        mModel.removeOnServiceRequestCompleteListener(this);
        super.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("jobNumber", mJobNumber);
        outState.putString("jobName", mJobName);
    }

    private InventoryRequestCreateFragment getRequestPage() {
        // Casts whatever sits in fragment_container. It is the request page only while the back
        // stack is empty, which the menu check below ensures for submit.
        return (InventoryRequestCreateFragment) getFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private InventoryCreateRequestItemsListFragment getItemList() {
        return (InventoryCreateRequestItemsListFragment) getFragmentManager().findFragmentByTag("items");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The submit item exists only when no item page is stacked, so onOptionsItemSelected
        // reaches submit only with the request page showing.
        if (getFragmentManager().getBackStackEntryCount() == 0) {
            getMenuInflater().inflate(R.menu.inventory_request, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != R.id.menu_submit) {
            return super.onOptionsItemSelected(item);
        }
        // Both checks run so that each part shows its errors.
        boolean detailsValid = getRequestPage().isDetailsInfoValid();
        if (getItemList().isItemListValid() && detailsValid) {
            // Nothing is finished here; the outcome arrives through onRequestFinished.
            mModel.createInventoryRequest(getRequestPage().getWorkingInventoryRequest(), getItemList().getAddedItems());
        }
        return true;
    }

    @Override
    public void onRequestFinished(int requestId, int resultCode, Response response, Request request, ApiAction action) {
        // Other model actions reach this listener too and are ignored.
        if (action != ApiAction.ACTION_CREATE_INVENTORY_REQUEST) {
            return;
        }
        // A non-zero result code counts as failure, and the user stays on the form after
        // dismissing the alert.
        if (resultCode != 0) {
            Alerts.displayAlertOneButton(this, R.string.inventory_request_create_failed, R.string.ok, () -> { });
            return;
        }
        finish();
    }

    @Override
    public void selectJob() {
        showOver(JobListFragment.newInstance(false, false, false, true));
    }

    /** A job picked for the request under the list; its items are picked from that job's. */
    @Override
    public void onJobSelected(String jobNumber, String jobName, int jobRowId, boolean isHierarchyJob, boolean isShared) {
        // Kept so later item pages are opened for the newly chosen job.
        mJobNumber = jobNumber;
        mJobName = jobName;
        this.<InventoryRequestCreateFragment>closeOver().setJob(jobNumber, jobName);
    }

    @Override
    public void selectedWarehouse() {
        // Items are picked from a warehouse's stock, so they can be added once one is chosen.
        getItemList().enableAddItemButton(true);
    }

    @Override
    public void selectedRequestType() {
    }

    @Override
    public void returnToPreviousScreen() {
        finish();
    }

    @Override
    public void clearAllItems() {
        getItemList().clearAllItems();
    }

    @Override
    public int getItemCount() {
        return getItemList().getItemCount();
    }

    @Override
    public void startAddItemActivity(InventoryItem item) {
        // Opens the item page for a new or existing item, with the job and the request page's
        // current warehouse and type. It goes on the back stack so back, addItem or deleteItem
        // return to the request page.
        getFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, InventoryItemDetailsFragment.newInstance(mJobName, mJobNumber,
                        getRequestPage().getWarehouseId(), getRequestPage().getTypeId(), item))
                .addToBackStack(null)
                .commit();
    }

    @Override
    public void addItem(InventoryItem item) {
        getItemList().addItem(item);
        // Pops the item page after the list changes, bringing back the request page and its menu.
        getFragmentManager().popBackStack();
    }

    @Override
    public void deleteItem(InventoryItem item) {
        getItemList().removeItem(item);
        getFragmentManager().popBackStack();
    }
}
