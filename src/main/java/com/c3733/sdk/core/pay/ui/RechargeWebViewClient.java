/*
 * Drives page-level behaviour of the recharge WebView. A 加载中 dialog spans each load, the cache
 * mode is picked when a load starts, and http or https links stay in the view while other schemes
 * go to RechargeWebPage.openExternal.
 */
package com.c3733.sdk.core.pay.ui;

import android.graphics.Bitmap;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.c3733.sdk.core.CoreUtils;
import com.c3733.sdk.core.util.Logger;
import com.c3733.sdk.core.util.LoadingDialogUtil;

final class RechargeWebViewClient extends WebViewClient {
    private RechargeWebPage page;

    RechargeWebViewClient(RechargeWebPage page) {
        super();
        this.page = page;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        LoadingDialogUtil.dismiss();
        super.onPageFinished(view, url);
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        LoadingDialogUtil.show(page.getContext(), "加载中...");
        // fall back to the cache while offline
        if (CoreUtils.isNetworkAvailable(page.getContext())) {
            // Changes page.webView, which is the WebView this client is attached to in
            // bindListeners.
            page.webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            page.webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith("http")) {
            Logger.debug("web jump", url);
            view.loadUrl(url);
        } else {
            view.stopLoading();
            page.openExternal(url);
        }
        // True for every URL, because each one is either loaded by hand or handed out.
        return true;
    }
}
