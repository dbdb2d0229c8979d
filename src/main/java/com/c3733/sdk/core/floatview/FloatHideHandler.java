/*
 * Handles the delayed message 1 scheduled by FloatWidgetController and ElapsedTickListener. It
 * hides the removal mask and tucks the ball against the nearer screen edge.
 */
package com.c3733.sdk.core.floatview;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class FloatHideHandler extends Handler {

    private FloatWidgetController owner;

    FloatHideHandler(FloatWidgetController owner) {
        this.owner = owner;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (owner.maskView != null) {
            owner.maskView.setVisibility(View.GONE);
        }
        // No tuck happens while the new-message tip is attached.
        if (owner.floatBall != null && owner.tipView == null) {
            // Example: width 1080 and ball size 120 give a threshold of 480, so x = 300 tucks
            // left.
            boolean left = owner.ballParams.x < (owner.screenWidth - owner.floatBall.getSize()) / 2;
            owner.floatBall.hideToEdge(left);
        }
    }
}
