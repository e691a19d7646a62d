/*
 * Binds a list of entities to a RecyclerView through data binding, turning each entity into a list
 * item with the view model factory at bind time. With headers enabled, the constructor rebuilds
 * the list so each header position holds an extra copy of its entity, and it shifts the header
 * positions to match the expanded list. getItemViewType picks header or item rows from those
 * shifted positions, onCreateViewHolder inflates the matching layout, and onBindViewHolder sets
 * the item on the matching binding class.
 */
package com.wellavel.ehub.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.wellavel.ehub.entity.BaseEntity;
import com.wellavel.ehub.interfaces.IRecyclerListItem;
import com.wellavel.ehub.interfaces.IViewModelFactory;

import java.util.ArrayList;
import java.util.List;

import databinding.ListItemGenericBinding;
import databinding.SectionHeaderBinding;

public class GenericRecyclerViewAdapter<T extends BaseEntity> extends RecyclerView.Adapter<GenericRecyclerViewAdapter.VH> {
    private List<T>  mData = new ArrayList<>();
    protected IViewModelFactory mViewModelFactory;
    protected int mItemLayoutResourceId;
    protected int mHeaderLayoutResourceId;
    protected boolean mUseHeaders;
    /**
     * Positions of header rows; once adjustedData has run, they index the expanded list, not the
     * input list.
     */
    private List<Integer> mHeaderPositions;
    private static final int HEADER_VIEW = 20;
    private static final int ITEM_VIEW = 10;

    public GenericRecyclerViewAdapter(List<T> data,
                                      IViewModelFactory viewModelFactory,
                                      int itemResourceLayoutId,
                                      int headerResourceLayoutId,
                                      List<Integer> headerPositions,
                                      boolean useHeaders) {
        mViewModelFactory = viewModelFactory;
        mItemLayoutResourceId = itemResourceLayoutId;
        mHeaderLayoutResourceId = headerResourceLayoutId;
        mUseHeaders = useHeaders;
        mHeaderPositions = headerPositions;
        mData = useHeaders ? adjustedData(data) : data;
    }

    /**
     * Expects ascending header positions inside data. Trace: data [a,b,c,d,e] with headers [0,2]
     * gives [a,a,b,c,c,d,e] and headers [0,3], so each header row is followed by its entity again
     * as an ordinary row. It rewrites mHeaderPositions in place and is called only from the
     * constructor. With null data or null positions it returns an empty list.
     */
    private List<T> adjustedData(List<T> data) {
        List<T> adjustedData = new ArrayList<>();
        if (data != null && mHeaderPositions != null) {
            int previousPosition = 0;
            for (int i = 0; i < mHeaderPositions.size(); i++) {
                int currentPosition = mHeaderPositions.get(i);
                adjustedData.addAll(data.subList(previousPosition, currentPosition));
                adjustedData.add(data.get(currentPosition));
                // Each header already inserted pushes later rows down by one, hence adding i.
                mHeaderPositions.set(i, mHeaderPositions.get(i) + i);
                previousPosition = currentPosition;
            }
            adjustedData.addAll(data.subList(previousPosition, data.size()));
        }
        return adjustedData;
    }
    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (!mUseHeaders || mHeaderPositions == null)
            return ITEM_VIEW;

        else
            return getViewTypeFromData(position);
    }

    protected int getViewTypeFromData(int position) {
        return mHeaderPositions.contains(position) ? HEADER_VIEW : ITEM_VIEW;
    }

    @NonNull
    @Override
    public GenericRecyclerViewAdapter.VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The layout starts as the item layout, so any view type other than the two constants gets
        // it.
        int layout = mItemLayoutResourceId;
        if (viewType == ITEM_VIEW)
                layout = mItemLayoutResourceId;

        else if (viewType == HEADER_VIEW)
            layout = mHeaderLayoutResourceId;

               ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), layout, parent, false);
                return new VH(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        if (mData == null)
            mData = new ArrayList<T>();

        IRecyclerListItem data = mViewModelFactory.create(mData.get(position));

        if (holder.getItemViewType() == HEADER_VIEW ) {
            // These casts require the header layout to generate SectionHeaderBinding and the item
            // layout to generate ListItemGenericBinding.
            SectionHeaderBinding headerBinding = (SectionHeaderBinding) holder.getBinding();
            headerBinding.setItem(data);

        } else if(holder.getItemViewType() == ITEM_VIEW) {
            ListItemGenericBinding listItemGenericBinding = (ListItemGenericBinding) holder.getBinding();
            listItemGenericBinding.setItem(data);
        }
    }

    public static class VH extends RecyclerView.ViewHolder {
        private ViewDataBinding binding;
        public VH(@NonNull ViewDataBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public ViewDataBinding getBinding() {
            return binding;
        }
    }
}
