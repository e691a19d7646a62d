/*
 * Builds a floating action button with the add icon, the accent colours for its normal and pressed
 * states, and the given label and click listener, ready for the caller to add to a parent.
 */
package com.wellavel.ehub.util;

import android.content.Context;
import android.view.View;

import com.github.clans.fab.FloatingActionButton;

import org.ehub1100.eh.ui.R;

/**
 * FabFactory creates FloatingActionButton in one place.
 */
public class FabFactory {
    public static FloatingActionButton getButton(Context context, String labelText, View.OnClickListener listener) {
        FloatingActionButton fab = new FloatingActionButton(context);
        fab.setButtonSize(1);
        fab.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_content_add));
        fab.setColorNormalResId(R.color.accent);
        fab.setColorPressedResId(R.color.accent_pressed);
        fab.setLabelText(labelText);
        fab.setOnClickListener(listener);

        return fab;
    }
}
