/*
 * A singleton that owns at most one CountdownTimer. start converts seconds to milliseconds, does
 * nothing while a countdown runs, and replaces any old timer. The timer writes running and
 * secondsLeft back here and forwards each tick to the listener. stop cancels the timer and calls
 * onFinish directly, so the listener gets 0 even when stopped early.
 */
package com.c3733.sdk.core.timing;

public final class CountdownManager {
    private static CountdownManager instance;

    private CountdownTimer timer;

    long durationMs;
    boolean running;
    int secondsLeft;

    CountdownListener listener;

    private CountdownManager() {
    }

    public static CountdownManager getInstance() {
        if (instance == null) {
            instance = new CountdownManager();
        }
        return instance;
    }

    public final void start(int duration) {
        if (running) return;
        // The long multiply keeps large second counts from overflowing int; 90 gives 90000 ms.
        durationMs = duration * 1000L;

        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        running = true;
        // The timer reads durationMs in its constructor, so it must be set above first.
        timer = new CountdownTimer(this);
        timer.start();
    }

    public final void setListener(CountdownListener lis) {
        listener = lis;
    }

    public final boolean isRunning() {
        return running;
    }

    public final void stop() {
        if (timer != null) {
            timer.cancel();
            timer.onFinish();
            timer = null;
        }
        running = false;
    }
}
