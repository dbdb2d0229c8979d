/*
 * Routes a WebView file-chooser request to SelectImageActivity: it registers a CoreUtils wrapping
 * the page's callback as the image-select listener, then starts that activity by proxy from the
 * SDK's activity context.
 */
package com.c3733.sdk.core.floatview.view;

import android.content.Context;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.c3733.sdk.GameSDK;
import com.c3733.sdk.core.CoreUtils;
import com.c3733.sdk.core.SelectImageActivity;

/**
 * 网页选择文件时打开选图页面。
 */
public class ChooseImageWebChromeClient extends WebChromeClient {

	/**
	 * Returning true tells the WebView this client took the request, so filePathCallback must be
	 * answered later.
	 */
	@Override
	public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
		SelectImageActivity.setOnImageSelectListener(new CoreUtils(null, filePathCallback));
		GameSDK sdk = GameSDK.defaultSDK();
		Context activityContext = sdk.getActivityContext();
		CoreUtils.startProxyActivity(activityContext, SelectImageActivity.class);
		return true;
	}

	@Override
	public void openFileChooser(ValueCallback<Uri> uriValueCallback, String acceptType, String capture) {
		// Older single-file path: the one-Uri callback goes in the first slot and the array slot
		// stays null.
		SelectImageActivity.setOnImageSelectListener(new CoreUtils(uriValueCallback, null));
		GameSDK sdk = GameSDK.defaultSDK();
		Context activityContext = sdk.getActivityContext();
		CoreUtils.startProxyActivity(activityContext, SelectImageActivity.class);
	}
}
