/*
 * Decides where links clicked inside ChargeView's WebView are opened.
 */
package com.c3733.sdk.core.floatview.view;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.c3733.sdk.core.CoreUtils;

final class ChargeWebViewClient extends WebViewClient {

    private ChargeView owner;

    ChargeWebViewClient(ChargeView owner) {
        this.owner = owner;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, final String url) {
        // Both http and https match this prefix and load in place; other schemes go to
        // CoreUtils.openIntentUrl, and returning true stops the WebView from loading them itself.
        if (url.startsWith("http")) {
            view.loadUrl(url);
        } else {
            CoreUtils.openIntentUrl(owner.getContext(), url, null);
        }
        return true;
    }
}
