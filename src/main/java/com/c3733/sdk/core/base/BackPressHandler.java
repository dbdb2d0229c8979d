/*
 * Implementers return false to say they did not use the back key.
 */
package com.c3733.sdk.core.base;

/**
 * A view that takes the back key first; true when it used it.
 */
public interface BackPressHandler {

    boolean handleBack();
}
