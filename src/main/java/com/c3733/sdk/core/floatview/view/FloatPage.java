/*
 * Two layout flags each float panel page reports: full screen and transparent.
 */
package com.c3733.sdk.core.floatview.view;

/**
 * How a page of the float panel is laid out.
 */
public interface FloatPage {

    boolean isFullScreen();

    boolean isTransparent();
}
