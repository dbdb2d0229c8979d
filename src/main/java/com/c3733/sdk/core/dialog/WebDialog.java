/*
 * A full-screen web page shown as a dialog: a white title bar with a back button, a centred title
 * and a close button sits above a WebView and a thin progress bar. Callers set a URL, optional
 * POST data and a title, then call show(). show() wraps this view in a DialogWrapper the first
 * time and loads the page. The back button, the hardware back key and the close button all end in
 * the same teardown: destroy the WebView and dismiss the wrapper. Navigation is handled by
 * UrlJumpWebViewClient and progress by ProgressChromeClient.
 */
package com.c3733.sdk.core.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c3733.sdk.core.CoreUtils;
import com.c3733.sdk.core.util.Logger;
import com.c3733.sdk.core.widget.ScalableRelativeLayout;

@SuppressLint({"JavascriptInterface", "ResourceAsColor"})
public final class WebDialog extends ScalableRelativeLayout implements DialogInterface.OnKeyListener {
	private ImageView backButton;
	private TextView titleView;
	private ImageView closeButton;
	
	private WebView webView;
	ProgressBar progressBar;
	// When non-null, show() sends these bytes with postUrl instead of loading the URL with a GET.
	private byte[] postData;
	private String url;
	
	// Created on the first show() and reused after that. goBack and the close button dismiss
	// through it, so they rely on show() having run.
	private DialogWrapper loadingHelper;

	public WebDialog(Context context) {
		super(context);
	}

	@Override
	protected void initViews(Context context) {
		setBackgroundColor(Color.WHITE);
		RelativeLayout top = new RelativeLayout(context);
		{
			// The bar gets an id from its hash code so that the WebView and progress bar below can
			// be placed with the BELOW rule, which needs a view id.
			top.setId(top.hashCode());
			top.setBackgroundColor(0xffffffff);
			// The bar is scaleTo750(100) tall. Every size in this layout goes through the same
			// scaleTo750 call.
			RelativeLayout.LayoutParams rLP = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, scaleTo750(100));
			super.addView(top, rLP);
		}
		
		backButton = CoreUtils.createImageView(context, "arrow_left_black");
		{
			backButton.setPadding(scaleTo750(29), scaleTo750(20), scaleTo750(29), scaleTo750(20));
			RelativeLayout.LayoutParams rLP = new RelativeLayout.LayoutParams(scaleTo750(79), scaleTo750(79));
			rLP.addRule(RelativeLayout.CENTER_VERTICAL);
			top.addView(backButton, rLP);
		}
		
		titleView = CoreUtils.createTextView(context, "充值中心", Color.BLACK, scaleTo750(36));
		{
			RelativeLayout.LayoutParams rLP = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			rLP.addRule(RelativeLayout.CENTER_IN_PARENT);
			top.addView(titleView, rLP);
		}
		
		closeButton = CoreUtils.createImageView(context, "close");
		{
			closeButton.setPadding(scaleTo750(25), scaleTo750(27), scaleTo750(25), scaleTo750(27));
			RelativeLayout.LayoutParams rLP = new RelativeLayout.LayoutParams(scaleTo750(80), scaleTo750(80));
			rLP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			rLP.addRule(RelativeLayout.CENTER_VERTICAL);
			rLP.rightMargin = scaleTo750(4);
			top.addView(closeButton, rLP);
		}
		
		View line = new View(context);
		{
			line.setBackgroundColor(0xffe5e5e5);
			RelativeLayout.LayoutParams rLP = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, scaleTo750(1));
			rLP.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			top.addView(line, rLP);
		}
		
	    webView = new WebView(context);
		{
			WebSettings settings = webView.getSettings();
			settings.setJavaScriptEnabled(true);
			settings.setUseWideViewPort(true);
			settings.setLoadWithOverviewMode(true);
			settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);//适配
			webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
			// The bridge is registered under the name ttw_w only from API 17 on. On older versions
			// the page has no such object.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) webView.addJavascriptInterface(this, "ttw_w");
			RelativeLayout.LayoutParams rLP = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			rLP.addRule(RelativeLayout.BELOW, top.getId());
			super.addView(webView, rLP);
		}
		
		progressBar = CoreUtils.createStyledProgressBar(context);
		{
			// The progress bar is added after the WebView and also sits BELOW the bar. It
			// therefore draws over the WebView's top edge instead of pushing it down.
			RelativeLayout.LayoutParams rLP = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, scaleTo750(10));
			rLP.addRule(RelativeLayout.BELOW, top.getId());
			super.addView(progressBar, rLP);
		}
	}

	@Override
	protected void initData(Context context) {}

	@Override
	protected void beforeInit(Context context) {}

	@Override
	protected void bindListeners() {
		// Relies on initViews having already created webView and both buttons. This view is itself
		// the click listener for both buttons.
		webView.setWebViewClient(new UrlJumpWebViewClient(this));
		webView.setWebChromeClient(new ProgressChromeClient(this));
		backButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);
	}

	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	
	@Override
	public void onClick(View v) {
		if (v == backButton) {
			goBack();
		} else if (v == closeButton) {
			webView.destroy();
			loadingHelper.dismiss();
		}
	}
	
	public void setTitle(String title) {
		titleView.setText(title);
	}
	
	public void setUrl(String url) {
		this.url = url;
	}
	
	public void setPostData(byte[] postData) {
		this.postData = postData;
	}
	
	public void show() {
		if (loadingHelper == null) {
			loadingHelper = new DialogWrapper(getContext(), false, this);
		}
		loadingHelper.show(this);
		if (!CoreUtils.isEmpty(url) && url.startsWith("http")) {
			Logger.debug("load url", url);
			if (postData == null) {
				webView.loadUrl(url);
			} else {
				webView.postUrl(url, postData);
			}
		}
	}
	
	// Shared by the back button and the hardware back key. Once on the first history entry, back
	// leaves the dialog entirely.
	private void goBack() {
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			webView.destroy();
			loadingHelper.dismiss();
		}
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			goBack();
			return true;
		}
		return false;
	}
}
