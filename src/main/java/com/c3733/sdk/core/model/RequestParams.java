/*
 * Collects request values through setters and serializes them into a JSON string.
 */
package com.c3733.sdk.core.model;

import org.json.JSONObject;

import com.c3733.sdk.core.util.Logger;

public final class RequestParams {

	private String token;

	private boolean isTest;

	private String uuid;

	private String channel;

	private int versionCode;

	/**
	 * Keys are token, uuid, versionCode, channel and isTest. org.json drops a key whose value is
	 * null, so an unset token, uuid or channel is absent, while versionCode and isTest always
	 * appear.
	 */
	public final String toJson() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("token", token);
			jo.put("uuid", uuid);
			jo.put("versionCode", versionCode);
			jo.put("channel", channel);
			jo.put("isTest", isTest);
		} catch (Exception e) {
			Logger.error(e);
		}
		return jo.toString();
	}

	public final void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public final void setToken(String token) {
		this.token = token;
	}

	public final void setTest(boolean isTest) {
		this.isTest = isTest;
	}

	public final void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public final void setChannel(String channel) {
		this.channel = channel;
	}

}
