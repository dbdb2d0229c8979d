/*
 * Wraps a failed request, its code and its message so the failure can be handled as a task.
 * Running it hands all three to the server-switch logic.
 */
package com.c3733.sdk.core.network;

/**
 * A request that got no answer: the other servers are tried before the error reaches the callback.
 */
final class ErrorNotifyTask implements Runnable {
    private final PostRequest request;
    private final int code;
    private final String message;

    ErrorNotifyTask(PostRequest request, int code, String message) {
        this.request = request;
        this.code = code;
        this.message = message;
    }

    @Override
    public void run() {
        // The error reaches the callback only from the switch logic, after other servers have been
        // tried.
        BackgroundExecutor.instance.onRequestFailed(request, code, message);
    }
}
