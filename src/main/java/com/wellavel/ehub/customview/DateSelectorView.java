/*
 * Shows a date as the primary text of a two-line row and lets the user change it through a
 * DatePickerDialog that opens when the row is tapped. The view inflates its row and reads style
 * attributes at construction. setupDatePicker must run before the row is tapped or before
 * setMinDate or setMaxDate is called, because those go through checkDatePicker, which throws
 * IllegalStateException while no dialog exists. The dialog's callback rebuilds mSelectedDate,
 * refreshes the primary text in the configured format and notifies the listener. Saved state goes
 * through ViewStateHelper rather than through the child views.
 */
package com.wellavel.ehub.customview;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellavel.ehub.interfaces.IDetailsText;
import com.wellavel.ehub.interfaces.IValidatable;
import com.wellavel.ehub.util.DeprecatedDateTrash.DateTimeFormat;

import org.ehub1100.eh.ui.R;
import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.MutableDateTime;
import org.joda.time.base.BaseDateTime;


/**
 * Custom LinearLayout, which acts to display and modify a date.
 */
public class DateSelectorView extends LinearLayout implements IDetailsText, IValidatable {

    /**
     * Picked date in the zone given to setupDatePicker; null before setup and after
     * clearSelection, and getSelectedDate then reports null.
     */
    private MutableDateTime mSelectedDate;
    /**
     * Created by setupDatePicker and replaced by each later call; null until then.
     */
    private DatePickerDialog mDatePickerDialog;
    private DateSelectorViewListener mListener;
    /**
     * Chosen from style attribute 1: 0 or an absent attribute gives DATE_DETAIL, 1 gives
     * DATE_ABBRV_MONTH, and any other value leaves it null.
     */
    private DateTimeFormat mDateFormat;
    private String mNothingSelectedText;
    /**
     * Primary text colour applied by setSelectable(true); taken from style attribute 4, else
     * R.color.secondary.
     */
    private int mSelectableColor;

