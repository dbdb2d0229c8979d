package com.c3733.sdk.core.util;

/**
 * Holds the one listener for periodic ticks. Nothing produces ticks yet.
 */
public final class EventDispatcher {

    private static final EventDispatcher INSTANCE = new EventDispatcher();

    private TickListener tickListener;

    private EventDispatcher() {
    }

    public static EventDispatcher getInstance() {
        return INSTANCE;
    }

    /** Replaces the listener; null removes it. */
    public synchronized void setTickListener(TickListener listener) {
        this.tickListener = listener;
    }
}
