/*
 * Shows the dated lines of one time-off request as a hand-built list of rows and lets the host
 * activity add, edit or remove them. Rows come from a cursor loader filtered by request id, or
 * from the list saved with the instance state, and both paths feed the same itemList. Each change
 * to itemList rebuilds every row in updateItemList, which also renumbers listId, so removeItem and
 * updateItem can use listId as a list index. The mode and role arguments decide whether the add
 * button and the row clicks are active, and both add and edit go to the host through
 * AddItemListener.
 */
package com.wellavel.ehub.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellavel.ehub.database.EHubContract;
import com.wellavel.ehub.entity.BenefitBucketDetail;
import com.wellavel.ehub.util.DeprecatedDateTrash.DateTimeHelper;
import com.wellavel.ehub.util.GenericListBuilder;

import java.util.ArrayList;

import app.actions.TimeOffAction;
import org.ehub1100.eh.ui.R;
import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

@SuppressWarnings({"unused", "FieldCanBeLocal"})
public class TimeOffRequestItemListFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor> {
    // Loader id used by both restartLoader and destroyLoader, and matched in onCreateLoader and
    // onLoadFinished.
    private static final int GET_TIME_OFF_DETAILS = 2;

    // Holds the request's lines in display order. The list is saved and restored through the
    // instance state, and getAddedItems hands this same list to the host.
    private ArrayList<BenefitBucketDetail> itemList = new ArrayList<>();
    private AddItemListener mListener;
    private int mTimeOffRequestID;
    // Gates the remove and edit clicks on each row. It is cleared only when a supervisor views
    // someone else's request in edit/cancel mode.
    private boolean  isEnableClickList=true;


