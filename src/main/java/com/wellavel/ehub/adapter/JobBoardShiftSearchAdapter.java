/*
 * Adapts an in-memory list of job board schedules to RecyclerView cards that only display details.
 * onCreateViewHolder inflates a shift details card and lets the ViewHolder look up its fields
 * once. onBindViewHolder then copies one schedule's title, employee, job, date, in/out times and
 * hours into those fields. The date and time selectors are set up and then disabled, so the card
 * shows values but offers no pickers.
 */
package com.wellavel.ehub.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.wellavel.ehub.customview.DateSelectorView;
import com.wellavel.ehub.customview.DetailsItemView;
import com.wellavel.ehub.customview.TimeSelectorView;
import com.wellavel.ehub.entity.JobBoardSchedule;

import java.util.List;

import org.ehub1100.eh.ui.R;
import org.joda.time.DateTimeZone;

public class JobBoardShiftSearchAdapter extends RecyclerView.Adapter<JobBoardShiftSearchAdapter.ViewHolder> {

    /**
     * Passed to the date selector's setup, which takes an Activity rather than a plain Context.
     */
    Activity context;
    /**
     * The caller's list is stored as given, not copied, so getItemCount and binding follow
     * whatever that list holds at the time.
     */
    List<JobBoardSchedule> mList;

    public JobBoardShiftSearchAdapter(Activity context, List<JobBoardSchedule> list) {
        this.context = context;
        this.mList = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_job_board_shift_details_card, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        JobBoardSchedule item = mList.get(position);

        holder.title.setText(item.getScheduleTitle());
        holder.employee.setPrimaryText(item.getEmployeeName());
        holder.jobDescription.setPrimaryText(item.getJobDescription());
        holder.jobNumber.setPrimaryText(item.getJobNumber());
        // A null third argument registers no change callback, and setEnabled(false) right after
        // keeps the user from opening the picker.
        holder.workDate.setupDatePicker(context, item.getWorkDateDateTime(), null);
        holder.workDate.setEnabled(false);
        // In and out times are both set up in UTC, so the displayed clock time is the stored value
        // read as UTC rather than shifted to the device zone.
        holder.inTime.setupTimePickerDialog(item.getInTimeDateTime(), DateTimeZone.UTC, null);
        holder.inTime.setEnabled(false);
        holder.outTime.setupTimePickerDialog(item.getOutTimeDateTime(), DateTimeZone.UTC, null);
        holder.outTime.setEnabled(false);
        // The hours value is shown through String.valueOf with no formatting, so its digits appear
        // exactly as that conversion produces them.
        holder.hours.setPrimaryText(String.valueOf(item.getHours()));
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        public DetailsItemView employee;
        public DetailsItemView jobDescription;
        public DetailsItemView jobNumber;
        public DateSelectorView workDate;
        public TimeSelectorView inTime;
        public TimeSelectorView outTime;
        public DetailsItemView hours;
        public TextView title;

        public ViewHolder(View itemView) {
            super(itemView);

            title = itemView.findViewById(R.id.tvShiftTitle);
            employee = itemView.findViewById(R.id.dvEmployee);
            jobNumber = itemView.findViewById(R.id.dvJobNumber);
            jobDescription = itemView.findViewById(R.id.dvJobDescription);
            workDate =  itemView.findViewById(R.id.dsvDate);
            inTime = itemView.findViewById(R.id.tsvInTime);
            outTime = itemView.findViewById(R.id.tsvOutTime);
            hours = itemView.findViewById(R.id.dvHours);

            // Each new card is made focusable and asks for focus as soon as its holder is built.
            itemView.setFocusable(true);
            itemView.requestFocus();
        }
    }
}
