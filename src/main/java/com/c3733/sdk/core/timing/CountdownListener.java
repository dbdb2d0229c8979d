/*
 * Receives the seconds left on each tick, and 0 when the countdown ends or is stopped.
 */
package com.c3733.sdk.core.timing;

public interface CountdownListener {
    void onCountdown(int time);
}
