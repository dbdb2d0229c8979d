/*
 * Callback that SplashTimer invokes right after it dismisses the splash dialog.
 */
package com.c3733.sdk.core.ui;

public interface SplashListener {
    void onDismiss();
}
