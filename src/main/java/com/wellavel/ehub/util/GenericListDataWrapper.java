package com.wellavel.ehub.util;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.wellavel.ehub.database.QuerySelection;
import com.wellavel.ehub.fragment.GenericListFragment;
import com.wellavel.ehub.model.IModel;

/**
 * Abstract class to be sub-classed to populate any generic list.
 */
public abstract class GenericListDataWrapper<T extends IModel> implements GenericListFragment.GenericListFragmentDataWrapperListener<T>, Parcelable {

    /**
     * Subclasses must write whatever state they need to be restored from a Parcel.
     */
    @Override
    public abstract int describeContents();

    @Override
    public abstract void writeToParcel(Parcel dest, int flags);

    /**
     * By making the dev specify a layout they want, this parcable class can decide how to
     * work with the view, and eliminate confusion.  This way other classes don't have to
     * deal with a changing layout.
     */
    @Override
    public abstract int getLayoutViewResId();

    /**
     * The ids of the views that the row layout fills in.
     */
    @Override
    public abstract int[] getViewResIds();

    /**
     * Builds the query selection for the current search text.
     */
    @Override
    public abstract QuerySelection doFilter(String newText);

    @Override
    public abstract String[] getColumnNames();

    @Override
    public abstract Uri getTableUri();

    @Override
    public abstract int callModel(T updateItem);

}
