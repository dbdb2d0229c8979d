/*
 * The bridge object a payment WebView exposes to page JavaScript. Page scripts call it to check
 * for or open apps and URLs, drive loading dialogs and toasts, open more pages, and start or
 * settle payments. WebView calls bridge methods on its own background thread, so most calls that
 * act on UI or on the session are wrapped in a small Runnable task and posted to a Handler. Tasks
 * reach back through the package-visible session and webView fields. session.payParams is shared,
 * mutable state: queryOrder, startWechatPay and startIpaynowWechatPayByOrderId write to it, and
 * later tasks read it.
 */
package com.c3733.sdk.core.pay;

import android.content.Intent;
import android.os.Handler;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.c3733.sdk.GameSDK;
import com.c3733.sdk.core.AppInfo;
import com.c3733.sdk.core.CoreUtils;
import com.c3733.sdk.core.network.SdkApi;
import com.c3733.sdk.core.pay.channel.AlipayChannel;
import com.c3733.sdk.core.pay.channel.IpaynowWechatChannel;
import com.c3733.sdk.core.pay.channel.PayChannel;
import com.c3733.sdk.core.pay.channel.WechatChannel;
import com.c3733.sdk.core.dialog.PaySuccessDialog;
import com.c3733.sdk.core.util.LoadingDialogUtil;
import com.c3733.sdk.core.util.Logger;
import com.c3733.sdk.core.util.ToastUtil;
import com.c3733.sdk.params.PayParams;
import com.c3733.sdk.utils.LightBroadcastManager;

import org.json.JSONObject;

public class JavaScriptInterface {
	/**
	 * Package-visible so the posted tasks and callbacks can reach the host and its pay parameters.
	 */
	PayHost	session;
	WebView	webView;

	private Handler	handler;
	
	public JavaScriptInterface(PayHost session, WebView wv) {
		this.session = session;
		this.webView = wv;
		// A Handler built with no arguments binds to the Looper of the thread that constructs it.
		// This object must therefore be created on a Looper thread, and every posted task runs
		// there.
		handler = new Handler();
	}

	@JavascriptInterface
	public boolean checkInstall(String packageName) {
		return CoreUtils.isAppInstalled(session.getContext(), packageName);
	}

	@JavascriptInterface
	public void openApp(String packageName) {
		try {
			Logger.info("open app", packageName);
			// getLaunchIntentForPackage returns null for a package with no launchable activity.
			// The NullPointerException on the next line then falls into the catch, which shows the
			// not-found toast.
			Intent launchIntent = session.getContext().getPackageManager().getLaunchIntentForPackage(packageName);
			launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// A non-empty package name is also set on the intent, which pins it to that app.
			if (!CoreUtils.isEmpty(packageName)) {
				launchIntent.setPackage(packageName);
			}
			session.getContext().startActivity(launchIntent);
		} catch (Exception e) {
			ToastUtil.show("未找到相关应用");
			Logger.error(e);
		}
	}

	@JavascriptInterface
	public void openUrl(String url) {
		// JavaScript has no optional arguments, so the one-argument forms here and below pass null
		// or a default to the full form.
		openUrl(url, null);
	}

	@JavascriptInterface
	public void openUrl(String url, String packageName) {
		// The host is told before leaving for another app. CoreUtils then resolves the URL,
		// restricted to packageName when one is given.
		session.beforeNavigate();
		CoreUtils.openIntentUrl(session.getContext(), url, packageName);
	}

	@JavascriptInterface
	public void back() {
		Logger.info("back");
		handler.post(new BackTask(this));
	}

	@JavascriptInterface
	public void close() {
		Logger.info("close window");
		handler.post(new CloseTask(this));
	}

	@JavascriptInterface
	public void showLoadingDialog() {
		LoadingDialogUtil.show(session.getContext());
	}

	@JavascriptInterface
	public void showLoadingDialog(String message) {
		LoadingDialogUtil.show(session.getContext(), message);
	}

	@JavascriptInterface
	public void dismissLoadingDialog() {
		handler.post(new DismissLoadingTask(this));
	}

	@JavascriptInterface
	public void logout() {
		// Logs out through the SDK, then sends the action.logout broadcast through
		// LightBroadcastManager so in-process listeners can react.
		GameSDK.defaultSDK().logout();
		Intent logoutBroadcast = new Intent("action.logout");
		LightBroadcastManager.getInstance().sendBroadcast(logoutBroadcast);
	}

	@JavascriptInterface
	public void showToast(String message) {
		handler.post(new ShowToastTask(this, message));
	}

	@JavascriptInterface
	public void openWindow(String url) {
		openWindow(url, null);
	}

