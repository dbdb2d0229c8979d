/*
 * WebViewClient for WebPageDialog that keeps http and https pages inside the same WebView and
 * sends any other URL scheme to an external app. It always returns true, so the WebView never
 * loads a URL by itself; every load goes through the explicit calls here.
 */
package com.c3733.sdk.core.dialog;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.c3733.sdk.core.util.Logger;
import com.c3733.sdk.core.util.ToastUtil;

final class PageWebViewClient extends WebViewClient {
    private WebPageDialog owner;

    PageWebViewClient(WebPageDialog webPageDialog) {
        this.owner = webPageDialog;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        // startsWith("http") also matches https, and both load in place.
        if (url.startsWith("http")) {
            Logger.debug("web jump to", url);
            view.loadUrl(url);
        } else {
            view.stopLoading();
            // 非 http 链接交给外部应用打开
            try {
                Logger.debug("open url", url);
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // NEW_TASK lets the external app start in its own task from the dialog's context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                owner.getContext().startActivity(intent);
            } catch (Exception e) {
                ToastUtil.show("未找到相关应用");
                e.printStackTrace();
            }
        }
        return true;
    }
}
