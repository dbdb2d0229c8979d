/*
 * Local broadcast receiver registered in FloatWidgetController.show. The tool-state action sets
 * the tool view's visibility from the "show_tool_float" extra, which defaults to false and so
 * hides it. The hide action marks a pending hide and hides both the mask and the ball.
 */
package com.c3733.sdk.core.floatview;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

final class FloatStateReceiver extends BroadcastReceiver {

    private FloatWidgetController owner;

    FloatStateReceiver(FloatWidgetController owner) {
        this.owner = owner;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if ("action.3733sdk.tool.state".equals(intent.getAction())) {
            boolean visible = intent.getBooleanExtra("show_tool_float", false);
            if (owner.toolView != null) {
                owner.toolView.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        } else if ("action.3733sdk.hide_float".equals(intent.getAction())) {
            // Setting pendingHide lets ElapsedTickListener bring the ball back later.
            owner.pendingHide = true;
            owner.ballShown = false;
            owner.maskView.setVisibility(View.GONE);
            owner.floatBall.hide();
        }
    }
}
