/*
 * Declares one callback, onTick, that takes no arguments and carries no data.
 */
package com.c3733.sdk.core.util;

public interface TickListener {
    void onTick();
}
