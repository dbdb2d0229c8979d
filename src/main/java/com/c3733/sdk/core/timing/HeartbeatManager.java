/*
 * A singleton that links the SDK to a separate screen recorder app through broadcasts. register
 * listens for the recorder's state broadcasts, and StateReceiver starts or stops a heartbeat Timer
 * in response. While that timer runs, HeartbeatTask sends a heartbeat broadcast every 3 seconds.
 * The handler ends heartbeats if the recording signal is not renewed in time.
 */
package com.c3733.sdk.core.timing;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;

import java.util.Timer;

public final class HeartbeatManager {

    private static final HeartbeatManager instance = new HeartbeatManager();

    Context context;
    IdProvider callback;
    Timer timer;

    @SuppressLint("HandlerLeak")
    Handler handler = new HeartbeatHandler(this);

    private BroadcastReceiver stateReceiver = new StateReceiver(this);

    private HeartbeatManager() {
    }

    public static HeartbeatManager getInstance() {
        return instance;
    }

    void setRecording(boolean recording) {
        // 当前无操作
    }

    void startHeartbeat() {
        // Cancels any earlier timer first, so only one heartbeat schedule exists.
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
        timer = new Timer();
        // The first beat comes after 3 s, then one every 3 s; fixed-rate scheduling runs late
        // beats back to back to catch up.
        timer.scheduleAtFixedRate(new HeartbeatTask(this), 3000L, 3000L);
    }

    public final void register(Context context) {
        // Registers only on the first call; later calls just replace the stored context, which
        // HeartbeatTask uses to send.
        if (this.context == null) {
            context.getApplicationContext().registerReceiver(stateReceiver, new IntentFilter("com.c3733.screenrecorder.notice"));
        }
        this.context = context;
    }

    public final void setCallback(IdProvider callback) {
        this.callback = callback;
    }
}
