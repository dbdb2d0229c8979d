/*
 * Callback that TextLinkUtil's spans use to pass a tapped link's URL to the caller in place of
 * opening it.
 */
package com.c3733.sdk.core.util;

/**
 * Receives taps on links made by {@link TextLinkUtil#makeLink}.
 */
public interface OnLinkClickListener {
    void onLinkClicked(String url);
}
