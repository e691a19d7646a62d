/*
 * Binds schedule rows from a database cursor into list item views. newView picks the layout and
 * bindView fills it, both following the ScheduleType mode and a landing-page flag. The private
 * getItemViewType sorts rows into normal and offered-to-me kinds, so the list recycles the two
 * layouts separately. bindAllViews sets the four text slots through GenericListBuilder, then the
 * mode's icon (calendar, post or multiple records) and the right-hand indicator. bindView then
 * writes a date title into the section header for positions the base class lists.
 */
package com.wellavel.ehub.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.wellavel.ehub.analytics.AnalyticsEvent;
import com.wellavel.ehub.analytics.AnalyticsManager;
import com.wellavel.ehub.entity.Schedule;
import com.wellavel.ehub.service.VersionManager;
import com.wellavel.ehub.user.UserManager;
import com.wellavel.ehub.util.DeprecatedDateTrash.DateTimeFormat;
import com.wellavel.ehub.util.EntityMapper;
import com.wellavel.ehub.util.GenericListBuilder;
import com.wellavel.ehub.util.ToolKit;

import org.ehub1100.eh.ui.R;
import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

import app.actions.ScheduleType;
import app.actions.ShiftState;

@SuppressLint("DefaultLocale")
public class SchedulesAdapter extends BaseAdapter {

	private Context mContext;
	private ScheduleType mMode;
	private boolean mIsLandingPage;
	private static final int VIEW_TYPE_NORMAL = 0;
	private static final int VIEW_TYPE_OFFER = 1;
	/**
	 * Static, so every instance shares it, and each constructor overwrites it with the current
	 * UserManager setting; showAcknowledged reads it.
	 */
	private static boolean mHasAcknowledge;

    @Override
    public int getItemViewType(int position){
        // getItem positions the cursor at the row and returns it, so the overload below reads that
        // row; the result is 0 or 1, matching getViewTypeCount.
        final Cursor cursor = (Cursor) getItem(position);
        return getItemViewType(cursor);
    }

    public SchedulesAdapter(Context context, Cursor c, int flags, ScheduleType mode) {
		this(context, c, flags, mode, false);
	}
	
	public SchedulesAdapter(Context context, Cursor c, int flags, ScheduleType mode, boolean isLandingPage) {
		super(context, c, flags);
		mContext = context;
		mMode = mode;
		mIsLandingPage = isLandingPage;
		mHasAcknowledge = UserManager.useScheduleAcknowledgements();
	}

	@Override
	protected boolean useSections() {
		return true;
	}

	@Override
	protected String setSortedColumnIndex() {
		// Names workDate as the sort column for the base class; bindView's section titles are
		// built from the same column.
		return "workDate";
	}

	private int getItemViewType(Cursor cursor) {
		//when the offerId != 0 it's an offered position; it gets the
		//VIEW_TYPE_OFFER layout only when it is offered to me
	
		if (cursor.getInt(cursor.getColumnIndex("offerId")) == 0) {
			return VIEW_TYPE_NORMAL;
		}
		
		if (cursor.getInt(cursor.getColumnIndex("offeredToMe")) > 0){
			return VIEW_TYPE_OFFER;
		} else {
			return VIEW_TYPE_NORMAL;
		}

	}

