/*
 * Animates a view's layout height between two pixel values with a ValueAnimator, writes each value
 * into the view's LayoutParams and requests layout, then calls an optional IOnAnimatorFinished
 * when it ends. expand first sets the starting height and makes the view visible, and at the end
 * releases the height to WRAP_CONTENT; collapse leaves the height fixed at toHeight and does not
 * change visibility.
 */
package com.wellavel.ehub.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

/**
 * ExpandUtil allows expanding and collapsing views.
 */
public class ExpandUtil {

    public static void collapse(final View v, final IOnAnimatorFinished animatorFinishedListener, Integer duration, int fromHeight, int toHeight) {
        ValueAnimator valueAnimator = ValueAnimator.ofInt(fromHeight, toHeight);

        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Update Height
                int value = (Integer) animation.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = v.getLayoutParams();

                layoutParams.height = value;
                v.requestLayout();
            }
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (animatorFinishedListener != null) {
                    animatorFinishedListener.onAnimatorFinished();
                }
            }
        });

        // Set Duration
        if (duration == null) {
            // Without a duration, the starting height converted to density-independent pixels is
            // used as milliseconds: 300 pixels at density 2.0 gives 150 ms.
            duration = (int) (fromHeight / v.getContext().getResources().getDisplayMetrics().density);
        }
        valueAnimator.setDuration(duration);

        // Start Animation
        valueAnimator.start();

    }

    public static void expand(final View v, final IOnAnimatorFinished animatorFinishedListener, Integer duration, int fromHeight, int toHeight) {
        // Setting the starting height before making the view visible keeps it from drawing at its
        // old size before the first animation frame.
        v.getLayoutParams().height = fromHeight;
        v.setVisibility(View.VISIBLE);

        ValueAnimator valueAnimator = ValueAnimator.ofInt(fromHeight, toHeight);

        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Update Height
                int value = (Integer) animation.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
                layoutParams.height = value;
                v.requestLayout();
            }
        });

        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // After the animation the height is no longer pinned, so content changes can
                // resize the view; the default duration here uses toHeight, the height being
                // reached.
                v.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                if (animatorFinishedListener != null) {
                    animatorFinishedListener.onAnimatorFinished();
                }
            }
        });

        // Set Duration
        if (duration == null) {
            duration = (int) (toHeight / v.getContext().getResources().getDisplayMetrics().density);
        }
        valueAnimator.setDuration(duration);

        // Start Animation
        valueAnimator.start();

    }

    public interface IOnAnimatorFinished {
        void onAnimatorFinished();
    }
}
