/*
 * Moves the float icon along one axis on each frame of a float ValueAnimator, keeping the other
 * coordinate fixed.
 */
package com.c3733.sdk.core.floatview.view;

import android.animation.ValueAnimator;

final class PositionAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    private final int targetValue, fixedCoord;
    private FloatIconView floatView;

    PositionAnimatorUpdateListener(FloatIconView view, int target, int yOrX) {
        targetValue = target;
        fixedCoord = yOrX;
        floatView = view;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        // The cast assumes a float animator; downPoint.x is updated even when no event listener is
        // set.
        float value = (Float) animation.getAnimatedValue();
        floatView.downPoint.x = value;
        if (floatView.eventListener != null) {
            // every value moves the ball, and reaching the target ends the slide
            floatView.eventListener.onMove(floatView, (int) value, fixedCoord);
            // onUp fires only on a frame whose value equals targetValue exactly.
            if (value == targetValue) {
                floatView.eventListener.onUp(floatView);
            }
        }
    }
}
