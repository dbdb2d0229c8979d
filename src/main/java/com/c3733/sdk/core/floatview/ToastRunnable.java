/*
 * Shows the message given at construction with ToastUtil when run, so a toast can be posted as a
 * task.
 */
package com.c3733.sdk.core.floatview;

import com.c3733.sdk.core.util.ToastUtil;

final class ToastRunnable implements Runnable {
    private final String message;

    ToastRunnable(JavaScriptInterface owner, String message) {
        this.message = message;
    }

    @Override
    public final void run() {
        ToastUtil.show(message);
    }
}
