/*
 * Restricts what is typed or pasted into a field: SearchKey.NAME allows ASCII letters only, and
 * SearchKey.EMAIL allows letters, digits and @ . _ -. Each inserted chunk is accepted unchanged
 * when all of it is allowed, and otherwise comes back with the other characters stripped.
 */
package com.wellavel.ehub.util;

import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;

import java.util.regex.Pattern;

import app.actions.SearchKey;

public class EditTextInputFilter implements InputFilter {

    Pattern mPattern;
    Pattern mPatternExclude;

    public EditTextInputFilter(SearchKey type) {
        String exclude = "";

        switch (type) {
            case NAME:
                mPattern = Pattern.compile("[a-zA-Z]+");
                exclude = "[^A-Za-z]";
                break;
            case EMAIL:
                mPattern = Pattern.compile("[a-zA-Z0-9@._-]+");
                exclude = "[^a-zA-Z0-9@._-]";
                break;
            default: return;
        }

        mPatternExclude = Pattern.compile(exclude);
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        if(source.equals("")){ // for backspace
            return source;
        }
        // Returning null tells Android to keep the input exactly as entered.
        if(source.toString().matches(mPattern.pattern())){
            return null;
        }

        // For NAME, a pasted "ab1 c" becomes "abc".
        StringBuilder sb = new StringBuilder(source.toString().replaceAll(mPatternExclude.pattern(), ""));

        if (source instanceof Spanned) {
            SpannableString sp = new SpannableString(sb.toString());
            // Copies spans from source over the kept length, so styling survives when the input
            // was Spanned.
            TextUtils.copySpansFrom((Spanned) source, start, Math.min(end, start + sp.length()), null, sp, 0);
            return sp;
        }
        else {
            return (sb.toString());
        }
    }

}
