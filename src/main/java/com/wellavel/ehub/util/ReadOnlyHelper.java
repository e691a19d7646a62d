package com.wellavel.ehub.util;

import android.view.View;
import android.view.ViewGroup;

/**
 * Turns whole screens read-only.
 */
public class ReadOnlyHelper {

    /**
     * Enables or disables the group and every view inside it, at any depth.
     */
    public static void setAllViewsEnabled(ViewGroup group, boolean enabled) {
        group.setEnabled(enabled);
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof ViewGroup) {
                setAllViewsEnabled((ViewGroup) child, enabled);
            } else {
                child.setEnabled(enabled);
            }
        }
    }
}
