/*
 * Supplies the entry animators for a row, which the caller starts, and can reset a row to full
 * height and opacity.
 */
package com.zalratec.document.pro.general;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * The enter animation of a list row: it grows and fades in.
 */
public class AnimRecycleView {

    public static Animator[] getAnimators(View view) {
        // Each animator runs from 90% height and 60% opacity up to full values; the caller sets
        // the duration and starts them.
        return new Animator[]{
                ObjectAnimator.ofFloat(view, "scaleY", 0.9f, 1f),
                ObjectAnimator.ofFloat(view, "alpha", 0.6f, 1f)
        };
    }

    /**
     * Leaves the row in its resting state once its animators have been started.
     */
    public static void setAnimations(View view) {
        view.setScaleY(1f);
        view.setAlpha(1f);
    }
}
