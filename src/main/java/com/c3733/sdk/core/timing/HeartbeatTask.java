/*
 * Sends one heartbeat broadcast to the recorder app's package. It runs on the Timer thread and
 * needs register to have set the manager's context first.
 */
package com.c3733.sdk.core.timing;

import android.content.Intent;

import java.util.TimerTask;

final class HeartbeatTask extends TimerTask {

    private HeartbeatManager manager;

    HeartbeatTask(HeartbeatManager manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        final Intent intent = new Intent("com.c3733.sdk.heartbeat");
        intent.setPackage("com.c3733.screenrecorder");
        manager.context.sendBroadcast(intent);
    }
}
