/*
 * Test helpers for reading what the app shows and what it sent: texts walks the window's view tree
 * depth first, and sent searches the backend's request log.
 */
package com.wellavel.ehub.activity;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** What a screen shows: the texts of its visible views, one a line. */
final class PeopleScreens {
    private PeopleScreens() {
    }

    /** Whether the app has sent this server method. */
    static boolean sent(host.Backend backend, String method) {
        try {
            // The trailing newline stops a method from matching a longer one it prefixes, such as
            // Get inside GetUser.
            return backend.requests().contains("/json2/" + method + "\n");
        } catch (java.io.IOException e) {
            // An unreadable log fails the test instead of counting as not sent.
            throw new AssertionError(e);
        }
    }

    static String texts(Activity activity) {
        StringBuilder out = new StringBuilder();
        collect(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        // Returning here skips the whole subtree, so text inside a hidden container is left out
        // even when its own views are VISIBLE.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty TextViews are skipped so they add no blank lines.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
