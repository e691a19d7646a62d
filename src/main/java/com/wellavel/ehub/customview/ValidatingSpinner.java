/*
 * Adds validation error display to a Spinner: showError draws an alert icon at the right edge and
 * opens a popup bubble with the message, and hideError removes both. The popup is created once and
 * reused. Each call resizes it to fit the text, places it relative to the spinner and picks a
 * bubble background that points up or down, depending on where the system placed it. Saved state
 * goes through ViewStateHelper, with child views frozen only inside this view's own state.
 */
package com.wellavel.ehub.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Parcelable;
import android.text.Layout;
import android.text.StaticLayout;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.wellavel.ehub.interfaces.IValidatable;

import org.ehub1100.eh.ui.R;

public class ValidatingSpinner extends Spinner implements IValidatable {

    /**
     * Created on the first showError and reused after that; null until then.
     */
    private ErrorPopup mErrorPopup;
    /**
     * Null means no icon; onDraw paints it only when set.
     */
    private Drawable mErrorDrawable; //The icon which will be displayed in the view

    public ValidatingSpinner(Context context, AttributeSet set) {
        super(context, set);
    }

    /**
     * Measures the message wrapped at 240 px and sizes the popup to the widest line plus the text
     * view's padding; e.g. paddings of 10 + 10 and a widest line of 180.4 px give a width of 20 +
     * 181 = 201.
     */
    private void chooseSize(PopupWindow popupWindow, CharSequence text,
                            TextView tv) {
        int wid = tv.getPaddingLeft() + tv.getPaddingRight();
        int ht = tv.getPaddingTop() + tv.getPaddingBottom();

        StaticLayout l = new StaticLayout(text, tv.getPaint(),
            240, Layout.Alignment.ALIGN_NORMAL, 1, 0,
            true);
        float max = 0;
        for (int i = 0; i < l.getLineCount(); i++) {
            max = Math.max(max, l.getLineWidth(i));
        }

        /*
         * Now set the popup size to be big enough for the text plus the border,
         * with the text wrapped at 240px
         */
        popupWindow.setWidth(wid + (int) Math.ceil(max));
        popupWindow.setHeight(ht + l.getHeight());
    }

    private int getErrorX() {
        // e.g. a width of 600 px, a popup of 201 px and density 2 give 600 - 201 + 50 = 449 px.
        final float scale = getResources().getDisplayMetrics().density;
        // Starts at the view's right edge, shifts the popup left by its own width, then back by
        // 25 dp rounded to pixels, so its point sits near the right-side icon.
        return getWidth() - mErrorPopup.getWidth()
                + (int) (25.0f * scale + 0.5f);
    }

    private int getErrorY() {
        final int height = getHeight();
        final int paddingTop = getPaddingTop();
        final int paddingBottom = getPaddingBottom();

        int distanceToErrorY = 0;
        // Middle of the padded area, measured from the top.
        int errorY = paddingTop + ((height - paddingTop - paddingBottom) + 0)
                / 2;
        /*
         * The "2" is the distance between the point and the popup. Converted
         * into pixels, e.g. 2 mdip.
         */
        float scale = getResources().getDisplayMetrics().density;
        // The offset is applied from the anchor's bottom edge, so subtracting the height moves it
        // back up; e.g. height 100, paddings 10 and density 2 give 10 + 40 - 100 - 4 = -54, which
        // puts the popup top 2 dp above the vertical middle.
        errorY += distanceToErrorY - getHeight() - (int) (2 * scale + 0.5f);

        return errorY;
    }

    private void hideErrorDrawable() {
        // Returning early when already hidden avoids a needless redraw.
        if (mErrorDrawable == null) {
            return;
        }
        mErrorDrawable = null;
        invalidate();
    }

    /**
     * Hides the error popup, if currently shown.
     */
    private void hideErrorPopup() {
        // Null until the first showError.
        if (mErrorPopup == null) {
            return;
        }
        mErrorPopup.dismiss();
    }

