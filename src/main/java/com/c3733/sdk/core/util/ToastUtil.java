/*
 * Shows short toasts on the SDK context from any thread. Off the main thread the call posts itself
 * to the main looper and returns, so the toast is only ever built on the main thread.
 */
package com.c3733.sdk.core.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.c3733.sdk.GameSDK;

/**
 * Short toasts on the SDK context. Calls from other threads are posted to the main thread.
 */
public final class ToastUtil {

    private ToastUtil() {
    }

    public static void show(final String msg) {
        // myLooper is null on a thread without a looper, and that case also takes the posting
        // branch.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // The re-entry now passes the main-thread check and falls through to the
                    // toast.
                    show(msg);
                }
            });
            return;
        }
        Toast.makeText(GameSDK.defaultSDK().getContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