	private void bindAllViews(View view, Cursor cursor) {
		
		GenericListBuilder builder = new GenericListBuilder(view);
		String top, topRight, bottomLeft, bottomRight;

		int inTimeIndex = cursor.getColumnIndex("intime");
		int outTimeIndex = cursor.getColumnIndex("outtime");
		boolean hasInTime = !cursor.isNull(inTimeIndex);
		boolean hasOutTime = !cursor.isNull(outTimeIndex);
		// The value read for a NULL column is not meaningful, so these longs are only formatted
		// behind the hasInTime and hasOutTime checks.
		Long inTimeLong = cursor.getLong(inTimeIndex);
		Long outTimeLong = cursor.getLong(outTimeIndex);
		
		String inTime = "";
		String outTime = "";
		
		if (hasInTime) {
			inTime = DateTimeFormat.getTimeUsingDeviceSetting(view.getContext(), inTimeLong);
		}
		
		top = cursor.getString(cursor.getColumnIndex("postdescription"));
		bottomLeft = cursor.getString(cursor.getColumnIndex("jobdescription"));
		bottomRight = cursor.getString(cursor.getColumnIndex("jobNumber"));
		
		int employeeNumber = cursor.getInt(cursor.getColumnIndex("employeeNumber"));
		String employeeName = cursor.getString(cursor.getColumnIndex("employeeName"));
		String workDate = DateTimeFormat.get(DateTimeFormat.DATE_LIST, cursor.getLong(cursor.getColumnIndex("workDate")));
		boolean hasMultipleCells = cursor.getInt(cursor.getColumnIndex("multipleCells")) > 0;

        final int employeeIsBorrowedValue = cursor.getInt(cursor.getColumnIndex("isBorrowedEmployee"));
        boolean isBorrowedEmployee = employeeIsBorrowedValue > 0;

		// By default the top right shows just the start time, empty when there is none; on the
		// landing page the branches below replace it, e.g. date "D" and time "T" give "D, T", or
		// just "D" without a time.
		topRight = inTime;

		switch (mMode) {	
			case JOB_BOARD_SCHEDULE:
			case MY_SCHEDULE:
			case EMPLOYEE_SCHEDULE:
				if (mIsLandingPage && hasInTime) {
					topRight = workDate + ", " + inTime;
				} else if (mIsLandingPage) {
					topRight = workDate;
				}
				builder.setTopLeft(top).setTopRight(topRight).setBottomLeft(bottomLeft)
						.setBottomRight(view.getContext().getString(R.string.numberSign) + bottomRight);
				break;
			case JOB_SCHEDULE:
				if (mIsLandingPage && hasInTime) {
					topRight = workDate + ", " + inTime;
				} else if (mIsLandingPage) {
					topRight = workDate;
				}
			{
				// The "<open>" placeholder name is blanked, so an unassigned job row shows no
				// employee text.
				if (employeeName.equalsIgnoreCase("<open>")) {
					employeeName = "";
				}
			}
			// falls through to the employee layout
			case CSS_SCHEDULE:
			case FILTERABLE_SCHEDULE:
			
				// In these modes the bottom line shows the employee instead of the job
				// description, and the bottom right shows the number sign plus the employee
				// number, or nothing when the number is 0.
				bottomLeft = employeeName;
				builder.setTopLeft(top).setBottomLeft(bottomLeft).setTopRight(topRight);
				
				//Shows an icon when the employee is borrowed
                builder.setBorrowedIcon(isBorrowedEmployee);

				if (employeeNumber != 0) {
					bottomRight = view.getContext().getString(R.string.numberSign) + employeeNumber;
				} else {
					bottomRight = "";
				}
				builder.setBottomRight(bottomRight);
				break;
			case OPEN_SCHEDULE:
			case SCHEDULE_SELECTION:	
				if (mIsLandingPage && hasInTime) {
					topRight = workDate + ", " + inTime;
				} else if  (mIsLandingPage) {
					topRight = workDate;
				}
				builder.setTopLeft(top).setTopRight(topRight).setBottomLeft(bottomLeft)
						.setBottomRight(view.getContext().getString(R.string.numberSign) + bottomRight);
				break;
			case OPEN_JOB_SCHEDULE:
				// Only the top line is filled; the bottom slots are not set in this mode.
				builder.setTopLeft(top).setTopRight(topRight);
				break;
		}

		// Only layouts containing an openMarker view get the marker; in the three modes below an
		// employee number of 0 marks the row as open, and other modes leave the marker untouched.
		if (view.findViewById(R.id.openMarker) != null) {
			switch (mMode) {
				case JOB_SCHEDULE:
				case FILTERABLE_SCHEDULE:
				case EMPLOYEE_SCHEDULE:
					if (employeeNumber == 0) {
						builder.setOpenMarker(true);
					} else {
						builder.setOpenMarker(false);
					}
					break;
			}
		}
		
		// Mirrors newView: in the personal non-landing list, offered rows use the offer layout and
		// show a range, e.g. in "9:00" and out "17:00" give "9:00-17:00", while a missing out time
		// leaves "9:00-"; other rows get the calendar icon.
		if (mMode == ScheduleType.MY_SCHEDULE && !mIsLandingPage) {			
			if (getItemViewType(cursor) == VIEW_TYPE_OFFER){					
				topRight = inTime + "-" + (hasOutTime ? DateTimeFormat.getTimeUsingDeviceSetting(view.getContext(), outTimeLong) : outTime);
				builder.setTopRight(topRight);
			}
			else {
				setupAddToCalendar(view, cursor);
			}
		}
		
		if (mMode == ScheduleType.JOB_BOARD_SCHEDULE) {
			setupPost(view, cursor);
		}
		
		// Runs for every mode after the text is set, so the indicator on tvBottomRight is
		// recomputed on each bind.
		setIndicators(builder, mMode, cursor);

		// The icon means multiple records only where newView inflated that drawable, so not in the
		// personal list or the job board; for non-supervisors its visibility is not touched here.
		if (!VersionManager.usePreMultipleRecordSave()
				&& !(mMode == ScheduleType.MY_SCHEDULE && !mIsLandingPage)
				&& mMode != ScheduleType.JOB_BOARD_SCHEDULE) {
			if (UserManager.getUser().getIsSupervisor()){
				setMultipleCellsVisibility(view, hasMultipleCells);
			}
		}
	}

