/*
 * Shows one timekeeping record in a details form, either creating a new record (when the "id"
 * argument is -1) or editing one loaded from the content provider. Four cursor loaders feed the
 * form: the record, the hours descriptions for a category, the change reasons and the default
 * data. onLoadFinished routes each result to a setup method. Edits go into a working copy kept
 * beside the original record, and each user change runs notifyChange, which turns the pending
 * action from approve/deny or mark-reviewed into a full save. triggerSave picks one of three model
 * calls from that state, onRequestFinished handles the replies, and the hosting activity must
 * implement TimekeepingDetailsListener.
 */
package com.wellavel.ehub.fragment;

import android.animation.LayoutTransition;
import android.app.Activity;
import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.database.MatrixCursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.google.gson.Gson;
import com.wellavel.ehub.adapter.NothingSelectedSpinnerAdapter;
import com.wellavel.ehub.analytics.AnalyticsEvent;
import com.wellavel.ehub.analytics.AnalyticsManager;
import com.wellavel.ehub.customview.ApproveDenyLayout;
import com.wellavel.ehub.customview.ButtonBarView;
import com.wellavel.ehub.customview.DateSelectorView;
import com.wellavel.ehub.customview.DetailsCheckboxView;
import com.wellavel.ehub.customview.DetailsEditTextView;
import com.wellavel.ehub.customview.DetailsItemView;
import com.wellavel.ehub.customview.DetailsSpinnerView;
import com.wellavel.ehub.customview.TimeSelectorView;
import com.wellavel.ehub.database.EHubContract;
import com.wellavel.ehub.di.ModelComponent;
import com.wellavel.ehub.entity.TimekeepingRecord;
import com.wellavel.ehub.interfaces.IDetailsText;
import com.wellavel.ehub.interfaces.IProgressUpdater;
import com.wellavel.ehub.model.HoursComputer;
import com.wellavel.ehub.model.ITimekeepingModel;
import com.wellavel.ehub.processor.ProcessorFactory;
import com.wellavel.ehub.processor.TimekeepingProcessor;
import com.wellavel.ehub.service.OnRequestFinishedListener;
import com.wellavel.ehub.service.Request;
import com.wellavel.ehub.service.Response;
import com.wellavel.ehub.service.VersionManager;
import com.wellavel.ehub.user.SharedData;
import com.wellavel.ehub.user.UserManager;
import com.wellavel.ehub.user.UserType;
import com.wellavel.ehub.util.AuthorizationProvider;
import com.wellavel.ehub.util.DelayedTextWatcher;
import com.wellavel.ehub.util.DeprecatedDateTrash.DateTimeFormat;
import com.wellavel.ehub.util.DeprecatedDateTrash.DateTimeHelper;
import com.wellavel.ehub.util.DeprecatedDateTrash.DateTimeUtils;
import com.wellavel.ehub.util.TimekeepingPermissions;
import com.wellavel.ehub.util.ToolKit;

import java.util.Calendar;
import java.util.Date;

import org.ehub1100.eh.ui.R;
import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

import app.actions.ApiAction;
import app.cursor.CategoryCursor;
import app.cursor.CursorWrapper2;
import app.cursor.PlainCursor;
import app.cursor.TimekeepingRecordCursor;
import app.validation.EmployeeActiveValidator;
import app.validation.TimekeepingFormValidator;
import app.validation.ValidationResultListener;

/**
 * getModel() from BaseFragment returns the timekeeping model that sends requests. Replies to those
 * calls come back through onRequestFinished, keyed by ApiAction.
 */
