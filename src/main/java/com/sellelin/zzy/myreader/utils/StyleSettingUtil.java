/*
 * Slides a panel open or shut by animating the height in its layout params over 200 ms. Both
 * directions share one ValueAnimator builder, which writes each animated value into the view's
 * params. The view must already have layout params, which means it has been inflated into a
 * parent. A close leaves the params height at 0, and the next open animates up from 0 again.
 */
package com.sellelin.zzy.myreader.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

/**
 * Opens a panel by growing it to its height and closes it by shrinking it away.
 */
public class StyleSettingUtil {

    public static void animateOpen(View view, int height) {
        // The view is made visible before the animation starts, so its first frame is drawn at
        // height 0 and not at its old size.
        view.setVisibility(View.VISIBLE);
        heightAnimator(view, 0, height).start();
    }

    public static void animateClose(View view) {
        // A panel that is already gone has height 0, and animating it would do nothing visible, so
        // it is left alone.
        if (view.getVisibility() == View.GONE) {
            return;
        }
        ValueAnimator animator = heightAnimator(view, view.getHeight(), 0);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Setting GONE only after the animation ends keeps the panel on screen while it
                // shrinks.
                view.setVisibility(View.GONE);
            }
        });
        animator.start();
    }

    private static ValueAnimator heightAnimator(View view, int from, int to) {
        ValueAnimator animator = ValueAnimator.ofInt(from, to).setDuration(200);
        animator.addUpdateListener(animation -> {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            // ofInt gives Integer values; for example, from 300 to 0 the height steps down through
            // values such as 150 halfway.
            params.height = (int) animation.getAnimatedValue();
            view.setLayoutParams(params);
        });
        return animator;
    }
}
