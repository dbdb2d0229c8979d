/*
 * Keeps web links inside the panel and sends other schemes out: URLs starting with "http" (which
 * covers https) load in the same WebView, and anything else stops loading and goes to
 * CoreUtils.openIntentUrl with the panel's context.
 */
package com.c3733.sdk.core.floatview.view;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.c3733.sdk.core.CoreUtils;

/**
 * WebView的客户端
 */
final class PanelWebViewClient extends WebViewClient {
    /**
     * 客服面板
     */
    private SupportPanel panel;

    PanelWebViewClient(SupportPanel panel) {
        this.panel = panel;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith("http")) {
            view.loadUrl(url);
        } else {
            view.stopLoading();
            CoreUtils.openIntentUrl(this.panel.getContext(), url, null);
        }

        // Always true, so the WebView never loads a URL on its own; every load goes through the
        // branches above.
        return true;
    }
}
