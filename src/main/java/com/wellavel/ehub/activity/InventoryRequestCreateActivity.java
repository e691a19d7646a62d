package com.wellavel.ehub.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.wellavel.ehub.entity.InventoryItem;
import com.wellavel.ehub.fragment.InventoryCreateRequestItemsListFragment;
import com.wellavel.ehub.fragment.InventoryItemDetailsFragment;
import com.wellavel.ehub.fragment.InventoryRequestCreateFragment;
import com.wellavel.ehub.model.IInventoryModel;

import org.ehub1100.eh.ui.R;

import java.util.ArrayList;

import javax.inject.Inject;

/**
 * A new inventory request for a job: warehouse and type on top, the request's items below. The
 * activity owns the item list; an item is added or changed on its detail page.
 */
public class InventoryRequestCreateActivity extends BaseActivity implements
        InventoryRequestCreateFragment.InventoryRequestCreateListener,
        InventoryCreateRequestItemsListFragment.AddItemListener,
        InventoryItemDetailsFragment.InventoryItemDetailsFragmentListener {

    @Inject
    IInventoryModel mModel;

    private final ArrayList<InventoryItem> mItems = new ArrayList<>();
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
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, InventoryRequestCreateFragment.newInstance(mJobNumber, mJobName))
                    .replace(R.id.items_container, InventoryCreateRequestItemsListFragment.newInstance(), "items")
                    .commit();
        }
    }

    public ArrayList<InventoryItem> getItems() {
        return mItems;
    }

    @Override
    public void selectJob() {
        // The job is the one whose page opened this screen.
    }

    @Override
    public void selectedWarehouse() {
        clearAllItems();
    }

    @Override
    public void selectedRequestType() {
        clearAllItems();
    }

    @Override
    public void returnToPreviousScreen() {
        finish();
    }

    @Override
    public void clearAllItems() {
        mItems.clear();
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public void startAddItemActivity(InventoryItem item) {
        getFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, InventoryItemDetailsFragment.newInstance(mJobName, mJobNumber, 0, 0, item))
                .addToBackStack(null)
                .commit();
    }

    @Override
    public void addItem(InventoryItem item) {
        mItems.remove(item);
        mItems.add(item);
        getFragmentManager().popBackStack();
    }

    @Override
    public void deleteItem(InventoryItem item) {
        mItems.remove(item);
        getFragmentManager().popBackStack();
    }
}
