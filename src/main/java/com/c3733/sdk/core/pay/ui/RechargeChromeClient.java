/*
 * Handles a page in the recharge WebView asking to close its window: the WebView is destroyed and
 * the host's closeWindow runs. Progress is left to the default handling.
 */
package com.c3733.sdk.core.pay.ui;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class RechargeChromeClient extends WebChromeClient {
    private RechargeWebPage page;

    RechargeChromeClient(RechargeWebPage page) {
        super();
        this.page = page;
    }

    @Override
    public final void onCloseWindow(WebView window) {
        window.destroy();
        page.host.closeWindow();
    }

    @Override
    public final void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
    }
}
