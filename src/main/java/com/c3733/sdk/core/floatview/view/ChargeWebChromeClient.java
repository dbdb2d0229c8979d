/*
 * Mirrors WebView load progress onto ChargeView's progress bar and hides the bar once a page
 * reports completion.
 */
package com.c3733.sdk.core.floatview.view;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class ChargeWebChromeClient extends WebChromeClient {

    private ChargeView owner;

    ChargeWebChromeClient(ChargeView owner) {
        this.owner = owner;
    }

    @Override
    public final void onProgressChanged(WebView view, int progress) {
        // Progress runs from 0 to 100; at 100 the bar is hidden but keeps its space, because
        // INVISIBLE is used.
        if (progress == 100) {
            owner.progressBar.setVisibility(View.INVISIBLE);
        } else {
            owner.progressBar.setProgress(progress);
            owner.progressBar.setVisibility(View.VISIBLE);
        }
    }
}