    private OnClickListener dateSelectorClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Throws before show() if setupDatePicker has not run yet.
            checkDatePicker();
            mDatePickerDialog.show();
        }
    };

    public DateSelectorView(Context context) {
        this(context, null, 0);
    }

    public DateSelectorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain here, so the row layout is inflated before setupFromAttrs
     * looks up the child text views.
     */
    public DateSelectorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflate(context, R.layout.custom_view_details_item, this);
        setupFromAttrs(attrs, defStyle);
    }

    @Override
    public void setPrimaryText(int resId) {
        getPrimaryTextView().setText(resId);
    }

    @Override
    public void setSecondaryText(int resId) {
        getSecondaryTextView().setText(resId);
    }

    @Override
    public void setPrimaryText(String text) {
        getPrimaryTextView().setText(text);
    }

    @Override
    public void setSecondaryText(String text) {
        getSecondaryTextView().setText(text);
    }

    public void setupDatePicker(Context context, DateTime defaultDate, DateSelectorViewListener listener) {
        // Overload that places the default date in UTC.
        setupDatePicker(context, defaultDate, DateTimeZone.UTC, listener);
    }

    public void setupDatePicker(Context context, DateTime defaultDate, String timeZoneId,
                                DateSelectorViewListener listener) {
        // DateTimeZone.forID throws IllegalArgumentException for an ID that Joda does not
        // recognise.
        setupDatePicker(context, defaultDate, DateTimeZone.forID(timeZoneId), listener);
    }

    public void setupDatePicker(Context context, DateTime defaultDate, DateTimeZone timeZone,
                                DateSelectorViewListener listener) {
        // The default date is moved into the target zone first, so the year, month and day shown
        // on the row and preset in the dialog are those of that zone.
        final DateTime defaultDateTime = defaultDate.withZone(timeZone);
        mSelectedDate = defaultDateTime.toMutableDateTime();
        getPrimaryTextView().setText(DateTimeFormat.get(mDateFormat, defaultDateTime.getMillis(), timeZone));
        mListener = listener;
        // The click listener is attached only here, so the row opens nothing until setup has run.
        setOnClickListener(dateSelectorClickListener);

        // Captured so that each pick starts from the default date's instant and keeps its time of
        // day; only year, month and day are replaced.
        final long millisOfOriginalDate = defaultDateTime.getMillis();
        DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // Changes are applied only while the picker view is on screen.
                if (view.isShown()) {
                    mSelectedDate = new MutableDateTime(millisOfOriginalDate, timeZone);
                    // Year and month are set before the day, so the day is checked against the
                    // picked month. For example, if the default is on day 31 and the picked month
                    // has 30 days, Joda clamps the day to 30 before setDayOfMonth writes the
                    // picked day.
                    mSelectedDate.setYear(year);
                    // Adjust "monthOfYear" since Date Picker is 0 based and MutableDateTime is 1 based.
                    mSelectedDate.setMonthOfYear(monthOfYear + 1);
                    mSelectedDate.setDayOfMonth(dayOfMonth);
                    getPrimaryTextView().setText(DateTimeFormat.get(mDateFormat, mSelectedDate.getMillis(), timeZone));
                    if (mListener != null) {
                        // The listener receives an immutable copy, so later picks do not change a
                        // value it keeps.
                        mListener.onDateSet(mSelectedDate.toDateTime());
                    }
                }
            }
        };

        // Adjust "monthOfYear" since Date Picker is 0 based and MutableDateTime is 1 based.
        mDatePickerDialog = new DatePickerDialog(context, R.style.alert_dialogs, onDateSetListener,
                defaultDateTime.getYear(), defaultDateTime.getMonthOfYear() - 1, defaultDateTime.getDayOfMonth());
    }

    private void checkDatePicker() {
        if (mDatePickerDialog == null) {
            throw new IllegalStateException("Has this DateSelectorView's Date Picker been setup?");
        }
    }

    /**
     * Resolves the theme's selectableItemBackground so the row shows the platform's touch
     * feedback.
     */
    private void setupBackground() {
        TypedValue outValue = new TypedValue();
        getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
        setBackgroundResource(outValue.resourceId);
    }

    private void setupFromAttrs(AttributeSet attrs, int defStyle) {
        setOrientation(LinearLayout.VERTICAL);
        setupBackground();
        // Values come from the XML attributes, then from defStyle; an attribute absent from both
        // reports hasValue false.
        TypedArray t = getContext().obtainStyledAttributes(attrs, R.styleable.DateSelectorView,
                defStyle, 0);
        try {
            // Attribute indices: 0 primary text, 1 date format, 2 secondary text, 3 nothing-selected text,
            // 4 selected text color, 5 not-selected text color, 6 preview text.
            getSecondaryTextView().setText(t.getString(2));
            TextView tv = getPrimaryTextView();
            tv.setVisibility(View.VISIBLE);
            // Label from attribute 0; it is replaced below by the nothing-selected text when
            // attribute 3 is set.
            tv.setText(t.getString(0));
            if(t.hasValue(1)){
                int index = t.getInt(1, 0);
                switch (index) {
                    case 0:
                        mDateFormat = DateTimeFormat.DATE_DETAIL;
                        break;
                    case 1:
                        mDateFormat = DateTimeFormat.DATE_ABBRV_MONTH;
                        break;
                }
            }else{
                mDateFormat = DateTimeFormat.DATE_DETAIL;
            }
            // The not-selected colour is applied now. The selected colour is only stored, and is
            // applied when setSelectable(true) runs, which setEnabled(true) also triggers.
            if(t.hasValue(5)) {
                tv.setTextColor(t.getColor(5, getResources().getColor(R.color.secondary)));
            } else {
                tv.setTextColor(getResources().getColor(R.color.secondary));
            }

            if(t.hasValue(4)) {
                mSelectableColor = t.getColor(4, getResources().getColor(R.color.secondary));
            } else {
                mSelectableColor = getResources().getColor(R.color.secondary);
            }

            if(t.hasValue(3)) {
                mNothingSelectedText = t.getString(3);
                tv.setText(mNothingSelectedText);
            }
            // The editor preview shows attribute 6 only when no nothing-selected text would take
            // its place.
            if (isInEditMode()) {
                if(!t.hasValue(3)) {
                    tv.setText(t.getString(6));
                }
            }
        } finally {
            // Recycled in finally, so the TypedArray is released even if reading an attribute
            // throws.
            t.recycle();
        }
    }

    /**
     * Restores the nothing-selected text and forgets the date. If that text was never set, it is
     * null and the view shows empty text. The dialog keeps its last date, and the listener is not
     * called.
     */
    public void clearSelection(){
        getPrimaryTextView().setText(mNothingSelectedText);
        mSelectedDate = null;
    }

    @Override
    protected void dispatchRestoreInstanceState(SparseArray<Parcelable> container) {
        // Only this view's own state is restored, not the children's. The child ids repeat in
        // every instance inflated from the same layout, so per-child entries could collide.
        dispatchThawSelfOnly(container);
    }

    @Override
    protected void dispatchSaveInstanceState(SparseArray<Parcelable> container) {
        // Matches dispatchRestoreInstanceState: the children are not frozen individually.
        dispatchFreezeSelfOnly(container);
    }

    @Override
    public String getPrimaryText() {
        return getPrimaryTextView().getText().toString();
    }

    @Override
    public TextView getPrimaryTextView() {
        // Looked up by id on each call instead of being cached.
        return (TextView) findViewById(R.id.tvPrimaryText);
    }

    @Override
    public String getSecondaryText() {
        return getSecondaryTextView().getText().toString();
    }

    @Override
    public TextView getSecondaryTextView() {
        return (TextView) findViewById(R.id.tvSecondaryText);
    }

    public DateTime getSelectedDate() {
        // Returns an immutable copy in the picker's zone, or null when nothing is selected.
        return mSelectedDate == null ? null : mSelectedDate.toDateTime();
    }

    /**
     * The text can also be the nothing-selected text or the attribute label, so it is not always a
     * date.
     */
    public String getSelectedDateString() {
        // Reads the primary text view, which shows the picked date.
        return getPrimaryTextView().getText().toString();
    }

    @Override
    public void hideError() {
        // Undoes showError, including making the text view unfocusable again.
        getPrimaryTextView().setError(null);
        getPrimaryTextView().setFocusableInTouchMode(false);
        getPrimaryTextView().setFocusable(false);
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // A state object that is not a ViewStateHelper.SavedState throws ClassCastException here.
        ViewStateHelper.SavedState ss = (ViewStateHelper.SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        ViewStateHelper.restoreFromSaveState(this, ss);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        return ViewStateHelper.saveInstanceState(this, super.onSaveInstanceState());
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Enabling also restores the selectable background and colour; disabling removes them.
        setSelectable(enabled);
        getPrimaryTextView().setEnabled(enabled);
    }

    public void setMaxDate(DateTime dateTime) {
        checkDatePicker();
        // The limit is the last second of the given calendar day in the device's default zone, so
        // that whole day stays pickable. Year, month and day are read in the argument's own zone.
        BaseDateTime maxDateBaseDateTime = new DateTime(
                dateTime.getYear(), dateTime.getMonthOfYear(), dateTime.getDayOfMonth(),
                23, 59, 59, DateTimeZone.getDefault());
        mDatePickerDialog.getDatePicker().setMaxDate(maxDateBaseDateTime.getMillis());
    }

    public void setMinDate(DateTime dateTime) {
        checkDatePicker();
        // Start of the given day in the device's default zone, so that day itself stays pickable.
        BaseDateTime minDateBaseDateTime = new DateTime(dateTime.getYear(), dateTime.getMonthOfYear(), dateTime.getDayOfMonth(),
                0, 0, 0, DateTimeZone.getDefault());
        mDatePickerDialog.getDatePicker().setMinDate(minDateBaseDateTime.getMillis());
    }

    public void setNothingSelectedText(String text) {
        // Only stored here; the shown text changes on the next clearSelection.
        mNothingSelectedText = text;
    }

    public void setSelectable(boolean selectable) {
        if (selectable) {
            getPrimaryTextView().setTextColor(mSelectableColor);
            TypedValue outValue = new TypedValue();
            getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
            setBackgroundResource(outValue.resourceId);
        } else {
            // With no background the row gives no touch feedback; the colour selector supplies the
            // text colour for each state, such as disabled.
            setBackgroundDrawable(null);
            getPrimaryTextView().setTextColor(getResources().getColorStateList(R.color.ehub_text_color_selector));
        }
    }

    @Override
    public void showError(CharSequence error) {
        // A TextView is not focusable by default, so focusability is turned on first; otherwise
        // requestFocus would not move focus to the error.
        getPrimaryTextView().setError(error);
        getPrimaryTextView().setFocusableInTouchMode(true);
        getPrimaryTextView().setFocusable(true);
        getPrimaryTextView().requestFocus();
    }

    /**
     * Receives each date the user picks, in the zone given to setupDatePicker.
     */
    public static interface DateSelectorViewListener {

        public void onDateSet(DateTime dateSet);
    }
}
