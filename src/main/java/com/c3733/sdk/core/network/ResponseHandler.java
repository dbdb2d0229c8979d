/*
 * Sits between a request thread and the caller's callback. Raw text is parsed into an ApiResponse
 * on the calling thread. Both answers and errors are then posted to the main looper.
 */
package com.c3733.sdk.core.network;

import android.os.Handler;
import android.os.Looper;

import com.c3733.sdk.core.util.Logger;

/**
 * Hands a request's result from its thread to its callback on the main thread.
 */
final class ResponseHandler {
    /**
     * One main-thread handler shared by all requests.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    final HttpCallback callback;

    ResponseHandler(HttpCallback callback) {
        this.callback = callback;
    }

    void onStart(String url) {
        Logger.debug("response from", url);
    }

    void onData(String raw) {
        // Parsing happens on the request's thread; only delivery moves to the main thread.
        onResult(new ApiResponse(raw));
    }

    void onResult(final ApiResponse response) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // With no callback the result is dropped after posting.
                if (callback != null) {
                    callback.onResponse(response);
                }
            }
        });
    }

    void onFailure(final int code, final String msg) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onError(code, msg);
                }
            }
        });
    }
}