    /**
     * Callback when loaders complete
     */
    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // An empty result returns early, so the "no dates added" text set in onActivityCreated
        // stays visible.
        if (cursor.getCount() <= 0) {
            return;
        }
        switch (loader.getId()) {
            case GET_TIME_OFF_DETAILS:
                addTimeOffDataToView(cursor);
                break;
        }

    }

    private void addTimeOffDataToView(Cursor cursor) {
        if (cursor.moveToFirst()) {
            // Each row becomes one item, and addItem re-renders the whole list once per row.
            // WorkDate is kept as a millisecond value stored in text form.
            while (!cursor.isAfterLast()) {

                BenefitBucketDetail detail = new BenefitBucketDetail();

                detail.setBenefitID(cursor.getInt(cursor.getColumnIndex("BenefitId")));
                detail.setBenefitDescription(cursor.getString(cursor.getColumnIndex("BenefitDescription")));
                detail.setBenefitDetailID(cursor.getInt(cursor.getColumnIndex("TimeOffRequestDetailID")));
                detail.setHours(cursor.getDouble(cursor.getColumnIndex("Hours")));
                detail.setWorkDateTimeOffDetail(String.valueOf(DateTimeHelper.formatDateIntoMillis(cursor.getString(cursor.getColumnIndex("WorkDate")))));

                addItem(detail);
                cursor.moveToNext();
            }
        }
        // The cursor is closed only after every row has been copied into itemList.
        cursor.close();
    }

    // Packs the request id, role flags and mode into the arguments. onActivityCreated reads them
    // back under the same keys.
    public static TimeOffRequestItemListFragment newInstance(int timeOfId,boolean isSupervisor, boolean ownerRequest,int modeTimeOff,
                                                             boolean isOnBehalf ) {

        TimeOffRequestItemListFragment fragment = new TimeOffRequestItemListFragment();
        Bundle args = new Bundle();
        args.putInt("timeOffId",timeOfId);
        args.putBoolean("isSupervisor",isSupervisor);
        args.putBoolean("ownerRequest",ownerRequest);
        args.putInt("modeTimeOff",modeTimeOff);
        args.putBoolean("isOnBehalf", isOnBehalf);
        fragment.setArguments(args);
        return fragment;
    }

    private void setupTimeOffDetailsLoader() {
        // restartLoader replaces any loader already under this id, so onCreateLoader runs again
        // and picks up the current mTimeOffRequestID.
        getLoaderManager().restartLoader(GET_TIME_OFF_DETAILS, null, this);
    }

    public void addItem(BenefitBucketDetail item) {

        // Every item added here is marked as not new, whether it came from the loader or from this
        // method's other callers.
        item.setIsNewRecord(false);
        itemList.add(item);

        updateItemList();

        // Undoes what isItemListValid sets on an empty list: the header error is cleared and the
        // header can no longer take focus.
        TextView header = (TextView) this.getView().findViewById(R.id.header);
        header.setError(null);
        header.setFocusableInTouchMode(false);
        header.setFocusable(false);
        TextView emptyView = ((TextView) getView().findViewById(R.id.noResults));
        emptyView.setVisibility(View.GONE);

    }

    public void clearAllItems() {
        itemList.clear();
        updateItemList();
    }

    public void enableAddItemButton(boolean isEnable){
        ((ImageButton) getView().findViewById(R.id.addItem)).setEnabled(isEnable);
    }

    public ArrayList<BenefitBucketDetail> getAddedItems() {
        return this.itemList;
    }

    public int getItemCount(){
        return this.itemList.size();
    }

    // An empty list fails the check. The header then shows the error and grabs focus, and stays
    // that way until addItem clears it.
    public boolean isItemListValid() {

        boolean itemListValid = true;

        if (this.itemList.size() <= 0) {
            TextView header = (TextView) this.getView().findViewById(R.id.header);
            header.setError(getResources().getString(R.string.error_add_items));
            header.setFocusableInTouchMode(true);
            header.setFocusable(true);
            header.requestFocus();

            itemListValid = false;


        }


        return itemListValid;

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        // The add button is looked up in the activity's view tree, while enableAddItemButton looks
        // it up in this fragment's view.
        ImageButton addItem = (ImageButton) getActivity().findViewById(R.id.addItem);
        this.mTimeOffRequestID = getArguments().getInt("timeOffId");
        final boolean isSupervisor = getArguments().getBoolean("isSupervisor",false);
        final int timeOffID=getArguments().getInt("timeOffId",-1);
        boolean ownerRequest=getArguments().getBoolean("ownerRequest",false);
        boolean isOnBehalf=getArguments().getBoolean("isOnBehalf",false);
        int modeTimeOff= getArguments().getInt("modeTimeOff",-1);

        // A new request always allows adding and editing. In edit/cancel mode with a positive id,
        // only a supervisor who is not acting on behalf and who does not own the request gets a
        // hidden, disabled button and inert rows. Any other mode leaves the defaults in place.
        if(modeTimeOff==TimeOffAction.USER_NEW_TIME_OFF.getCode()){
            addItem.setVisibility(View.VISIBLE);
            enableAddItemButton(true);
            this.isEnableClickList=true;

        } else if(modeTimeOff==TimeOffAction.USER_EDIT_CANCEL_TIME_OFF.getCode()){

            if(timeOffID>0) {

                if (isSupervisor && isOnBehalf ) {

                    addItem.setVisibility(View.VISIBLE);
                    enableAddItemButton(true);
                    this.isEnableClickList=true;


                } else if (!isSupervisor) {
                    addItem.setVisibility(View.VISIBLE);
                    enableAddItemButton(true);
                    this.isEnableClickList=true;


                } else if (isSupervisor && !ownerRequest)
                {

                    addItem.setVisibility(View.INVISIBLE);
                    enableAddItemButton(false);
                    this.isEnableClickList=false;

                } else {
                    addItem.setVisibility(View.VISIBLE);
                    enableAddItemButton(true);
                    this.isEnableClickList=true;
                }
            }

        }







        // With existing lines, the new line is pre-filled from the last one, one day later and
        // with the same benefit and hours. For example, a last line dated the 10th gives a new
        // line dated the 11th. With an empty list the host receives null.
        addItem.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {


                BenefitBucketDetail item = null;

                if(itemList!=null) {

                    if(itemList.size()>0) {

                        BenefitBucketDetail tempItem = new BenefitBucketDetail(itemList.get(itemList.size() - 1));


                        DateTime temp = new DateTime(tempItem.getWorkDateAsMillisTimeOff()).plusDays(1);

                        item = new BenefitBucketDetail();

                        item.setWorkDateTimeOffDetail(Long.toString(temp.getMillis()));
                        item.setBenefitID(tempItem.getBenefitID());
                        item.setBenefitDescription(tempItem.getBenefitDescription());
                        item.setHours(tempItem.getHours());
                    }
                }
                mListener.startAddItemActivity(item, getAddedItems());
            }
        });

        TextView emptyView = ((TextView) getView().findViewById(R.id.noResults));

        // Restored items are shown as saved. The loader below only runs when nothing was restored,
        // so its rows are not appended to restored items.
        if (savedInstanceState != null && savedInstanceState.containsKey("timeOffRequestDetailItemList")) {
            this.itemList = savedInstanceState.getParcelableArrayList("timeOffRequestDetailItemList");
            getLoaderManager().destroyLoader(GET_TIME_OFF_DETAILS);

            if (this.itemList.size() > 0) {
                updateItemList();
            } else {
                emptyView.setText(R.string.no_dates_added);
            }
        } else {
            emptyView.setText(R.string.no_dates_added);
        }

        // restartLoader, not initLoader, so every activity creation without restored items queries
        // again for the current mTimeOffRequestID.
        if (savedInstanceState == null || !savedInstanceState.containsKey("timeOffRequestDetailItemList")) {
            setupTimeOffDetailsLoader();
        }


    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onAttach(Activity activity) {

        super.onAttach(activity);

        try {
            this.mListener = (AddItemListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement AddItemListener.");
        }

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {

        CursorLoader loader;

        switch (id) {
            case GET_TIME_OFF_DETAILS:
                loader = new CursorLoader(getActivity(),
                        EHubContract.TimeOffRequestDetail2.contentUri,
                        null,
                        "TimeOffRequestID = ?",
                        new String[]{String.valueOf(this.mTimeOffRequestID)},
                        null);
                break;
            default:
                loader = null;
        }

        return (loader);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_timeoffrequest_datelist, container, false);

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the key that onActivityCreated checks before it decides whether to skip the
        // loader.
        outState.putParcelableArrayList("timeOffRequestDetailItemList", this.itemList);
    }

    // item.listId is the position assigned in the last updateItemList pass. The item must
    // therefore come from the current rendering, or a different line is removed.
    public void removeItem(BenefitBucketDetail item) {
        this.itemList.remove(item.listId);
        updateItemList();
        if (this.itemList.size() <= 0) {
            ((TextView) getView().findViewById(R.id.noResults)).setVisibility(View.VISIBLE);
        }
    }

    public void updateItem(final BenefitBucketDetail updatedItem, BenefitBucketDetail item) {
        // Swaps in the edited item at the original item's position. It relies on listId in the
        // same way removeItem does.
        this.itemList.set(item.listId, updatedItem);
        updateItemList();
    }

    protected void updateItemList() {

        LinearLayout itemsContainer = (LinearLayout) getView().findViewById(R.id.item_list);
        // All row views are discarded and rebuilt, so each add, update or remove costs a full
        // re-inflate of the list.
        itemsContainer.removeAllViews();

        TextView emptyView = ((TextView) getView().findViewById(R.id.noResults));

        if (this.itemList.size() > 0) {
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }


        int id = 0;
        for (int i = 0; i < this.itemList.size(); i++) {

            final BenefitBucketDetail item = this.itemList.get(i);
            // Renumbers every item to its index. Index 0 gets 0, index 1 gets 1, and so on, which
            // keeps listId and the view tag equal.
            item.listId = id++;

            final View view = LayoutInflater.from(getActivity()).inflate(R.layout.list_item_generic_with_icon, null);

            GenericListBuilder builder = new GenericListBuilder(view);


            view.setTag(i);
            // The date is printed in UTC as MM/dd/yyyy. Hours are shown with two decimals and
            // grouping, so 1234.5 prints as "1,234.50", followed by the hours label.
            DateTime time = new DateTime(item.getWorkDateAsMillisTimeOff()
                    , DateTimeZone.UTC);
            DateTimeFormatter fmt = DateTimeFormat.forPattern("MM/dd/yyyy");
            String dateString = fmt.print(time);
            builder.setBottomLeft(item.getBenefitDescription())
                    .setTopRight(new StringBuilder().append(String.format("%,.2f", item.getHours()))
                            .append(" ").append(getString(R.string.hours))
                            .toString())
                    .setTopLeft(dateString)

                    .setActionButton(R.drawable.ic_x, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The tag holds the row's index at render time. Because every change
                            // re-renders, it still matches itemList when the click arrives.
                            int id = ((Integer) view.getTag()).intValue();
                            if(isEnableClickList) {
                                removeItem(itemList.get(id));
                            }
                        }
                    });

            builder.getBuilderView().setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if(isEnableClickList) {
                        // Editing passes the item itself along with the whole list. listId stays
                        // with the item for a later updateItem or removeItem call.
                        mListener.startAddItemActivity(item, getAddedItems());
                    }
                }
            });

            itemsContainer.addView(builder.getBuilderView());


        }
    }

    // The host activity must implement this, or onAttach throws.
    public interface AddItemListener {
        void startAddItemActivity(BenefitBucketDetail item, ArrayList<BenefitBucketDetail> itemList);
    }
}
