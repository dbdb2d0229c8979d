/*
 * Runs when no recording signal arrived within the delay that StateReceiver set, and stops
 * heartbeats by cancelling and dropping the manager's timer. Every message is handled the same
 * way, whatever its what value.
 */
package com.c3733.sdk.core.timing;

import android.os.Handler;
import android.os.Message;

final class HeartbeatHandler extends Handler {

    private HeartbeatManager manager;

    HeartbeatHandler(HeartbeatManager manager) {
        this.manager = manager;
    }

    @Override
    public final void handleMessage(Message msg) {
        manager.setRecording(false);
        if (manager.timer != null) {
            manager.timer.cancel();
            manager.timer.purge();
            manager.timer = null;
        }
    }
}
