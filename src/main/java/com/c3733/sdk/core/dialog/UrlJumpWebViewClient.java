/*
 * Routes every navigation inside a WebDialog's WebView. URLs starting with http, which includes
 * https, stay in the same view. Anything else is handed to the system as a VIEW intent through the
 * dialog's context.
 */
package com.c3733.sdk.core.dialog;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.c3733.sdk.core.util.Logger;
import com.c3733.sdk.core.util.ToastUtil;

final class UrlJumpWebViewClient extends WebViewClient {
	private WebDialog dialog;
	
	UrlJumpWebViewClient(WebDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Returning true at the end means the WebView never does the original load itself, so the
		// loadUrl here is what keeps http pages in place.
		if (url.startsWith("http")) {
			Logger.debug("web jump to", url);
			view.loadUrl(url);
		} else {
			view.stopLoading();
			// non-http schemes are handed to an external app
			try {
				Logger.debug("open url", url);
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				// NEW_TASK is needed because the dialog's context need not be an Activity.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				dialog.getContext().startActivity(intent);
			} catch (Exception e) {
				ToastUtil.show("未找到相关应用");
				e.printStackTrace();
			}
		}
		return true;
	}
}
