/*
 * Wraps an EditText in a FloatLabelLayout so a label floats above the field. Sizing, focus order,
 * input type, length limit and ellipsizing are read from style attributes at construction. Each
 * accessor looks its child up by id instead of caching it. Text, listener, filter and error calls
 * are passed through to the EditText. State is saved through ViewStateHelper, and the children's
 * own state dispatch is suppressed.
 */
package com.wellavel.ehub.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcelable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellavel.ehub.interfaces.IDetailsText;
import com.wellavel.ehub.interfaces.IValidatable;

import org.ehub1100.eh.ui.R;


/**
 * {@link LinearLayout} that provides an {@link android.widget.EditText} and a label describing it.
 */
public class DetailsEditTextView extends LinearLayout implements IDetailsText, IValidatable {

    /**
     * Each constructor calls setupFromAttrs directly rather than chaining, so inflation still runs
     * once per instance.
     */
    public DetailsEditTextView(Context context) {
        super(context);
        setupFromAttrs(context, null, 0);
    }

    public DetailsEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupFromAttrs(context, attrs, 0);
    }

    public DetailsEditTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupFromAttrs(context, attrs, defStyle);
    }

    /**
     * Sets the text of the primary EditText.
     */
    @Override
    public void setPrimaryText(int resId) {
        ((TextView) findViewById(R.id.etPrimaryText)).setText(resId);
    }

    /**
     * Sets the text displayed as the secondary text (i.e. above the EditText)
     */
    @Override
    public void setSecondaryText(int resId) {
        ((FloatLabelLayout) findViewById(R.id.floatLabel)).setHint(getResources().getString(resId));
    }

    /**
     * Sets the text of the primary EditText.
     */
    @Override
    public void setPrimaryText(String text) {
        ((TextView) findViewById(R.id.etPrimaryText)).setText(text);
    }

    /**
     * Sets the text displayed as the secondary text (i.e. above the EditText)
     */
    @Override
    public void setSecondaryText(String text) {
        ((FloatLabelLayout) findViewById(R.id.floatLabel)).setHint(text);
    }

    /**
     * Get the text currently set in the EditText
     */
    @Override
    public String getPrimaryText() {
        return ((TextView) findViewById(R.id.etPrimaryText)).getText().toString();
    }

    @Override
    public TextView getPrimaryTextView() {
        return (TextView) findViewById(R.id.etPrimaryText);
    }

    /**
     * Get the current label associated with the EditText.
     */
    @Override
    public String getSecondaryText() {
        // Reads the FloatLabelLayout's label view, which holds the hint set by setSecondaryText or
        // by attribute 7.
        return ((FloatLabelLayout) findViewById(R.id.floatLabel)).getLabel().getText().toString();
    }

    @Override
    public TextView getSecondaryTextView() {
        // Returns the EditText, the same view as getPrimaryTextView, rather than the floating
        // label.
        return (TextView) findViewById(R.id.etPrimaryText);
    }

    /**
     * Maps the ellipsize attribute to a TruncateAt: 1 is START, 2 is MIDDLE, 3 is END, 4 is
     * MARQUEE. Any other value, such as 5, falls back to END.
     */
    private TextUtils.TruncateAt getEllipsizeTruncateAt(int ellipsizeValue) {
        TextUtils.TruncateAt truncateAt = TextUtils.TruncateAt.END;
        switch (ellipsizeValue) {
            case 1:
                truncateAt = TextUtils.TruncateAt.START;
                break;
            case 2:
                truncateAt = TextUtils.TruncateAt.MIDDLE;
                break;
            case 3:
                truncateAt = TextUtils.TruncateAt.END;
                break;
            case 4:
                truncateAt = TextUtils.TruncateAt.MARQUEE;
                break;
        }
        return truncateAt;
    }

    private void setupFromAttrs(Context context, AttributeSet attrs, int defStyle) {
        // Inflated first so that the findViewById calls below resolve.
        inflate(context, R.layout.custom_view_details_edit_text, this);
        setOrientation(LinearLayout.VERTICAL);
        // Default minimum width, replaced when attribute 2 is set.
        int minWidth = (int) getResources().getDimension(R.dimen.edit_text_default_width);
        setMinimumWidth(minWidth);
        TypedArray t = getContext().obtainStyledAttributes(attrs, R.styleable.DetailsEditTextView, defStyle, 0);
        try {
            // Attribute indices: 0 ellipsize, 1 next focus right id, 2 min width, 3 max length, 4 input type,
            // 5 ime options, 6 next focus id, 7 label text, 8 text, 9 preview text.
            FloatLabelLayout floatLabel = ((FloatLabelLayout) findViewById(R.id.floatLabel));
            String label = t.getString(7);
            // The same label serves as both the floating label's hint and the EditText's own hint.
            floatLabel.setHint(label);
            EditText et = (EditText) findViewById(R.id.etPrimaryText);
            et.setHint(label);
            et.setText(t.getString(8));
            // Without attribute 4, the field takes plain text input.
            et.setInputType(t.getInt(4, InputType.TYPE_CLASS_TEXT));
            // One target id is used for forward focus and for all four directions. IME options are
            // set here too, defaulting to 0 when attribute 5 is absent.
            if (t.hasValue(6)) {
                et.setNextFocusForwardId(t.getResourceId(6, 0));
                et.setNextFocusRightId(t.getResourceId(6, 0));
                et.setNextFocusLeftId(t.getResourceId(6, 0));
                et.setNextFocusDownId(t.getResourceId(6, 0));
                et.setNextFocusUpId(t.getResourceId(6, 0));
                et.setImeOptions(t.getInt(5, 0));
            }
            // Runs after the block above, so a separate right-focus id overrides only the right
            // direction.
            if(t.hasValue(1)) {
                et.setNextFocusRightId(t.getResourceId(1, 0));
            }
            if (t.hasValue(5)) {
                // Applied separately so that IME options take effect even when no next-focus id is
                // set.
                et.setImeOptions(t.getInt(5, 0));
            }
            if (t.hasValue(2)) {
                int setMinWidth = t.getDimensionPixelOffset(2, getWidth());
                setMinimumWidth(setMinWidth);
            }
            // NO_ID (-1) marks an absent max length. Otherwise a value such as 10 installs a
            // LengthFilter capping input at 10 characters, replacing any filters the layout gave
            // the EditText.
            int maxLength = t.getInt(3, TextView.NO_ID);
            if (maxLength != TextView.NO_ID) {
                et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
            }

            if (isInEditMode()) {
                ((EditText) findViewById(R.id.etPrimaryText)).setText(t.getString(9));
                // In the editor preview, the floating label is forced visible along with preview
                // text from attribute 9.
                floatLabel.getLabel().setVisibility(View.VISIBLE);
            }
            // Ellipsizing is not applied in edit mode.
            if(t.hasValue(0) && !isInEditMode()) {
                // An ellipsize value of 0 or less leaves ellipsizing unset.
                int ellipsize = t.getInt(0, 3);
                if(ellipsize > 0) {
                    et.setEllipsize(getEllipsizeTruncateAt(ellipsize));
                }
            }
        } finally {
            t.recycle();
        }
    }

    public void addTextChangedListener(TextWatcher textWatcher) {
        // Watchers attach to the EditText, so they see user edits and also setPrimaryText calls.
        getPrimaryTextView().addTextChangedListener(textWatcher);
    }

    @Override
    protected void dispatchRestoreInstanceState(SparseArray<Parcelable> container) {
        // Only this view's own state is restored; the EditText's state is not restored
        // individually under its id.
        dispatchThawSelfOnly(container);
    }

    @Override
    protected void dispatchSaveInstanceState(SparseArray<Parcelable> container) {
        dispatchFreezeSelfOnly(container);
    }

    @Override
    public void hideError() {
        getPrimaryTextView().setError(null);
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // A state object that is not a ViewStateHelper.SavedState throws ClassCastException.
        ViewStateHelper.SavedState ss = (ViewStateHelper.SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        ViewStateHelper.restoreFromSaveState(this, ss);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        return ViewStateHelper.saveInstanceState(this, super.onSaveInstanceState());
    }

    public void removeTextChangedListener(TextWatcher textWatcher) {
        getPrimaryTextView().removeTextChangedListener(textWatcher);
    }

    public void setEditorActionListener(TextView.OnEditorActionListener listener) {
        getPrimaryTextView().setOnEditorActionListener(listener);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // The EditText is enabled or disabled along with the layout, because the parent's enabled
        // state does not propagate to it.
        findViewById(R.id.etPrimaryText).setEnabled(enabled);
    }

    public void setFilters(InputFilter[] filters) {
        // Replaces all filters on the EditText, including the max-length filter from attribute 3.
        getPrimaryTextView().setFilters(filters);
    }

    /**
     * Set the hint for the EditText.
     */
    public void setHint(String hint) {
        // Changes only the EditText's hint; the floating label keeps its own.
        getPrimaryTextView().setHint(hint);
    }

    /**
     * Set what options will be available on the keyboard when focused.
     */
    public void setKeyboardOptions(int type) {
        ((EditText) findViewById(R.id.etPrimaryText)).setInputType(type);
    }

    /**
     * Sets an error on the EditText for the primary text.
     */
    @Override
    public void showError(CharSequence error) {
        // The EditText is focusable by default, so unlike the date row it needs no focusability
        // change before requestFocus.
        getPrimaryTextView().setError(error);
        getPrimaryTextView().requestFocus();
    }
}
