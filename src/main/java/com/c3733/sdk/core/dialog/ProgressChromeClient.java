/*
 * Mirrors WebView load progress onto the host WebDialog's progressBar field: the bar is shown and
 * updated below 100 and hidden once loading reaches 100.
 */
package com.c3733.sdk.core.dialog;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class ProgressChromeClient extends WebChromeClient {
	private WebDialog host;

	ProgressChromeClient(WebDialog dialog) {
		this.host = dialog;
	}

	@Override
	public final void onProgressChanged(WebView view, int newProgress) {
		if (newProgress == 100) {
			host.progressBar.setVisibility(View.GONE);
		} else {
			host.progressBar.setProgress(newProgress);
			host.progressBar.setVisibility(View.VISIBLE);
		}
	}
}
