/*
 * Receives each count from CountdownManager while a ResetPasswordView is attached, and posts a
 * CountdownTick to that page's send-code view after 300 ms.
 */
package com.c3733.sdk.core.login2;

import com.c3733.sdk.core.timing.CountdownListener;

final class ResetCountdownListener implements CountdownListener {
    final ResetPasswordView page;

    ResetCountdownListener(ResetPasswordView page) {
        this.page = page;
    }

    @Override
    public final void onCountdown(int count) {
        page.sendCodeView.postDelayed(new CountdownTick(this, count), 300L);
    }

}
