package com.c3733.sdk.core.timing;

import com.c3733.sdk.GameSDK;
import com.c3733.sdk.core.model.TimeBox;

/**
 * 游戏时间统计，单例
 */
public final class PlayTimeTracker {
    private static final PlayTimeTracker instance = new PlayTimeTracker();

    TimeBox timeRecord;
    long lastTickTime;

    static final String storagePath;

    static {
        String dir = GameSDK.defaultSDK().getContext().getDir("obj", 0).getAbsolutePath();
        storagePath = dir + "/TimeCount";
    }

    private PlayTimeTracker() {
        new TimeTickReceiver(this);
    }

    public static PlayTimeTracker getInstance() {
        return instance;
    }

    void setCounting(boolean counting) {
        // 当前无操作
    }

    public static void start() {
    }

    public static void stop() {
    }

    public static void reset() {
    }

}
