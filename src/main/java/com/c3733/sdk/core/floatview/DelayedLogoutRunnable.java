/*
 * Logs the core API out, then sends the local broadcast "action.logout" so that registered
 * receivers react. ReloginConfirmListener posts it to run 500 ms after the confirm button is
 * pressed.
 */
package com.c3733.sdk.core.floatview;

import android.content.Intent;

import com.c3733.sdk.core.CoreApi;
import com.c3733.sdk.utils.LightBroadcastManager;

final class DelayedLogoutRunnable implements Runnable {

    DelayedLogoutRunnable(ReloginConfirmListener owner) {
    }

    @Override
    public final void run() {
        CoreApi.getCoreApi().logout();
        LightBroadcastManager.getInstance().sendBroadcast(new Intent("action.logout"));
    }
}
