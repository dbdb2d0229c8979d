/*
 * Answers the hint that the panel's hide button opens. On confirm it repeats the button's direct
 * path: it swaps in the default dismiss listener, hides the panel and broadcasts hide_float.
 */
package com.c3733.sdk.core.floatview.binding;

import android.content.Intent;

import com.c3733.sdk.utils.LightBroadcastManager;
import com.c3733.sdk.utils.PreferenceHelper;

final class HideTipCallback implements HintListener {

    private FloatPanelView panel;

    HideTipCallback(FloatPanelView panel) {
        this.panel = panel;
    }

    @Override
    public final void onHide() {

    }

    @Override
    public final void onHideClick(boolean noRemind) {
        // Stores false so that later hide clicks skip the hint.
        if (noRemind) PreferenceHelper.write(panel.getContext(), "sdk_config", "show_hide_float_tip", false);
        panel.panelDialog.setOnDismissListener(panel.defaultDismissListener);
        panel.hidePanel();
        // 发送悬浮球隐藏广播
        LightBroadcastManager.getInstance().sendBroadcast(new Intent("action.3733sdk.hide_float"));
    }
}
