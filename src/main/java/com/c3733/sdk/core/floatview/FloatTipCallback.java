/*
 * Listens to the hide-confirmation HintView created in FloatWidgetController.onRelease. Closing
 * the hint restores the ball only if ballShown is still true. Confirming hides the ball and the
 * mask. When noRemind is also set, false is stored under show_hide_float_tip, so later drops into
 * the removal zone hide the ball without asking.
 */
package com.c3733.sdk.core.floatview;

import android.view.View;

import com.c3733.sdk.core.floatview.binding.HintListener;
import com.c3733.sdk.utils.PreferenceHelper;

final class FloatTipCallback implements HintListener {

    private FloatWidgetController owner;

    FloatTipCallback(FloatWidgetController owner) {
        this.owner = owner;
    }

    @Override
    public final void onHide() {
        if (owner.ballShown) {
            owner.floatBall.show();
        }
    }

    @Override
    public final void onHideClick(boolean noRemind) {
        if (noRemind) {
            PreferenceHelper.write(owner.activity, "sdk_config", "show_hide_float_tip", false);
        }
        owner.ballShown = false;
        owner.maskView.setVisibility(View.GONE);
        owner.floatBall.hide();
    }
}
