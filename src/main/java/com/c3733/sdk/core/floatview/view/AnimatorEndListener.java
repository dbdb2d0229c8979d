/*
 * Clears the float icon's slideAnimator reference once a slide animation finishes; the other three
 * callbacks do nothing.
 */
package com.c3733.sdk.core.floatview.view;

import android.animation.Animator;

final class AnimatorEndListener implements Animator.AnimatorListener {

    private FloatIconView floatView;

    AnimatorEndListener(FloatIconView floatView) {
        this.floatView = floatView;
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        // Animator.cancel also delivers onAnimationEnd after onAnimationCancel, so a cancelled
        // slide clears the reference too.
        floatView.slideAnimator = null;
    }

    @Override
    public final void onAnimationRepeat(Animator animation) {
    }

    @Override
    public final void onAnimationStart(Animator animation) {
    }
}
