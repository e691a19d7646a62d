/*
 * Checks DecimalDigitsInputFilter(6, 2) by appending one character at a time, so the filter judges
 * each key against the text so far.
 */
package com.wellavel.ehub.util;

import static org.junit.Assert.assertEquals;

import android.text.InputFilter;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DecimalDigitsInputFilterTest {

    private static String type(String keys) {
        EditText editText = new EditText(RuntimeEnvironment.getApplication());
        editText.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(6, 2)});
        for (char key : keys.toCharArray()) {
            editText.getText().append(key);
        }
        return editText.getText().toString();
    }

    @Test
    public void keysThatWouldBreakTheDigitLimitsAreDropped() {
        assertEquals("123456.78", type("123456.78"));
        // The seventh whole digit and the third decimal are each dropped, leaving 123456.78.
        assertEquals("123456.78", type("1234567.789"));
        // The second point is dropped, then 1 and 2 try to follow 0.5; 1 fits as a second decimal,
        // and 2 would be a third.
        assertEquals("0.51", type("0.5.12"));
        // A letter and a minus sign are dropped; the digits stay.
        assertEquals("12", type("1a2-"));
    }
}
