/*
 * Shows a two-line, tappable time field that opens a time picker dialog and reports the chosen
 * time to a listener. The constructors inflate the row and read XML attributes.
 * setupTimePickerDialog must then run to show the start time, store the listener, attach the click
 * listener and build the dialog. Picking a time keeps the day and zone of the start value, updates
 * the text and calls the listener, while the optional clear button reports null and restores the
 * nothing-selected text. Error display and the enabled state act on the primary text, and child
 * state is saved through ViewStateHelper.
 */
package com.wellavel.ehub.customview;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellavel.ehub.interfaces.IDetailsText;
import com.wellavel.ehub.interfaces.IValidatable;
import com.wellavel.ehub.util.DeprecatedDateTrash.DateTimeFormat;

import org.ehub1100.eh.ui.R;
import org.joda.time.DateTime;
import org.joda.time.DateTimeFieldType;
import org.joda.time.DateTimeZone;
import org.joda.time.MutableDateTime;

@SuppressWarnings({"WeakerAccess"})
public class TimeSelectorView extends LinearLayout implements IDetailsText, IValidatable {

    // Built by setupTimePickerDialog and dropped on detach; a tap while it is null throws.
    protected TimePicker mTimePickerDialog;
    // Read by the dialog's button handler; when it is null, no button reports anything.
    protected TimeSelectorListener mListener;

    // Read from XML attribute index 2 before any dialog exists, and decides whether the dialog
    // gets a clear button.
    private boolean mClearable = false;

    // Text shown when no time is chosen; it stays null unless XML attribute index 0 is set.
    protected String mNothingSelectedText;

    // Last picked time, rebuilt on each pick from the start millis rather than from the previous
    // pick.
    protected MutableDateTime mNewDateTime;

    public TimeSelectorView(Context context) {
        super(context);
        setupFromAttrs(null, 0);
    }

