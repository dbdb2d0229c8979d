/*
 * Shows the pay description page, titled 充值说明, in a WebView with JavaScript off and a thin
 * progress bar across its top. initViews builds the view, attaches ProgressWebViewClient and
 * ProgressChromeClient, and starts loading the URL from ApiResponse.getPayDescUrl right away. The
 * chrome client drives progressBar, which is why that field is package-visible. release destroys
 * the WebView, so the page must not be used after it.
 */
package com.c3733.sdk.core.pay.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebSettings.LayoutAlgorithm;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.c3733.sdk.core.CoreUtils;
import com.c3733.sdk.core.network.ApiResponse;
import com.c3733.sdk.core.pay.PayHost;
import com.c3733.sdk.core.widget.Releasable;

@SuppressLint("ResourceAsColor")
public final class ProgressWebPage extends BasePayView implements Releasable {
    ProgressBar progressBar;
    private WebView webView;

    public ProgressWebPage(PayHost host, Context context) {
        super(host, context);
    }

    @Override
    public final void onClick(View view) {
    }

    @Override
    protected final void initViews(Context context) {
        webView = new WebView(context);
        webView.setBackgroundColor(Color.WHITE);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(false);
        settings.setLoadWithOverviewMode(true);
        settings.setLayoutAlgorithm(LayoutAlgorithm.SINGLE_COLUMN);
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        // The cache is cleared each time the view is built, so stored copies of the description
        // are not reused.
        webView.clearCache(true);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        addView(webView, params);

        progressBar = CoreUtils.createStyledProgressBar(context);
        // Added after the WebView, so the bar draws on top of its upper edge. It is 8 scaled units
        // high.
        addView(progressBar, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, scaleTo750(8)));

        webView.setWebViewClient(new ProgressWebViewClient(this));
        webView.setWebChromeClient(new ProgressChromeClient(this));
        webView.loadUrl(ApiResponse.getPayDescUrl());
    }

    @Override
    public final void release() {
        webView.destroy();
    }

    @Override
    protected final void initData(Context context) {
        this.setTitle("充值说明");
        hideMenu();
    }

    @Override
    protected final void bindListeners() {
    }
}
