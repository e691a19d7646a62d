/*
 * A vertical layout whose first child is a label it creates itself. Any EditText added later,
 * whether from XML or from code, gets a watcher that shows the label after each edit. setHint sets
 * the label text and rechecks it at once, so the label shows only while the EditText has text.
 */
package com.wellavel.ehub.customview;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Holds an EditText with a label above it. The label shows the hint while the EditText has
 * text, when the hint itself is no longer visible.
 */
public class FloatLabelLayout extends LinearLayout {

    private TextView mLabel;
    private EditText mEditText;

    public FloatLabelLayout(Context context) {
        this(context, null);
    }

    public FloatLabelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mLabel = new TextView(context);
        // INVISIBLE rather than GONE keeps the label's space, so the EditText does not jump when
        // the label appears.
        mLabel.setVisibility(INVISIBLE);
        // Being added in the constructor, the label comes before any children from XML; this call
        // also passes through the addView override below but is skipped there as a TextView.
        addView(mLabel, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // The other addView overloads of ViewGroup end in this one, so children inflated from XML
        // are caught here too.
        if (child instanceof EditText) {
            mEditText = (EditText) child;
            mEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    updateLabelVisibility();
                }
            });
        }
        super.addView(child, index, params);
    }

    private void updateLabelVisibility() {
        // mEditText may still be null if setHint is called before an EditText is added; the label
        // then stays hidden.
        mLabel.setVisibility(mEditText != null && !TextUtils.isEmpty(mEditText.getText()) ? VISIBLE : INVISIBLE);
    }

    public void setHint(String hint) {
        mLabel.setText(hint);
        updateLabelVisibility();
    }

    public TextView getLabel() {
        return mLabel;
    }
}
