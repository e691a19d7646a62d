/*
 * Keeps an in-memory list of inventory items for a request and draws each one as a row in a
 * LinearLayout, rebuilding every row on each change. Adding and editing are handed to the host
 * activity through AddItemListener: null means a new item, while an existing item means edit it.
 * The host then passes the result back to addItem. Each item's listId is reset to its list index
 * on every rebuild, so an edited item replaces its old entry. The list is stored in the saved
 * state under "inventoryItemList".
 */
package com.wellavel.ehub.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellavel.ehub.entity.InventoryItem;
import com.wellavel.ehub.util.GenericListBuilder;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import org.ehub1100.eh.ui.R;

public class InventoryCreateRequestItemsListFragment extends Fragment {


    /**
     * Host activity, cast in onAttach; it opens the add or edit screen for items.
     */
    private AddItemListener mListener;
    public interface AddItemListener {
        void startAddItemActivity(InventoryItem item);
    }

    /**
     * List order is row order, and each item's listId matches its index after updateItemList runs.
     */
    private ArrayList<InventoryItem> itemList = new ArrayList<>();

    public static InventoryCreateRequestItemsListFragment newInstance() {

        InventoryCreateRequestItemsListFragment frag = new InventoryCreateRequestItemsListFragment();

        return frag;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_inventorycreate_itemlist, container, false);

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host that does not implement AddItemListener fails here with a message naming the
            // interface.
            mListener = (AddItemListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement AddItemListener.");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ((ImageButton) getActivity().findViewById(R.id.addItem))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Null tells the host to create a new item rather than edit one.
                        mListener.startAddItemActivity(null);
                    }
                });
        // The add button starts disabled until the owner calls enableAddItemButton(true).
        enableAddItemButton(false);

        TextView noResults = (TextView) getView().findViewById(R.id.noResults);
        // The middle of this condition also assigns itemList from the saved state, so a restored
        // but empty list still replaces the field before the "no items" text is set.
        if(savedInstanceState == null || !savedInstanceState.containsKey("inventoryItemList")
                || (itemList = savedInstanceState.getParcelableArrayList("inventoryItemList")).size() <= 0) {

            noResults.setText(R.string.no_items);
        } else {
            updateItemList();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelableArrayList("inventoryItemList", itemList);
    }

    /**
     * A listId of -1, or one past the end, appends the item; otherwise it replaces its old slot.
     * For example, with three items, listId 1 overwrites the second item and -1 appends a fourth.
     */
    public void addItem(InventoryItem item) {
        if(item.listId != -1 && itemList.size() > item.listId) {
            itemList.set(item.listId, item);
        }else {
            itemList.add(item);
        }


        updateItemList();


        // Undoes what isItemListValid does for an empty list: removes the header error and makes
        // the header unfocusable again.
        TextView header = (TextView) getView().findViewById(R.id.header);
        header.setError(null);
        header.setFocusableInTouchMode(false);
        header.setFocusable(false);

        ((TextView) getView().findViewById(R.id.noResults))
                .setVisibility(View.GONE);
    }

    /**
     * Removes by position when listId is 0 or more, and otherwise removes by object. For example,
     * listId 2 drops the third row, and the rebuild renumbers the rest.
     */
    public void removeItem(InventoryItem item) {

        if(item.listId > -1) {
            itemList.remove(item.listId);
        }
        else {
            itemList.remove(item);
        }

        updateItemList();
        if (itemList.size() <= 0) {
            ((TextView) getView().findViewById(R.id.noResults))
                    .setVisibility(View.VISIBLE);
        }
    }

    public void clearAllItems() {
        itemList.clear();
        updateItemList();
    }

    public void enableAddItemButton(boolean enable) {
        ((ImageButton) getView().findViewById(R.id.addItem)).setEnabled(enable);
    }

    /**
     * Returns the backing list itself, so changes made by the caller change the rows at the next
     * rebuild.
     */
    public List<InventoryItem> getAddedItems() {
        return itemList;
    }

    public int getItemCount() {
        return itemList.size();
    }

    /**
     * On an empty list, the header is made focusable so requestFocus can move to it and show the
     * error.
     */
    public boolean isItemListValid() {
        //Check to see if parts have been selected
        boolean valid = true;
        if(itemList.size() <= 0) {
            TextView header = (TextView) getView().findViewById(R.id.header);
            header.setError(getResources().getString(R.string.error_add_items));
            header.setFocusableInTouchMode(true);
            header.setFocusable(true);
            header.requestFocus();
            valid = false;
        }
        return valid;
    }

    /**
     * Removes every row and inflates a fresh row for each item, also setting whether the
     * empty-list text is visible.
     */
    protected void updateItemList() {
        LinearLayout itemContainer = (LinearLayout) getView().findViewById(R.id.item_list);
        itemContainer.removeAllViews();

        final TextView noResults = (TextView) getView().findViewById(R.id.noResults);
        noResults.setVisibility(itemList.size() > 0 ? View.GONE : View.VISIBLE);

        for(int i=0; i<itemList.size(); i++) {
            InventoryItem item = itemList.get(i);
            // Renumbering here keeps each listId equal to the item's index after any removal.
            item.listId = i;

            //inflate row for item
            final View view = LayoutInflater.from(getActivity()).inflate(R.layout.list_item_generic_with_icon, null);
            GenericListBuilder builder = new GenericListBuilder(view);

            // The row keeps its index in its tag, and the remove button reads it when clicked.
            view.setTag(i);
            // Formats the extension as currency in the default locale.
            NumberFormat formatter = NumberFormat.getCurrencyInstance();

            String measureDesc;
            if(item.getMeasureId() == null) {
                measureDesc = "";
            } else {
                measureDesc = item.getMeasureDescription();
            }

            // The quantity always shows two decimals, so 2.5 with measure "box" reads "2.50 box",
            // and a missing measure id leaves only the number and a space.
            builder.setTopLeft(item.getItemDescription())
                    .setTopRight(formatter.format(item.getExtension()))
                    .setBottomLeft(String.format("%.2f", item.getQuantity()) + " " + measureDesc)
                    .setActionButton(R.drawable.ic_x,
                            new View.OnClickListener(){
                        @Override
                        public void onClick(View v) {
                            final int itemPosition = (int)view.getTag();
                            removeItem(itemList.get(itemPosition));
                        }
                    });

            builder.getBuilderView().setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Opening the editor with this item passes along its listId, so addItem later
                    // replaces this row instead of appending.
                    mListener.startAddItemActivity(item);
                }
            });

            itemContainer.addView(builder.getBuilderView());
        }
    }
}
