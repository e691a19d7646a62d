/*
 * Collects the saved state of a view group's direct children, and through them all descendants,
 * into one SparseArray carried inside the group's own SavedState. On restore it replays that array
 * to the children. Custom views call saveInstanceState from onSaveInstanceState and
 * restoreFromSaveState after passing the super state up.
 */
package com.wellavel.ehub.customview;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.os.ParcelableCompat;
import androidx.core.os.ParcelableCompatCreatorCallbacks;

/**
 * Helper class to save and restore a ViewGroup's state.
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public class ViewStateHelper {

    // Each child restores from the shared array by its own id, so the child layout must match the
    // one that was saved.
    public static void restoreFromSaveState(ViewGroup vg, SavedState ss) {
        for(int i = 0; i < vg.getChildCount(); i++) {
            vg.getChildAt(i).restoreHierarchyState(ss.childrenStates);
        }
    }

    public static Parcelable saveInstanceState(ViewGroup vg, Parcelable parcelable) {
        SavedState ss = new SavedState(parcelable);
        // A fresh array is made for each save; children without an id write nothing into it.
        ss.childrenStates = new SparseArray();
        for(int i = 0; i < vg.getChildCount(); i++) {
            vg.getChildAt(i).saveHierarchyState(ss.childrenStates);
        }
        return ss;
    }

    static class SavedState extends View.BaseSavedState {
        SparseArray  childrenStates;

        public SavedState(Parcelable superState) {
            super(superState);
        }

        /**
         * Reads fields in the same order writeToParcel writes them; the class loader is needed to
         * rebuild the children's state objects.
         */
        private SavedState(Parcel in, ClassLoader classLoader) {
            super(in);
            this.childrenStates = in.readSparseArray(classLoader);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeSparseArray(this.childrenStates);
        }

        /**
         * The compat creator passes the class loader through to the private constructor.
         */
        public static final Parcelable.Creator<SavedState> CREATOR = ParcelableCompat.newCreator(new ParcelableCompatCreatorCallbacks<SavedState>()
        {

            public SavedState createFromParcel(Parcel parcel, ClassLoader classLoader) {
                return new SavedState(parcel, classLoader);
            }

            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        });
    }
}