    private void showErrorDrawable() {

        // Bounds at intrinsic size must be set before drawing; invalidate then makes onDraw paint
        // the icon.
        mErrorDrawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_alert_error);
        mErrorDrawable.setBounds(0, 0, mErrorDrawable.getIntrinsicWidth(),
                mErrorDrawable.getIntrinsicHeight());
        invalidate();
    }

    @Override
    protected void dispatchRestoreInstanceState(SparseArray<Parcelable> container) {
        dispatchThawSelfOnly(container);
    }

    @Override
    protected void dispatchSaveInstanceState(SparseArray<Parcelable> container) {
        dispatchFreezeSelfOnly(container);
    }

    @Override
    public void hideError() {
        hideErrorDrawable();

        hideErrorPopup();

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        final int height = getBottom() - getTop();
        final int paddingBottom = getPaddingBottom();
        final int paddingTop = getPaddingTop();

        // Height inside the vertical padding, used to center the icon.
        int vspace = height - paddingTop - paddingBottom;

       /*
        * The drawable goes on the right.
        */
        if (mErrorDrawable != null) {
            canvas.save();
            // Moves the origin so the icon sits just inside the right padding and is vertically
            // centered, plus the scroll offsets; e.g. height 100, paddings 10 and a 48 px icon
            // give a top of 10 + (80 - 48) / 2 = 26.
            canvas.translate(getScrollX() + getRight() - getLeft()
                            - getPaddingRight() - mErrorDrawable.getIntrinsicWidth(),
                    getScrollY() + getPaddingTop()
                            + (vspace - mErrorDrawable.getIntrinsicHeight()
                            + 0) / 2);
            mErrorDrawable.draw(canvas);
            canvas.restore();
     }
    }


    @Override public void onRestoreInstanceState(Parcelable state) {
        // Must receive the SavedState built by onSaveInstanceState; any other type fails this
        // cast.
        ViewStateHelper.SavedState ss = (ViewStateHelper.SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());

        ViewStateHelper.restoreFromSaveState(this, ss);
    }

    @Override public Parcelable onSaveInstanceState() {
        Parcelable parcelable = super.onSaveInstanceState();
        return ViewStateHelper.saveInstanceState(this, parcelable);
    }

    @Override
    public void showError(CharSequence text) {
        // The popup is built once at 300 x 32 dp, a size that chooseSize replaces on every call.
        if (mErrorPopup == null) {

            TextView err = (TextView) LayoutInflater.from(getContext())
                    .inflate(R.layout.error_textview, null);

            final float scale = getResources().getDisplayMetrics().density;
            mErrorPopup = new ErrorPopup(err, (int) (300 * scale + 0.5f),
                    (int) (32 * scale + 0.5f));
            // Not focusable, so the spinner keeps focus while the bubble shows.
            mErrorPopup.setFocusable(false);
                 /*
                  * The user is entering text, so the input method is needed. We
                  * don't want the popup to be displayed on top of it.
                  */
           mErrorPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        }

        TextView tv = (TextView) mErrorPopup.getContentView();
        // Sizing happens before showing, so the popup appears at its final size.
        chooseSize(mErrorPopup, text, tv);
        tv.setText(text);

        // The x offset depends on the popup's new width, so it is computed after chooseSize.
        mErrorPopup.showAsDropDown(this, getErrorX(), getErrorY());
        // The system may flip the popup above the spinner when room is short, so the background is
        // matched to the side actually used.
        mErrorPopup.fixDirection(mErrorPopup.isAboveAnchor());

        showErrorDrawable();
    }

    /**
     * Popup whose text view background is a bubble pointing toward the spinner from above or
     * below.
     */
    private class ErrorPopup extends PopupWindow {
        private final TextView mView;
        private boolean mAbove = false;
        private int mPopupInlineErrorAboveBackgroundId = 0;

        private int mPopupInlineErrorBackgroundId = 0;

        ErrorPopup(TextView v, int width, int height) {
            super(v, width, height);
            mView = v;
            mPopupInlineErrorBackgroundId = R.drawable.popup_inline_error_holo_light_am;

            mView.setBackgroundResource(mPopupInlineErrorBackgroundId);

            // called if you click on the popup
            mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // Forwards a tap on the bubble to the spinner's performClick, so it acts like
                    // tapping the spinner.
                    performClick();
                }
            });
        }

        /**
         * Records the side and swaps the bubble background to match it.
         */
        void fixDirection(boolean above) {
            mAbove = above;
            if (above) {
                mPopupInlineErrorAboveBackgroundId = R.drawable.popup_inline_error_above_holo_light_am;
            } else {
                mPopupInlineErrorBackgroundId = R.drawable.popup_inline_error_holo_light_am;
            }
            mView.setBackgroundResource(above ? mPopupInlineErrorAboveBackgroundId : mPopupInlineErrorBackgroundId);
        }

        @Override
        public void update(int x, int y, int w, int h, boolean force) {
            super.update(x, y, w, h, force);

            // Position updates can move the popup to the other side of the anchor, so the
            // background changes only when the side changed.
            boolean above = isAboveAnchor();
            if (above != mAbove) {
                fixDirection(above);
            }
        }
    }

}
