/*
 * Formats an SSN field as the user types: each edit strips all hyphens and inserts new ones after
 * the third and fifth digits. The mSelfChange flag stops its own rewrite from formatting again.
 */
package com.wellavel.ehub.login;

import android.text.Editable;
import android.text.TextWatcher;

public class SocialSecurityNumberFormattingTextWatcher implements TextWatcher {
    /**
     * Set while the watcher rewrites the text, because Editable.replace fires afterTextChanged
     * again.
     */
    private boolean mSelfChange = false;
    private String mText = "";

    /**
     * Worked example: "123456789" becomes "123-456789" after the first insert, then "123-45-6789";
     * "1234" becomes only "123-4".
     */
    private String reformat(CharSequence sequence) {
        mText = sequence.toString();
        mText = mText.replace("-", "");
        StringBuilder builder = new StringBuilder(mText);
        if (builder.length() > 3) {
            builder.insert(3, '-');
        }
        if (builder.length() > 6) {
            builder.insert(6, '-');
        }
        return builder.toString();
    }

    /**
     * For watching changes in the EditText
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        //Required to implement TextWatcher
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        //Required to implement TextWatcher
    }

    @Override
    public synchronized void afterTextChanged(Editable editable) {
        if (mSelfChange) {
            return;
        }
        String text = reformat(editable);
        if (text != null) {
            mSelfChange = true;
            // Replaces the whole text; the reentrant afterTextChanged call returns at once because
            // mSelfChange is true.
            editable.replace(0, editable.length(), text, 0, text.length());
            mSelfChange = false;
        }
    }
}
