/*
 * An autocomplete text field whose validation and focus behavior depend on a ValidationType read
 * from its layout attributes. validate reports an empty field with a message for that type, and
 * validateNewPassword checks password strength against a given minimum length. On focus, website
 * fields offer saved sites as suggestions, and passcode and edit fields are cleared.
 */
package com.wellavel.ehub.login;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

import com.wellavel.ehub.user.SharedData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

import org.ehub1100.eh.ui.R;


/**
 * Validation edit text
 */

public class ValidationEditText extends AppCompatAutoCompleteTextView {

    /**
     * Each constant carries the integer used in the layout attribute, so the numbers must match
     * the XML enum values.
     */
    public enum ValidationType {
        USERNAME(0),PASSWORD(1),WEBSITE(2),REPORTBUG(3),PASSCODE(4),EDIT(5),PASSWORD_CHANGE(6), SSN(7);

        private int type;

        ValidationType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }

        /**
         * Linear scan by integer: 7 returns SSN, and a value with no match, such as 8, returns
         * null.
         */
        public static ValidationType fromAttribute(final int attribute) {
            for (final ValidationType validationType : ValidationType.values()) {
                if (validationType.type == attribute) {
                    return validationType;
                }
            }
            return null;
        }
    }

    private ValidationType validationType;

    public ValidationEditText(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray items = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ValidationEditText, 0, 0);

        try {
            // Reads the first attribute of the ValidationEditText styleable; if it is absent the
            // default 0 maps to USERNAME, and recycle in finally frees the TypedArray even if the
            // lookup throws.
            validationType = ValidationType.fromAttribute(items.getInteger(0, 0));
        } finally {
            items.recycle();
        }
    }

    /**
     * PASSCODE and EDIT have no case here, so they reach the throw below.
     */
    private String getValidationErrorMessage() {
        switch(validationType) {
            case USERNAME:
                return getResources().getString(R.string.user_blank);
            case PASSWORD:
                return getResources().getString(R.string.pswd_blank);
            case PASSWORD_CHANGE:
                return getResources().getString(R.string.password_requirements);
            case SSN:
                return "Please enter your SSN";
            case REPORTBUG:
                return getResources().getString(R.string.invalid_bug_submission);
            case WEBSITE:
                return getResources().getString(R.string.enter_valid_website);
        }
        throw new RuntimeException("Invalid attribute for validationType: " + validationType.getType());
    }

    public String getFormattedWebsiteText() {
        String website = getText().toString();
        website = website.trim().toLowerCase();
        website = website.replace("https://", "");
        website = website.replace("http://", "");
        website = website.replace("www.", "");
        String[] piece = website.split("/");
        return piece[0];
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        if (focused && validationType != null) {
            switch (validationType) {
                case WEBSITE:
                    Set<String> websites = SharedData.getSharedWebSitekeySet(getContext());

                    ArrayList<String> favorites = new ArrayList<String>();
                    // Suggestions are set up only when more than one site has been saved; with one
                    // or none the field has no adapter.
                    if (websites != null && websites.size() > 1) {
                        Iterator iterator = websites.iterator();
                        while (iterator.hasNext()) {
                            String item = (String)iterator.next();
                            favorites.add(item);
                        }

                        this.setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_dropdown_item_1line, favorites));
                        // Shows the dropdown after a single typed character.
                        this.setThreshold(1);
                    }
                    break;
                case PASSCODE:
                case EDIT:
                    // Passcode and edit fields start empty each time they gain focus.
                    this.setText("");
                    break;
            }
        }
        // The superclass always runs last, after the type-specific setup.
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
    }

    /**
     * Checks only that the field is not empty; on failure it moves focus here and shows the type's
     * error message.
     */
    public boolean validate() {
        boolean result = true;

        if (getText().toString().length() == 0) {
            result = false;
        }

        if (!result) {
            requestFocus();
            setError(getValidationErrorMessage());
        }
        return result;
    }

    /**
     * Counts how many of four character classes appear (digit, lowercase, uppercase, listed
     * symbol) and needs at least three, plus a length of at least minPasswordLength. "abcDEF12"
     * has three classes and passes when the minimum is 8 or less; "abcdefg1" has two and fails.
     */
    public boolean validateNewPassword(final int minPasswordLength) {
        final String password = getText().toString();
        int count = 0;
        if (password.matches(".*\\d.*")) {
            count++;
        }
        if (password.matches(".*[a-z].*")) {
            count++;
        }
        if (password.matches(".*[A-Z].*")) {
            count++;
        }
        if (password.matches(".*[~`!@#$%^&*()_\\-+=\\{\\[\\]|\\\\:;\"'<,>/.?].*")) {
            count++;
        }
        if (count < 3 || (password.length() < minPasswordLength)) {
            return false;
        }
        return true;
    }

}