	@JavascriptInterface
	public void openWindow(String url, String title) {
		session.beforeNavigate();
		// The title may be null. In that case OpenWindowTask leaves the new page's own title in
		// place.
		Logger.info("open window", title + ":" + url);
		handler.post(new OpenWindowTask(this, title, url));
	}

	@JavascriptInterface
	public void ptbPay() {
		// Shows a loading dialog and submits the Ptb payment with the current payParams.
		// PtbPayCallback dismisses the dialog and reports the outcome.
		LoadingDialogUtil.show(session.getContext(), "正在支付...");
		SdkApi.submitPtbPay(session.payParams, new PtbPayCallback(this));
	}

	@JavascriptInterface
	public void cancelPay() {
		handler.post(new CancelPayTask(this));
	}

	@JavascriptInterface
	public void paySuccess() {
		paySuccess("支付成功");
	}

	@JavascriptInterface
	public void paySuccess(String message) {
		handler.post(new PaySuccessTask(this, message));
	}

	@JavascriptInterface
	public void payError(String error) {
		handler.post(new PayErrorTask(this, error));
	}

	@JavascriptInterface
	public void payError() {
		payError("支付失败");
	}

	@JavascriptInterface
	public void queryOrder(String order_id) {
		if (!CoreUtils.isEmpty(order_id)) {
			session.payParams.order_id = order_id;
		}
		Logger.info("queryOrder", session.payParams.order_id);
		handler.post(new QueryOrderTask(this));
	}

	@JavascriptInterface
	public void queryOrder() {
		queryOrder(null);
	}

	@JavascriptInterface
	public void startAlipay() {
		handler.post(new StartAlipayTask(this));
	}

	@JavascriptInterface
	public void startWechatPay(String params) {
		// Runs directly on the bridge thread. The page's raw params string is stored in the shared
		// payParams before any channel reads it.
		PayParams payParams = session.payParams;
		payParams.pay_params = params;
		String payChannel = "wechat_pay";
		Logger.debug("pay channel", payChannel);
		// picks the channel implementation matching the channel name
		PayChannel channel = null;
		// payChannel is fixed to "wechat_pay" just above, so this selection always yields a
		// WechatChannel.
		if ("alipay".equals(payChannel)) {
			channel = new AlipayChannel(session, payParams);
		} else if ("nowpay_wx_wap".equals(payChannel)) {
			channel = new IpaynowWechatChannel(session, payParams);
		} else if ("wechat_pay".equals(payChannel)) {
			channel = new WechatChannel(session, payParams);
		}
		channel.pay();
		// The host learns that payment started only after pay() returns.
		session.onPayStarted();
	}

	@JavascriptInterface
	public void startAlipayByOrderId(String order_id) {
		handler.post(new AlipayByOrderIdTask(this, order_id));
	}

	@JavascriptInterface
	public void startAlipayByOrderInfo(String orderInfo) {
		handler.post(new AlipayByOrderInfoTask(this, orderInfo));
	}

	@JavascriptInterface
	public void startIpaynowWechatPay() {
		handler.post(new StartIpaynowWechatPayTask(this));
	}

	@JavascriptInterface
	public void startIpaynowWechatPayByOrderId(String order_id) {
		// order_id is written before the task is posted, so StartIpaynowWechatPayByOrderIdTask
		// reads the new id from payParams.
		session.payParams.order_id = order_id;
		handler.post(new StartIpaynowWechatPayByOrderIdTask(this));
	}

	@JavascriptInterface
	public void startIpaynowWechatPayByToken(String token) {
		handler.post(new StartIpaynowWechatPayByTokenTask(this, token));
	}
	
	@JavascriptInterface
	public void cardPay() {
		handler.post(new CardPayTask(this));
	}
	
	@JavascriptInterface
	public String init() {
		// Returns the JSON text {"verify":1} to the calling script. A failed put is only logged.
		JSONObject json = new JSONObject();
		try {
			json.put("verify", 1);
		} catch (Exception e) {
			Logger.error(e);
		}
		return json.toString();
	}
	
	@JavascriptInterface
	public String sdkVersionName() {
		return AppInfo.getInstance().versionName;
	}
	
	@JavascriptInterface
	public int sdkVersionCode() {
		return AppInfo.getInstance().versionCode;
	}
	
	@JavascriptInterface
	public void showSuccessDialog() {
		// The dialog is built on the handler's thread because it creates UI. Its message is fixed
		// whatever the page reports.
		handler.post(() -> {
			PaySuccessDialog dialog = new PaySuccessDialog(session.getContext(), session);
			dialog.setMessage("支付成功");
			dialog.show();
		});
	}
}
