/*
 * WebChromeClient that mirrors page load progress onto WebPageDialog's progressBar field, showing
 * it while loading and hiding it when loading is done.
 */
package com.c3733.sdk.core.dialog;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class ProgressWebChromeClient extends WebChromeClient {
    private WebPageDialog owner;

    ProgressWebChromeClient(WebPageDialog webPageDialog) {
        this.owner = webPageDialog;
    }

    @Override
    public final void onProgressChanged(WebView view, int newProgress) {
        // Only exactly 100 hides the bar; every lower value updates it and makes it visible again,
        // so a new load brings it back.
        if (newProgress == 100) {
            owner.progressBar.setVisibility(View.GONE);
        } else {
            owner.progressBar.setProgress(newProgress);
            owner.progressBar.setVisibility(View.VISIBLE);
        }
    }
}
