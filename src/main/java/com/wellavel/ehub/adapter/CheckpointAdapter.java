/*
 * Shows the items of one checkpoint from a cursor and lets each one be toggled to N/A. The rating
 * text, the deficient marker and the N/A state all come from response methods keyed by
 * responseMethodID, which are supplied later through setResponseMethods. Until then, items show no
 * rating and toggling them has no effect. The adapter writes no changes itself: it sends the
 * chosen detail id to the callbacks' updateCheckpointDetail, then tells the optional click
 * listener.
 */
package com.wellavel.ehub.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.wellavel.ehub.entity.CheckpointResponseDetails;
import com.wellavel.ehub.entity.CheckpointResponseMethod;
import com.wellavel.ehub.model.ICheckpointModel;
import com.wellavel.ehub.util.Permissions;

import org.ehub1100.eh.ui.R;

import java.util.HashMap;

/**
 * The items of one checkpoint area: description, the chosen rating and an N/A box. Checking N/A
 * stores the method's N/A answer; unchecking restores the item's default answer. Signed or
 * read-only checkpoints cannot be changed.
 */
public class CheckpointAdapter extends BaseAdapter {

    /**
     * Implemented by the host screen; of these methods, this adapter calls only
     * updateCheckpointDetail.
     */
    public interface CheckpointAdapterCallbacks {
        ICheckpointModel getModel();

        void openItemDetail(String checkpointDetailId, CheckpointResponseMethod checkpointResponseMethod, boolean notesRequired, boolean requireSignature);

        void updateCheckpointDetail(int checkpointDetailsId, int status);
    }

    private final int mCheckpointStatus;
    private final CheckpointAdapterCallbacks mCallbacks;
    private final boolean mHasSignatures;
    private final boolean mNotesRequired;
    private final int mCheckpointId;
    /**
     * Starts empty, so lookups made before setResponseMethods return null instead of failing.
     */
    private HashMap<Integer, CheckpointResponseMethod> mResponseMethods = new HashMap<>();
    private View.OnClickListener mCheckBoxOnClickListener;

    public CheckpointAdapter(Context context, Cursor cursor, int flags, int checkpointStatus, CheckpointAdapterCallbacks callbacks,
                             boolean hasSignatures, boolean notesRequired, int checkpointId) {
        super(context, cursor, flags);
        mCheckpointStatus = checkpointStatus;
        mCallbacks = callbacks;
        mHasSignatures = hasSignatures;
        mNotesRequired = notesRequired;
        mCheckpointId = checkpointId;
    }

    public void setResponseMethods(HashMap<Integer, CheckpointResponseMethod> responseMethods) {
        // Replaces the map and rebinds the rows so that ratings and N/A boxes reflect it.
        mResponseMethods = responseMethods;
        notifyDataSetChanged();
    }

    public void setCheckBoxOnClickListener(View.OnClickListener listener) {
        mCheckBoxOnClickListener = listener;
    }

    /**
     * Returns null when the row's response method is not in the map.
     */
    private CheckpointResponseMethod methodOf(Cursor cursor) {
        return mResponseMethods.get(cursor.getInt(cursor.getColumnIndex("responseMethodID")));
    }

    /**
     * Moves the shared cursor, so callers must not rely on its previous position.
     */
    public CheckpointResponseMethod getCheckpointResponseMethodForPosition(int position) {
        Cursor cursor = getCursor();
        cursor.moveToPosition(position);
        return methodOf(cursor);
    }

    private boolean isNotApplicable(Cursor cursor) {
        CheckpointResponseMethod method = methodOf(cursor);
        // An item counts as N/A only when its method is known and its current detail id is that
        // method's N/A answer.
        return method != null && method.isResponseMethodDetailNa(cursor.getInt(cursor.getColumnIndex("responseMethodDetailID")));
    }

    private boolean isReadOnly(Cursor cursor) {
        // Any one of these is enough: the checkpoint has signatures, its status is marked
        // read-only by Permissions, or the row's readOnly column is above 0.
        return mHasSignatures || Permissions.checkpointIsReadOnly(mCheckpointStatus)
                || cursor.getInt(cursor.getColumnIndex("readOnly")) > 0;
    }

    /**
     * True when every item of the list is answered N/A.
     */
    public boolean isAllNotApplicable() {
        Cursor cursor = getCursor();
        // A missing or empty list counts as not all N/A.
        if (cursor == null || cursor.getCount() == 0) {
            return false;
        }
        // Stops at the first item that is not N/A; for example, with three items where the second
        // has a real answer, it returns false after two checks.
        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
            if (!isNotApplicable(cursor)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Applies only to editable rows. Read-only rows keep their answer, so isAllNotApplicable can
     * still be false afterwards.
     */
    public void setAllNotApplicable(boolean notApplicable) {
        Cursor cursor = getCursor();
        if (cursor == null) {
            return;
        }
        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
            if (!isReadOnly(cursor)) {
                setNotApplicable(cursor, notApplicable);
            }
        }
    }

    private void setNotApplicable(Cursor cursor, boolean notApplicable) {
        CheckpointResponseMethod method = methodOf(cursor);
        if (method == null) {
            return;
        }
        // Checking picks the method's N/A detail. Unchecking restores the row's default detail id,
        // not the answer it had before.
        int detailId = notApplicable ? method.getNaResponseMethodDetailId()
                : cursor.getInt(cursor.getColumnIndex("defaultResponseMethodDetailID"));
        // Each call sends one update, so setAllNotApplicable sends one update per editable row.
        mCallbacks.updateCheckpointDetail(cursor.getInt(cursor.getColumnIndex("checkpointDetailID")), detailId);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.list_item_checkpoint, parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        ((TextView) view.findViewById(R.id.tvCheckpointItem)).setText(cursor.getString(cursor.getColumnIndex("description")));

        CheckpointResponseMethod method = methodOf(cursor);
        int detailId = cursor.getInt(cursor.getColumnIndex("responseMethodDetailID"));
        // The rating is looked up by detail id among the method's details; an unknown id shows
        // empty text.
        CheckpointResponseDetails details = method == null ? null : method.getCheckpointResponseDetails().get(detailId);
        ((TextView) view.findViewById(R.id.tvCheckpointRating)).setText(details == null ? "" : details.getDescription());
        view.findViewById(R.id.vDeficientMarker).setVisibility(
                method != null && method.isResponseMethodDetailDeficient(detailId) ? View.VISIBLE : View.INVISIBLE);

        final CheckBox notApplicable = (CheckBox) view.findViewById(R.id.cbNotApplicable);
        notApplicable.setOnClickListener(null);
        notApplicable.setChecked(isNotApplicable(cursor));
        notApplicable.setEnabled(!isReadOnly(cursor));
        // Captures the position rather than the cursor, because the cursor moves as other rows
        // bind; the click moves it back to this row first.
        final int position = cursor.getPosition();
        notApplicable.setOnClickListener(v -> {
            Cursor rows = getCursor();
            rows.moveToPosition(position);
            // By the time the click listener runs, isChecked already holds the new state.
            setNotApplicable(rows, notApplicable.isChecked());
            if (mCheckBoxOnClickListener != null) {
                mCheckBoxOnClickListener.onClick(v);
            }
        });
    }

    @Override
    protected boolean useSections() {
        return false;
    }

    @Override
    protected String setSortedColumnIndex() {
        // Column list handed to the base adapter.
        return "checkpointDetailID";
    }
}
