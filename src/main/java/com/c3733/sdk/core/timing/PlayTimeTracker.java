/*
 * Counts play time per user in a TimeBox. start records the current elapsed time and registers
 * TimeTickReceiver for the minute tick. Each tick adds the elapsed gap to the record and saves it
 * under storagePath plus the user id. stop unregisters the receiver, and reset starts a new
 * record.
 */
package com.c3733.sdk.core.timing;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemClock;

import com.c3733.sdk.GameSDK;
import com.c3733.sdk.core.model.TimeBox;

/**
 * 游戏时间统计，单例
 */
public final class PlayTimeTracker {
    private static final PlayTimeTracker instance = new PlayTimeTracker();

    TimeBox timeRecord = new TimeBox();
    /**
     * Elapsed realtime in milliseconds at the last start or tick; this clock includes time spent
     * in deep sleep.
     */
    long lastTickTime;
    private TimeTickReceiver receiver;
    /** The context the receiver is registered on, or null. */
    private Context tickContext;

    static final String storagePath;

    static {
        // Needs GameSDK's context when the class loads, because the singleton and this path are
        // both built then.
        String dir = GameSDK.defaultSDK().getContext().getDir("obj", Context.MODE_PRIVATE).getAbsolutePath();
        storagePath = dir + "/TimeCount";
    }

    private PlayTimeTracker() {
        receiver = new TimeTickReceiver(this);
    }

    public static PlayTimeTracker getInstance() {
        return instance;
    }

    void setCounting(boolean counting) {
        // 当前无操作
    }

    /** Counts from now: each minute's time tick adds the time played and saves it for the user. */
    public static void start() {
        instance.lastTickTime = SystemClock.elapsedRealtime();
        Context context = GameSDK.defaultSDK().getContext();
        // Registers once per context; a repeated start only restarts the count from now.
        if (instance.tickContext != context) {
            context.registerReceiver(instance.receiver, new IntentFilter(Intent.ACTION_TIME_TICK));
            instance.tickContext = context;
        }
    }

    public static void stop() {
        // Unregisters only if the SDK context is still the one used for registering; tickContext
        // is cleared either way.
        if (instance.tickContext == GameSDK.defaultSDK().getContext()) {
            instance.tickContext.unregisterReceiver(instance.receiver);
        }
        instance.tickContext = null;
    }

    /** A new count, for the next user to log in. */
    public static void reset() {
        instance.timeRecord = new TimeBox();
    }

}
