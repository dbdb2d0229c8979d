/*
 * Base thread for the cache and network dispatchers.
 */
package com.c3733.sdk.core.network.queue;

/**
 * A thread that takes requests from a queue until quit() is called.
 */
abstract class Dispatcher extends Thread {
    volatile boolean quit;

    public void quit() {
        quit = true;
        // The interrupt wakes a thread blocked in take, so it sees the flag without waiting for
        // another request.
        interrupt();
    }
}
