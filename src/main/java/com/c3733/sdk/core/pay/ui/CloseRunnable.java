/*
 * Destroys the recharge page's WebView, then asks its host to go back.
 */
package com.c3733.sdk.core.pay.ui;

final class CloseRunnable implements Runnable {
    private RechargeWebPage page;

    CloseRunnable(RechargeWebPage page) {
        this.page = page;
    }

    @Override
    public final void run() {
        page.webView.destroy();
        page.host.goBack();
    }
}
