/*
 * Sets a ResetPasswordView's send-code view for one countdown value. ResetCountdownListener posts
 * it to that view, so the update runs on the view's UI thread.
 */
package com.c3733.sdk.core.login2;

import android.graphics.Color;

final class CountdownTick implements Runnable {
    private ResetCountdownListener listener;
    private final int seconds;

    CountdownTick(ResetCountdownListener listener, int count) {
        this.listener = listener;
        this.seconds = count;
    }

    @Override
    public final void run() {
        // Zero ends the countdown and restores the orange, clickable first label. Any other value
        // shows a gray, unclickable view with the seconds left.
        if (seconds == 0) {
            listener.page.sendCodeView.setTextColor(0xFFFF6905);
            listener.page.sendCodeView.setClickable(true);
            listener.page.sendCodeView.setText("获取验证码");
        } else {
            listener.page.sendCodeView.setTextColor(Color.GRAY);
            listener.page.sendCodeView.setClickable(false);
            listener.page.sendCodeView.setText(String.format("再次获取(%d)", seconds));
        }
    }
}
