/*
 * Sends a body to a URL on its own request thread. CoreUtils encodes the body on the way out and
 * decodes the reply with the same encrypted and compressed flags. Replies go to ResponseHandler,
 * except code -24, which reloads the init config and resends through LoginRequest, counted in the
 * shared static SdkApi.requestCount. Transport errors go either to an ErrorNotifyTask on
 * BackgroundExecutor or straight to the handler, depending on retryOnError. When a session token
 * exists, it is sent as cookies.
 */
package com.c3733.sdk.core.network;

import android.os.SystemClock;

import com.c3733.sdk.GameSDK;
import com.c3733.sdk.core.CoreApi;
import com.c3733.sdk.core.CoreUtils;
import com.c3733.sdk.core.util.Logger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

public final class PostRequest extends HttpRequestThread {
	private boolean encrypted;
	private boolean compressed;
	private String body;
	private boolean retryOnError = true;

	/**
	 * Copies all request state and shares the same handler, so the copy reports to the same
	 * callback; a null source leaves url, body and handler unset and retryOnError true.
	 */
	public PostRequest(PostRequest api) {
		if (api != null) {
			url = api.url;
			body = api.body;
			handler = api.handler;
			encrypted = api.encrypted;
			compressed = api.compressed;
			retryOnError = api.retryOnError;
		}
		setContentType("application/json");
	}

	public PostRequest(String url, String body, boolean encrypted, boolean compressed, boolean retryOnError, HttpCallback hc) {
		this.url = url;
		this.body = body;
		this.encrypted = encrypted;
		this.compressed = compressed;
		this.retryOnError = retryOnError;
		handler = new ResponseHandler(hc);
		setContentType("application/json");
	}

	@Override
	protected String readStream(InputStream in) throws IOException {
		handler.onStart(url);
		// The whole reply is buffered before decoding because the decode step takes the complete
		// bytes; onStart fires as soon as reading begins.
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buff = new byte[1024];
		int len = -1;
		while ((len = in.read(buff)) != -1) {
			bos.write(buff, 0, len);
		}
		in.close();
		byte[] bbuf = bos.toByteArray();
		bos.close();
		return CoreUtils.readStream(new ByteArrayInputStream(bbuf), encrypted, compressed);
	}

	@Override
	protected void onError(int code, String message) {
		Logger.error("onError", "code:" + code + ",msg:" + message);
		if (retryOnError) {
			BackgroundExecutor.execute(new ErrorNotifyTask(this, code, message));
		} else {
			handler.onFailure(code, message);
		}
	}

	@Override
	protected void onResponse(String response) {
		ApiResponse ar = new ApiResponse(response);
		if (ar.getCode() == -24) {
			// retried at most three times, one second apart, after reloading the init config
			if (SdkApi.requestCount >= 3) {
				SdkApi.requestCount = 0;
				handler.onData(response);
			} else {
				SdkApi.requestCount++;
				// Blocks the calling thread for the one-second gap before the config reload.
				SystemClock.sleep(1000L);
				LoginRequest api = new LoginRequest(this, handler);
				SdkApi.loadInitConfig(new LoginResponseCallback(api));
			}
		} else {
			handler.onData(response);
		}
	}

	@Override
	public byte[] getBody() {
		byte[] buf = null;
		// A null or empty body gives null, so no body bytes are sent.
		if (!CoreUtils.isEmpty(body)) {
			Logger.debug("request params", body);
			buf = CoreUtils.encodeString(body, encrypted, compressed);
		}
		return buf;
	}

	public String getUrl() {
		return url;
	}

	public void post() {
		if (!CoreUtils.isNetworkAvailable(GameSDK.defaultSDK().getContext())) {
			Logger.warn("network not avaliable!!");
			// A bare ApiResponse has code 0, so the callback sees a failure carrying the network
			// hint as its message and no request starts.
			ApiResponse ar = new ApiResponse();
			ar.setMsg("请检查网络");
			handler.onResult(ar);
		} else {
			Logger.debug("post");
			setMethod("POST");
			start();
		}
	}

	@Override
	protected HttpURLConnection openConnection(String url) throws IOException {
		HttpURLConnection conn = super.openConnection(url);
		if (!CoreUtils.isEmpty(CoreApi.getSDKParam().token)) {
			// Both cookie names carry the same token value.
			String cookie = "PHPSESSID=" + CoreApi.getSDKParam().token + ";HUOSHUID=" + CoreApi.getSDKParam().token;
			conn.addRequestProperty("Cookie", cookie);
		}
		return conn;
	}

	/**
	 * Unlike post, get does not check network availability first.
	 */
	public void get() {
		setMethod("GET");
		start();
	}

	ResponseHandler handler;

	public void setBody(String body) {
		this.body = body;
	}

	public String getBodyText() {
		return body;
	}
}
