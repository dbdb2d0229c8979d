/*
 * Callbacks a view receives to show or hide its loading indicator around a request.
 */
package com.c3733.sdk.core.floatview.view;

public interface LoadStateListener {
    public void showLoading();

    public void hideLoading();
}
