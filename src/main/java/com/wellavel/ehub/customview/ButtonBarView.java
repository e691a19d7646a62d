package com.wellavel.ehub.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import com.wellavel.ehub.util.ColorHelper;

import org.ehub1100.eh.ui.R;

/**
 * Horizontal bar with a positive and a negative button; a button is hidden when no label is given
 * for it.
 */
public class ButtonBarView extends LinearLayout {
    public ButtonBarView(Context context) {
        super(context);
        setupButtonsFromAttrs(null, 0);
    }

    public ButtonBarView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setupButtonsFromAttrs(attrs, 0);
    }

    public ButtonBarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupButtonsFromAttrs(attrs, defStyleAttr);
    }

    /**
     * Sets the button text and visibility
     *
     * @param buttonId     A button id
     * @param buttonText   A button text to replace
     * @param visibilityId The visibility of the button as an integer.
     *                     E.g., View.VISIBLE, View.GONE, or View.INVISIBLE
     */
    public void setButton(int buttonId, int buttonText, int visibilityId) {
        // Only looks up this bar's own children, so buttonId should be btnPositive or btnNegative.
        final Button button = (Button) findViewById(buttonId);
        button.setText(buttonText);
        button.setVisibility(visibilityId);
    }

    /**
     * Sets the positive button text and visibility
     *
     * @param buttonText   A button text to replace
     * @param visibilityId The visibility of the button as an integer.
     *                     E.g., View.VISIBLE, View.GONE, or View.INVISIBLE
     */
    public void setPositiveButton(int buttonText, int visibilityId) {
        setButton(R.id.btnPositive, buttonText, visibilityId);
    }

    /**
     * Sets the button text and visibility
     *
     * @param buttonId     A button id
     * @param buttonText   A button text to replace
     * @param visibilityId The visibility of the button as an integer.
     *                     E.g., View.VISIBLE, View.GONE, or View.INVISIBLE
     */
    public void setButton(int buttonId, String buttonText, int visibilityId) {
        final Button button = (Button) findViewById(buttonId);
        button.setText(buttonText);
        button.setVisibility(visibilityId);
    }

    /**
     * Sets the positive button text and visibility
     *
     * @param buttonText   A button text to replace
     * @param visibilityId The visibility of the button as an integer.
     *                     E.g., View.VISIBLE, View.GONE, or View.INVISIBLE
     */
    public void setPositiveButton(String buttonText, int visibilityId) {
        setButton(R.id.btnPositive, buttonText, visibilityId);
    }

    private void setupButton(int buttonId, String text) {
        final Button button = (Button) findViewById(buttonId);
        // An empty label hides the button rather than showing a blank one.
        if (TextUtils.isEmpty(text)) {
            button.setVisibility(View.GONE);
        } else {
            button.setText(text);
        }

        button.setOnSystemUiVisibilityChangeListener(new OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                // This is the only path to showDividerIfNecessary, so the divider is updated only
                // on a system UI visibility change, not when buttons change.
                showDividerIfNecessary();
            }
        });
    }

    private void setupButtonsFromAttrs(@Nullable AttributeSet attrs, int defStyleAttr) {
        // Inflating before reading attributes is required because setupButton looks up the
        // inflated buttons.
        LayoutInflater.from(getContext()).inflate(R.layout.button_bar, this);
        setOrientation(HORIZONTAL);
        // The bar takes the theme accent colour as its background.
        setBackgroundColor(ColorHelper.getThemeColor(getContext(), ColorHelper.ThemeColor.ACCENT));

        ViewCompat.setElevation(this, getResources().getDimension(R.dimen.elevation_standard));

        final TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.ButtonBarView, defStyleAttr, 0);

        try {
            // Index 1: positive button label, index 0: negative button label
            int positiveString = typedArray.getResourceId(1, -1);
            int negativeString = typedArray.getResourceId(0, -1);
            if (positiveString != -1) {
                setupButton(R.id.btnPositive, getResources().getString(positiveString));
            } else {
                setPositiveButtonVisibility(View.GONE);
            }
            if (negativeString != -1) {
                setupButton(R.id.btnNegative, getResources().getString(negativeString));
            } else {
                setNegativeButtonVisibility(View.GONE);
            }
        } finally {
            typedArray.recycle();
        }
    }

    /**
     * Looks at the buttons and shows the divider between the buttons if both buttons are visible.
     */
    private void showDividerIfNecessary() {
        final View divider = findViewById(R.id.divider);
        // This only makes the divider visible; it never hides it again if a button later becomes
        // hidden.
        if (findViewById(R.id.btnPositive).getVisibility() == View.VISIBLE
                && findViewById(R.id.btnNegative).getVisibility() == View.VISIBLE) {
            divider.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        findViewById(R.id.btnPositive).setEnabled(enabled);
        findViewById(R.id.btnNegative).setEnabled(enabled);
    }

    /**
     * The listener is required; a null listener throws when a button is clicked.
     */
    public void setListener(final ButtonBarListener listener) {
        findViewById(R.id.btnPositive).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onPositiveButtonClick();
            }
        });

        findViewById(R.id.btnNegative).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onNegativeButtonClick();
            }
        });
    }

    public void setNegativeButton(int buttonText, int visibilityId) {
        setButton(R.id.btnNegative, buttonText, visibilityId);
    }

    public void setNegativeButtonListener(OnClickListener listener) {
        findViewById(R.id.btnNegative).setOnClickListener(listener);
    }

    public void setNegativeButtonVisibility(int visibility) {
        findViewById(R.id.btnNegative).setVisibility(visibility);
    }

    public void setPositiveButtonListener(OnClickListener listener) {
        findViewById(R.id.btnPositive).setOnClickListener(listener);
    }

    public void setPositiveButtonVisibility(int visibility) {
        findViewById(R.id.btnPositive).setVisibility(visibility);
    }

    /**
     * The arguments set the enabled state of each button, and a disabled button is given a grey
     * background.
     */
    public void setTwoEnabledColor(boolean positiveVisibility, boolean negativeVisibility) {

        // One drawable instance is shared by both buttons when both are disabled.
        Drawable d = new ColorDrawable(ContextCompat.getColor(getContext(), R.color.ehub_font_color_grey));
        findViewById(R.id.btnPositive).setEnabled(positiveVisibility);
        findViewById(R.id.btnNegative).setEnabled(negativeVisibility);
        if (!positiveVisibility) {
            findViewById(R.id.btnPositive).setBackground(d);
        }
        if (!negativeVisibility) {
            // The background is not restored when the button is enabled again later.
            findViewById(R.id.btnNegative).setBackground(d);
        }

    }

    public interface ButtonBarListener {
        void onNegativeButtonClick();

        void onPositiveButtonClick();
    }
}
