/*
 * Computes the reveal centre once, from the source view's position relative to the container in
 * window coordinates, and builds a circular reveal animator for each push or pop.
 */
package com.lannotra.android.ui.changehandler;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;

import com.bluelinelabs.conductor.changehandler.AnimatorChangeHandler;

/**
 * Reveals the pushed view in a growing circle from the centre of the view it was opened from, and
 * shrinks it back there on pop.
 */
public class CircularRevealChangeHandler extends AnimatorChangeHandler {
    private int cx;
    private int cy;

    public CircularRevealChangeHandler() { }

    public CircularRevealChangeHandler(@NonNull View fromView, @NonNull View containerView) {
        int[] fromLocation = new int[2];
        fromView.getLocationInWindow(fromLocation);
        int[] containerLocation = new int[2];
        containerView.getLocationInWindow(containerLocation);
        // Example: source at window x 100 and width 60, container at x 20, gives cx = 80 + 30 =
        // 110.
        cx = fromLocation[0] - containerLocation[0] + fromView.getWidth() / 2;
        cy = fromLocation[1] - containerLocation[1] + fromView.getHeight() / 2;
    }

    @Override
    protected Animator getAnimator(@NonNull ViewGroup container, View from, View to, boolean isPush, boolean toAddedToContainer) {
        // The radius reaches the farthest corner, so the circle covers the whole container; cx
        // 110, cy 50 in a 400 by 300 container gives hypot(290, 250), about 383.
        float radius = (float) Math.hypot(Math.max(cx, container.getWidth() - cx), Math.max(cy, container.getHeight() - cy));
        if (isPush && to != null) {
            return ViewAnimationUtils.createCircularReveal(to, cx, cy, 0, radius);
        } else if (!isPush && from != null) {
            return ViewAnimationUtils.createCircularReveal(from, cx, cy, radius, 0);
        }
        // With no view to animate, an empty set ends at once.
        return new AnimatorSet();
    }

    @Override
    protected void resetFromView(@NonNull View from) { }
}
