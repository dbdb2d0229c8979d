/*
 * Mirrors WebView load progress on the ProgressWebPage's bar. The bar is shown and updated while
 * progress is below 100 and hidden once it reaches 100.
 */
package com.c3733.sdk.core.pay.ui;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class ProgressChromeClient extends WebChromeClient {
    private ProgressWebPage page;

    ProgressChromeClient(ProgressWebPage page) {
        super();
        this.page = page;
    }

    @Override
    public final void onProgressChanged(WebView view, int newProgress) {
        // WebView reports progress from 0 to 100, so only a complete load hides the bar.
        if (newProgress == 100) {
            page.progressBar.setVisibility(View.GONE);
        } else {
            page.progressBar.setVisibility(View.VISIBLE);
            page.progressBar.setProgress(newProgress);
        }
    }
}
