/*
 * Runnable posted by DebugServerView.initData that makes both custom inputs focusable again and
 * then clears focus, so neither input is left focused after the screen opens.
 */
package com.c3733.sdk.core.ui;

final class FocusResetRunnable implements Runnable {
    private DebugServerView owner;

    FocusResetRunnable(DebugServerView debugServerView) {
        this.owner = debugServerView;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.owner.apiCustomInput.setFocusable(true);
        this.owner.apiCustomInput.setFocusableInTouchMode(true);
        this.owner.sdkCustomInput.setFocusable(true);
        this.owner.sdkCustomInput.setFocusableInTouchMode(true);
        this.owner.apiCustomInput.clearFocus();
        this.owner.sdkCustomInput.clearFocus();
    }
}
