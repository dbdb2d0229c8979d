/*
 * Drives the support panel's header from the WebView's load progress. While a page loads, the
 * panel's progress bar shows the percentage; at 100 the bar is hidden, and the WebView history
 * decides whether the back button or the feedback button is shown.
 */
package com.c3733.sdk.core.floatview.view;

import android.view.View;
import android.webkit.WebView;

/**
 * WebView的Chrome客户端
 */
final class PanelChromeClient extends ChooseImageWebChromeClient {
    /**
     * 客服面板
     */
    private SupportPanel panel;

    PanelChromeClient(SupportPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onProgressChanged(WebView view, int newProgress) {
        if (newProgress == 100) {
            this.panel.progressBar.setVisibility(View.GONE);

            // Back and feedback are exclusive: with history, back shows and feedback hides; on a
            // first page it is the reverse.
            this.panel.backButton.setVisibility(this.panel.webView.canGoBack() ? View.VISIBLE : View.INVISIBLE);
            this.panel.feedbackButton.setVisibility(this.panel.webView.canGoBack() ? View.INVISIBLE : View.VISIBLE);
        } else {
            this.panel.progressBar.setVisibility(View.VISIBLE);
            this.panel.progressBar.setProgress(newProgress);
        }
    }
}