	private boolean hasBeenOffered(Cursor cursor) {
		return cursor.getInt(cursor.getColumnIndex("hasBeenOffered")) == 1;
	}

	private boolean isOfferedPosition(Cursor cursor) {
		return (cursor.getInt(cursor.getColumnIndex("offerId")) != 0);
	}

	private boolean isPostedShift(Cursor cursor) {
		return cursor.getInt(cursor.getColumnIndex("jobBoardPostingStatus")) == ShiftState.POSTED.getCode();
	}
	
	private boolean isSwapOfferedByMe(Cursor cursor) {
		return cursor.getInt(cursor.getColumnIndex("jobBoardPostingStatus")) == ShiftState.OFFERED.getCode()
				&&
				 cursor.getInt(cursor.getColumnIndex("jobBoardPostedByEmployeeNumber")) == Integer.valueOf(UserManager.getUser().getUserName());
	}
	
	private void setIndicators(GenericListBuilder builder, ScheduleType mode, Cursor cursor) {
		// Null means no indicator; passing a null drawable clears one left by an earlier bind of a
		// recycled view.
		Integer resId = null;
		
		if (mode != ScheduleType.MY_SCHEDULE) {
			if (isOfferedPosition(cursor)) {
				resId = R.drawable.ic_offer_small;
			} else if (hasBeenOffered(cursor)) {
				resId = R.drawable.ic_offer_grey;
			}			
		}			
		
		// Checked last, so the acknowledged tick replaces any offer icon chosen above.
		if (showAcknowledged(cursor)){
			resId = R.drawable.ic_accept;
		}
		
		final TextView view = builder.getTextView(R.id.tvBottomRight);

		view.setCompoundDrawablesWithIntrinsicBounds(null, null, resId == null ? null : ContextCompat.getDrawable(mContext, resId), null);
		// The padding value is in pixels.
		view.setCompoundDrawablePadding(8);
	}

