/*
 * Makes a TextView that opens a TimePickerDialog when tapped. setupTimePickerDialog must be called
 * before the first tap, or the click throws IllegalStateException.
 */
package com.wellavel.ehub.customview;

import android.app.TimePickerDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;

@SuppressWarnings("unused") public class OldTimeSelectorView extends TextView {

	public View.OnClickListener timeSelectClickListener;

	TimePickerDialog mTimePickerDialog;

	public OldTimeSelectorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		timeSelectClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mTimePickerDialog == null) {
					throw new IllegalStateException(
							"Has this TimeSelectorView's TimePickerDialog been setup?");
				}
				mTimePickerDialog.show();
			}
		};
		setOnClickListener(timeSelectClickListener);
	}

	public void setupTimePickerDialog(Date defaultTime,
			TimePickerDialog.OnTimeSetListener onTimeSetListener) {
		if (defaultTime == null)
			defaultTime = new Date();	//Default to current device time

		Calendar cal = Calendar.getInstance();
		cal.setTime(defaultTime);

		// The dialog starts at the given time's hour and minute in the device's default time zone.
		// It shows a 12-hour clock because is24HourView is false, and calling setup again replaces
		// the dialog.
		mTimePickerDialog = new TimePickerDialog(this.getContext(), onTimeSetListener, cal
				.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE), false);
	}
}
