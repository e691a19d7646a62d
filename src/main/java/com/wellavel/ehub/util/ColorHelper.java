/*
 * Looks up the colour that a Context's current theme assigns to the primary, primary-dark or
 * accent attribute, and returns it as an int.
 */
package com.wellavel.ehub.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;

import org.ehub1100.eh.ui.R;

public class ColorHelper {

    public enum ThemeColor {
        PRIMARY(R.attr.colorPrimary),
        PRIMARY_DARK(R.attr.colorPrimaryDark),
        ACCENT(R.attr.colorAccent);

        private int mResId;

        private ThemeColor(int resId){
            mResId = resId;
        }

        static int getResId(ThemeColor color){
            return color.mResId;
        }
    }


    private static int getFromTheme(Context context, int resId){
        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = context.getTheme();
        // Passing true follows references, so an attribute that points at a colour resource yields
        // the final colour value in data.
        theme.resolveAttribute(resId, typedValue, true);
        return typedValue.data;
    }

    public static int getThemeColor(Context context, ThemeColor color){
        return getFromTheme(context, ThemeColor.getResId(color));
    }

}