	private void setMultipleCellsVisibility(View view, boolean visible) {
		// findViewById returns null when the inflated layout has no icon view, hence the check.
		ImageView imageView = ((ImageView) view.findViewById(R.id.icon));
		if (imageView != null) {
			imageView.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}

	private void setupAddToCalendar(View view, Cursor cursor) {
		
		ImageView iconView = (ImageView)view.findViewById(R.id.icon);
		int visibility = View.GONE;		
		boolean hasInTime = !cursor.isNull(cursor.getColumnIndex("intime"));
		boolean hasOutTime = !cursor.isNull(cursor.getColumnIndex("outtime"));
		
		// only set the add to calendar listener when at least one of the times (in or out) is set
		if (hasInTime || hasOutTime) {			
			visibility = View.VISIBLE;
			// The Schedule is built from the current row at bind time and kept by the listener, so
			// a later tap uses this row's data even after the cursor has moved.
			Schedule schedule = EntityMapper.getEntity(cursor, Schedule.class);
			iconView.setOnClickListener(new AddToCalendarOnClickListener(schedule));
		}		
		iconView.setVisibility(visibility);		
	}

	private void setupPost(View view, Cursor cursor) {
		
		ImageView iconView = (ImageView)view.findViewById(R.id.icon);
		int visibility = View.GONE;
				
		if (isPostedShift(cursor) || isSwapOfferedByMe(cursor)) {
			visibility = View.VISIBLE;
			// A swap offer wins over a post. The drawable is reset on every bind because newView
			// chose it for whichever row first created this view.
			int resId = isSwapOfferedByMe(cursor) ? R.drawable.ic_swapped_shift : R.drawable.ic_post_header;
			iconView.setImageDrawable(ContextCompat.getDrawable(mContext, resId));
		}
				
		iconView.setVisibility(visibility);		
	}
	
	private boolean showAcknowledged(Cursor cursor){
		// Acknowledgement ticks stay hidden in open, open-job and job-board lists even when the
		// feature is on.
		if ( mHasAcknowledge &&
				mMode != ScheduleType.OPEN_SCHEDULE &&
				mMode != ScheduleType.OPEN_JOB_SCHEDULE &&
				mMode != ScheduleType.JOB_BOARD_SCHEDULE &&
				cursor.getInt(cursor.getColumnIndex("isAcknowledged")) == 1){
			return true;
		}
		
		return false;
	}
	
	private class AddToCalendarOnClickListener implements View.OnClickListener {
		
		private Schedule mSchedule;
		
		public AddToCalendarOnClickListener(Schedule schedule) {
			this.mSchedule = schedule;
		}
		
		@Override
		public void onClick(View v) {

            // Logs the tap before starting the calendar intent built from the stored schedule.
            AnalyticsManager.getInstance(v.getContext()).logEvent(AnalyticsEvent.BUTTON_PRESS, "save_schedule_to_calendar", null);
			v.getContext().startActivity(mSchedule.getAddToCalendarIntent(v.getContext()));			
		}
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		// Base-class binding runs first, then the row content, then the section title.
		super.bindView(view, context, cursor);
		
		bindAllViews(view, cursor);
		
		// sectionHeaderPosition and sectionHeaderLayout come from the base class; only listed
		// positions get their header shown and titled here.
		if (sectionHeaderPosition.contains(cursor.getPosition())) {
			
			sectionHeaderLayout.setVisibility(View.VISIBLE);
			
			TextView tv = (TextView)view.findViewById(R.id.tvTitleLeft);
						
			long workDateLong = cursor.getLong(cursor.getColumnIndex("workDate"));
			// The workDate millis are viewed in the zone named by workDateTimeZoneOffset, so the
			// friendly name follows that zone's local date; Joda throws IllegalArgumentException
			// for an unknown zone id.
			DateTime offsetDate = new DateTime(workDateLong, DateTimeZone.forID(cursor.getString(cursor.getColumnIndex("workDateTimeZoneOffset"))));
			
			StringBuilder sb = new StringBuilder();

			sb.append(ToolKit.getDisplayedFriendlyName(offsetDate.toLocalDate().toDate()));
			sb.append(" - " + DateTimeFormat.get(DateTimeFormat.DATE_MDY, workDateLong));

			tv.setText(sb.toString());
		}
	}

	@Override
	public int getViewTypeCount() {
		// Two kinds, matching VIEW_TYPE_NORMAL and VIEW_TYPE_OFFER.
		return 2;
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		// Layouts are chosen in the same mode order as in bindAllViews, so each icon view already
		// holds the drawable that binding later shows or hides.
		if (mMode == ScheduleType.MY_SCHEDULE && !mIsLandingPage) {
			if (getItemViewType(cursor) == VIEW_TYPE_OFFER) {
				return LayoutInflater.from(context).inflate(R.layout.list_item_offered_position, parent, false);
			} else {
                View v = LayoutInflater.from(context).inflate(R.layout.list_item_generic_with_icon, parent, false);
                ImageView iv = ((ImageView) v.findViewById(R.id.icon));
                iv.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_calendar_share_green));
				return v;
			}
		} else if (mMode == ScheduleType.JOB_BOARD_SCHEDULE) {
			View v = LayoutInflater.from(context).inflate(R.layout.list_item_generic_with_icon, parent, false);
			// This first drawable reflects only the row that created the view; setupPost checks it
			// again on each bind.
			int resId = isSwapOfferedByMe(cursor) ? R.drawable.ic_swapped_shift : R.drawable.ic_post_header;
			ImageView iv = ((ImageView) v.findViewById(R.id.icon));
			iv.setImageDrawable(ContextCompat.getDrawable(context, resId));
			v.setVisibility(View.VISIBLE);
			return v;
		} else if (!VersionManager.usePreMultipleRecordSave()){
            View v = LayoutInflater.from(context).inflate(R.layout.list_item_generic_with_icon, parent, false);
            ImageView iv = ((ImageView) v.findViewById(R.id.icon));
            iv.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_multiple_records));
            return v;
        } else {
			return LayoutInflater.from(context).inflate(R.layout.list_item_generic, parent, false);
		}
	}
}
