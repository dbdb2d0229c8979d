/*
 * Posts each answer or error to the main looper, where the request calls its callback and
 * completes itself.
 */
package com.c3733.sdk.core.network.queue;

import android.os.Handler;
import android.os.Looper;

import com.c3733.sdk.core.network.http.NetResponse;

/**
 * Hands a queued request's answer or error to the request on the main thread.
 */
public final class ResponsePoster {
    /**
     * Bound to the main looper, so delivery happens on the UI thread whichever dispatcher thread
     * calls post.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public void post(final Request request, final NetResponse response) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // deliver itself calls the callback and then completes the request with its
                // manager.
                request.deliver(response);
            }
        });
    }

    public void postError(final Request request, final int code, final String message) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                request.deliverError(code, message);
            }
        });
    }
}
