/*
 * Reacts to the recorder's state broadcasts by their int extra "state". -1 and 0 end recording:
 * they cancel the pending timeout and stop the heartbeat timer. 1 starts heartbeats. 2 is a
 * keep-alive that moves the timeout 3 seconds ahead, so if no further 2 arrives, HeartbeatHandler
 * stops the heartbeat. A missing extra gives -2, which is ignored.
 */
package com.c3733.sdk.core.timing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class StateReceiver extends BroadcastReceiver {

    private HeartbeatManager manager;

    StateReceiver(HeartbeatManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        switch (intent.getIntExtra("state", -2)) {

            case -1:
                // Message 17 is the pending end-of-recording timeout; removing it first keeps a
                // late timeout from acting after this stop.
                manager.handler.removeMessages(17);
                if (manager.callback != null) {
                    intent.getStringExtra("msg");  // get error message
                }
                manager.setRecording(false);
                if (manager.timer != null) {
                    manager.timer.cancel();
                    manager.timer.purge();
                    manager.timer = null;
                }
                break;

            case 0:
                manager.handler.removeMessages(17);
                if (manager.callback != null) {
                    intent.getStringExtra("path");  // get file path
                }
                manager.setRecording(false);
                if (manager.timer != null) {
                    manager.timer.cancel();
                    manager.timer.purge();
                    manager.timer = null;
                }
                break;

            case 1:
                manager.handler.removeMessages(17);
                manager.setRecording(true);
                // startHeartbeat replaces any running timer, so repeated state 1 broadcasts do not
                // stack schedules.
                manager.startHeartbeat();
                break;

            case 2:
                // 3秒延迟确认，如果3秒没有继续录制标识，就认定录制结束
                manager.setRecording(true);
                manager.handler.removeMessages(17);
                // Removing and then resending keeps a single timeout; each state 2 within 3 s
                // pushes it back again.
                manager.handler.sendEmptyMessageDelayed(17, 3000L);
                break;

            default:
                break;
        }
    }
}
