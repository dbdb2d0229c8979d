/*
 * An Android countdown that ticks once a second, mirrors its state into the owning
 * CountdownManager, and forwards each second count to the manager's listener.
 */
package com.c3733.sdk.core.timing;

import android.os.CountDownTimer;

final class CountdownTimer extends CountDownTimer {

    private CountdownManager manager;

    public CountdownTimer(CountdownManager manager) {
        super(manager.durationMs, 1000L);
        this.manager = manager;
    }

    @Override
    public void onFinish() {
        manager.running = false;

        if (manager.listener != null) {
            manager.listener.onCountdown(0);
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        manager.running = true;
        // Integer division rounds down: 2999 ms left reports 2.
        manager.secondsLeft = (int) (millisUntilFinished / 1000L);

        if (manager.listener != null) {
            manager.listener.onCountdown(manager.secondsLeft);
        }
    }
}
