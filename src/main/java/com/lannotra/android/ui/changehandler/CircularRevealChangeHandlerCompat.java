package com.lannotra.android.ui.changehandler;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Build;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

/**
 * A drop-in replacement for {@link CircularRevealChangeHandler} that automatically handles devices
 * that don't support the {@link android.view.ViewAnimationUtils#createCircularReveal(View, int, int, float, float)}
 * API (and falls back to a simple alpha fade when necessary).
 */
public class CircularRevealChangeHandlerCompat extends CircularRevealChangeHandler {

    public CircularRevealChangeHandlerCompat() { }

    public CircularRevealChangeHandlerCompat(@NonNull View fromView, @NonNull View containerView) {
        super(fromView, containerView);
    }

    @Override
    protected Animator getAnimator(@NonNull ViewGroup container, View from, View to, boolean isPush, boolean toAddedToContainer) {
        Animator animator;

        // The circular reveal animator exists only from Lollipop on, so older devices get the
        // alpha fade built below instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            animator = super.getAnimator(container, from, to, isPush, toAddedToContainer);
        } else {
            // Both fades go into one set and play together. If neither view qualifies, the set
            // holds no animators.
            AnimatorSet animatorSet = new AnimatorSet();
            //noinspection ConstantConditions
            if (to != null && toAddedToContainer) {
                // Only a view just added to the container fades in from 0; a view that was already
                // shown keeps its current alpha.
                animatorSet.play(ObjectAnimator.ofFloat(to, View.ALPHA, 0f, 1f));
            }
            if (from != null) {
                animatorSet.play(ObjectAnimator.ofFloat(from, View.ALPHA, 0f));
            }
            animator = animatorSet;
        }

        return animator;
    }

}
