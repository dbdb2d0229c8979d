/*
 * Sends parameters as a URL query string with a fixed User-Agent and passes each parsed reply to
 * the callback. A -2 code instead closes any loading dialog and posts LoginExpiredPrompt to the
 * main thread. The prompt's listeners later report failure or log out, so the callback gets no
 * result for that reply from here. Errors go straight to the handler without retry.
 */
package com.c3733.sdk.core.network;

import android.os.Handler;
import android.os.Looper;

import com.c3733.sdk.GameSDK;
import com.c3733.sdk.core.CoreUtils;
import com.c3733.sdk.core.util.LoadingDialogUtil;
import com.c3733.sdk.core.util.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class QueryParamRequest extends HttpRequestThread {
	private Map params;

	public QueryParamRequest(String url, Map params, HttpCallback hc) {
		this.url = url;
		this.params = params;
		handler = new ResponseHandler(hc);
		setContentType("application/json");
		// The caller's map is changed in place: "from" is added as "3" unless that key is already
		// present, even with a null value.
		if (this.params == null) {
			this.params = new HashMap();
		}
		if (!this.params.containsKey("from")) {
			this.params.put("from", "3");
		}
		// the parameters are appended to the url as a query string
		Set keys = this.params.keySet();
		StringBuilder sb = new StringBuilder();
		sb.append("?");
		boolean first = true;
		for (Object key : keys) {
			// Values must be Strings because of this cast. Null values are skipped, keys are not
			// encoded, and the order follows the map's key iteration. Example: {from=null, a="x
			// y"} yields "?a=x+y". A map whose only value is null leaves a bare "?".
			String value = (String) this.params.get(key);
			if (value != null) {
				if (!first) {
					sb.append("&");
				}
				first = false;
				sb.append(key).append("=").append(URLEncoder.encode(value));
			}
		}
		this.url += sb.toString();
	}

	@Override
	protected String readStream(InputStream in) throws IOException {
		handler.onStart(url);
		return super.readStream(in);
	}

	@Override
	protected void onError(int code, String message) {
		Logger.error("onError", "code:" + code + ",msg:" + message);
		handler.onFailure(code, message);
	}

	@Override
	protected void onResponse(String response) {
		ApiResponse ar = new ApiResponse(response);
		if (ar.getCode() == -2) {
			LoadingDialogUtil.dismiss();
			new Handler(Looper.getMainLooper()).post(new LoginExpiredPrompt(this));
		} else {
			handler.onResult(ar);
		}
	}

	public void send() {
		boolean flag = true;
		// With no network, the callback gets an ApiResponse with code 0 and the hint as its
		// message, and no request starts.
		if (!CoreUtils.isNetworkAvailable(GameSDK.defaultSDK().getContext())) {
			Logger.warn("network not avaliable!!");
			ApiResponse ar = new ApiResponse();
			ar.setMsg("请检查网络");
			handler.onResult(ar);
			flag = false;
		}
		if (flag) {
			Logger.debug("get");
			setMethod("POST");
			start();
		}
	}

	@Override
	protected HttpURLConnection openConnection(String url) throws IOException {
		HttpURLConnection conn = super.openConnection(url);
		conn.addRequestProperty("User-Agent", "u.3733.com");
		return conn;
	}

	/**
	 * Package-visible so that LoginExpiredCancelListener can report through it via the prompt's
	 * owner field.
	 */
	ResponseHandler handler;
}
