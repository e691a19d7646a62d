package com.wellavel.ehub.util;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

/**
 * Accepts an edit only if the text it leaves is a decimal number with at most the given digits
 * before and after the point, e.g. with (6, 2) "123456.78" but not "1234567" or "1.234".
 */
public class DecimalDigitsInputFilter implements InputFilter {

    private Pattern mPattern;

    public DecimalDigitsInputFilter(int digitsBeforeZero, int digitsAfterZero) {
        // Both parts allow zero digits, so "", "." and ".5" are accepted as steps while typing.
        mPattern = Pattern.compile("[0-9]{0," + digitsBeforeZero + "}(\\.[0-9]{0," + digitsAfterZero + "})?");
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // The whole resulting text is checked, not just the inserted characters, so pastes,
        // replacements and deletions are all judged.
        String result = dest.subSequence(0, dstart).toString()
                + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        // null keeps the edit as typed; "" drops it.
        return mPattern.matcher(result).matches() ? null : "";
    }
}
