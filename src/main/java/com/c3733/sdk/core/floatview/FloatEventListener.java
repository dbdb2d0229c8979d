/*
 * Callbacks from the float ball and the tool ball to whatever controls them: the touch steps
 * (down, move, release, up), taps, rotation and hideMask. Each event carries the view that raised
 * it, and moves carry its new position.
 */
package com.c3733.sdk.core.floatview;

import android.view.View;

/**
 * What the float ball and the tool ball report to their controller.
 */
public interface FloatEventListener {

    /** The ball was tapped. */
    void onTap(View view);

    /** The screen was rotated. */
    void relayout();

    void hideMask();

    void onDown(View view);

    /** The ball was dragged, or slides, to x, y. */
    void onMove(View view, int x, int y);

    /** The finger was lifted, after a tap or a drag. */
    void onRelease(View view);

    /** A tap ended, or a slide to the edge reached it. */
    void onUp(View view);
}
