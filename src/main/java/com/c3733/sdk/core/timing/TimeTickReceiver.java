/*
 * On each minute tick, adds the real time since the last tick to the play-time record. It then
 * saves the record to a file named for the current user and shows the total in seconds as a toast.
 */
package com.c3733.sdk.core.timing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.c3733.sdk.core.CoreApi;
import com.c3733.sdk.core.util.FileUtils;
import com.c3733.sdk.core.util.ToastUtil;

final class TimeTickReceiver extends BroadcastReceiver {

    private PlayTimeTracker tracker;

    TimeTickReceiver(PlayTimeTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        tracker.setCounting(true);
        long now = SystemClock.elapsedRealtime();
        // Uses the measured gap rather than a fixed minute; ticks at 60000 and 121500 ms add 61500
        // ms.
        tracker.timeRecord.timestamp += now - tracker.lastTickTime;
        tracker.lastTickTime = now;

        // The file name is storagePath followed directly by the user id, for example
        // .../TimeCount42 for id 42.
        FileUtils.saveObject(tracker.timeRecord, PlayTimeTracker.storagePath + CoreApi.getUserInfo().id);
        ToastUtil.show(String.valueOf(tracker.timeRecord.timestamp / 1000L));
    }
}
