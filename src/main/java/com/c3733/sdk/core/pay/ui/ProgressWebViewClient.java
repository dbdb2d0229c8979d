/*
 * Keeps http and https links inside the description WebView and hands any other scheme to
 * CoreUtils.openIntentUrl with the page's context.
 */
package com.c3733.sdk.core.pay.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.c3733.sdk.core.CoreUtils;

final class ProgressWebViewClient extends WebViewClient {
    private ProgressWebPage page;

    ProgressWebViewClient(ProgressWebPage page) {
        super();
        this.page = page;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith("http")) {
            view.loadUrl(url);
        } else {
            view.stopLoading();
            CoreUtils.openIntentUrl(page.getContext(), url, null);
        }
        // Always true, because every URL is either loaded by hand or sent out.
        return true;
    }
}
