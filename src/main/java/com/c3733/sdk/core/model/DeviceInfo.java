/*
 * Gathers device identifiers and the WebView user agent when built with a Context; the no-arg form
 * keeps only the Build values and the "aa" user agent.
 */
package com.c3733.sdk.core.model;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.c3733.sdk.GameSDK;

public final class DeviceInfo {

	public String userAgent = "aa";

	public String imei;

	public String phoneInfo;

	public String deviceId;

	public String deviceSerial = Build.SERIAL;

	public String model = Build.MODEL;

	public String osVersion = Build.VERSION.RELEASE;

	public DeviceInfo(){}

	public DeviceInfo(Context context) {
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		// Without a TelephonyManager, imei is "" and phoneInfo holds only the suffix, e.g.
		// "||android10". A SecurityException keeps any imei already read (otherwise "") and sets
		// the same suffix-only phoneInfo.
		try {
			imei = tm == null ? "" : tm.getDeviceId();
			phoneInfo = (tm == null ? "" : tm.getLine1Number()) + "||"
					+ "android" + Build.VERSION.RELEASE;
		} catch (SecurityException e) {
			// Without phone-state access, as without a TelephonyManager.
			imei = imei == null ? "" : imei;
			phoneInfo = "||android" + Build.VERSION.RELEASE;
		}
		deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		Context ctx = GameSDK.defaultSDK().getActivityContext();
		// The WebView is built on the SDK's activity context only to read its default user agent;
		// an empty result becomes "unknow".
		WebView webView = new WebView(ctx);
		webView.layout(0, 0, 0, 0);
		WebSettings webSettings = webView.getSettings();
		String ua = webSettings.getUserAgentString();
		userAgent = TextUtils.isEmpty(ua) ? "unknow" : ua;
	}
}
