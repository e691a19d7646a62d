/*
 * Checks that setTextNoWatchers changes the text without firing registered TextWatchers, and that
 * those watchers still fire for later edits made on the inner primary text view.
 */
package com.wellavel.ehub.customview;

import static org.junit.Assert.assertEquals;

import android.text.Editable;
import android.text.TextWatcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SuppressWatcherEditTextTest {

    @Test
    public void textSetWithoutWatchersIsNotHeardButLaterEditsAre() {
        SuppressWatcherEditText editText = new SuppressWatcherEditText(RuntimeEnvironment.getApplication());
        final List<String> heard = new ArrayList<>();
        // Only afterTextChanged records, adding the full text after each change.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                heard.add(s.toString());
            }
        });

        // The watcher hears nothing, yet the text is set.
        editText.setTextNoWatchers("12");
        assertEquals("12", editText.getPrimaryText());
        assertEquals(0, heard.size());

        // Editing the inner view directly still reaches the watcher added on the outer view, so
        // the watcher is attached to this inner view.
        editText.getPrimaryTextView().setText("13");
        // Exactly one notification for one setText.
        assertEquals(1, heard.size());
        assertEquals("13", heard.get(0));
    }
}
