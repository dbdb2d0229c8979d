/*
 * Hosts the recharge web flow in a JavaScript-enabled WebView that reaches the app through a
 * JavaScriptInterface registered as client. submitOrder posts the signed order parameters to the
 * pay centre URL. RechargeWebViewClient and RechargeChromeClient handle navigation, the loading
 * dialog and window closing. The menu leads to the recharge record and recharge info screens, and
 * back presses always close the page through a posted CloseRunnable instead of stepping back in
 * the WebView's history.
 */
package com.c3733.sdk.core.pay.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebSettings.LayoutAlgorithm;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.c3733.sdk.core.CoreUtils;
import com.c3733.sdk.core.util.Logger;
import com.c3733.sdk.core.network.ApiResponse;
import com.c3733.sdk.core.pay.JavaScriptInterface;
import com.c3733.sdk.core.pay.PayHost;
import com.c3733.sdk.core.ui.MenuItem;
import com.c3733.sdk.core.ui.MenuItemListener;
import com.c3733.sdk.core.widget.Releasable;

@SuppressLint("ResourceAsColor")
public final class RechargeWebPage extends BasePayView implements Releasable, MenuItemListener {
	private JavaScriptInterface jsInterface;
	private Handler handler = new Handler();
	/**
	 * Package-visible so that CloseRunnable and RechargeWebViewClient can reach it.
	 */
	WebView webView;

	public RechargeWebPage(PayHost host, Context context) {
		super(host, context);

		// webView is read here after super returns, so it must already be built by then.
		jsInterface = new JavaScriptInterface(host, webView);
		webView.addJavascriptInterface(jsInterface, "client");
	}

	private void goBack() {
		Logger.debug("back");
		// Posting defers the destroy and host.goBack to a later turn of the handler's thread,
		// after the current key or back handling has returned.
		handler.post(new CloseRunnable(this));
	}

	public final void submitOrder() {
		// The request body is the signed parameters for the host's current order id, converted to
		// bytes in the platform default charset.
		String params = CoreUtils.buildSignedParams(host.payParams.order_id);
		webView.postUrl(ApiResponse.getPayCenterUrl(), params.getBytes());
	}

	@Override
	public final void onClick(View view) {
	}

	@Override
	public final void onItemSelected(int itemId) {
		// These ids must match the ones added in initData.
		switch (itemId) {
		case 0xaaaa:
			host.showRechargeRecord();
			break;
		case 48059:
			host.showRechargeInfo();
			break;
		default:
			break;
		}
	}

	@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
	@Override
	protected final void initViews(Context context) {
		setBackgroundColor(Color.WHITE);

		webView = new WebView(context);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setLoadWithOverviewMode(true);
		settings.setLayoutAlgorithm(LayoutAlgorithm.SINGLE_COLUMN);
		webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		webView.clearCache(true);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		addView(webView, lp);
	}

	public final void loadUrl(String url) {
		webView.loadUrl(url);
	}

	@Override
	public final void release() {
		webView.destroy();
	}

	@Override
	protected final void initData(Context context) {
		MenuItem item = new MenuItem(0xaaaa, "充值记录");
		addMenuItem(item);
		item = new MenuItem(48059, "充值说明");
		addMenuItem(item);
	}

	public final void openExternal(String url) {
		CoreUtils.openIntentUrl(getContext(), url, null);
	}

	@Override
	public final boolean isBackHandled() {
		goBack();
		// Returning true means the WebView's own history is never used for back.
		return true;
	}

	@Override
	protected final void bindListeners() {
		webView.setWebViewClient(new RechargeWebViewClient(this));
		webView.setWebChromeClient(new RechargeChromeClient(this));
	}

	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean intercept = false;
		// Only the down event of the back key closes the page; other keys are returned as not
		// handled.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			goBack();
			intercept = true;
		}
		return intercept;
	}
}
