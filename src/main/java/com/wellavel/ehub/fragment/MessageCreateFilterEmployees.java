/*
 * Shows the recipient filter panel used when composing a message: a job selector, a
 * borrowed-employees checkbox and a clear button. It holds no filter logic of its own. Each
 * control reports to the host activity through FilterClickedListener, and the activity sends a
 * chosen job back with updateJob. The initial job comes from the "job_number" and "job_name"
 * arguments, and the views are wired in onActivityCreated, once the layout exists.
 */
package com.wellavel.ehub.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;

import com.wellavel.ehub.customview.DetailsCheckboxView;
import com.wellavel.ehub.customview.DetailsItemView;
import com.wellavel.ehub.di.ModelComponent;

import org.ehub1100.eh.ui.R;

public class MessageCreateFilterEmployees extends BaseFragment
{
	/**
	 * Current job. setupJobFilter replaces it with the argument values, which may be null, and
	 * updateJob replaces it later.
	 */
	private String mJobNumber = "";
	private String mJobName = "";

	/**
	 * The host activity is cast without a check, so one that does not implement
	 * FilterClickedListener fails with ClassCastException in onAttach.
	 */
	private FilterClickedListener mFilterListener;

	public interface FilterClickedListener
	{
		void borrowedEmployeesClicked(boolean checked);
		void jobFilterClicked();
		void resetFilter();
	}

	/**
	 * Nothing to inject; this fragment does not use a model.
	 */
	@Override
	protected void injectComponent(ModelComponent component) {}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);

		setupJobFilter();
		setupBorrowedEmployeesCheckbox();
		setupResetButton();
	}

	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		mFilterListener = (FilterClickedListener) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.fragment_filter_message_select_recipients, container, false);
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
	}

	/**
	 * Resets only the views, to the placeholder text and an unchecked box. mJobNumber and mJobName
	 * keep their values.
	 */
	private void resetFilter()
	{
		DetailsItemView di = (DetailsItemView) getView().findViewById(R.id.jobFilterSelect);
		DetailsCheckboxView checkbox = (DetailsCheckboxView) getView().findViewById(R.id.cbBorrowedEmployees);

		di.setPrimaryText(R.string.select_a_job);
		checkbox.setChecked(false);
	}

	private void setupResetButton()
	{
		Button clearButton = (Button) getView().findViewById(R.id.clearButton);
		clearButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				resetFilter();
				// The local views are reset first, then the activity is told to clear its own
				// filter.
				mFilterListener.resetFilter();
			}
		});
	}

	private void setupJobFilter()
	{
		mJobNumber = getArguments().getString("job_number", null);
		mJobName = getArguments().getString("job_name", null);

		DetailsItemView di = (DetailsItemView) getView().findViewById(R.id.jobFilterSelect);

		// The label is set only when a job number was passed; otherwise the layout's default text
		// stays.
		if (!TextUtils.isEmpty(mJobNumber))
			setJobFilterText(mJobNumber, mJobName);

		di.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				mFilterListener.jobFilterClicked();
			}
		});
	}

	private void setupBorrowedEmployeesCheckbox()
	{
		DetailsCheckboxView checkbox = (DetailsCheckboxView) getView().findViewById(R.id.cbBorrowedEmployees);
		checkbox.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The clicked view is cast to CheckBox, and its checked state after the click is
				// passed to the activity.
				CheckBox cb = (CheckBox) v;
				mFilterListener.borrowedEmployeesClicked(cb.isChecked());
			}
		});
	}

	private void setJobFilterText(String jobNumber, String jobName)
	{
		DetailsItemView di = (DetailsItemView) getView().findViewById(R.id.jobFilterSelect);
		// For example, job name "Roofing" with number "42" shows "Roofing (#42)".
		di.setPrimaryText(jobName + " (#" + jobNumber + ")");
	}

	/**
	 * Called by the host after a job is picked; stores the job and updates the label.
	 */
	public void updateJob(String jobNumber, String jobName)
	{
		mJobNumber = jobNumber;
		mJobName = jobName;
		
		setJobFilterText(jobNumber, jobName);
	}

	/**
	 * Reads the checkbox directly, so it needs the fragment's view to exist.
	 */
	public boolean borrowedEmployeesChecked()
	{
		DetailsCheckboxView checkbox = (DetailsCheckboxView) getView().findViewById(R.id.cbBorrowedEmployees);
		return checkbox.isChecked();
	}

	/**
	 * A null or empty job number leaves the selector on its default text when setupJobFilter runs.
	 */
	public static MessageCreateFilterEmployees newInstance(String jobNumber, String jobName)
	{
		Bundle args = new Bundle();
		MessageCreateFilterEmployees instance = new MessageCreateFilterEmployees();

		args.putString("job_number", jobNumber);
		args.putString("job_name", jobName);

		instance.setArguments(args);

		return instance;
	}
}
