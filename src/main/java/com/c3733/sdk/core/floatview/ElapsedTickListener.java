/*
 * Tick callback that FloatWidgetController registers with EventDispatcher. Once pendingHide is
 * set, it alternately hides and re-shows the float ball, writing the controller's package-private
 * fields directly. Toggles are spaced by comparing lastTouchTime with
 * SystemClock.elapsedRealtime().
 */
package com.c3733.sdk.core.floatview;

import android.os.SystemClock;
import android.view.View;

import com.c3733.sdk.core.util.TickListener;

final class ElapsedTickListener implements TickListener {

    private FloatWidgetController owner;

    ElapsedTickListener(FloatWidgetController owner) {
        this.owner = owner;
    }

    @Override
    public final void onTick() {
        if (owner.pendingHide) {
            long now = SystemClock.elapsedRealtime();
            // toggle the ball at most once every two seconds
            if (now - owner.lastTouchTime >= 2000) {
                if (owner.ballShown) {
                    owner.ballShown = false;
                    owner.maskView.setVisibility(View.GONE);
                    owner.floatBall.hide();
                } else {
                    owner.ballShown = true;
                    owner.floatBall.show();
                    owner.maskView.setVisibility(View.GONE);
                    // Re-showing the ball replaces any pending message 1, so FloatHideHandler
                    // tucks the ball to the edge two seconds later.
                    owner.hideHandler.removeMessages(1);
                    owner.hideHandler.sendEmptyMessageDelayed(1, 2000);
                }
                // Example: a toggle at 10000 ms blocks further toggles until a tick at 12000 ms or
                // later.
                owner.lastTouchTime = now;
            }
        }
    }
}
