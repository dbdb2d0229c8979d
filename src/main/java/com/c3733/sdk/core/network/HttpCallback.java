/*
 * Base for request callbacks; both methods are empty, so a subclass overrides only the outcome it
 * cares about.
 */
package com.c3733.sdk.core.network;

/**
 * Receives a request's result on the main thread: the server's answer, or an error with no answer.
 */
public abstract class HttpCallback {
    public void onResponse(ApiResponse response) {
    }

    public void onError(int code, String msg) {
    }
}
