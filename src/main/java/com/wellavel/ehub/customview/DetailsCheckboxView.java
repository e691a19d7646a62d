/*
 * Shows a label next to a CheckBox, in a row at least one list-row tall. Text setters and getters
 * act on the label only: the secondary-text setters do nothing and the secondary getters return
 * null. Checked state, enabled state and listeners are passed through to the checkbox. This
 * includes setOnClickListener, so a click listener fires only for taps on the checkbox itself.
 */
package com.wellavel.ehub.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellavel.ehub.interfaces.IDetailsText;

import org.ehub1100.eh.ui.R;


public class DetailsCheckboxView extends RelativeLayout implements IDetailsText{

    /**
     * Both children are found once in setup and cached.
     */
    private TextView mPrimaryTextView;
    private CheckBox mCheckBox;

    public DetailsCheckboxView(Context context) {
        this(context, null, 0);
    }

    public DetailsCheckboxView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DetailsCheckboxView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setup(context, attrs, defStyle);
    }

    private void setup(Context context, AttributeSet attrs, int defStyle) {
        // Inflated into this view before the lookups below.
        inflate(context, R.layout.custom_view_details_checkbox, this);
        setMinimumHeight((int) getResources().getDimension(R.dimen.list_single_line_height));
        mPrimaryTextView = (TextView) findViewById(R.id.tvPrimaryText);
        mCheckBox = (CheckBox) findViewById(R.id.checkbox);
        TypedArray t = getContext().obtainStyledAttributes(attrs, R.styleable.DetailsCheckboxView, defStyle, 0);
        // Without XML attributes, the checkbox and label keep the defaults from the layout.
        if(attrs == null) return;
        try {
            // Attribute indices: 0 checked, 1 checkbox text.
            if (t.hasValue(0)) {
                mCheckBox.setChecked(t.getBoolean(0, false));
            }
            if (t.hasValue(1)) {
                mPrimaryTextView.setText(t.getString(1));
            }
        } catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void setPrimaryText(int resId) {
        mPrimaryTextView.setText(resId);
    }

    @Override
    public void setSecondaryText(int resId) {

    }

    @Override
    public void setPrimaryText(String text) {
        mPrimaryTextView.setText(text);
    }

    @Override
    public void setSecondaryText(String text) {
    }

    @Override
    public String getPrimaryText() {
        return mPrimaryTextView.getText().toString();
    }

    @Override
    public TextView getPrimaryTextView() {
        return mPrimaryTextView;
    }

    @Override
    public String getSecondaryText() {
        // Callers must allow for null here and from getSecondaryTextView.
        return null;
    }

    @Override
    public TextView getSecondaryTextView() {
        return null;
    }

    public boolean isChecked() {
        return mCheckBox.isChecked();
    }

    public void setChecked(boolean b){
        mCheckBox.setChecked(b);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Both children are enabled or disabled too, because a parent's enabled state does not
        // propagate to its children.
        mCheckBox.setEnabled(enabled);
        getPrimaryTextView().setEnabled(enabled);
    }

    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener){
        mCheckBox.setOnCheckedChangeListener(listener);
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        // The listener goes to the checkbox, not to this layout, so taps elsewhere on the row do
        // not reach it.
        mCheckBox.setOnClickListener(listener);
    }
}