public class TimekeepingDetailsFragment extends BaseFragment<ITimekeepingModel> implements
		LoaderManager.LoaderCallbacks<Cursor>, OnRequestFinishedListener {
	/**
	 * Loader ids. onCreateLoader maps each one to a content query and onLoadFinished dispatches on
	 * the same values; any id not matched there falls through to the records query.
	 */
	private static final int RECORDS_LOADER_ID = 1;
	private static final int HOURS_DESCRIPTION_LOADER_ID = 2;
	private static final int CHANGE_REASONS_LOADER_ID = 3;
	private static final int DEFAULT_DATA_LOADER_ID = 4;
	
	/**
	 * Hosting activity, cast in onAttach. It receives the read-only, savable and save-complete
	 * signals and opens the job, employee and punch screens.
	 */
	private TimekeepingDetailsListener mListener;

	/**
	 * Record as loaded, or as built for creation. setupTime and isOwnRecord read it, and the hours
	 * description listener compares its job number with the working copy's.
	 */
	private TimekeepingRecord mOriginal;

	/**
	 * Record the form edits. It is only built from the cursor when it is null, so a copy restored
	 * in onActivityCreated survives each reload of RECORDS_LOADER_ID.
	 */
	private TimekeepingRecord mWorkingCopy;

	/**
	 * Created lazily by getValidationHelper and reset in onPause.
	 */
	private TimekeepingFormValidator mValidationHelper;
	/**
	 * Set once the user picks approve or deny in the status spinner. It makes triggerSave call
	 * approveOrDeny and narrows handleReadOnly to the approve/deny fields; it is kept across
	 * recreation.
	 */
	private boolean mIsApprovingOrDenying = false;
	/**
	 * Stays true until notifyChange runs. While it is true and no approval is in progress,
	 * triggerSave only marks the record as reviewed instead of saving it.
	 */
	private boolean mOnlyMarkAsReviewed = true;
	/**
	 * Read from the showReviewed column of the default data; together with EDIT mode it decides
	 * whether the mark-reviewed checkbox is shown.
	 */
	private boolean mHasShowReviewed = false;
	/**
	 * Replaced in onCreate: CREATION when the id argument is missing or -1, otherwise EDIT.
	 */
	private Mode mMode = Mode.EDIT;

	// Permission to edit punches. The time fields are only disabled when this is false.
	boolean mCanEditPunches = true;

	// Set once the views have been disabled
	private boolean mIsReadOnly = false;
	/**
	 * Set in onActivityCreated from canEditPreviousDaysLockedRecords. When true, handleReadOnly
	 * does not treat a time-locked record as time-locked.
	 */
	private boolean mCanEditTimeLocked = false;

	/**
	 * Row _id from the records cursor. It is passed to the processor after a save and to
	 * markAsReviewedInDatabase.
	 */
	private int mTimekeepingRecordDatabaseId;
	/**
	 * Change reason to preselect once the change reasons cursor arrives; 0 selects the empty first
	 * entry.
	 */
	private int mChangeReasonId;

	private enum Mode {
		CREATION, EDIT,
	};

	/**
	 * Result of the employee-active check for the picked date. False blocks validateBeforeSave and
	 * shows an error on the date.
	 */
	private boolean mIsValidDate = true;
	/**
	 * In CREATION mode this is set to true before the lock check is sent, so a save made before
	 * the reply arrives is blocked. The ACTION_IS_WORK_DATE_LOCKED reply overwrites it.
	 */
	private boolean mIsWorkDateLocked = false;

	/**
	 * Runs after a delay of 100 once hours are typed. A lone "-" or "." is skipped because it
	 * cannot be parsed yet. Typing hours by hand clears the in, out and meal values, and
	 * out-of-range values are clamped: 30 becomes "24" and -30 becomes "-24".
	 */
	private DelayedTextWatcher hoursTextWatcher = new DelayedTextWatcher(100) {
		@Override
		public void delayedAfterTextChanged(Editable s) {
			if (!s.toString().equals("-") && !s.toString().equals(".")) {
				// clear in/out/meal when the hours are entered manually
				if (!s.toString().equals(mWorkingCopy.getHours())) {
					// Commas are turned into dots, as in getFloatFromView, so "7,5" parses as 7.5.
					Float myValue = Float.valueOf(s.toString().replace(',', '.'));
					if (!myValue.equals(mWorkingCopy.getHours())) {
						clearInOutMeal();
					}
					notifyChange();
					if (myValue > 24) {
						setText(R.id.hours, "24");
					} else if (myValue < -24) {
						setText(R.id.hours, "-24");
					}

				}
			}
		}
	};
	
	/**
	 * Recomputes hours on each meal edit, because computeHours subtracts the lunch field from the
	 * in/out span. Values beyond 8 either way are clamped, so 9.5 becomes "8" and -9 becomes "-8".
	 */
	private DelayedTextWatcher mealTextWatcher = new DelayedTextWatcher() {

		@Override
		public void delayedAfterTextChanged(Editable s) {
			if (!s.toString().equals("-") && !s.toString().equals(".")) {
				computeHours();
				notifyChange();
				
				float myValue = Float.valueOf(s.toString().replace(',', '.'));
				if (myValue > 8) {
					setText(R.id.lunch, "8");
				} else if (myValue < -8) {
					setText(R.id.lunch, "-8");
				}
			}
		}

	};

	/**
	 * Attached to the notes field. After a delay of 800, any edit calls notifyChange, so the
	 * record must then be saved rather than approved, denied or only marked reviewed. Nothing
	 * happens once the fragment is detached from its activity.
	 */
	private DelayedTextWatcher approveDenyDisablerTextWatcher = new DelayedTextWatcher(800) {

		@Override
		public void delayedAfterTextChanged(Editable s) {
			if(getActivity() == null)
				return;
			notifyChange();
		}

	};

	/**
	 * A work ticket edit counts as a change and resets the change reason spinner to position 0.
	 * That position is the empty row added by NothingSelectedSpinnerAdapter, so a reason must be
	 * picked again.
	 */
	private DelayedTextWatcher workTicketNumberTextWatcher = new DelayedTextWatcher(800, true) {

		@Override
		public void delayedAfterTextChanged(Editable s) {
			if(getActivity() == null)
				return; 
			notifyChange();
			final View v = getView();
			DetailsSpinnerView changeReason = (DetailsSpinnerView) v.findViewById(R.id.changeReason); 
			changeReason.setSelection(0);
		}

	};

	/**
	 * Marks the form read-only and disables everything under tkDetailsLayout. Callers re-enable
	 * the few views that stay editable afterwards, so this has to run first.
	 */
	private void disableAllViews() {
		mIsReadOnly = true;
		ViewGroup layout = (ViewGroup) getView().findViewById(R.id.tkDetailsLayout);
		disableAllViews(layout);
	}

	/**
	 * Earliest selectable date: seven days before the payWeekFirstDay argument. For example, a pay
	 * week starting on the 15th gives the 8th.
	 */
	private DateTime getMinDate() {
		Date payWeekEnd = (Date) getArguments().getSerializable("payWeekFirstDay");
		Calendar dateMin = Calendar.getInstance();
		dateMin.setTime(payWeekEnd);
		dateMin.add(Calendar.DAY_OF_YEAR, -7);

		return new DateTime(dateMin.getTimeInMillis());
	}

	/**
	 * Entry point for editing. Passing -1 as the id instead puts the fragment in CREATION mode
	 * (see onCreate). The pay week date bounds the date picker through getMinDate.
	 */
	public static TimekeepingDetailsFragment newInstance(
			int timekeepingRecordDatabaseId, Date firstDayofSelectedPayWeek) {
		TimekeepingDetailsFragment f = new TimekeepingDetailsFragment();

		Bundle args = new Bundle();
		args.putInt("id", timekeepingRecordDatabaseId);
		args.putSerializable("payWeekFirstDay", firstDayofSelectedPayWeek);
		f.setArguments(args);

		return f;
	}

	/**
	 * Empty cursors are ignored, so a missing record leaves the form as it was. The record result
	 * replaces mOriginal each time but fills mWorkingCopy only when none exists, which keeps
	 * unsaved edits across loader restarts, and then fills the form.
	 */
	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		if (cursor.getCount() == 0) {
			return;
		}

		switch (loader.getId()) {

		case RECORDS_LOADER_ID:
			TimekeepingRecordCursor cursor2 = new TimekeepingRecordCursor(cursor);
			cursor2.moveToFirst();
			mTimekeepingRecordDatabaseId = cursor2.getId();

			mOriginal = cursor2.toRecord();
			if (mWorkingCopy == null) {
				mWorkingCopy = cursor2.toRecord();
			}

			populateView();
			break;
		case HOURS_DESCRIPTION_LOADER_ID:
			setupHoursDescriptions(cursor);
			break;
		case CHANGE_REASONS_LOADER_ID:		
			setupChangeReasons(cursor);
			break;
		case DEFAULT_DATA_LOADER_ID:
			// Only the first row of default data is read.
			if (cursor.moveToFirst()) {
				mHasShowReviewed = (cursor.getInt(cursor.getColumnIndex("showReviewed")) == 1);
				setupMarkReviewedVisibility();
			}
			break;
		}
	}

	/**
	 * Disables a view tree recursively. IDetailsText and DetailsSpinnerView composites are
	 * disabled as a whole, and their children are not visited.
	 */
	private void disableAllViews(View view) {
		view.setEnabled(false);

		if ((view instanceof ViewGroup) && !(view instanceof IDetailsText) && !(view instanceof DetailsSpinnerView)) {
			ViewGroup viewGroup = (ViewGroup) view;
			for (int i = 0; i < viewGroup.getChildCount(); i++) {
				View childView = viewGroup.getChildAt(i);
				disableAllViews(childView);
			}
		}
	}

	/**
	 * Same seven-day lower bound as getMinDate(), but raised to the valid-from date when that date
	 * is later and usePreValidDatesOfEntry is off. For example, a pay week starting on the 15th
	 * gives the 8th; a valid-from of the 10th moves it to the 10th, while a valid-from of the 1st
	 * leaves the 8th.
	 */
	private DateTime getMinDate(String timekeepingValidFrom) {
		Date payWeekEnd = (Date) getArguments().getSerializable("payWeekFirstDay");
		Calendar dateMin = Calendar.getInstance();
		dateMin.setTime(payWeekEnd);
		dateMin.add(Calendar.DAY_OF_YEAR, -7);
		DateTime minDate;
		minDate = new DateTime(dateMin.getTimeInMillis());

		if (!TextUtils.isEmpty(timekeepingValidFrom)) {
			long milliseconds = DateTimeHelper.formatDateIntoMillis(timekeepingValidFrom);

			DateTime validFrom = new DateTime(new Date(milliseconds));

			if (validFrom.isAfter(minDate) && !VersionManager.usePreValidDatesOfEntry()) {
				minDate = validFrom;
			}
		}

		return minDate;
	}

	/**
	 * Entry point for creation. It builds the fragment with id -1 and stores the job and employee
	 * to prefill; onActivityCreated copies them into the new record.
	 */
	public static TimekeepingDetailsFragment newInstance(Date startDate, String job_name,
			String job_no, String employeeName, String employeeNo) {

		TimekeepingDetailsFragment fragment = TimekeepingDetailsFragment.newInstance(-1, startDate);
		Bundle args = fragment.getArguments();
		args.putString("job_name", job_name);
		args.putString("job_number", job_no);
		args.putString("employee_name", employeeName);
		args.putString("employee_number", employeeNo);
		fragment.setArguments(args);

		return fragment;
	}

	/**
	 * Sends the decision for the record's last history id. A denial passes the chosen reason id
	 * (null if none) and the notes; an approval passes neither. Any other status returns false
	 * with nothing sent, although the saving progress has already been started.
	 */
	private boolean approveOrDeny() {
		ToolKit.startProgress(getActivity(), R.string.saving);
		final View v = getView();
		ApproveDenyLayout approveDenyView = (ApproveDenyLayout) v.findViewById(R.id.approveDeny);
		switch (approveDenyView.getApproveStatus()) {
		case DENY:
			getModel().approveTimekeepingRecord(mWorkingCopy.getLastHistoryId(), approveDenyView.getDeniedReason() == null
					? null : approveDenyView.getDeniedReason().getId(), approveDenyView.getDenialNotes());
				AnalyticsManager.getInstance(getActivity()).logEvent(AnalyticsEvent.TK_SAVE,
						"deny", null);
				return true;
		case APPROVE:
			getModel().approveTimekeepingRecord(mWorkingCopy.getLastHistoryId(), null, null);
			AnalyticsManager.getInstance(getActivity()).logEvent(AnalyticsEvent.TK_SAVE,
					"approve", null);
			return true;
		default:
			return false;
		}
	}

	/**
	 * Both times are needed before hours can be computed or the meal enabled.
	 */
	private boolean areValidTimesSelected() {
		return ToolKit.isValidStringCheck(mWorkingCopy.getInTime())
				&& ToolKit.isValidStringCheck(mWorkingCopy.getOutTime());
	}

	/**
	 * Each check below can refuse: the record is already decided, there is no permission to
	 * approve others, the user submitted it, the user is read-only, the change reason id is below
	 * 1, or it is the user's own record and they cannot enter their own time.
	 */
	private boolean canUserApproveDeny() {
		// an approver is already set, so the record has been approved or denied
		if (mWorkingCopy.getApprovedByEmployeeNumber() != null)
			return false;

		if (!TimekeepingPermissions.canApproveOthersChanges()) {
			return false;
		}

		// The user name is compared, ignoring case, with the submitter's employee number, so a
		// submitter cannot approve their own change.
		if (UserManager.getUser().getUserName()
				.equalsIgnoreCase(String.valueOf(mWorkingCopy.getSubmittedByEmployeeNumber()))) {
			return false;
		}

		if(TimekeepingPermissions.isReadOnly()){
			return false;
		}

		if (wasRecordCreatedInWinteam()) {
			return false;
		}

		// users who cannot enter their own time may not approve or deny their own record
		if(!TimekeepingPermissions.canEnterOwnTime() && mWorkingCopy.getEmployeeNumber().equals(AuthorizationProvider.getInstance().getUserName())){
			return false;
		}

		return true;
	}

	/**
	 * Typed hours replace the punch-based values. In, out and meal are cleared on the record, and
	 * the time fields show their placeholder again.
	 */
	private void clearInOutMeal() {
		mWorkingCopy.setInTime(null);
		mWorkingCopy.setOutTime(null);
		mWorkingCopy.setLunch(null);

		setupMeal(null, false);
		setText(R.id.inTime, getString(R.string.select_time));
		setText(R.id.outTime, getString(R.string.select_time));
	}

	/**
	 * Without both times, hours are set to 0. Otherwise HoursComputer reports the span through a
	 * listener for the record's job, and the meal is subtracted there. For example, a reported 8.5
	 * with a 0.5 meal shows 8.00.
	 */
	private void computeHours() {

		if (!areValidTimesSelected()) {
			setupHours(0f);
		} else {
			String startTime = DateTimeUtils.formatTimeForServiceCall(mWorkingCopy.getInTime());
			String finishTime = DateTimeUtils.formatTimeForServiceCall(mWorkingCopy.getOutTime());
			HoursComputer.getInstance(getActivity()).computeHours(startTime, finishTime,
					new HoursComputer.HoursComputerListener() {

						@Override
						public void onHoursComputed(float hours) {

							// Multipunch records keep the meal on the record, not in the lunch
							// field; a meal that is not set is treated as no meal.
							String lunch  = mWorkingCopy.getAllowMultipunch() ? (mWorkingCopy.getLunch() == null ? null : mWorkingCopy.getLunch().toString()) :  getTextForView(R.id.lunch);
							
							if (ToolKit.isValidStringCheck(lunch)) {
								hours -= Float.valueOf(lunch.replace(',', '.'));
							}
							setupHours(hours);
						}

					}, mWorkingCopy.getJobNumber());
		}
	}

	/**
	 * The meal field is enabled only when both times are set. In EDIT mode it is also locked when
	 * punches cannot be edited, but in CREATION mode that permission does not lock it.
	 */
	private void enableOrDisableMeal() {
		DetailsEditTextView meal = (DetailsEditTextView) getView().findViewById(R.id.lunch);
		boolean onOff = areValidTimesSelected();
		if (!mCanEditPunches && onOff && mMode == Mode.EDIT ) {
			// If we can't edit times, then the lunch is read only
			onOff = false;
		}
		meal.setEnabled(onOff);
	}

	/**
	 * Parses a field as a float and accepts a comma as the decimal separator. Empty or unparsable
	 * text yields null, so callers store null rather than 0.
	 */
	private Float getFloatFromView(int id) {
		try {
			if (ToolKit.isValidStringCheck(getTextForView(id))) {
				return Float.valueOf(getTextForView(id).replace(',', '.'));
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Latest selectable date, from the valid-to setting. It is null when that setting is empty,
	 * and then no maximum is applied.
	 */
	private DateTime getMaxDate(String timekeepingValidTo) {
		DateTime maxDate = null;
		if (!TextUtils.isEmpty(timekeepingValidTo)) {
			long milliseconds = DateTimeHelper.formatDateIntoMillis(timekeepingValidTo);
			maxDate = new DateTime(new Date(milliseconds));
		}
		return maxDate;
	}

	/**
	 * Creates the validator on first use. A progress updater that drives this fragment's
	 * indeterminate progress is attached only when the validator has none yet.
	 */
	private TimekeepingFormValidator getValidationHelper() {
		if (mValidationHelper == null) {
			mValidationHelper = new TimekeepingFormValidator(getActivity());
		}

		if (!mValidationHelper.hasProgressTracker()) {
			mValidationHelper.setProgressUpdater(new IProgressUpdater() {
				@Override
				public void showProgress(boolean show) {
					showProgressIndeterminate(show);
				}
			});
		}
		return mValidationHelper;
	}

	/**
	 * An inactive employee takes priority over a past cut-off date when both apply. With neither,
	 * the error is cleared and the picked date is copied into the working copy as epoch
	 * milliseconds, which counts as a change.
	 */
	private void handleDateSelectorErrorStatus() {
		final View v = getView();
		DateSelectorView workDate = (DateSelectorView) v.findViewById(R.id.startDate);
		if (!mIsValidDate || mIsWorkDateLocked) {

			String errorStatus = "";
			if (!mIsValidDate) {
				errorStatus = "Employee is inactive.";
			} else if (mIsWorkDateLocked) {
				errorStatus = "Date entered is past cut-off";
			} else {
				return;
			}
			workDate.showError(errorStatus);
		} else {
			workDate.hideError();
			mWorkingCopy.setWorkDate(String.valueOf(workDate.getSelectedDate().getMillis()));
			notifyChange();
		}
	}

	/**
	 * In CREATION mode, only rows whose active column is 1 are copied into a MatrixCursor, with
	 * every value read as a string; in EDIT mode all rows are kept. The loop uses moveToNext from
	 * the cursor's current position, so it reads every row only when the cursor has not been moved
	 * yet.
	 */
	private Cursor handleHoursDescriptionCursor(Cursor originalCursor) {

		// Filter out the inactive hours descriptions when creating a record
		if (mMode.equals(Mode.CREATION)) {

			// Construct a Matrix
			MatrixCursor activeCursor = new MatrixCursor(originalCursor.getColumnNames());
			while (originalCursor.moveToNext()) {

				if (originalCursor.getInt(originalCursor
						.getColumnIndexOrThrow("active")) == 1) {
					Object[] row = new Object[originalCursor.getColumnCount()];
					for (int i = 0; i < originalCursor.getColumnCount(); i++) {
						{
							row[i] = originalCursor.getString(i);
						}
					}
					activeCursor.addRow(row);
				}
			}
			// Wrapped so the adapter's items are CursorWrapper instances, which the spinner
			// listener and setHoursAvailable cast to.
			return new CursorWrapper(activeCursor);
		}

		return originalCursor;
	}

	/**
	 * Decides what stays editable. Each restricting branch first disables the whole form and then
	 * re-enables chosen views, so any new exception must come after disableAllViews. Branches that
	 * call setReadOnly(true) also tell the activity to be read-only; the work-ticket branches do
	 * not.
	 */
	private void handleReadOnly() {


		boolean myJob = mWorkingCopy.isMyJob();
		boolean isEssSupervisor = UserManager.getUser().getUserType() == UserType.ESS_SUPERVISOR;
		mWorkingCopy.isPaid();
		// A time lock is ignored when the user may edit previous days' locked records.
		boolean isTimeLocked = mWorkingCopy.isTimeLocked() && !mCanEditTimeLocked;
		boolean isRecordLocked = mWorkingCopy.isLocked();

		// Supervisors viewing a job that is not theirs, and read-only users, get a fully disabled
		// form.
		if ((!myJob && isEssSupervisor) || TimekeepingPermissions.isReadOnly()){
			mListener.setReadOnly(true);
			disableAllViews();
		} else {
			if(isRecordLocked && AuthorizationProvider.getInstance().hasPermissions(AuthorizationProvider.Screens.TK_Timekeeping, AuthorizationProvider.ScreenFeatures.EditWorkTicketAfterLocked)){
				// LOCKED, BUT THE WORK TICKET MAY BE EDITED
				// DISABLE ALL EXCEPT WORKTICK AND CHANGE REASON
				disableAllViews();
				getView().findViewById(R.id.selectWorkTicket).setEnabled(true);
				getView().findViewById(R.id.changeReason).setEnabled(true);
			}else if(isRecordLocked){
				mListener.setReadOnly(true);
				disableAllViews();
			} else if (!mIsApprovingOrDenying && isTimeLocked && AuthorizationProvider.getInstance().hasPermissions(AuthorizationProvider.Screens.TK_Timekeeping,
					AuthorizationProvider.ScreenFeatures.EditWorkTicketAfterLocked)) {
				// EDIT TIMELOCKED, MAKES READ ONLY, BUT ENABLES WORKTICKET CHANGE
				disableAllViews();
				getView().findViewById(R.id.selectWorkTicket).setEnabled(true);
				getView().findViewById(R.id.changeReason).setEnabled(true);
				if (!mWorkingCopy.isReviewed()) {
					getView().findViewById(R.id.cbMarkReviewed).setEnabled(true);
				}
				if (canUserApproveDeny()) {
					getView().findViewById(R.id.status).setEnabled(true);
				}
			} else if (mIsApprovingOrDenying || !isTimeLocked) {
				if(!TimekeepingPermissions.canEnterOwnTime() && mWorkingCopy.getEmployeeNumber().equals(AuthorizationProvider.getInstance().getUserName())){
					mListener.setReadOnly(true);
					disableAllViews();
				} else if (TimekeepingPermissions.canOnlyChangeWorkTicket()) {
					disableAllViews();
					getView().findViewById(R.id.selectWorkTicket).setEnabled(true);
					getView().findViewById(R.id.changeReason).setEnabled(true);

				} else if (mIsApprovingOrDenying) {
					disableAllViews();

					// Approve/deny fields stay disabled on the logged user's own record
					if(!isOwnRecord()) {
						getView().findViewById(R.id.approveDeny).setEnabled(true);
						getView().findViewById(R.id.denialReasons).setEnabled(true);
						getView().findViewById(R.id.denialNotes).setEnabled(true);
						getView().findViewById(R.id.approveDeny).setVisibility(View.VISIBLE);
					}
				}
			} else {
				// Time-locked without the work-ticket permission: only the status stays usable,
				// and only for users allowed to approve.
				disableAllViews();
				if (canUserApproveDeny()) {
					getView().findViewById(R.id.status).setEnabled(true);
				}
			}
		}

		// Multi-Punching can always be clicked upon to show the punches
		if (mWorkingCopy.getAllowMultipunch()) {
			DetailsItemView rest = (DetailsItemView) getView().findViewById(R.id.mealAndRest);
			rest.setEnabled(true);
			rest.setSelectable(true);
		}
	}

	/**
	 * Compares the logged-in user name with the original record's employee number
	 * case-sensitively, unlike the submitter check in canUserApproveDeny.
	 */
	private boolean isOwnRecord() {
		String authorizedEmployeeNumber = UserManager.getUser().getUserName();

		String recordEmployeeNumeber = mOriginal.getEmployeeNumber();

		return authorizedEmployeeNumber.equals(recordEmployeeNumeber);
	}

	/**
	 * Sends only the reviewed flag for the record's hours id and last history id. The reply is
	 * handled under ACTION_MARK_TIMEKEEPING_RECORD_AS_REVIEWED.
	 */
	private void markAsReviewed() {
		getModel().markAsReviewed(mWorkingCopy.getTkHoursId(), mWorkingCopy.getLastHistoryId());
		AnalyticsManager.getInstance(getActivity()).logEvent(AnalyticsEvent.TK_SAVE,
				"mark_as_reviewed", null);
	}

	private void notifyChange() {
		if (mMode == Mode.CREATION) {
			// New entries don't use mark as reviewed, approve/deny or save buttons
			return;
		}

		// Once any info other than the reviewed flag has changed,
		// the record has to be saved instead of approved/denied
		// or only marked as reviewed.
		mOnlyMarkAsReviewed = false;
		// The approve/deny layout stays visible with its spinner disabled, and the activity is
		// told the form can be saved.
		setApproveDenyState(false);
		setSaveVisible(true);

		// if anything else changes then it should just be marked as reviewed upon saving
		DetailsCheckboxView cbMarkedReviewed = (DetailsCheckboxView) getView()
				.findViewById(R.id.cbMarkReviewed);
		cbMarkedReviewed.setChecked(true);
		cbMarkedReviewed.setEnabled(false);

	}

	/**
	 * Checking the box with no other change makes mark-as-reviewed the pending action, disables
	 * approve/deny and shows save. Unchecking it does the reverse: approve/deny is enabled again
	 * and save is hidden.
	 */
	private void notifyChangeFromMarkReviewed(boolean onlyMarkAsReviewed) {
		// they pressed marked as reviewed
		mWorkingCopy.setReviewed(onlyMarkAsReviewed);
		mOnlyMarkAsReviewed = onlyMarkAsReviewed;
		setApproveDenyState(!onlyMarkAsReviewed);
		setSaveVisible(onlyMarkAsReviewed);

	}

	/**
	 * Fills each field from the working copy once the record loads. handleReadOnly runs last so
	 * that setup methods which enable fields, such as setupHours, cannot undo its decisions. The
	 * time selectors also get the original times, so their edit lock depends on the stored punch.
	 */
	private void populateView() {
		final View v = getView();
		DetailsEditTextView workTicket = (DetailsEditTextView) v.findViewById(R.id.selectWorkTicket);
		TextView tvReviewdBy = (TextView) v.findViewById(R.id.tvReviewdBy);
		String reviewerName = mWorkingCopy.getReviewerName();
		if (reviewerName != null && mWorkingCopy.getReviewedByOtherUser()
				&& UserManager.getUser().getIsSupervisor()) {
			tvReviewdBy.setText(getString(R.string.reviewed_by) + " " + mWorkingCopy.getReviewerName());
			tvReviewdBy.setVisibility(View.VISIBLE);
		}

		setupMarkReviewed(mWorkingCopy.isReviewed());
		setJobNoNotify(mWorkingCopy.getJobNumber(), mWorkingCopy.getJobDescription());
		setEmployeeNoNotify(mWorkingCopy.getEmployeeNumber(), mWorkingCopy.getEmployeeName());
		setupSelectJob();
		setupSelectEmployee();
		setupWorkTicket(mWorkingCopy.getWorkTicketNumber());
		setupChangeReasonsLoader(mWorkingCopy.getChangeReasonId());
		setupApproveDeny(mWorkingCopy.getStatusDescription());
		setupWorkDate();
		setupTime(R.id.inTime, mOriginal.getInTime(), mWorkingCopy.getInTime());
		setupTime(R.id.outTime, mOriginal.getOutTime(), mWorkingCopy.getOutTime());
		setupMeal(mWorkingCopy.getLunch(), mWorkingCopy.getAllowMultipunch());

		// Handle worked hours
		setupHours(mWorkingCopy.getHours());

		setupNotes(mWorkingCopy.getNotes());

		handleReadOnly();

		boolean preWorkTicketApproved = VersionManager.usePreWorkTicketApproved();
		// The work ticket is validated on editable forms, and also on read-only ones when
		// usePreWorkTicketApproved is on.
		if ((!mIsReadOnly) || (mIsReadOnly && preWorkTicketApproved)) {
			getValidationHelper().validateWorkTicket(workTicket, mWorkingCopy.getJobNumber());
		}
	}

	/**
	 * Stops at the first failing check in validateBeforeSave. Otherwise it copies the notes,
	 * reviewed box, work ticket (empty becomes null), hours and, for single-punch records, the
	 * meal from the form. It then saves the record returned by withFormattedDates, and the reply
	 * arrives as ACTION_SAVE_TIMEKEEPING_RECORD.
	 */
	private void saveTimekeepingRecord() {
		if (!validateBeforeSave())
			return;

		final View v = getView();

		ToolKit.startProgress(getActivity(), R.string.saving);

		mWorkingCopy.setNotes(getTextForView(R.id.notes));
		DetailsCheckboxView cbMarkReviewed = (DetailsCheckboxView) v
				.findViewById(R.id.cbMarkReviewed);
		mWorkingCopy.setReviewed(cbMarkReviewed.isChecked());

		DetailsEditTextView workTicketNumberEditText = (DetailsEditTextView) v
				.findViewById(R.id.selectWorkTicket);
		String workTicketNumber = workTicketNumberEditText.getPrimaryText();
		mWorkingCopy
				.setWorkTicketNumber(ToolKit.isValidStringCheck(workTicketNumber) ? workTicketNumber
						: null);

		mWorkingCopy.setHours(getFloatFromView(R.id.hours));

		// Multipunch records keep the meal already on the record, since the lunch field is hidden
		// for them.
		mWorkingCopy.setLunch(mWorkingCopy.getAllowMultipunch() ? mWorkingCopy.getLunch()
				: getFloatFromView(R.id.lunch));
		TimekeepingRecord record = TimekeepingRecordCursor.withFormattedDates(mWorkingCopy);
		getModel().saveTimekeepingRecord(record);
	}

	/**
	 * Shows the approve/deny layout and toggles only its spinner.
	 */
	private void setApproveDenyState(boolean enabled) {
		final View v = getView();
		ApproveDenyLayout approveDenyView = (ApproveDenyLayout) v.findViewById(R.id.approveDeny);
		approveDenyView.setVisibility(View.VISIBLE);
		approveDenyView.setApproveDenySpinnerEnabled(enabled);
	}

	/**
	 * Writes the employee without calling notifyChange; the label reads "Name #Number" only when
	 * both are set. With a work date, the employee is validated for that date in the record's time
	 * zone. With a category, the model is asked for hours descriptions and the local loader
	 * restarts for that category.
	 */
	private void setEmployeeNoNotify(String employeeNumber, String employeeName) {

		mWorkingCopy.setEmployeeNumber(employeeNumber);
		mWorkingCopy.setEmployeeName(employeeName);
		DetailsItemView employee = (DetailsItemView) getView().findViewById(R.id.selectEmployee);
		employee.hideError();

		if (ToolKit.isValidStringCheck(employeeName, employeeNumber)) {
			employee.setPrimaryText(employeeName + " #" + employeeNumber);
		}

		if (ToolKit.isValidStringCheck(mWorkingCopy.getWorkDate())
				&& ToolKit.isValidStringCheck(mWorkingCopy.getEmployeeNumber())) {
			// The work date is held as epoch milliseconds in a string.
			long workDateAsLong = Long.valueOf(mWorkingCopy.getWorkDate());
			String workTimeZoneOffset = mWorkingCopy.getTimeZoneOffset();

			DateTime workDateTime = new DateTime(workDateAsLong,
					DateTimeZone.forID(workTimeZoneOffset));
			getValidationHelper().validateEmployee(employeeNumber, workDateTime, employee);
		}

		int categoryId;
		if (mWorkingCopy.getCategoryId() != null) {
			categoryId = mWorkingCopy.getCategoryId();
			getModel().getTimekeepingHoursDescriptions(categoryId, mWorkingCopy.getJobNumber(),
					mWorkingCopy.getEmployeeNumber());

			// reload the hours descriptions for the category
			Bundle args = new Bundle();
			args.putInt("id", categoryId);
			getLoaderManager().restartLoader(HOURS_DESCRIPTION_LOADER_ID, args, this);
		}
	}

	/**
	 * Reads hoursAvailable from the selected description row. No selection, no such column or an
	 * empty value shows the not-applicable text instead.
	 */
	private void setHoursAvailable() {
		final View v = getView();
		DetailsSpinnerView categoryDetails = (DetailsSpinnerView) v
				.findViewById(R.id.selectHoursDescription);

		CursorWrapper hoursDescriptionCursor = categoryDetails.getSpinnerSelectedItem(CursorWrapper.class);
		DetailsItemView hoursAvailable = (DetailsItemView) v.findViewById(R.id.hoursAvailable);
		
		String availableHours = "";
		if (hoursDescriptionCursor != null && hoursDescriptionCursor.getColumnIndex("hoursAvailable") != -1){
			availableHours = hoursDescriptionCursor.getString(hoursDescriptionCursor.getColumnIndex("hoursAvailable"));
		}
		hoursAvailable.setPrimaryText((TextUtils.isEmpty(availableHours) ? getString(R.string.not_applicable) : String.valueOf(availableHours)));
	}

	/**
	 * Writes the job without calling notifyChange. It first asks the model for the job's lunch
	 * parameters; that reply sets the hours category and reloads the descriptions in
	 * onRequestFinished. The ticket is validated when it has text, or always under
	 * usePreWorkTicketApproved, and the job is validated when a work date is set.
	 */
	private void setJobNoNotify(String jobNumber, String jobName) {
		getModel().getTimekeepingLunchParametersForJob(jobNumber);

		mWorkingCopy.setJobNumber(jobNumber);
		mWorkingCopy.setJobDescription(jobName);

		DetailsItemView job = (DetailsItemView) getView().findViewById(R.id.selectJob);
		job.hideError();

		if (ToolKit.isValidStringCheck(jobNumber, jobName)) {
			job.setPrimaryText(jobName + " #" + jobNumber);
		}

		View v = getView();

		DetailsEditTextView workTicket = (DetailsEditTextView) v.findViewById(R.id.selectWorkTicket);
		boolean preWorkTicketApproved = VersionManager.usePreWorkTicketApproved();
		if ((!preWorkTicketApproved && ToolKit.isValidStringCheck(workTicket.getPrimaryText()))
				|| (preWorkTicketApproved)) {
			getValidationHelper().validateWorkTicket(workTicket, jobNumber);
		}

		if (ToolKit.isValidStringCheck(mWorkingCopy.getWorkDate())) {
			getValidationHelper().validateJob(job, mWorkingCopy.getJobNumber(),
					mWorkingCopy.getWorkDate());
		}

	}

	/**
	 * Whether saving is offered is handled by the activity through the listener.
	 */
	private void setSaveVisible(boolean onOff) {
		mListener.setSavable(onOff);
	}

	/**
	 * Multipunch records show the meal in a separate item that opens the punch list; a null meal
	 * shows "0". The click passes the working copy and the read-only flag as they are when
	 * clicked.
	 */
	private void setUpMealAndRest(Float originalValue) {

		DetailsItemView mealAndRest = (DetailsItemView) getView().findViewById(R.id.mealAndRest);
		mealAndRest.setVisibility(View.VISIBLE);
		String value = null;
		if (originalValue != null) {
			value = originalValue.toString();
		} else {
			value = "0";

		}
		mealAndRest.setPrimaryText(value);
		mealAndRest.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mListener.showMealAndRestPunches(mWorkingCopy, mIsReadOnly);
			}
		});

	}

	/**
	 * Hidden in CREATION mode, on the user's own record and when the change reason id is below 1.
	 * Otherwise the spinner is built with the status; choosing approve or deny switches to
	 * approving mode, reruns handleReadOnly and allows saving. The spinner is enabled only if
	 * canUserApproveDeny agrees.
	 */
	private void setupApproveDeny(String status) {
		final View v = getView();
		ApproveDenyLayout approveDenyView = (ApproveDenyLayout) v.findViewById(R.id.approveDeny);
		if (mMode == Mode.CREATION || wasRecordCreatedInWinteam() || isOwnRecord()) {
			approveDenyView.setVisibility(View.GONE);
			return;
		}

		getView().findViewById(R.id.approveDeny).setVisibility(View.VISIBLE);

		approveDenyView.setupSpinner(status, new ApproveDenyLayout.ApproveDenyListener() {

			@Override
			public void onApproveOrDenySelected() {
				mIsApprovingOrDenying = true;
				handleReadOnly();
				mListener.setSavable(true);
			}
		});

		approveDenyView.setApproveDenySpinnerEnabled(canUserApproveDeny());
	}

	/**
	 * Binds the description column behind an empty first row added by
	 * NothingSelectedSpinnerAdapter, so each cursor row sits one position lower in the spinner.
	 */
	private void setupChangeReasons(Cursor cursor) {
		final View v = getView();
		final DetailsSpinnerView spChangeReason= (DetailsSpinnerView) v
				.findViewById(R.id.changeReason); 

		SimpleCursorAdapter changeReasonDefaultAdapter = new SimpleCursorAdapter(getActivity(),
				R.layout.spinner_item_empty, cursor, new String[] { "description" },
				new int[] { android.R.id.text1 }, 0);

		NothingSelectedSpinnerAdapter changeReasonAdapter = 
				new NothingSelectedSpinnerAdapter(changeReasonDefaultAdapter,
				R.layout.spinner_item_empty, getActivity()); 

		changeReasonDefaultAdapter.setDropDownViewResource(R.layout.spinner_item);

		spChangeReason.setAdapter(changeReasonAdapter);
		
		CursorWrapper2 changeReasonItems = new PlainCursor(cursor);
		final int spinnerPosition;
		
		// For example, a reason at cursor row 2 is shown at spinner position 3. When findPosition
		// returns -1 for an id that is not found, the result is 0, the empty row.
		if(mChangeReasonId == 0){
			spinnerPosition = 0;
		} else {
			spinnerPosition = changeReasonItems.findPosition(mChangeReasonId, "acbId") + 1;
		}
		
		spChangeReason.setSelection(spinnerPosition);

		spChangeReason.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			private boolean isInitialSelectionNecessary = spinnerPosition != -1 ;

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

				// Ignore the selection made when the initial position is set
				if (isInitialSelectionNecessary) {
					isInitialSelectionNecessary = false;
					return;
				}

				spChangeReason.hideError();
				
				// Position 0 is the empty row, so nothing is written and no change is signalled.
				if (mWorkingCopy == null || position == 0) {
					return;
				}

				CursorWrapper item = ((CursorWrapper) parent.getItemAtPosition(position));
				mWorkingCopy.setChangeReasonId(item.getInt(item
						.getColumnIndex("acbId")));

				mWorkingCopy
						.setChangeReasonDescription(item.getString(
								item.getColumnIndex("description")));
				
				notifyChange();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}

		});
	}

	/**
	 * Stores the id to preselect, then restarts the loader so that setupChangeReasons runs again
	 * with a fresh cursor.
	 */
	private void setupChangeReasonsLoader(int changeReasonId) {
		mChangeReasonId = changeReasonId;
		getLoaderManager().restartLoader(CHANGE_REASONS_LOADER_ID, null, this);
	}

	/**
	 * Used only in CREATION mode. The positive button saves through the same validation as
	 * triggerSave; the negative button does nothing.
	 */
	private void setupCreateButton() {
		ButtonBarView buttonBarView = (ButtonBarView) getView().findViewById(R.id.btnCreate);
		buttonBarView.setVisibility(View.VISIBLE);
		buttonBarView.setListener(new ButtonBarView.ButtonBarListener() {

			@Override
			public void onPositiveButtonClick() {
				saveTimekeepingRecord();
				AnalyticsManager.getInstance(getActivity()).logEvent(AnalyticsEvent.TK_SAVE,
						"create_record", null);
			}

			@Override
			public void onNegativeButtonClick() {
			}

		});
	}

	/**
	 * Writes the hours with two decimals while the watcher is detached, so filling the field does
	 * not clear punches: 7.5 shows "7.50" and null shows empty. The format follows the default
	 * locale and may use a comma, which the parsers accept. The field is locked when punches
	 * cannot be edited and an in or out time exists; the watcher is re-attached only when the
	 * field stays editable.
	 */
	private void setupHours(Float hours) {
		DetailsEditTextView hoursEditText = (DetailsEditTextView) getView().findViewById(R.id.hours);

		boolean hasPunches = false;
		if (ToolKit.isValidStringCheck(mWorkingCopy.getInTime())
				|| ToolKit.isValidStringCheck(mWorkingCopy.getOutTime())) {
			hasPunches = true;

		}
		hoursEditText.removeTextChangedListener(hoursTextWatcher);
		hoursEditText.setPrimaryText(hours == null ? "" : String.format("%.2f", hours));
		if(!mCanEditPunches && hasPunches){
			getView().findViewById(R.id.hours).setEnabled(false);
		}else{
			getView().findViewById(R.id.hours).setEnabled(true);
			hoursEditText.addTextChangedListener(hoursTextWatcher);
		}
	}

	/**
	 * Fills the hours description spinner from the cursor, filtered when creating. A record with
	 * no detail id gets the row flagged isDefault, or the first row if there is none, and stores
	 * that id; otherwise the stored detail id is selected.
	 */
	private void setupHoursDescriptions(Cursor cursor) {
		final View v = getView();
		DetailsSpinnerView spHoursDescription = (DetailsSpinnerView) v
				.findViewById(R.id.selectHoursDescription);

		Cursor hoursDescriptionCursor = handleHoursDescriptionCursor(cursor);

		spHoursDescription.setApplicable();

		final SimpleCursorAdapter hoursDescriptionDefaultAdapter = new SimpleCursorAdapter(
				getActivity(), R.layout.spinner_item_empty, hoursDescriptionCursor,
				new String[] { "longDescription" },
				new int[] { android.R.id.text1 }, 0);

		hoursDescriptionDefaultAdapter.setDropDownViewResource(R.layout.spinner_item);
		spHoursDescription.setAdapter(
				hoursDescriptionDefaultAdapter);

		CategoryCursor hoursDescriptions = new CategoryCursor(hoursDescriptionCursor); 
		
		if(mWorkingCopy.getCategoriesDetailId() == 0 ){
			int position = hoursDescriptions.findPosition(1, "isDefault");
			if(position == -1){
				position = 0;
			}
			spHoursDescription.setSelection(position);
			hoursDescriptions.moveToPosition(position);
			mWorkingCopy.setCategoriesDetailId(hoursDescriptions.getCategoryDetailId());
		} else {
			spHoursDescription.setSelection(
					hoursDescriptions.findPosition(mWorkingCopy.getCategoriesDetailId(),
							"categoryDetailId"));
		}
		
		setHoursAvailable();
		
		// The first callback comes from the selection above. If the job then differs from the
		// loaded record's, the isDefault row is selected instead; later callbacks store the picked
		// detail id, refresh the available hours and count as a change.
		spHoursDescription.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			private boolean initialSelectionDone = false;

			@Override
			public void onItemSelected(AdapterView<?> parent, View selectedItemView, int position,
					long id) {

				if (!initialSelectionDone && ToolKit.isValidStringCheck(mOriginal.getJobNumber())) {
					if (!mOriginal.getJobNumber().equals(mWorkingCopy.getJobNumber())) {
						for (int i = 0; i < hoursDescriptionDefaultAdapter.getCount(); i++) {
							CursorWrapper categoryItem = (CursorWrapper) parent.getItemAtPosition(i);
							if (categoryItem.getInt(categoryItem
									.getColumnIndex("isDefault")) > 0) {
								spHoursDescription.setSelection(i);
							}
						}
					}

				} else {
					CursorWrapper hoursDescriptions = (CursorWrapper) parent
							.getItemAtPosition(position);
					int categoryId = hoursDescriptions.getInt(hoursDescriptions
							.getColumnIndex("categoryDetailId"));
					mWorkingCopy.setCategoriesDetailId(categoryId);
					setHoursAvailable();					

					notifyChange();
				}
				initialSelectionDone = true;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				// Nothing Selected
			}

		});

		// Enabled only when shouldHoursDescriptionBeEnabled allows it and handleReadOnly has not
		// already made the form read-only.
		boolean onOff = shouldHoursDescriptionBeEnabled()
				&& !mIsReadOnly;
		spHoursDescription.setEnabled(onOff);
	}

	/**
	 * Once a record is reviewed, the box can no longer be changed. Clicks pass the new checked
	 * state to notifyChangeFromMarkReviewed.
	 */
	private void setupMarkReviewed(boolean isReviewed) {
		final View v = getView();
		final DetailsCheckboxView cbMarkReviewed = (DetailsCheckboxView) v
				.findViewById(R.id.cbMarkReviewed);

		setupMarkReviewedVisibility();
		cbMarkReviewed.setChecked(isReviewed);
		if (isReviewed) {
			cbMarkReviewed.setEnabled(false);
		}
		cbMarkReviewed.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				notifyChangeFromMarkReviewed(cbMarkReviewed.isChecked());
			}
		});
	}

	/**
	 * The box is hidden in CREATION mode and whenever the default data has not reported
	 * showReviewed = 1. This runs again when that data arrives.
	 */
	private void setupMarkReviewedVisibility() {
		boolean mShowMarkAsReviewed = mMode != Mode.CREATION && mHasShowReviewed;
		getView().findViewById(R.id.cbMarkReviewed).setVisibility(
				mShowMarkAsReviewed ? View.VISIBLE : View.GONE);
	}

	/**
	 * Single-punch records edit the meal in the lunch field. It is refilled with its watcher
	 * detached, so filling it neither recomputes hours nor counts as a change. Multipunch records
	 * hide that field and show the meal-and-rest item instead.
	 */
	private void setupMeal(Float value, boolean allowMultipunch) {
		DetailsEditTextView meal = (DetailsEditTextView) getView().findViewById(R.id.lunch);

		if (!allowMultipunch) {
			// Meal will be enabled only if we have in/out
			enableOrDisableMeal();

			meal.removeTextChangedListener(mealTextWatcher);
			meal.setPrimaryText(value == null ? "" : String.valueOf(value));
			meal.addTextChangedListener(mealTextWatcher);
		} else {
			meal.setVisibility(View.GONE);
			setUpMealAndRest(value);
		}
	}

	/**
	 * Notes are refilled with the watcher detached, so restoring them is not taken as an edit.
	 */
	private void setupNotes(String notes) {
		DetailsEditTextView notesView = (DetailsEditTextView) getView().findViewById(R.id.notes);
		notesView.removeTextChangedListener(approveDenyDisablerTextWatcher);
		setText(R.id.notes, notes);
		addTextChangeListenerForDetailsEditTextView(R.id.notes, approveDenyDisablerTextWatcher);
	}

	/**
	 * Only ESS supervisors can pick another employee. For other users the item is disabled and not
	 * selectable.
	 */
	private void setupSelectEmployee() {
		DetailsItemView employee = (DetailsItemView) getView().findViewById(R.id.selectEmployee);
		boolean onOff = true;
		if (UserManager.getUser().getUserType() != UserType.ESS_SUPERVISOR) {
			onOff = false;
			employee.setEnabled(onOff);
		} else {
			employee.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mListener.showSelectEmployee();
				}

			});
		}
		employee.setSelectable(onOff);
	}

	/**
	 * In CREATION mode without a job argument, the item shows the select-job prompt. The job
	 * picker can be opened in both modes.
	 */
	private void setupSelectJob() {
		DetailsItemView job = (DetailsItemView) getView().findViewById(R.id.selectJob);

		if (mMode == Mode.CREATION && !wasValidJobSuppliedForCreation()) {
			job.setPrimaryText(getString(R.string.select_job));
		}

		job.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mListener.showSelectJob();
			}

		});
	}

	/**
	 * A picker shows the working time, or the current time with placeholder text when no time is
	 * set. When punches cannot be edited and the original record has this time, the picker is
	 * disabled and gets no listener; a time that is new stays editable. Each pick updates the in
	 * or out time, refreshes the meal state and hours, and counts as a change.
	 */
	private void setupTime(int timePickerId, String originalTime, final String modifiedTime) {
		TimeSelectorView timeSelector = (TimeSelectorView) getView().findViewById(timePickerId);
		boolean hasOriginal = ToolKit.isValidStringCheck(originalTime);
		boolean hasModified = ToolKit.isValidStringCheck(modifiedTime);
		DateTime modified;
		if (hasModified) {
			modified = DateTimeFormat.getDateTimeForTime(modifiedTime);
		} else {
			modified = new DateTime();
		}
		
		if(!mCanEditPunches && hasOriginal){
			timeSelector.setEnabled(false);
			timeSelector.setupTimePickerDialog(modified, null);
		} else {
			timeSelector.setupTimePickerDialog(modified, new TimeSelectorView.TimeSelectorListener() {

				@Override
				public void onTimeSet(DateTime time) {

					String stringTime = null;
					if (time != null) {
						stringTime = DateTimeFormat.get(DateTimeFormat.TIME, time);
					}

					if (timePickerId == R.id.inTime) {
						mWorkingCopy.setInTime(stringTime);
					} else if (timePickerId == R.id.outTime) {
						mWorkingCopy.setOutTime(stringTime);
					}

					enableOrDisableMeal();
					computeHours();
					notifyChange();
				}

			});
		}
		if (!hasModified) {
			timeSelector.setPrimaryText(R.string.select_time);
		}
	}

	/**
	 * The picker starts at the stored work date in the record's time zone. Picking a date checks
	 * that the employee is active on it. In CREATION mode, unless usePreIsWorkDateLocked is on, it
	 * also marks the date as locked until the server replies. The date reaches the working copy
	 * only when handleDateSelectorErrorStatus finds no error.
	 */
	private void setupWorkDate() {
		final DateSelectorView workDate = (DateSelectorView) getView().findViewById(R.id.startDate);
		final DetailsItemView selectEmployee = (DetailsItemView) getView().findViewById(
				R.id.selectEmployee);
		workDate.setupDatePicker(getActivity(),
				new DateTime(Long.valueOf(mWorkingCopy.getWorkDate()),
						DateTimeZone.forID(mWorkingCopy.getTimeZoneOffset())),
				mWorkingCopy.getTimeZoneOffset(), new DateSelectorView.DateSelectorViewListener() {
					@Override
					public void onDateSet(DateTime date) {

						EmployeeActiveValidator validator = new EmployeeActiveValidator(
								getActivity(), new ValidationResultListener() {

									@Override
									public void onValidationResult(boolean isValid) {
										mIsValidDate = isValid;
										// mIsValidDate denotes whether employee is active & we need to clear the error on the employee
										selectEmployee.hideError();
										handleDateSelectorErrorStatus();
									}

									@Override
									public void clearValidation() {
										workDate.hideError();
									}

								}, new ProgressMonitor(new IProgressUpdater() {
									@Override
									public void showProgress(boolean show) {
										showProgressIndeterminate(show);
									}
								}), date);

						if (mMode == Mode.CREATION && !VersionManager.usePreIsWorkDateLocked()) {
							mIsWorkDateLocked = true;
							getModel().isWorkDateLocked(date.toDate());
						}

						validator.performCheck(mWorkingCopy.getEmployeeNumber());
					}
				});

		// The lower bound always applies. The valid-to upper bound applies only without
		// usePreValidDatesOfEntry and when a valid-to date is set.
		workDate.setMinDate(getMinDate(SharedData.getTKValidFrom(getActivity())));

		if (!VersionManager.usePreValidDatesOfEntry()) {
			DateTime maxDate = getMaxDate(SharedData.getTKValidTo(getActivity()));
			if (maxDate != null) {
				workDate.setMaxDate(maxDate);
			}
		}

	}

	/**
	 * Fills the ticket with its watcher detached, so loading neither resets the change reason nor
	 * counts as a change.
	 */
	private void setupWorkTicket(String workTicket) {
		DetailsEditTextView workTicketNumber = (DetailsEditTextView) getView().findViewById(
				R.id.selectWorkTicket);
		workTicketNumber.removeTextChangedListener(workTicketNumberTextWatcher);
		workTicketNumber.setPrimaryText(workTicket);
		addTextChangeListenerForDetailsEditTextView(R.id.selectWorkTicket,
				workTicketNumberTextWatcher);
	}

	/**
	 * True only if the description and the record are not read-only by permission, the user may
	 * enter their own time or the record belongs to someone else, the user is not limited to work
	 * tickets, no approval is in progress and the record is not locked.
	 */
	private boolean shouldHoursDescriptionBeEnabled() {
		return !(TimekeepingPermissions.isHoursDescriptionReadOnly())
				&& !(TimekeepingPermissions.isReadOnly())
				&& (TimekeepingPermissions.canEnterOwnTime()
				|| !AuthorizationProvider.getInstance().getUserName()
				.equals(mWorkingCopy.getEmployeeNumber()))
				&& !(TimekeepingPermissions.canOnlyChangeWorkTicket())
				&& !mIsApprovingOrDenying
				&& (!mWorkingCopy.isLocked());
	}

	/**
	 * Checks run in order and stop at the first failure: the record, the change reason, the times,
	 * the other selections, the employee being active and the cut-off lock. The cut-off check also
	 * shows its error on the date.
	 */
	private boolean validateBeforeSave() {
		final View v = getView();
		if (!getValidationHelper().validateRecord(v, mWorkingCopy)) {
			return false;
		}

		if (!getValidationHelper().validateChangeReason(((DetailsSpinnerView) v
				.findViewById(R.id.changeReason)).getSpinner())) {
			return false;
		}

		TimeSelectorView timeSelectorViewInTime = (TimeSelectorView) v.findViewById(R.id.inTime);
		TimeSelectorView timeSelectorViewOutTime = (TimeSelectorView) v.findViewById(R.id.outTime);
		if (!getValidationHelper().validateTimes(timeSelectorViewInTime, timeSelectorViewOutTime,
				mWorkingCopy)) {
			return false;
		}

		if (!getValidationHelper().validateSelections(v)) {
			return false;
		}

		if (!mIsValidDate) {
			return false;
		}

		if (mIsWorkDateLocked) {
			handleDateSelectorErrorStatus();
			return false;
		}

		return true;
	}

	/**
	 * A change reason id below 1 makes setupApproveDeny hide approve/deny and makes
	 * canUserApproveDeny refuse.
	 */
	private boolean wasRecordCreatedInWinteam() {
		return mWorkingCopy.getChangeReasonId() < 1;
	}

	/**
	 * The job number falls back to the job name argument when it is missing, so either one being
	 * supplied is enough.
	 */
	private boolean wasValidJobSuppliedForCreation() {
		String jobName = getArguments().getString("job_name");
		String jobNumber = getArguments().getString("job_number", jobName);
		return ToolKit.isValidStringCheck(jobNumber);
	}

	@Override
	protected void injectComponent(ModelComponent component) {
		component.inject(this);
	}

	/**
	 * Restores the records and flags after recreation, asks the model for change reasons and
	 * default data, and reads the punch and time-lock permissions before any setup uses them. Only
	 * CREATION mode builds the form here; EDIT waits for the record loader started in onResume.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		if (savedInstanceState != null) {
			mWorkingCopy = savedInstanceState.getParcelable("workingCopy");
			mOriginal = savedInstanceState.getParcelable("original");
			mOnlyMarkAsReviewed = savedInstanceState.getBoolean("reviewed");
			mIsApprovingOrDenying = savedInstanceState.getBoolean("isApprovingOrDenying");
		}
		getModel().getChangeReasons();
		getModel().getDefaultData();
		mCanEditPunches = !AuthorizationProvider.getInstance().hasPermissions(AuthorizationProvider.Screens.TK_Timekeeping,
				AuthorizationProvider.ScreenFeatures.CannotEditPunches);

		mCanEditTimeLocked = TimekeepingPermissions.canEditPreviousDaysLockedRecords();
		switch (mMode) {
		case CREATION:
			if (savedInstanceState == null) {
				// A new record is marked as new, reviewed, and the user's own job and employee. It
				// is dated now in its time zone, and its job and employee come from the arguments.
				mOriginal = new TimekeepingRecord();
				mOriginal.setNewRecord(true);
				mOriginal.setMyJob(true);
				mOriginal.setMyEmployee(true);
				mOriginal.setReviewed(true);
				mOriginal.setWorkDate(String.valueOf(new DateTime(DateTimeZone.forID(mOriginal
						.getTimeZoneOffset())).getMillis()));
				mOriginal.setJobNumber(getArguments().getString("job_number"));
				mOriginal.setJobDescription(getArguments().getString("job_name"));
				mOriginal.setEmployeeNumber(getArguments().getString("employee_number"));
				mOriginal.setEmployeeName(getArguments().getString("employee_name"));

				mWorkingCopy = new TimekeepingRecord(mOriginal);
			}
			setupCreateButton();
			setupApproveDeny(null);
			setupMarkReviewed(mWorkingCopy == null ? false : mWorkingCopy.isReviewed());
			setupSelectEmployee();
			setupSelectJob();
			if (wasValidJobSuppliedForCreation()) {
				setJobNoNotify(getArguments().getString("job_number"),
						getArguments().getString("job_name"));
			}
			if (ToolKit.isValidStringCheck(mWorkingCopy.getEmployeeName(),
					mWorkingCopy.getEmployeeNumber())) {
				setEmployeeNoNotify(mWorkingCopy.getEmployeeNumber(), mWorkingCopy.getEmployeeName());
			}
			setupWorkDate();
			setupTime(R.id.inTime, mOriginal.getInTime(), mWorkingCopy.getInTime());
			setupTime(R.id.outTime, mOriginal.getOutTime(), mWorkingCopy.getOutTime());
			setupWorkTicket(mWorkingCopy.getWorkTicketNumber());
			
			DetailsEditTextView selectWorkTicket = (DetailsEditTextView) getView().findViewById(R.id.selectWorkTicket);
			getValidationHelper().validateWorkTicket(selectWorkTicket,
					mWorkingCopy.getJobNumber());
			
			setupMeal(mWorkingCopy.getLunch(), mWorkingCopy.getAllowMultipunch());
			setupHours(mWorkingCopy.getHours());
			setupNotes(mWorkingCopy.getNotes());
			setupChangeReasonsLoader(mWorkingCopy.getChangeReasonId());
			// Loads descriptions when the record already has a category, which restored state can
			// carry.
			if (mWorkingCopy.getCategoryId() != null) {
				Bundle args = new Bundle();
				args.putInt("id", mWorkingCopy.getCategoryId());
				getLoaderManager().restartLoader(HOURS_DESCRIPTION_LOADER_ID, args, this);
			}
			break;

		}
	}

	/**
	 * If the activity does not implement TimekeepingDetailsListener, this throws a
	 * ClassCastException that names the activity.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		try {
			mListener = (TimekeepingDetailsListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement "
					+ TimekeepingDetailsListener.class.getName());
		}
	}

	/**
	 * The mode comes only from the id argument: -1 or missing means CREATION.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mMode = (getArguments().getInt("id", -1) == -1) ? Mode.CREATION : Mode.EDIT;
	}

	/**
	 * Hours descriptions need an args bundle holding the category id. Change reasons are filtered
	 * to moduleType 0, and the record is queried by the _id in the fragment arguments.
	 */
	@Override
	public Loader<Cursor> onCreateLoader(int loaderId, Bundle args) {
		switch (loaderId) {
		case HOURS_DESCRIPTION_LOADER_ID:
			return new CursorLoader(getActivity(), EHubContract.TimekeepingHoursDescription2.contentUri, null,
					"categoryId = ?",
					new String[] { String.valueOf(args.getInt("id")) }, null);
		case CHANGE_REASONS_LOADER_ID:
			return new CursorLoader(getActivity(), EHubContract.AcbItem2.contentUri, null,
					"moduleType = ?", new String[] { String.valueOf(0) },
					null);

		case DEFAULT_DATA_LOADER_ID:
			return new CursorLoader(getActivity(), EHubContract.DefaultData2.contentUri, null, null,
					null, null);
		case RECORDS_LOADER_ID:
		default:
			return new CursorLoader(getActivity(), EHubContract.TimekeepingRecord2.contentUri, null, "_id = ?",
					new String[] { String.valueOf(getArguments().getInt("id", 0)) }, null);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_timekeeping_details, container, false);
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
	}

	/**
	 * Resets the validator each time the fragment pauses.
	 */
	@Override
	public void onPause() {
		super.onPause();

		getValidationHelper().reset();
	}

	/**
	 * Stops the progress for every reply, and a result code of -1 ends handling there. A save lets
	 * the processor parse the response with the local row id. Mark-reviewed destroys the record
	 * loader before updating the local row, so the loader cannot reload the form from it. The
	 * lunch parameters reply sets the category and reloads descriptions, and the lock reply
	 * updates the date error.
	 */
	@Override
	public void onRequestFinished(int requestId, int resultCode, Response response, Request request,
			ApiAction action) {
		ToolKit.stopprogess();
		if (resultCode == -1) {
			return;
		}

		switch (action) {
		case ACTION_SAVE_TIMEKEEPING_RECORD:
			TimekeepingProcessor processor = (TimekeepingProcessor) ProcessorFactory
					.createProcessor(getActivity(), TimekeepingProcessor.class.getName());
			processor.parseFromServiceResponse(response, mTimekeepingRecordDatabaseId);

			mListener.onSaveComplete(false);
			break;
		case ACTION_APPROVE_TIMEKEEPING_RECORD:
			mListener.onSaveComplete(true);
			break;
		case ACTION_MARK_TIMEKEEPING_RECORD_AS_REVIEWED:
			getLoaderManager().destroyLoader(RECORDS_LOADER_ID);
			getModel().markAsReviewedInDatabase(mTimekeepingRecordDatabaseId);
			mListener.onSaveComplete(false);
			break;
		case ACTION_GET_TIMEKEEPING_LUNCH_PARAMETERS_FOR_JOB:
			int categoryId = TimekeepingProcessor
					.parseHoursCategoryIdFromLunchParameters(response);

			mWorkingCopy.setCategoryId(categoryId);

			// reload the hours descriptions for the category
			Bundle args = new Bundle();
			args.putInt("id", categoryId);
			getLoaderManager().restartLoader(HOURS_DESCRIPTION_LOADER_ID, args, this);
			getModel().getTimekeepingHoursDescriptions(categoryId, mWorkingCopy.getJobNumber(),
					mWorkingCopy.getEmployeeNumber());
			break;
		case ACTION_IS_WORK_DATE_LOCKED:
			Gson gson = new Gson();
			// The body is a bare JSON boolean. For example, "true" keeps saves blocked and shows
			// the cut-off error.
			mIsWorkDateLocked = gson.fromJson(response.getBody(), boolean.class);
			handleDateSelectorErrorStatus();
		}
	}

	/**
	 * Default data reloads on every resume. In EDIT mode the record reloads too, while
	 * mWorkingCopy keeps any unsaved edits.
	 */
	@Override
	public void onResume() {
		super.onResume();
		getLoaderManager().restartLoader(DEFAULT_DATA_LOADER_ID, null, this);
		switch (mMode) {
		case EDIT:
			getLoaderManager().restartLoader(RECORDS_LOADER_ID, null, this);
			break;
		}
	}

	/**
	 * Copies the typed notes, hours, meal and work ticket into the working copy before it is
	 * parcelled, because those fields are otherwise read into the record only when saving.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		if (mWorkingCopy != null) {
			mWorkingCopy.setNotes(getTextForView(R.id.notes));

			mWorkingCopy.setHours(getFloatFromView(R.id.hours));
			mWorkingCopy.setLunch(mWorkingCopy.getAllowMultipunch() ? mWorkingCopy.getLunch()
					: getFloatFromView(R.id.lunch));
			mWorkingCopy.setWorkTicketNumber(getTextForView(R.id.selectWorkTicket));
		}
		outState.putParcelable("workingCopy", mWorkingCopy);
		outState.putParcelable("original", mOriginal);
		outState.putBoolean("reviewed", mOnlyMarkAsReviewed);
		outState.putBoolean("isApprovingOrDenying", mIsApprovingOrDenying);
	}

	/**
	 * Animates layout changes in the form. This needs the layout to have a LayoutTransition;
	 * without one, getLayoutTransition returns null and this line throws.
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		ViewGroup tkDetailsLayout = (ViewGroup) view.findViewById(R.id.tkDetailsLayout);
		tkDetailsLayout.getLayoutTransition().enableTransitionType(LayoutTransition.CHANGING);

	}

	/**
	 * Applies what the punch screen reports back: ids, meal, hours and an approval flag, stored as
	 * "Approved" or "Pending". The hours field and the meal item are updated directly.
	 */
	public void setAttributesFromMealAndRestResponse(int lastHistoryId, int tkHoursId,
			float lunch, float hours, boolean isApproved) {

		mWorkingCopy.setLastHistoryId(lastHistoryId);
		mWorkingCopy.setTkHoursId(tkHoursId);
		mWorkingCopy.setLunch(lunch);
		mWorkingCopy.setHours(hours);
		mWorkingCopy.setStatusDescription((isApproved ? "Approved" : "Pending"));

		setText(R.id.hours, String.valueOf(hours));

		DetailsItemView mealAndRest = (DetailsItemView) getView().findViewById(R.id.mealAndRest);
		mealAndRest.setPrimaryText(String.valueOf(lunch));
	}

	/**
	 * notifyChange runs first so the pick counts as an edit; the employee is then written and
	 * validated.
	 */
	public void setEmployee(String employeeNumber, String employeeName) {
		notifyChange();
		setEmployeeNoNotify(employeeNumber, employeeName);
	}

	/**
	 * A picked job is marked as the user's own and counts as an edit. Hours are recomputed because
	 * HoursComputer takes the job number.
	 */
	public void setJob(String jobNumber, String jobDescription) {
		mWorkingCopy.setMyJob(true);
		notifyChange();

		DetailsEditTextView selectWorkTicket = (DetailsEditTextView) getView().findViewById(R.id.selectWorkTicket);
		// Validation needs to be checked to clear out the work ticket validation.
		getValidationHelper().validateWorkTicketForJob(getActivity(), selectWorkTicket, jobNumber);
		setJobNoNotify(jobNumber, jobDescription);
		computeHours();
	}

	/**
	 * Runs exactly one action: approve/deny when a status was picked, mark-as-reviewed when
	 * nothing else changed, otherwise a full save. For example, editing only the notes sets
	 * mOnlyMarkAsReviewed to false, so a save is sent.
	 */
	public void triggerSave() {
		if (mIsApprovingOrDenying) {
			approveOrDeny();
		} else if (mOnlyMarkAsReviewed) {
			markAsReviewed();
		} else {
			saveTimekeepingRecord();
			AnalyticsManager.getInstance(getActivity()).logEvent(AnalyticsEvent.TK_SAVE,
					"update_record", null);
		}
	}

	/**
	 * Wraps a progress updater and records whether progress is showing. With a null updater, calls
	 * are ignored and the flag stays unchanged.
	 */
	private class ProgressMonitor implements IProgressUpdater {

		private boolean mInProgress = false;
		private IProgressUpdater mProgressUpdater;

		public ProgressMonitor(IProgressUpdater progressUpdater) {
			mProgressUpdater = progressUpdater;
		}

		public boolean isInProgress() {
			return mInProgress;
		}

		@Override
		public void showProgress(boolean show) {

			if (mProgressUpdater == null) {
				return;
			}
			mInProgress = show;
			mProgressUpdater.showProgress(show);
		}
	}

	/**
	 * Implemented by the hosting activity. onSaveComplete receives true only after an approval
	 * decision.
	 */
	public interface TimekeepingDetailsListener {
		public void onSaveComplete(boolean didApprove);

		public void setReadOnly(boolean onOff);

		public void setSavable(boolean onOff);

		public void showMealAndRestPunches(TimekeepingRecord timeKeepingRecordDatabaseId,
				boolean isEditable);

		public void showSelectEmployee();

		public void showSelectJob();
	}
}
