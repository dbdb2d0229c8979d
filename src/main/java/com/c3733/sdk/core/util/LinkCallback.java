/*
 * Gets the url of the tapped link, one call per tap.
 */
package com.c3733.sdk.core.util;

/**
 * Receives taps on links made by {@link TextLinkUtil#applyLink}.
 */
public interface LinkCallback {
    void onLinkClick(String url);
}
