/*
 * Binds meal and rest records to RecyclerView rows, each with a start time picker, an end time
 * picker and a delete icon. Record time strings are parsed into Joda DateTime values in the
 * record's time zone. Picked times are turned back into ISO-8601 strings in that zone and passed
 * to the listener with the row position and the meal-and-rest type given at construction. Rows
 * flagged as deleting are collapsed to zero size rather than removed, and the view holder keeps
 * the layout params from inflation so a recycled row can be restored. Editing and deleting are
 * offered only when the canEditPunches flag is set.
 */
package com.wellavel.ehub.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.wellavel.ehub.customview.TimeSelectorView;
import com.wellavel.ehub.entity.TimekeepingMealAndRestRecord;
import com.wellavel.ehub.fragment.TimekeepingMealAndRestListFragment;
import com.wellavel.ehub.util.DeprecatedDateTrash.DateTimeHelper;
import com.wellavel.ehub.util.ToolKit;

import java.util.List;

import org.ehub1100.eh.ui.R;
import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

public class TimekeepingMealAndRestAdapter extends RecyclerView.Adapter<TimekeepingMealAndRestAdapter.MealAndRestItemViewHolder> {

    private List<TimekeepingMealAndRestRecord> mRecords;
    private MealAndRestItemListener mListener;
    private boolean mCanEditPunches;
    /**
     * Built once in the constructor and used both to read stored times and to format picked times,
     * so what is shown and what is returned share one zone.
     */
    private DateTimeZone mtkRecordTimeZone;

    /**
     * Not interpreted here; passed unchanged to every listener callback so the receiver can tell
     * which list the row belongs to.
     */
    private int mMealAndRestType;

    public TimekeepingMealAndRestAdapter(TimekeepingMealAndRestListFragment listener, List<TimekeepingMealAndRestRecord> records,
                                         int mealAndRestType, boolean canEditPunches, String tkRecordTimeZoneOffset) {
        // The fragment is stored as a MealAndRestItemListener, so it must implement that interface
        // for this assignment to compile.
        mListener = listener;
        mRecords = records;
        mMealAndRestType = mealAndRestType;
        mCanEditPunches = canEditPunches;
        // The offset string goes to DateTimeZone.forID, which accepts zone IDs and offsets such as
        // "+02:00" and throws IllegalArgumentException for an ID it does not recognise.
        mtkRecordTimeZone = DateTimeZone.forID(tkRecordTimeZoneOffset);
    }

    @Override
    public int getItemCount() {
        return mRecords.size();
    }

    @Override
    public MealAndRestItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        return new MealAndRestItemViewHolder(layoutInflater.inflate(R.layout.list_item_meal_and_rest, parent, false));
    }

    @Override
    public void onBindViewHolder(MealAndRestItemViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        // A deleting row keeps its slot in the list but gets zero-size params, so it takes no
        // space until the record is removed.
        if (mRecords.get(position).isDeleting()) {
            holder.itemView.setVisibility(View.GONE);
            // collapse the row while it is being deleted
            holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(0, 0));
        } else {
            // Holders are recycled, so a holder that was collapsed for a deleting row must get its
            // visibility and original params back, or it would stay hidden.
            holder.itemView.setVisibility(View.VISIBLE);
            holder.itemView.setLayoutParams(holder.originalLayoutParams);
            String inTime = mRecords.get(position).getInTime();
            String outTime = mRecords.get(position).getOutTime();
            // A missing time is not parsed: the picker starts at the current time in the device's
            // default zone, and a select-time prompt replaces its primary text.
            boolean setStartText = ToolKit.isValidStringCheck(inTime);
            boolean setEndText = ToolKit.isValidStringCheck(outTime);
            DateTime startTime = setStartText ? new DateTime(DateTimeHelper.formatDateIntoMillis(inTime), mtkRecordTimeZone) : new DateTime();
            DateTime endTime = setEndText ? new DateTime(DateTimeHelper.formatDateIntoMillis(outTime), mtkRecordTimeZone) : new DateTime();

            // The callback captures the position from bind time, so callbacks report the row index
            // as it was when the row was bound.
            holder.startTimeSelector.setupTimePickerDialog(startTime, new TimeSelectorView.TimeSelectorListener() {
                @Override
                public void onTimeSet(DateTime dateTime) {
                    String timeToReturn;
                    if (dateTime != null) {
                        // This keeps the same instant but moves it to the record zone, so toString
                        // prints that zone's offset; for example, 17:30 UTC in a +02:00 zone
                        // prints as ...T19:30:00.000+02:00.
                        DateTime iso8601Time = new DateTime(dateTime, mtkRecordTimeZone);
                        timeToReturn = iso8601Time.toString();
                    } else {
                        // A null pick is forwarded as null, not converted.
                        timeToReturn = null;
                    }
                    mListener.setInTime(timeToReturn, position, mMealAndRestType);
                }
            });
            holder.startTimeSelector.setEnabled(mCanEditPunches);
            if (!setStartText) {
                holder.startTimeSelector.setPrimaryText(holder.itemView.getContext().getString(R.string.select_time));
            }

            holder.endTimeSelector.setupTimePickerDialog(endTime, new TimeSelectorView.TimeSelectorListener() {
                @Override
                public void onTimeSet(DateTime dateTime) {
                    String timeToReturn;
                    if (dateTime != null) {
                        DateTime iso8601Time = new DateTime(dateTime, mtkRecordTimeZone);
                        timeToReturn = iso8601Time.toString();
                    } else {
                        timeToReturn = null;
                    }
                    mListener.setOutTime(timeToReturn, position, mMealAndRestType);
                }
            });
            holder.endTimeSelector.setEnabled(mCanEditPunches);
            if (!setEndText) {
                holder.endTimeSelector.setPrimaryText(holder.itemView.getContext().getString(R.string.select_time));
            }

            // With punches locked, the delete icon is removed from the layout, not just disabled.
            holder.deleteImageView.setVisibility(mCanEditPunches ? View.VISIBLE : View.GONE);
            holder.deleteImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.delete(position, mMealAndRestType);
                }
            });
        }
    }

    public static class MealAndRestItemViewHolder extends RecyclerView.ViewHolder {

        public TimeSelectorView startTimeSelector;
        public TimeSelectorView endTimeSelector;
        public ImageView deleteImageView;
        private final ViewGroup.LayoutParams originalLayoutParams;

        public MealAndRestItemViewHolder(View itemView) {
            super(itemView);
            // Read before any bind can collapse the row, so these are the params the layout
            // received when inflated against the parent.
            this.originalLayoutParams = itemView.getLayoutParams();
            this.startTimeSelector = (TimeSelectorView) itemView.findViewById(R.id.start_time);
            this.endTimeSelector = (TimeSelectorView) itemView.findViewById(R.id.end_time);
            this.deleteImageView = (ImageView) itemView.findViewById(R.id.delete_icon);
        }
    }

    /**
     * Time arguments are ISO-8601 strings carrying the record-zone offset, or null; position is
     * the adapter index of the row.
     */
    public interface MealAndRestItemListener {
        void setInTime(String time, int position, int mealAndRestType);

        void setOutTime(String time, int position, int mealAndRestType);

        void delete(int position, int mealAndRestType);
    }
}
