/*
 * Tracks the hide animation from FloatPanelView.hidePanel. The animating flag blocks another hide
 * while it runs. At the end, the dialog is dismissed, the drag offset is reset and the support
 * panel is released, so showServicePanel rebuilds it.
 */
package com.c3733.sdk.core.floatview.binding;

import android.view.animation.Animation;

final class FloatAnimationListener implements Animation.AnimationListener {

    private FloatPanelView panel;

    FloatAnimationListener(FloatPanelView panel) {
        this.panel = panel;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        panel.animating = false;
        panel.panelDialog.dismiss();
        panel.container.setX(0);

        // 释放客服面板资源
        if (panel.servicePanel != null) {
            panel.servicePanel.release();
            panel.servicePanel = null;
        }
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {

    }

    @Override
    public final void onAnimationStart(Animation animation) {
        panel.animating = true;
    }
}
