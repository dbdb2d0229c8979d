/*
 * Supplies the current token to whatever is set as the heartbeat callback.
 */
package com.c3733.sdk.core.timing;

public interface IdProvider {
    String getToken();
}
