/*
 * Receives the c_f_c broadcast while FloatPanelView is attached and dismisses its dialog at once,
 * skipping the hide animation; before the first show() nothing happens.
 */
package com.c3733.sdk.core.floatview.binding;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class FloatRefreshReceiver extends BroadcastReceiver {

    private FloatPanelView panel;

    FloatRefreshReceiver(FloatPanelView panel) {
        this.panel = panel;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (panel.panelDialog != null) panel.panelDialog.dismiss();
    }
}
