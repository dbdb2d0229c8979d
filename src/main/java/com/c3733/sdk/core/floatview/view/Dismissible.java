/*
 * Declares two boolean queries that a float content view answers; GiftView returns false to both.
 */
package com.c3733.sdk.core.floatview.view;

public interface Dismissible {

    boolean handlesSwipes();

    boolean swipeBack();
}
