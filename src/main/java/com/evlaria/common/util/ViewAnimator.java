/*
 * Runs fixed-length animations on views of the dustbin screen. Each call starts its animator at
 * once and keeps no reference to it, so nothing here can cancel it.
 */
package com.evlaria.common.util;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * The dustbin screen's animations.
 */
public class ViewAnimator {

    /** Counts the size being cleaned, stored by home as current_select_size, down to zero. */
    public static void animateText(TextView textView) {
        // The stored long becomes the float start value. Each frame casts the animated float back
        // to long and formats it, so the text counts down, for example from "1.73KB" to "0B", over
        // three seconds.
        ValueAnimator animator = ValueAnimator.ofFloat(Prefs.getLong("current_select_size"), 0F);
        animator.setDuration(3000);
        animator.addUpdateListener(animation ->
                textView.setText(FileSizeFormatter.format((long) (float) animation.getAnimatedValue())));
        animator.start();
    }

    /** Slides the screen in from the given width. */
    public static void animateRoot(RelativeLayout root, int width) {
        // translationX runs from width to 0, so passing the screen width starts the layout fully
        // off to the right.
        ObjectAnimator.ofFloat(root, "translationX", width, 0F).setDuration(500).start();
    }

    /** Turns the dustbin's cover from its open -135 degrees back to 0. */
    public static void animateCover(ImageView cover) {
        ObjectAnimator.ofFloat(cover, "rotation", -135F, 0F).setDuration(500).start();
    }
}