    public TimeSelectorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupFromAttrs(attrs, 0);
    }

    public TimeSelectorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupFromAttrs(attrs, defStyle);
    }


    public interface TimeSelectorListener {
        void onTimeSet(DateTime onset);
    }

    // Freezing only this view keeps its children, whose fixed ids come from a shared layout, out
    // of the common container, so several instances on one screen don't overwrite each other;
    // their state travels inside this view's own SavedState instead.
    @Override protected void dispatchRestoreInstanceState(SparseArray<Parcelable> container) {
        dispatchThawSelfOnly(container);
    }

    @Override protected void dispatchSaveInstanceState(SparseArray<Parcelable> container) {
        dispatchFreezeSelfOnly(container);
    }

    public void setPrimaryText(int resId) {
        getPrimaryTextView().setText(resId);
    }

    public String getPrimaryText() {
        return getPrimaryTextView().getText().toString();
    }

    public TextView getPrimaryTextView() {
        return (TextView) findViewById(R.id.tvPrimaryText);
    }


    public void setSecondaryText(int resId) {
        getSecondaryTextView().setText(resId);
    }

    public String getSecondaryText() {
        return getSecondaryTextView().getText().toString();
    }

    public TextView getSecondaryTextView() {
        return (TextView) findViewById(R.id.tvSecondaryText);
    }

    public void hideError() {
        getPrimaryTextView().setError(null);
        getPrimaryTextView().setFocusableInTouchMode(false);
        getPrimaryTextView().setFocusable(false);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // After reattaching, setupTimePickerDialog must run again, or the click listener still
        // attached throws on the next tap.
        mTimePickerDialog = null;
    }

    @Override protected void onRestoreInstanceState(Parcelable state) {
        // The state must be the ViewStateHelper.SavedState built by onSaveInstanceState below; any
        // other Parcelable fails this cast.
        ViewStateHelper.SavedState ss = (ViewStateHelper.SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        ViewStateHelper.restoreFromSaveState(this, ss);
    }

    @Override protected Parcelable onSaveInstanceState() {
        Parcelable parcelable = super.onSaveInstanceState();
        return ViewStateHelper.saveInstanceState(this, parcelable);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Enabling also restores the tappable look; disabling removes the background and switches
        // to the text color selector.
        setSelectable(enabled);
        getPrimaryTextView().setEnabled(enabled);
    }

    public void setSelectable(boolean selectable) {
        if (selectable) {
            getPrimaryTextView().setTextColor(getResources().getColor(R.color.secondary));
            TypedValue outValue = new TypedValue();
            // Resolves the theme's selectable-item background so taps show the standard press
            // feedback.
            getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
            setBackgroundResource(outValue.resourceId);
        } else {
            setBackgroundDrawable(null);
            getPrimaryTextView().setTextColor(getResources().getColorStateList(R.color.ehub_text_color_selector));
        }
    }

    @Override
    public void showError(CharSequence text) {
        getPrimaryTextView().setError(text);
        getPrimaryTextView().setCompoundDrawablePadding(8);
        getPrimaryTextView().setFocusableInTouchMode(true);
        getPrimaryTextView().setFocusable(true);
        // Focus is requested so the TextView shows its error popup; hideError turns focusability
        // off again.
        getPrimaryTextView().requestFocus();
    }

    public void setSecondaryText(String text) {
        getSecondaryTextView().setText(text);
    }

    public void setPrimaryText(String text) {
        getPrimaryTextView().setText(text);
    }

    public void setupTimePickerDialog(DateTime date, TimeSelectorListener listener) {
        // Uses the date's own zone, so date must not be null on this overload.
        setupTimePickerDialog(date, date.getZone(), listener);
    }

    public void setupTimePickerDialog(DateTime date, String timeZoneId, TimeSelectorListener listener) {
        // Joda throws IllegalArgumentException for an unknown zone id.
        DateTimeZone timeZone = DateTimeZone.forID(timeZoneId);
        setupTimePickerDialog(date, timeZone, listener);
    }

    public void setupTimePickerDialog(DateTime date, final DateTimeZone timeZone, final TimeSelectorListener listener) {

        final DateTime newScheduledDateTime;
        // With no date, the picker starts at the current time in the zone, while the text reads
        // the nothing-selected text.
        if (date == null) {
            newScheduledDateTime = new DateTime(timeZone);
            getPrimaryTextView().setText(mNothingSelectedText);
        } else {
            // Converts the same instant into the target zone, so the shown time and the picker's
            // start reflect that zone rather than the date's own zone.
            newScheduledDateTime = date.withZone(timeZone);
            getPrimaryTextView().setText(DateTimeFormat.getTimeUsingDeviceSetting(getContext(), newScheduledDateTime.getMillis(), timeZone));
        }

        // The click listener is attached only here, so the view does not open anything until setup
        // has run once.
        setOnClickListener(timeSelectClickListener);

        // Captured so each pick starts from the original day, not from an earlier pick.
        final long originalMillis = newScheduledDateTime.getMillis();

        this.mListener = listener;

        TimePickerDialog.OnTimeSetListener timeSetListener = new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(android.widget.TimePicker view, int hourOfDay, int minute) {

                // Keeps the day of the start value and replaces only hour and minute; e.g. a start
                // of 09:30 and a pick of 14:05 give 14:05 on that same day, with seconds and
                // millis carried over from the start.
                mNewDateTime = new MutableDateTime(originalMillis, timeZone);
                mNewDateTime.setHourOfDay(hourOfDay);
                mNewDateTime.setMinuteOfHour(minute);

                getPrimaryTextView().setText(DateTimeFormat.getTimeUsingDeviceSetting(getContext(), mNewDateTime.getMillis(), timeZone));
                listener.onTimeSet(mNewDateTime.toDateTime());
            }
        };

        // The dialog always opens in 12-hour mode at the start value's hour and minute in the
        // target zone; mClearable, read from XML, decides the clear button.
        mTimePickerDialog = new TimePicker(getContext(), R.style.alert_dialogs, timeSetListener, newScheduledDateTime.get(DateTimeFieldType.hourOfDay()), newScheduledDateTime.getMinuteOfHour(), false, mClearable);
    }

    /**
     * Initialize this widget based on the attrs which were specified in XML
     */
    private void setupFromAttrs(final AttributeSet attrs, final int defStyle) {
        setupParent();

        // Obtain any custom attrs set
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.TimeSelectorView, defStyle, 0);
        try {
            // Attributes are read by index: 3 fills the secondary line, 1 the primary line, and 0,
            // when present, replaces the primary line and is kept as the nothing-selected text.
            getSecondaryTextView().setText(a.getString(3));
            TextView primaryTextView = getPrimaryTextView();
            primaryTextView.setVisibility(VISIBLE);
            primaryTextView.setText(a.getString(1));
            primaryTextView.setTextColor(getResources().getColor(R.color.secondary));
            if (a.hasValue(0)) {
                mNothingSelectedText = a.getString(0);
                primaryTextView.setText(mNothingSelectedText);
            }
            mClearable = a.getBoolean(2, false);
            // In the layout editor, index 4 is shown as preview text unless index 0 already
            // supplied one.
            if (isInEditMode()) {
                if (!a.hasValue(0) ) {
                    primaryTextView.setText(a.getString(4));
                }
            }
        } finally {
            // Recycle the TypedArray once done with it
            a.recycle();
        }
    }

    /**
     * Setup common aspects of the widgets appearance
     */
    private void setupParent() {
        // Inflating the row into this layout must come first, since every text view getter looks
        // its child up by id.
        LayoutInflater.from(getContext()).inflate(R.layout.custom_view_details_item, this, true);

        // Setup layout
        setOrientation(VERTICAL);
        setMinimumHeight((int) getResources().getDimension(R.dimen.list_two_line_height));
        setVerticalGravity(Gravity.CENTER_VERTICAL);

        TypedValue outValue = new TypedValue();
        getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
        setBackgroundResource(outValue.resourceId);

    }

    // Public so callers can reattach it; it only opens the dialog that setupTimePickerDialog
    // built.
    public OnClickListener timeSelectClickListener = new OnClickListener() {
        @Override
        public void onClick(final View v) {
            if (mTimePickerDialog == null) {
                throw new IllegalStateException("Has this TimeSelectorView's TimePickerDialog been setup?");
            }
            mTimePickerDialog.show();

        }
    };

    // Routes all buttons to its own onClick so the clear button can be intercepted, while OK and
    // cancel still go through TimePickerDialog's handling.
    private class TimePicker extends TimePickerDialog {

        public TimePicker(Context context, int theme, OnTimeSetListener listener, int hourOfDay, int minute, boolean is24HourView, boolean isClearable) {
            super(context, theme, listener, hourOfDay, minute, is24HourView);
            setButton(BUTTON_POSITIVE, context.getText(android.R.string.ok), this);
            if (isClearable) {
                setButton(BUTTON_NEUTRAL, context.getText(R.string.clear), this);
            }
            setButton(BUTTON_NEGATIVE, context.getText(android.R.string.cancel), this);
        }

        //Override the onClick method
        @Override
        public void onClick(final DialogInterface dialog, final int which) {
            // With no listener, no button, OK included, reports anything.
            if (mListener != null) {
                switch (which) {
                    case BUTTON_NEUTRAL:
                        // Clear reports null as no time and restores the nothing-selected text,
                        // leaving mNewDateTime untouched.
                        clearFocus();
                        mListener.onTimeSet(null);
                        setPrimaryText(mNothingSelectedText);
                        break;
                    default:
                        // OK is passed on so the picker's hour and minute reach the time-set
                        // listener built in setupTimePickerDialog.
                        super.onClick(dialog, which);
                        break;
                }
            }
        }
    }

}
