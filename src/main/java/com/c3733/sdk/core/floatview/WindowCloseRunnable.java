/*
 * Posted by JavaScriptInterface.close(), it hides that interface's FloatPanelView on the handler's
 * thread.
 */
package com.c3733.sdk.core.floatview;

final class WindowCloseRunnable implements Runnable {

    private JavaScriptInterface owner;

    WindowCloseRunnable(JavaScriptInterface owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.host.hide();
    }
}
