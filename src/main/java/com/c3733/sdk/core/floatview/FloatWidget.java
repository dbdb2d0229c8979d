/*
 * Contract for a floating overlay that can be attached, detached and asked to reveal its tool
 * view.
 */
package com.c3733.sdk.core.floatview;

public interface FloatWidget {

    public void show();

    public void remove();

    public void showTool();
}
