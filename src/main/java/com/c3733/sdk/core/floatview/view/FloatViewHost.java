/*
 * Two calls a screen can make on its home panel: the rebate check and onEnter.
 */
package com.c3733.sdk.core.floatview.view;

/**
 * The home panel as its screens see it.
 */
public interface FloatViewHost {

    boolean isRebateShown();

    void onEnter();
}
